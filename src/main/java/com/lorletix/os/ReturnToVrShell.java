package com.lorletix.os;

import android.content.Intent;

public class ReturnToVrShell {
  /**
   * Returns the Intent that asks VrShell to show the exit confirmation dialog for an application.
   *
   * @param targetPkg The package of the application.
   */
  public static Intent getConfirmQuitIntentForPackage(String targetPkg) {
    // The dialog URI, target package and blackscreen flag travel as extras on the launch action.
    Intent result = new Intent("com.lorletix.vrshell.intent.action.LAUNCH");
    result.putExtra("intent_data", "systemux://dialog/exit");
    result.putExtra("intent_pkg", targetPkg);
    result.putExtra("blackscreen", true);
    result.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    result.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    // Needed when started from a non-Activity context.
    result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return result;
  }
}

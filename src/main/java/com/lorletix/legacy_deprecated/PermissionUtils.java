/*
 * Enforces that a binder caller holds a given permission, letting calls made from the same process
 * through without a check.
 */
package com.lorletix.legacy_deprecated;

import android.annotation.SystemApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

@SystemApi
@Deprecated
public class PermissionUtils {
  public static void checkCallingPermission(String TAG, Context ctx, String permission) {
    // Binder.getCallingPid returns this process's own pid outside a binder transaction, so local
    // calls also pass here.
    if (Process.myPid() == Binder.getCallingPid()) {
      return;
    }
    if (ctx.checkCallingPermission(permission) == PackageManager.PERMISSION_GRANTED) {
      return;
    }
    // The message names the permission and the caller's uid and pid, prefixed with the supplied
    // tag.
    throw new SecurityException(
        String.format(
            "%s: Permission denied: %s. callingUid: %d, callingPid: %d",
            TAG, permission, Binder.getCallingUid(), Binder.getCallingPid()));
  }
}

/*
 * Lets code that receives an Intent reach the activity that launched it, through a static registry
 * keyed by a per-instance handle. onCreate assigns the next handle and registers the instance,
 * addWindowExtras writes that handle into an Intent, and onChildCreate and onChildDestroy read it
 * back to set or clear the display window. Lifecycle callbacks are forwarded to the VrUiWrapper
 * built in onCreate.
 */
package oculus.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.HashMap;

/** An Activity that hosts a single panel. */
public abstract class VrActivityHost extends Activity implements DisplayListener {
  private static final String HANDLE_EXTRA = "vractivityhost_handle_extra";
  /**
   * Shared by all instances; an entry exists from the end of onCreate until onDestroy.
   */
  private static final HashMap<Long, VrActivityHost> sInstances = new HashMap<>();
  // Source of handles that stay unique after earlier instances are removed
  private static long sNextHandle = 1L;

  private Window mDisplayWindow;
  private long mHandle = 0L;
  /**
   * True between onPause and onResume, so a child destroyed while this host is paused leaves the
   * host running.
   */
  private boolean mPausing = false;
  protected VrUiWrapper mVrLifecycle;

  protected void addWindowExtras(Intent intent) {
    // mHandle is 0 until onCreate runs, so this should be called only after onCreate.
    intent.putExtra(HANDLE_EXTRA, mHandle);
  }

  @Override
  public Window getDisplayWindow() {
    return mDisplayWindow;
  }

  public static void onChildCreate(Intent intent, Window displayWindow) {
    final long handle = intent.getLongExtra(HANDLE_EXTRA, 0L);
    sInstances.get(handle).mDisplayWindow = displayWindow;
  }

  public static void onChildDestroy(Intent intent) {
    final long handle = intent.getLongExtra(HANDLE_EXTRA, 0L);
    if (!sInstances.get(handle).mPausing) {
      sInstances.get(handle).mDisplayWindow = null;
      sInstances.get(handle).finish();
    }
  }

  protected boolean supportHomeButton() {
    return false;
  }

  @Override
  protected void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    mVrLifecycle = new VrUiWrapper(null, this, supportHomeButton());
    mVrLifecycle.onCreate(this, getWindow());

    // Handles only increase: the first instance gets 1 and the second 2, even if the first is
    // gone, so an old Intent never matches a newer instance.
    mHandle = sNextHandle++;
    sInstances.put(mHandle, this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mVrLifecycle.onDestroy();
    sInstances.remove(mHandle);
  }

  @Override
  protected void onPause() {
    super.onPause();
    mPausing = true;
    mVrLifecycle.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mPausing = false;
    mVrLifecycle.onResume();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mVrLifecycle.onWindowFocusChanged(hasFocus);
  }
}

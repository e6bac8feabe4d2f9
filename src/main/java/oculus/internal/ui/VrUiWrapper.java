/*
 * Both onResume and onWindowFocusChanged call reportIfReady, so the report fires on whichever of
 * them completes the conditions last; mDisplayReady then blocks repeats until onCreate clears it.
 */
package oculus.internal.ui;

import android.app.Activity;
import android.view.Window;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Follows an activity's lifecycle for the VR panel that shows its window. Once the activity is
 * resumed and its window has focus, the window is ready and the listener gets onDisplayReady with
 * this wrapper's handle, once per creation.
 */
public class VrUiWrapper {
  /**
   * Shared by all instances and atomic, so each wrapper gets a distinct handle: 1 for the first, 2
   * for the second, and so on.
   */
  private static final AtomicInteger sNextHandle = new AtomicInteger(1);

  // Key events and the home button belong to the headset's compositor, which is not part of this
  // library; the wrapper keeps what the host asked for.
  private final NativeKeyEventListener mKeyEventListener;
  private final DisplayListener mDisplayListener;
  private final boolean mSupportHomeButton;
  private final int mHandle = sNextHandle.getAndIncrement();

  private Window mWindow;
  private boolean mResumed;
  private boolean mHasFocus;
  private boolean mDisplayReady;

  public VrUiWrapper(NativeKeyEventListener keyEventListener, DisplayListener displayListener,
      boolean supportHomeButton) {
    mKeyEventListener = keyEventListener;
    mDisplayListener = displayListener;
    mSupportHomeButton = supportHomeButton;
  }

  public void onCreate(Activity activity, Window window) {
    mWindow = window;
    // Re-arms the report for the new window.
    mDisplayReady = false;
  }

  public void onResume() {
    mResumed = true;
    reportIfReady();
  }

  public void onPause() {
    // Focus and mDisplayReady are kept, so resuming again does not report a second time.
    mResumed = false;
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    mHasFocus = hasFocus;
    reportIfReady();
  }

  public void onDestroy() {
    mResumed = false;
    mHasFocus = false;
    // Clearing the window blocks any report until the next onCreate; mDisplayReady is left as it
    // is and reset there.
    mWindow = null;
  }

  private void reportIfReady() {
    if (mWindow != null && mResumed && mHasFocus && !mDisplayReady) {
      mDisplayReady = true;
      mDisplayListener.onDisplayReady(mHandle);
    }
  }
}

/*
 * Finds the "cdx" service through ServiceManager and publishes it to callers that wait in
 * getService. All connection attempts run on the manager's own handler thread, and the field they
 * set is read under the object's monitor. When the lookup fails, or linkToDeath throws, the
 * attempt is posted again after one second, with no limit on retries. When the binder dies,
 * onBinderDied clears the field, so waiters block again until a new connection is made.
 */
package com.lorletix.os;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import oculus.internal.cdx.ICdxService;

/**
 * Keeps a connection to the CDX service. Connecting runs on the manager's handler thread: onInit
 * makes the first attempt, a missing service is tried again after a delay, and when the service
 * dies the death recipient drops it and connects again.
 */
public class CdxClientManager {
  private static final String TAG = "CdxClientManager";
  public static final String CDX_SERVICE_NAME = "cdx";
  private static final long RETRY_DELAY_MILLIS = 1000;

  private final HandlerThread mHandlerThread;
  private final Handler mHandler;
  /**
   * Package-private so the death recipient and the posted runnables can reach it. It is the same
   * recipient that is linked and unlinked.
   */
  final CdxClientManagerDeathRecipient mDeathRecipient = new CdxClientManagerDeathRecipient(this);
  // Guarded by this.
  private ICdxService mService;

  public CdxClientManager() {
    mHandlerThread = new HandlerThread(TAG);
    mHandlerThread.start();
    mHandler = new Handler(mHandlerThread.getLooper());
    mHandler.post(new CdxClientManagerInitRunnable(this));
  }

  /**
   * Returns the connected service, waiting up to timeoutMillis for the connection; null when it
   * is not connected by then.
   */
  public ICdxService getService(long timeoutMillis) throws InterruptedException {
    // Works from a fixed deadline, so early wakeups do not extend the wait. For example, with 500
    // ms and a wakeup at 200 ms, remaining becomes 300 and the loop waits again. A timeout of 0 or
    // less returns at once.
    final long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
    synchronized (this) {
      long remaining = timeoutMillis;
      while (mService == null && remaining > 0) {
        wait(remaining);
        // Converting to milliseconds truncates. Less than 1 ms left gives 0, which ends the loop.
        remaining = TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime());
      }
      return mService;
    }
  }

  void onInit() {
    Log.d(TAG, "Connecting to " + CDX_SERVICE_NAME);
    onEnsureServiceConnected();
  }

  void onEnsureServiceConnected() {
    // Returns early when a connection already exists, so repeated ensure runnables do not link a
    // second time.
    synchronized (this) {
      if (mService != null) {
        return;
      }
    }
    final IBinder binder = ServiceManager.getService(CDX_SERVICE_NAME);
    if (binder == null) {
      Log.w(TAG, "CDX service not found, retrying");
      mHandler.postDelayed(new CdxClientManagerEnsureRunnable(this), RETRY_DELAY_MILLIS);
      return;
    }
    try {
      // Links before publishing. A service that dies during the connection is then caught here as
      // RemoteException instead of being handed out.
      binder.linkToDeath(mDeathRecipient, 0);
    } catch (RemoteException e) {
      Log.w(TAG, "CDX service died while connecting, retrying", e);
      mHandler.postDelayed(new CdxClientManagerEnsureRunnable(this), RETRY_DELAY_MILLIS);
      return;
    }
    synchronized (this) {
      mService = ICdxService.Stub.asInterface(binder);
      // Wakes every thread blocked in getService.
      notifyAll();
    }
  }

  void onBinderDied() {
    Log.w(TAG, "CDX service died, reconnecting");
    synchronized (this) {
      if (mService != null) {
        // Unlinks the recipient from the old binder and clears the field, so the next ensure run
        // does not return early.
        mService.asBinder().unlinkToDeath(mDeathRecipient, 0);
        mService = null;
      }
    }
    // Posts the reconnect to the handler thread instead of running it on the thread that reported
    // the death.
    mHandler.post(new CdxClientManagerEnsureRunnable(this));
  }
}

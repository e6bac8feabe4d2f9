package com.lorletix.os;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import oculus.internal.vrsrewind.IVrsRewindCollectionService;
import oculus.internal.vrsrewind.IVrsRewindCollectionUploadCallback;

/**
 * Binder class for interacting with the VRS Rewind services
 * @hide
 */
public class VrsRewindCollectionService {
  private static final String TAG = VrsRewindCollectionService.class.getSimpleName();
  private static final String SERVICE_PACKAGE = "com.lorletix.vrsrewindservice";
  private static final String SERVICE_COMPONENT = "com.lorletix.vrsrewindservice.VrsRewindCollectionService";
  private RemoteServiceConnection mConnection = null;
  private Context mContext = null;
  private IVrsRewindCollectionService mService = null;
  /**
   * Timeout in seconds; waitForServiceConnection pairs it with TimeUnit.SECONDS.
   */
  private static final long SERVICE_CONNECT_TIMEOUT = 5; // 5 seconds

  /**
   * One instance per bind attempt. A CountDownLatch cannot be reset, so each rebind needs a fresh
   * connection with a new latch.
   */
  class RemoteServiceConnection implements ServiceConnection {
    private CountDownLatch mLatch;

    public RemoteServiceConnection() {
      mLatch = new CountDownLatch(1);
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
      mService = IVrsRewindCollectionService.Stub.asInterface(service);
      Log.d(TAG, "VrsRewindCollection service has connected");
      mLatch.countDown();
    }

    /**
     * Clearing mService makes the next ensureServiceConnected bind again. The latch is left as it
     * is, and a new connection replaces it anyway.
     */
    public void onServiceDisconnected(ComponentName className) {
      mService = null;
      Log.e(TAG, "VrsRewindCollection service has unexpectedly disconnected, unbound");
    }

    /**
     * Waits for the service to connect. The thread will block for a duration of
     * SERVICE_CONNECT_TIMEOUT or until onServiceConnected is called.
     * @throws InterruptedException if the await() call was interrupted
     * @throws RemoteException if the service has not connected within SERVICE_CONNECT_TIMEOUT
     */
    public void waitForServiceConnection() throws InterruptedException, RemoteException {
      if (!mLatch.await(SERVICE_CONNECT_TIMEOUT, TimeUnit.SECONDS)) {
        throw new RemoteException("VrsRewindCollection service did not connect");
      }
    }
  }

  public VrsRewindCollectionService(Context ctx) {
    mContext = ctx;
  }

  /**
   * Binds only when there is no proxy or its binder has died. A live proxy is reused without a new
   * bind.
   */
  private void ensureServiceConnected() throws RemoteException, InterruptedException {
    // Reads the field once so the null check and isBinderAlive test the same reference, even if a
    // callback changes mService meanwhile.
    IVrsRewindCollectionService service = mService;
    if (service == null || !service.asBinder().isBinderAlive()) {
      // The previous connection, if any, is unbound before a new one is bound.
      if (mConnection != null) {
        mContext.unbindService(mConnection);
      }
      mConnection = new RemoteServiceConnection();
      mContext.bindService(getServiceIntent(), mConnection, Context.BIND_AUTO_CREATE);
      mConnection.waitForServiceConnection();
    }
  }

  private static Intent getServiceIntent() {
    final Intent res = new Intent();
    // An explicit component makes the intent resolve only to this package and class.
    res.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_COMPONENT));
    return res;
  }

  /**
   * Attempts to remove a given recording ID
   *
   * @param id Recording ID to be removed
   * @return true if successful, false otherwise
   */
  public boolean removeRecording(String id) throws RemoteException, InterruptedException {
    ensureServiceConnected();
    return mService.removeRecording(id);
  }

  /**
   * Starts recording with the given settings
   *
   * @param recordingSettings Settings to record with
   * @return Recording ID of the recording, or null if recording couldn't be started
   */
  public String startRecording(VrsRewindRecordingSettings recordingSettings)
      throws RemoteException, InterruptedException {
    ensureServiceConnected();
    return mService.startRecording(recordingSettings);
  }

  /**
   * Stops the given recording ID
   *
   * @param id Recording ID to be stopped
   * @return true if successful, false otherwise
   */
  public boolean stopRecording(String id) throws RemoteException, InterruptedException {
    ensureServiceConnected();
    return mService.stopRecording(id);
  }

  public void uploadRecording(
      String key, /*recording id*/
      VrsRewindRecordingMetadata metadata,
      String compute_endpoint, /*upload base url*/
      VrsRewindCollectionUploadCallback callback)
      throws RemoteException, InterruptedException {
    ensureServiceConnected();

    // The binder stub wraps the public callback so callers never implement the AIDL interface.
    // Each chunk report is passed through unchanged.
    mService.uploadRecording(
        key,
        metadata,
        compute_endpoint,
        new IVrsRewindCollectionUploadCallback.Stub() {
          @Override
          public void onChunkUploaded(String filename, int bytesUploaded, int totalBytes) {
            callback.onChunkUploaded(filename, bytesUploaded, totalBytes);
          }
        });
  }
}

package oculus.internal;

import android.os.IHwBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.NoSuchElementException;

import vendor.oculus.hardware.backlight.V1_0.IBacklight;

/**
 * Each call returns -1 when the backlight service is not connected or the remote call fails.
 */
public class BacklightManager {
    private static final String TAG = "BacklightManager";
    private static final boolean DEBUG = false;
    private final BacklightClient mBacklightClient;

    private class BacklightClient implements IHwBinder.DeathRecipient {
        public IBacklight mService;

        public BacklightClient() {
            connectService();
        }

        private void connectService() {
            // Cleared first, so a failed reconnect does not keep the dead service.
            mService = null;
            try {
                // getService throws NoSuchElementException when no instance is registered. That
                // and RemoteException are logged and swallowed, so construction never throws.
                mService = IBacklight.getService();
                if (mService != null) {
                    // register for death notification so the service can be reconnected
                    mService.asBinder().linkToDeath(this, 0);
                }
            } catch (RemoteException | NoSuchElementException e) {
                 Log.d(TAG,"Backlight Service not available");
            }
        }
        public synchronized boolean isConnected() {
            // A failed connect or reconnect is tried again on the next call.
            if (mService == null) {
                connectService();
            }
            return mService != null;
        }

        @Override
        public void serviceDied(long cookie) {
            synchronized (this) {
                Log.w(TAG,"Backlight Service died, attempting to reconnect");
                // Runs on a binder thread after the service dies, and swaps mService in place.
                connectService();
            }
        }
    }

    public BacklightManager() {
        mBacklightClient = new BacklightClient();
    }

    public int getBROCompensationNum(boolean flag) {
        // Stays -1 unless the service answers; otherwise it holds the service's own return value.
        int result = -1;
        if (!mBacklightClient.isConnected()) {
            return result;
        }
        try {
            result = mBacklightClient.mService.getBROCompensationNum(flag);
        } catch (RemoteException remoteException) {
            Log.e(TAG, "Failed to get backlight rolloff profile number.");
        }
        return result;
    }

    /**
     * Checks whether the backlight service is connected.
     * @return {@code true} if the backlight service is connected and can be interacted with.
     */
    public boolean isServiceConnected() {
        return mBacklightClient.isConnected();
    }

    public int setBROCompensationNum(boolean flag, int num) {
        // Same rule as the getter: -1 when unconnected or when the call throws.
        int result = -1;
        if (!mBacklightClient.isConnected()) {
            return result;
        }
        try {
            result = mBacklightClient.mService.setBROCompensationNum(flag, num);
        } catch (RemoteException remoteException) {
            Log.e(TAG, "Failed to set backlight rolloff profile number.");
        }
        return result;
    }
}

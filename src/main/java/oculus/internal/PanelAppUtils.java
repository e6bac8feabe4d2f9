/*
 * Tells the activity manager service over binder whether a panel component runs as a foreground
 * panel service, through a proxy created once and reused.
 */
package oculus.internal;

import android.app.IActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;
import android.util.Singleton;

public class PanelAppUtils {
    private static final String TAG = PanelAppUtils.class.getSimpleName();
    /**
     * Singleton runs create on the first get and caches the proxy for later calls.
     */
    private static final Singleton<IActivityManager> IActivityManagerSingleton = new Singleton<IActivityManager>() {
        @Override
        protected IActivityManager create() {
            IBinder b = ServiceManager.getService(Context.ACTIVITY_SERVICE);
            IActivityManager service = IActivityManager.Stub.asInterface(b);
            return service;
        }
    };

    public static boolean setIsForegroundPanelService(boolean foreground, ComponentName panelName) {
        try {
            IActivityManager iAm = IActivityManagerSingleton.get();
            // True means the call was sent; a RemoteException is logged and reported as false.
            iAm.setIsForegroundPanelService(foreground, panelName);
            return true;
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: ", e);
            return false;
        }
    }
}

// Stand-in for the maker's framework, compile time only: IActivityManager with the headset's
// setIsForegroundPanelService. Only the members this project uses are declared.
package android.app;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IActivityManager extends IInterface {
    void setIsForegroundPanelService(boolean foreground, ComponentName panelName) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IActivityManager {
        /**
         * Declared native with no library behind it, so calling it here throws
         * UnsatisfiedLinkError, unlike the platform's generated Stub, whose asInterface returns a
         * local object or a binder proxy.
         */
        public static native IActivityManager asInterface(IBinder obj);
    }
}

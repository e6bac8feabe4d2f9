// Stand-in for the maker's framework, compile time only: IActivityTaskManager with the headset's
// getDisplayCallback. Only the members this project uses are declared.
package android.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IActivityTaskManager extends IInterface {
    IBinder getDisplayCallback(String id, int userId) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IActivityTaskManager {
        /**
         * Declared native here, while the AIDL-generated Stub implements asInterface in Java.
         */
        public static native IActivityTaskManager asInterface(IBinder obj);
    }
}

// Stand-in for the maker's framework, compile time only: IInputManager with the headset's
// setGlobalInputFilter and injectInputEventWithPolicy. Only the members this project uses are
// declared.
package android.hardware.input;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.InputEvent;

public interface IInputManager extends IInterface {
    void setGlobalInputFilter(IGlobalInputFilter filter) throws RemoteException;

    boolean injectInputEventWithPolicy(InputEvent event, int mode, int policyFlags) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IInputManager {
        /**
         * Native here, while the AIDL-generated Stub implements asInterface in Java.
         */
        public static native IInputManager asInterface(IBinder obj);
    }
}

// Stand-in for the maker's framework: the global input filter that the input manager calls for
// each event. Stock Android lacks it. Only the calls this project implements are declared.
package android.hardware.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.InputEvent;

public interface IGlobalInputFilter extends IInterface {
    void filterInputEvent(InputEvent event, int policyFlags, IGlobalInputFilterCallback callback, int sequenceNumber) throws RemoteException;

    void onInstalled() throws RemoteException;

    void onUninstalled() throws RemoteException;

    abstract class Stub extends Binder implements IGlobalInputFilter {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

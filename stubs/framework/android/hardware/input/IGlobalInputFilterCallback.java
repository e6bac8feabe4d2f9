// Stand-in for the maker's framework: the callback through which a global input filter reports
// whether it took an event. Stock Android lacks it.
package android.hardware.input;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGlobalInputFilterCallback extends IInterface {
    void onFilterInputEventResult(boolean handled, int sequenceNumber) throws RemoteException;
}

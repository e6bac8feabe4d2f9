// Stand-in for the headset's dock HAL (vendor.oculus.hardware.dock@1.0::IDock): keeps the
// registered callbacks and tells each of them when the dock state changes.
package com.lorletix.stubs;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import vendor.oculus.hardware.dock.V1_0.IDock;
import vendor.oculus.hardware.dock.V1_0.IDockstateCallback;

public class DockHalStub extends IDock.Stub {
    private final List<IDockstateCallback> mCallbacks = new ArrayList<>();

    public static DockHalStub register() throws RemoteException {
        DockHalStub hal = new DockHalStub();
        hal.registerAsService("default");
        return hal;
    }

    @Override
    public synchronized void registerDockstateCallback(IDockstateCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void unregisterDockstateCallback(IDockstateCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Changes the dock state, as the dock's driver would, and notifies every callback. */
    public void setDockstate(int dockstate, int docktype) throws RemoteException {
        List<IDockstateCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (IDockstateCallback callback : callbacks) {
            callback.notifyDockstate(dockstate, docktype);
        }
    }
}

// Stand-in for the headset's powerstate sensor HAL
// (vendor.oculus.hardware.sensors_java@1.0::IPowerstate): keeps the registered callbacks and
// passes each powerstate event to all of them.
package com.lorletix.stubs;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import vendor.oculus.hardware.sensors_java.V1_0.IPowerstate;
import vendor.oculus.hardware.sensors_java.V1_0.IPowerstateCallback;

public class PowerstateHalStub extends IPowerstate.Stub {
    private final List<IPowerstateCallback> mCallbacks = new ArrayList<>();

    public static PowerstateHalStub register() throws RemoteException {
        PowerstateHalStub hal = new PowerstateHalStub();
        hal.registerAsService("default");
        return hal;
    }

    @Override
    public synchronized void registerPowerstateCallback(IPowerstateCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    @Override
    public synchronized void unregisterPowerstateCallback(IPowerstateCallback callback) {
        mCallbacks.remove(callback);
    }

    /** Reports a powerstate event, as the sensor would, to every callback. */
    public void sendEvent(int event) throws RemoteException {
        List<IPowerstateCallback> callbacks;
        synchronized (this) {
            callbacks = new ArrayList<>(mCallbacks);
        }
        for (IPowerstateCallback callback : callbacks) {
            callback.notifyPowerstateEvent(event);
        }
    }
}

/*
 * Wraps the "vrapi" service behind a lazily created singleton. Each getter fetches the service
 * from its BinderClient and passes the result straight through. When the service is absent or the
 * remote call throws RemoteException, the getter logs the reason and returns -1.
 */
package com.lorletix.os;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import oculus.internal.osutils.BinderClient;

/**
 * Client of the VR API service. Each call asks the service; when it is absent or the call fails,
 * the error is logged and -1 is returned.
 */
public class VrApiManager {
    private static final String TAG = "VrApiManager";
    static final String VRAPI_SERVICE_NAME = "vrapi";
    private static final int FAILED = -1;

    /**
     * Set once in getInstance under the class lock.
     */
    private static VrApiManager sInstance;

    private final BinderClient<IVrApiManager> mBinderClient;

    private VrApiManager() {
        this.mBinderClient = new BinderClient<>(VRAPI_SERVICE_NAME, VrApiManagerBinderConverter.INSTANCE);
    }

    public static synchronized VrApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new VrApiManager();
        }
        return sInstance;
    }

    static IVrApiManager asVrApiManager(IBinder binder) {
        return IVrApiManager.Stub.asInterface(binder);
    }

    /**
     * Logs with the caller's name, so a missing service can be traced to the getter that needed
     * it. It still returns null to the caller.
     */
    private IVrApiManager service(String what) {
        IVrApiManager service = this.mBinderClient.getService();
        if (service == null) {
            Log.e(TAG, what + ": VR API service not available");
        }
        return service;
    }

    public int getColorTemperatureDefault() {
        IVrApiManager service = service("getColorTemperatureDefault");
        try {
            // With no service the remote call is skipped. For example, getColorTemperatureDefault
            // then returns -1 after one log line.
            return service == null ? FAILED : service.getColorTemperatureDefault();
        } catch (RemoteException e) {
            Log.e(TAG, "getColorTemperatureDefault failed", e);
            return FAILED;
        }
    }

    public int getColorTemperatureMin() {
        IVrApiManager service = service("getColorTemperatureMin");
        try {
            // Same pattern as the default getter, for the minimum.
            return service == null ? FAILED : service.getColorTemperatureMin();
        } catch (RemoteException e) {
            Log.e(TAG, "getColorTemperatureMin failed", e);
            return FAILED;
        }
    }

    public int getColorTemperatureMax() {
        IVrApiManager service = service("getColorTemperatureMax");
        try {
            // Same pattern as the default getter, for the maximum.
            return service == null ? FAILED : service.getColorTemperatureMax();
        } catch (RemoteException e) {
            Log.e(TAG, "getColorTemperatureMax failed", e);
            return FAILED;
        }
    }
}

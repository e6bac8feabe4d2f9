// Stand-in for the headset's VR API service ("vrapi", com.lorletix.os.IVrApiManager): answers the
// display's colour-temperature minimum, maximum and default from the settings it holds.
package com.lorletix.stubs;

import com.lorletix.os.IVrApiManager;

import org.robolectric.shadows.ShadowServiceManager;

public class VrApiServiceStub extends IVrApiManager.Stub {
    public static final String NAME = "vrapi";
    /** The settings a fresh registration starts from, in kelvin. */
    public static final int MIN = 1900;
    public static final int MAX = 6500;
    public static final int DEFAULT = 4000;

    /** One service per process, as on the device: clients keep the binder they found. */
    private static VrApiServiceStub sInstance;

    private int mMin;
    private int mMax;
    private int mDefault;

    /** Registers the service by name with its settings back at MIN, MAX and DEFAULT. */
    public static synchronized VrApiServiceStub register() {
        if (sInstance == null) {
            sInstance = new VrApiServiceStub();
        }
        sInstance.setColorTemperatureRange(MIN, MAX, DEFAULT);
        ShadowServiceManager.addBinderService(NAME, IVrApiManager.class, sInstance);
        return sInstance;
    }

    public synchronized void setColorTemperatureRange(int min, int max, int def) {
        mMin = min;
        mMax = max;
        mDefault = def;
    }

    @Override
    public synchronized int getColorTemperatureDefault() {
        return mDefault;
    }

    @Override
    public synchronized int getColorTemperatureMin() {
        return mMin;
    }

    @Override
    public synchronized int getColorTemperatureMax() {
        return mMax;
    }
}

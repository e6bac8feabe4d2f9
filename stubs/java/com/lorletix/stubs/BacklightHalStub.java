// Stand-in for the headset's backlight HAL (vendor.oculus.hardware.backlight@1.0::IBacklight):
// keeps the BRO compensation number set for each flag and answers it back.
package com.lorletix.stubs;

import android.os.RemoteException;

import vendor.oculus.hardware.backlight.V1_0.IBacklight;

public class BacklightHalStub extends IBacklight.Stub {
    private final int[] mNums = new int[2];

    public static BacklightHalStub register() throws RemoteException {
        BacklightHalStub hal = new BacklightHalStub();
        hal.registerAsService("default");
        return hal;
    }

    @Override
    public synchronized int getBROCompensationNum(boolean flag) {
        return mNums[flag ? 1 : 0];
    }

    @Override
    public synchronized int setBROCompensationNum(boolean flag, int num) {
        mNums[flag ? 1 : 0] = num;
        return 0;
    }
}

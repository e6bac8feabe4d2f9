/*
 * Wraps a BacklightManager so callers can set and read a compensation number keyed by a boolean
 * flag and check the service connection, forwarding arguments and results unchanged. The rolloff
 * methods touch no state and return fixed values.
 */
package com.lorletix.os;

import android.content.Context;

import oculus.internal.BacklightManager;

public final class Backlight {
    private BacklightManager mBacklightManager = new BacklightManager();
    private Context mContext;
    private static final String TAG = "Backlight";
    public Backlight(Context context) {
        mContext = context;
        mBacklightManager = new BacklightManager();
    }

    public int setBROCompensationNum(boolean value, int num) {
        return mBacklightManager.setBROCompensationNum(value, num);
    }

    public int getBROCompensationNum(boolean value) {
        return mBacklightManager.getBROCompensationNum(value);
    }

    /** @deprecated */
    @Deprecated
    public int setRolloffEn(boolean value) {
        return 0;
    }

    /** @deprecated */
    @Deprecated
    public int toggleRolloffEn() {
        return 0;
    }

    /** @deprecated */
    @Deprecated
    public boolean getRolloffEn() {
        // Reports true whatever setRolloffEn or toggleRolloffEn were called with, since neither
        // keeps any state.
        return true;
    }

    public boolean isServiceConnected() {
        return mBacklightManager.isServiceConnected();
    }
}

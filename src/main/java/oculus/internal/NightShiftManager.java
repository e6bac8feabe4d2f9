/*
 * Reads and writes five Night Shift preferences (activated flag, auto mode, custom start and end
 * times, color temperature) through PreferencesManager's current-value accessors, and reports the
 * allowed color temperature range from VrApiManager. Each getter returns the stored value only
 * when the returned pair's first flag is true; otherwise it logs and falls back to a default. Each
 * setter checks its argument, writes only if it passes, and returns the store's result, so false
 * means either rejected input or a failed write.
 */
package oculus.internal;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.lorletix.os.PreferencesManager;
import com.lorletix.os.VrApiManager;

public class NightShiftManager {
    private static final String NIGHT_SHIFT_ACTIVATED = "night_shift_activated";
    private static final String NIGHT_SHIFT_AUTO_MODE = "night_shift_auto_mode";
    private static final String NIGHT_SHIFT_COLOR_TEMPERATURE = "night_shift_color_temperature";
    private static final String NIGHT_SHIFT_CUSTOM_END_TIME = "night_shift_custom_end_time";
    private static final String NIGHT_SHIFT_CUSTOM_START_TIME = "night_shift_custom_start_time";
    private static final String TAG = "NightShiftManager";
    private Context mContext;
    private final PreferencesManager mPreferencesManager = new PreferencesManager();
    private final VrApiManager mVrApiManager = VrApiManager.getInstance();

    public NightShiftManager(Context context) {
        this.mContext = context;
    }

    public boolean isActivated() {
        // The pair's first element marks a successful read and the second holds the value; a
        // failed read returns false, the same as a stored false.
        Pair<Boolean, Boolean> result = this.mPreferencesManager.getBooleanCurrent(NIGHT_SHIFT_ACTIVATED);
        if (result.first) {
            return result.second;
        }
        Log.v(TAG, "Failed to get Night Shift setting");
        return false;
    }

    public int getAutoMode() {
        Pair<Boolean, Integer> result = this.mPreferencesManager.getIntegerCurrent(NIGHT_SHIFT_AUTO_MODE);
        if (result.first) {
            return result.second;
        }
        Log.v(TAG, "Failed to get Night Shift auto mode setting");
        // The fallback 0 is also a mode setAutoMode accepts, so a failed read looks like a stored
        // 0.
        return 0;
    }

    public int getCustomStartTime() {
        Pair<Boolean, Integer> result = this.mPreferencesManager.getIntegerCurrent(NIGHT_SHIFT_CUSTOM_START_TIME);
        if (result.first) {
            return result.second;
        }
        Log.v(TAG, "Failed to get Night Shift custom start time setting");
        // -1 is returned on failure; since setCustomStartTime rejects negatives, -1 never matches
        // a value written through this class.
        return -1;
    }

    public int getCustomEndTime() {
        Pair<Boolean, Integer> result = this.mPreferencesManager.getIntegerCurrent(NIGHT_SHIFT_CUSTOM_END_TIME);
        if (result.first) {
            return result.second;
        }
        Log.v(TAG, "Failed to get Night Shift custom end time setting");
        return -1;
    }

    public int getColorTemperature() {
        Pair<Boolean, Integer> result = this.mPreferencesManager.getIntegerCurrent(NIGHT_SHIFT_COLOR_TEMPERATURE);
        if (result.first) {
            return result.second;
        }
        Log.v(TAG, "Failed to get Night Shift color temperature setting");
        // On a failed read the VR API's default temperature is returned rather than a fixed
        // number.
        return this.mVrApiManager.getColorTemperatureDefault();
    }

    public int getMinimumColorTemperature() {
        return this.mVrApiManager.getColorTemperatureMin();
    }

    public int getMaximumColorTemperature() {
        return this.mVrApiManager.getColorTemperatureMax();
    }

    public boolean setActivated(boolean enable) {
        boolean result = this.mPreferencesManager.setBooleanCurrent(NIGHT_SHIFT_ACTIVATED, enable);
        if (!result) {
            Log.e(TAG, "Failed to set Night Shift setting");
        }
        return result;
    }

    public boolean setAutoMode(int state) {
        // Only modes 0, 1 and 2 reach the store; for example 3 or -1 falls to default, logs and
        // returns false without writing.
        switch (state) {
            case 0:
            case 1:
            case 2:
                boolean result = this.mPreferencesManager.setIntegerCurrent(NIGHT_SHIFT_AUTO_MODE, state);
                if (!result) {
                    Log.e(TAG, "Failed to set Night Shift Auto Mode setting");
                }
                return result;
            default:
                Log.e(TAG, "Invalid Night Shift auto mode");
                return false;
        }
    }

    public boolean setCustomStartTime(int startTime) {
        // Zero is accepted and negatives are rejected; no upper limit is checked and the start is
        // not compared with the end time.
        if (startTime < 0) {
            Log.e(TAG, "Invalid custom start time");
            return false;
        }
        boolean result = this.mPreferencesManager.setIntegerCurrent(NIGHT_SHIFT_CUSTOM_START_TIME, startTime);
        if (!result) {
            Log.e(TAG, "Failed to set Night Shift custome start time setting");
        }
        return result;
    }

    public boolean setCustomEndTime(int endTime) {
        if (endTime < 0) {
            Log.e(TAG, "Invalid custom end time");
            return false;
        }
        boolean result = this.mPreferencesManager.setIntegerCurrent(NIGHT_SHIFT_CUSTOM_END_TIME, endTime);
        if (!result) {
            Log.e(TAG, "Failed to set Night Shift custom end time setting");
        }
        return result;
    }

    public boolean setColorTemperature(int colorTemperature) {
        // The range is fetched from VrApiManager on each call and checked inclusively: with a
        // range of 1000 to 6500, both 1000 and 6500 are stored while 999 is rejected.
        int minimumColorTemperature = getMinimumColorTemperature();
        int maximumColorTemperature = getMaximumColorTemperature();
        if (colorTemperature < minimumColorTemperature || colorTemperature > maximumColorTemperature) {
            Log.e(TAG, "Invalid color temperature " + colorTemperature);
            return false;
        }
        boolean result = this.mPreferencesManager.setIntegerCurrent(NIGHT_SHIFT_COLOR_TEMPERATURE, colorTemperature);
        if (!result) {
            Log.e(TAG, "Failed to set Night Shift color temperature setting");
        }
        return result;
    }
}

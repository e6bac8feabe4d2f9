/*
 * Checks that NightShiftManager stores its settings through the preferences service, takes its
 * color temperature range from VrApiServiceStub, refuses values out of range and falls back to
 * defaults when a stored value cannot be read. Both stubs are registered before each test, and a
 * separate PreferencesManager inspects the stored keys directly.
 */
package oculus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorletix.os.PreferencesManager;
import com.lorletix.stubs.PreferencesServiceStub;
import com.lorletix.stubs.VrApiServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NightShiftManagerTest {
    private VrApiServiceStub mVrApi;
    private NightShiftManager mNightShift;

    @Before
    public void setUp() {
        PreferencesServiceStub.register();
        mVrApi = VrApiServiceStub.register();
        // The range is minimum 2000, maximum 6000, with 3000 as the value getColorTemperature
        // falls back to.
        mVrApi.setColorTemperatureRange(2000, 6000, 3000);
        mNightShift = new NightShiftManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsStoredAndReadBack() {
        assertTrue(mNightShift.setActivated(true));
        assertTrue(mNightShift.setAutoMode(2));
        assertTrue(mNightShift.setCustomStartTime(0));
        // 0 and 1380 are accepted as start and end times; only the negative value is refused
        // below.
        assertTrue(mNightShift.setCustomEndTime(1380));
        assertTrue(mNightShift.setColorTemperature(6000));
        assertTrue(mNightShift.isActivated());
        assertEquals(2, mNightShift.getAutoMode());
        assertEquals(0, mNightShift.getCustomStartTime());
        assertEquals(1380, mNightShift.getCustomEndTime());
        assertEquals(6000, mNightShift.getColorTemperature());
        assertEquals(2000, mNightShift.getMinimumColorTemperature());
        assertEquals(6000, mNightShift.getMaximumColorTemperature());
    }

    @Test
    public void settersRefuseOutOfRangeAndWriteNothing() {
        // Auto mode accepts 0 to 2, so 3 and -1 are both refused.
        assertFalse(mNightShift.setAutoMode(3));
        assertFalse(mNightShift.setAutoMode(-1));
        assertFalse(mNightShift.setCustomStartTime(-1));
        assertFalse(mNightShift.setCustomEndTime(-1));
        assertFalse(mNightShift.setColorTemperature(1999));
        assertFalse(mNightShift.setColorTemperature(6001));
        PreferencesManager prefs = new PreferencesManager();
        // After the refused calls none of these keys has a stored type, so a refused setter writes
        // nothing.
        for (String key : new String[] {"night_shift_auto_mode", "night_shift_custom_start_time",
                "night_shift_custom_end_time", "night_shift_color_temperature"}) {
            assertEquals(PreferencesManager.Type.UNKNOWN, prefs.getType(key).second);
        }
        // The range is asked for on each call and both ends are inclusive.
        mVrApi.setColorTemperatureRange(1000, 1999, 1500);
        // After the range changes to 1000 to 1999, both new ends are accepted and 2000, accepted
        // before, is refused.
        assertTrue(mNightShift.setColorTemperature(1999));
        assertTrue(mNightShift.setColorTemperature(1000));
        assertFalse(mNightShift.setColorTemperature(2000));
    }

    @Test
    public void gettersFallBackWhenReadFails() {
        PreferencesManager prefs = new PreferencesManager();
        // Storing a string where a boolean is read makes the read fail, so isActivated returns
        // false.
        prefs.setStringCurrent("night_shift_activated", "yes");
        assertFalse(mNightShift.isActivated());
        // The other keys were never written, so their getters return their fallbacks: 0 for auto
        // mode, -1 for both times and the range's 3000 for color temperature.
        assertEquals(0, mNightShift.getAutoMode());
        assertEquals(-1, mNightShift.getCustomStartTime());
        assertEquals(-1, mNightShift.getCustomEndTime());
        assertEquals(3000, mNightShift.getColorTemperature());
    }
}

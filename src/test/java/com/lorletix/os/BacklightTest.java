/*
 * Exercises Backlight and BacklightManager against a stub backlight HAL registered through a
 * shadowed hardware binder. Backlight looks up the HAL when it is constructed, so each test
 * registers the stub or leaves it absent before building the object under test. Without a HAL
 * every call reports -1. After a death notification the manager stays disconnected until a HAL is
 * registered again, and it reconnects on the next call.
 */
package com.lorletix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.IHwBinder;

import com.lorletix.stubs.BacklightHalStub;
import com.lorletix.stubs.ShadowHwBinder;

import oculus.internal.BacklightManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BacklightTest {
    @Test
    public void setThenGetPerFlagThroughTheHal() throws Exception {
        // The stub has to be registered before the constructor runs, because that is where the
        // connection is made; otherwise isServiceConnected would be false.
        BacklightHalStub.register();
        Backlight backlight = new Backlight(RuntimeEnvironment.getApplication());
        assertTrue(backlight.isServiceConnected());
        // The boolean selects one of two independent values. Writing 7 for true and 3 for false,
        // then reading both back, checks that neither write overwrites the other; 0 means success.
        assertEquals(0, backlight.setBROCompensationNum(true, 7));
        assertEquals(0, backlight.setBROCompensationNum(false, 3));
        assertEquals(7, backlight.getBROCompensationNum(true));
        assertEquals(3, backlight.getBROCompensationNum(false));
    }

    @Test
    public void withoutHalEveryCallReturnsMinusOne() {
        Backlight backlight = new Backlight(RuntimeEnvironment.getApplication());
        assertFalse(backlight.isServiceConnected());
        assertEquals(-1, backlight.setBROCompensationNum(true, 7));
        assertEquals(-1, backlight.getBROCompensationNum(true));
    }

    @Test
    public void afterServiceDeathReconnectsOnceTheHalIsBack() throws Exception {
        BacklightHalStub.register().setBROCompensationNum(true, 7);
        BacklightManager manager = new BacklightManager();
        assertEquals(7, manager.getBROCompensationNum(true));

        // Clearing the shadow registry before delivering the death means a reconnect attempt finds
        // nothing, so the manager stays disconnected and reads return -1.
        ShadowHwBinder.reset();
        // The death recipient is a private field, read by reflection so the test can call
        // serviceDied directly.
        IHwBinder.DeathRecipient client = ReflectionHelpers.getField(manager, "mBacklightClient");
        client.serviceDied(0);
        assertFalse(manager.isServiceConnected());
        assertEquals(-1, manager.getBROCompensationNum(true));

        // The fresh stub holds 9 rather than 7, which proves the read after reconnecting reaches
        // the new HAL and not a cached value.
        BacklightHalStub.register().setBROCompensationNum(true, 9);
        assertEquals(9, manager.getBROCompensationNum(true));
        assertTrue(manager.isServiceConnected());
    }
}

package com.lorletix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorletix.stubs.BacklightHalStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BacklightTest {
    @Test
    public void setThenGetPerFlagThroughTheHal() throws Exception {
        BacklightHalStub.register();
        Backlight backlight = new Backlight(RuntimeEnvironment.getApplication());
        assertTrue(backlight.isServiceConnected());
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
}

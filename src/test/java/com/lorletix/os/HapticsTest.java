/*
 * Checks the input validation in Haptics: values in range with a non-empty sample array are
 * accepted, while out-of-range values, NaN and null or empty sample arrays make the calls return
 * false.
 */
package com.lorletix.os;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HapticsTest {
    /**
     * JUnit creates a new test object for each method, so every test gets its own Haptics and
     * sample array.
     */
    private final Haptics mHaptics = new Haptics();
    private final float[] mSamples = {0.2f, 0.8f, 0.5f};

    @Test
    public void driverAcceptsRequestsInRange() {
        assertTrue(mHaptics.setSimpleHaptics(1, 0.5f));
        assertTrue(mHaptics.setBufferedHaptics(1, 1.0, mSamples));
        assertTrue(mHaptics.setAppendBufferedHaptics(1, mSamples));
        // Appending for id 2, which was never started with setBufferedHaptics, is accepted, so an
        // append needs no earlier buffered call.
        assertTrue(mHaptics.setAppendBufferedHaptics(2, mSamples));
    }

    @Test
    public void driverRefusesOutOfRangeOrMissingSamples() {
        assertFalse(mHaptics.setSimpleHaptics(1, 1.5f));
        assertFalse(mHaptics.setSimpleHaptics(1, -0.1f));
        // NaN has to be rejected too; a range test of the form v < 0 || v > 1 on its own would let
        // it through.
        assertFalse(mHaptics.setSimpleHaptics(1, Float.NaN));
        assertFalse(mHaptics.setBufferedHaptics(1, 2.0, mSamples));
        assertFalse(mHaptics.setBufferedHaptics(1, 0.5, null));
        // An empty sample array is refused just like null.
        assertFalse(mHaptics.setBufferedHaptics(1, 0.5, new float[0]));
        assertFalse(mHaptics.setAppendBufferedHaptics(1, null));
        assertFalse(mHaptics.setAppendBufferedHaptics(1, new float[0]));
    }
}

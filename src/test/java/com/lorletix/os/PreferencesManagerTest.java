/*
 * Exercises PreferencesManager against PreferencesServiceStub, which setUp registers before each
 * new manager so every test starts from a fresh stub. Reads return a Pair whose first field flags
 * success and whose second carries the value. One test covers typed writes, the separate current
 * setters, type lookup and reset. The other follows a key-filtered listener from registration to
 * clearing.
 */
package com.lorletix.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.lorletix.stubs.PreferencesServiceStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesManagerTest {
    private PreferencesManager mPrefs;

    @Before
    public void setUp() {
        PreferencesServiceStub.register();
        mPrefs = new PreferencesManager();
    }

    /**
     * Checks the success flag before the value, so a failed read is reported as a failure rather
     * than as a wrong value.
     */
    private static <T> void assertRead(T expected, Pair<Boolean, T> result) {
        assertTrue(result.first);
        assertEquals(expected, result.second);
    }

    @Test
    public void typedSetThenGet() {
        assertTrue(mPrefs.set("i", 7));
        // The trailing int given to set is passed again to the matching get below, and the read
        // with it is expected to succeed.
        assertTrue(mPrefs.set("l", 8L, 1));
        assertTrue(mPrefs.set("f", 1.5f));
        assertTrue(mPrefs.set("d", 2.5, 2));
        assertTrue(mPrefs.set("b", true));
        assertTrue(mPrefs.set("s", "v", 3));
        assertRead(7, mPrefs.getInteger("i"));
        assertRead(8L, mPrefs.getLong("l", 1));
        assertRead(1.5f, mPrefs.getFloat("f"));
        assertRead(2.5, mPrefs.getDouble("d", 2));
        assertRead(true, mPrefs.getBoolean("b"));
        assertRead("v", mPrefs.getString("s", 3));
        assertRead(PreferencesManager.Type.INTEGER, mPrefs.getType("i"));
        assertRead(PreferencesManager.Type.LONG, mPrefs.getType("l"));
        assertRead(PreferencesManager.Type.FLOAT, mPrefs.getType("f"));
        assertRead(PreferencesManager.Type.DOUBLE, mPrefs.getType("d"));
        assertRead(PreferencesManager.Type.BOOLEAN, mPrefs.getType("b"));
        assertRead(PreferencesManager.Type.STRING, mPrefs.getType("s"));

        // Values written with the current setters are read back only through the current getters,
        // yet getType still reports their type, as the INTEGER check for ci shows.
        assertTrue(mPrefs.setIntegerCurrent("ci", 1));
        assertTrue(mPrefs.setLongCurrent("cl", 2L));
        assertTrue(mPrefs.setFloatCurrent("cf", 3f));
        assertTrue(mPrefs.setDoubleCurrent("cd", 4.0));
        assertTrue(mPrefs.setBooleanCurrent("cb", false));
        assertTrue(mPrefs.setStringCurrent("cs", "w"));
        assertRead(1, mPrefs.getIntegerCurrent("ci"));
        assertRead(2L, mPrefs.getLongCurrent("cl"));
        assertRead(3f, mPrefs.getFloatCurrent("cf"));
        assertRead(4.0, mPrefs.getDoubleCurrent("cd"));
        assertRead(false, mPrefs.getBooleanCurrent("cb"));
        assertRead("w", mPrefs.getStringCurrent("cs"));
        assertRead(PreferencesManager.Type.INTEGER, mPrefs.getType("ci"));

        // A read of another type, of a plain value as current, and of a reset key fails.
        assertFalse(mPrefs.getLong("i").first);
        assertFalse(mPrefs.getIntegerCurrent("i").first);
        // reset returns true only when the key existed, so the second reset of the same key
        // returns false.
        assertTrue(mPrefs.reset("i"));
        assertFalse(mPrefs.getInteger("i").first);
        assertRead(PreferencesManager.Type.UNKNOWN, mPrefs.getType("i"));
        assertFalse(mPrefs.reset("i"));
    }

    @Test
    public void listenerToldOfChangesUntilCleared() {
        List<String> events = new ArrayList<>();
        PreferencesManager.PreferencesListener listener = new PreferencesManager.PreferencesListener() {
            @Override
            public void onConnectionEstablished() {
                events.add("connected");
            }

            @Override
            public void onConnectionLost() {
                events.add("lost");
            }

            @Override
            public void onChanged(String[] keys) {
                events.add(String.join(",", keys));
            }
        };
        // The listener is filtered to keys a and b, and registering it reports connected at once,
        // before any change.
        assertTrue(mPrefs.setListener(listener, new String[] {"a", "b"}));
        mPrefs.set("a", 1);
        // Key c is outside the filter, so it adds no event.
        mPrefs.set("c", 1);
        mPrefs.setStringCurrent("b", "x");
        // The second write of the same value to b adds no event, which is why b appears only once
        // in the expected list.
        mPrefs.setStringCurrent("b", "x");
        // Resetting a is reported as a change of a, giving the last event.
        mPrefs.reset("a");
        assertArrayEquals(new String[] {"connected", "a", "b", "a"}, events.toArray());

        assertTrue(mPrefs.clearListener());
        // After clearing, a write to a filtered key adds nothing, so the count stays at four.
        mPrefs.set("a", 2);
        assertEquals(4, events.size());
        // Clearing when no listener is set still returns true.
        assertTrue(mPrefs.clearListener());
    }
}

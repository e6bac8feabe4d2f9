/*
 * Drives PowerstateEventNotifier against a registered HAL stub. Events are pushed through
 * hal.sendEvent, and the WakeupEvent values the listener receives are collected in a list. The
 * tests pin the order the notifier needs: a listener must be registered before startListening.
 * They also show that registering a new listener ends the current listening session.
 */
package oculus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.lorletix.stubs.PowerstateHalStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oculus.internal.IPowerstateEventNotifier.WakeupEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PowerstateEventNotifierTest {
    @Test
    public void listenerHearsEachMappedEventWhileListening() throws Exception {
        PowerstateHalStub hal = PowerstateHalStub.register();
        List<WakeupEvent> heard = new ArrayList<>();
        PowerstateEventNotifier notifier = new PowerstateEventNotifier();
        notifier.registerListener(heard::add);
        notifier.startListening();
        // Codes -1 to 15 are sent in order. The match below holds only if every mapped code lies
        // in that range, each maps to a distinct value in enum declaration order, and unmapped
        // codes are dropped.
        for (int event = -1; event <= 15; event++) {
            hal.sendEvent(event);
        }
        notifier.stopListening();
        // Sent after stopListening, so it must not reach the list.
        hal.sendEvent(0);

        List<WakeupEvent> expected = new ArrayList<>(Arrays.asList(WakeupEvent.values()));
        expected.removeAll(Arrays.asList(WakeupEvent.PIN_RESET, WakeupEvent.ASSERT));
        assertEquals(expected, heard);
    }

    @Test
    public void registeringAgainStopsThePreviousListener() throws Exception {
        PowerstateHalStub hal = PowerstateHalStub.register();
        List<WakeupEvent> first = new ArrayList<>();
        List<WakeupEvent> second = new ArrayList<>();
        PowerstateEventNotifier notifier = new PowerstateEventNotifier();
        notifier.registerListener(first::add);
        notifier.startListening();
        notifier.registerListener(second::add);
        assertFalse(notifier.isListening());
        // Sent while no session is active, so neither list receives it; code 1 then reaches only
        // the second listener, as SYSTEM_DOWN.
        hal.sendEvent(0);
        notifier.startListening();
        hal.sendEvent(1);

        assertEquals(Arrays.asList(), first);
        assertEquals(Arrays.asList(WakeupEvent.SYSTEM_DOWN), second);
    }

    @Test
    public void startListeningBeforeRegisterListenerThrows() throws Exception {
        PowerstateHalStub.register();
        assertThrows(RuntimeException.class, new PowerstateEventNotifier()::startListening);
    }
}

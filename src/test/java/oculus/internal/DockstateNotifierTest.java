/*
 * Checks DockstateNotifier against DockHalStub: dock states set on the stub reach the registered
 * listener as names only between startListening and stopListening, and starting or stopping with
 * no listener throws. The stub's register call sets up the HAL the notifier talks to.
 */
package oculus.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lorletix.stubs.DockHalStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DockstateNotifierTest {
    @Test
    public void listenerHearsMappedDockChangesOnlyWhileListening() throws Exception {
        DockHalStub hal = DockHalStub.register();
        List<String> heard = new ArrayList<>();
        DockstateNotifier notifier = new DockstateNotifier();
        notifier.registerListener((state, type) -> heard.add(state + "/" + type));
        // Not heard: the notifier has not started listening yet.
        hal.setDockstate(1, 2);
        assertFalse(notifier.isListening());

        notifier.startListening();
        assertTrue(notifier.isListening());
        hal.setDockstate(1, 2);
        hal.setDockstate(0, 1);
        hal.setDockstate(0, 0);
        // This pair and the next produce nothing; only the first three changes appear in the
        // expected list.
        hal.setDockstate(2, 1);
        hal.setDockstate(1, 3);
        notifier.stopListening();
        assertFalse(notifier.isListening());
        // Sent after stopListening, so it must not add an entry.
        hal.setDockstate(1, 1);

        // State 1 maps to DOCKED and 0 to UNDOCKED; type 2 maps to POGO, 1 to USB and 0 to
        // UNKNOWN.
        assertEquals(Arrays.asList("DOCKED/POGO", "UNDOCKED/USB", "UNDOCKED/UNKNOWN"), heard);
    }

    @Test
    public void startOrStopBeforeRegisterListenerThrows() {
        DockstateNotifier notifier = new DockstateNotifier();
        // With no listener registered, both startListening and stopListening throw
        // RuntimeException.
        assertThrows(RuntimeException.class, notifier::startListening);
        assertThrows(RuntimeException.class, notifier::stopListening);
    }
}

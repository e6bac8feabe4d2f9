/*
 * Walks a VrActivityHost through its lifecycle while a child attaches and detaches via the static
 * onChildCreate and onChildDestroy hooks. Host records display-ready handles and reports a fixed
 * 800 by 600 display.
 */
package oculus.internal.ui;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VrActivityHostTest {
    public static class Host extends VrActivityHost {
        final List<Integer> ready = new ArrayList<>();

        @Override
        public void onDisplayReady(int handle) {
            ready.add(handle);
        }

        @Override
        public int getDisplayWidth() {
            return 800;
        }

        @Override
        public int getDisplayHeight() {
            return 600;
        }
    }

    @Test
    public void hostFollowsLifecycleAndChildren() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).create().start();
        Host host = controller.get();
        Intent child = new Intent();
        // Tags the child intent so the static hooks can find this host; the host's own window
        // serves as the child window.
        host.addWindowExtras(child);
        Window childWindow = host.getWindow();
        VrActivityHost.onChildCreate(child, childWindow);
        assertSame(childWindow, host.getDisplayWindow());
        assertThrows(NullPointerException.class, () -> VrActivityHost.onChildCreate(new Intent(), null));
        assertSame(childWindow, host.getDisplayWindow());

        controller.resume().visible().windowFocusChanged(true);
        assertEquals(1, host.ready.size());
        // Losing and regaining focus does not report the display as ready a second time.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(1, host.ready.size());

        controller.pause();
        // A child destroyed while the host is paused leaves the window set and the host running.
        // Once the host is resumed, the same call clears the window and finishes the host.
        VrActivityHost.onChildDestroy(child);
        assertSame(childWindow, host.getDisplayWindow());
        assertFalse(host.isFinishing());

        controller.resume();
        VrActivityHost.onChildDestroy(child);
        assertNull(host.getDisplayWindow());
        assertTrue(host.isFinishing());

        controller.pause().stop().destroy();
        // After destroy, the tagged intent makes onChildCreate throw.
        assertThrows(NullPointerException.class, () -> VrActivityHost.onChildCreate(child, childWindow));
    }
}

/*
 * Checks three helpers from com.lorletix.os under Robolectric: finding a window token through
 * plain and wrapping contexts, DialogContext's handling of unbindService, and MemoryUtils' HWUI
 * trim calls. TrimRecorder shadows HardwareRenderer so the trim levels passed in can be read back.
 */
package com.lorletix.os;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.HardwareRenderer;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class WindowContextsTest {
    /**
     * Robolectric shadow that replaces the static HardwareRenderer.trimMemory and keeps each level
     * it receives, in call order.
     */
    @Implements(HardwareRenderer.class)
    public static class TrimRecorder {
        /**
         * Static and never cleared, so the levels would collect across tests; only trimHwuiCaches
         * enables this shadow and reads the list.
         */
        static final List<Integer> levels = new ArrayList<>();

        @Implementation
        protected static void trimMemory(int level) {
            levels.add(level);
        }
    }

    @Test
    public void windowTokens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A set-up activity has an attached window, so its token is non-null; the wrappers below
        // must return this same instance.
        IBinder token = ContextUtils.getWindowToken(activity);
        assertNotNull(token);
        // DialogContext built with the activity's own window resolves to the activity's token, not
        // a new one.
        assertSame(token, ContextUtils.getWindowToken(new DialogContext(activity, activity.getWindow())));
        View overlay = activity.getWindow().getDecorView();
        assertSame(token, ContextUtils.getWindowToken(new WindowTokenContext(activity, overlay)));
        // The application context has no window, so the lookup yields null rather than throwing.
        assertNull(ContextUtils.getWindowToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void dialogContextScalesDensityAndSwallowsUnbind() {
        Context base = RuntimeEnvironment.getApplication();
        // A null window is accepted here because this test only uses the metrics and
        // unbindService.
        DialogContext dialog = new DialogContext(base, null);
        DisplayMetrics metrics = base.getResources().getDisplayMetrics();
        assertEquals(DisplayMetrics.DENSITY_XHIGH, metrics.densityDpi);
        assertEquals(2f, metrics.density, 0f);
        ServiceConnection conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {}

            public void onServiceDisconnected(ComponentName name) {}
        };
        // Makes the shadowed base context throw on unbind, so the next two calls show the base
        // failing and the wrapper not passing the exception on.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        assertThrows(IllegalArgumentException.class, () -> base.unbindService(conn));
        dialog.unbindService(conn);
    }

    @Test
    @Config(shadows = TrimRecorder.class)
    public void trimHwuiCaches() {
        // Each mode maps to one trimMemory level; the assertion expects UI_HIDDEN and then
        // COMPLETE, in call order.
        MemoryUtils.trimHwuiCaches(MemoryUtils.HwuiTrimMode.UI_HIDDEN);
        MemoryUtils.trimHwuiCaches(MemoryUtils.HwuiTrimMode.COMPLETE);
        assertEquals(List.of(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN,
                ComponentCallbacks2.TRIM_MEMORY_COMPLETE), TrimRecorder.levels);
    }
}

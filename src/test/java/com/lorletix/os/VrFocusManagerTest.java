/*
 * Checks VrFocusManager against VrFocusServiceStub. Focus and top-activity listeners are posted
 * through a main-looper Handler, so nothing reaches them until idle runs the looper. Clearing a
 * listener stops later deliveries. The tests also cover per-pid focus status, tracking access
 * grants and the foreground app list.
 */
package com.lorletix.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.lorletix.os.VrFocusManager.ClientStatus;
import com.lorletix.os.VrFocusManager.FocusType;
import com.lorletix.os.VrFocusManager.ImmersiveApp;
import com.lorletix.stubs.VrFocusServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VrFocusManagerTest {
    private VrFocusServiceStub mService;
    private VrFocusManager mManager;
    private Handler mHandler;

    @Before
    public void setUp() {
        mService = VrFocusServiceStub.register();
        mManager = new VrFocusManager();
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Runs every message queued on the main looper, which is where the listeners' callbacks are
     * delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void focusListenerHearsChangesUntilCleared() throws Exception {
        List<FocusType> heard = new ArrayList<>();
        // One listener per focus type, both adding to the same list, so heard records in order
        // which type was told of a change.
        assertTrue(mManager.registerVrFocusListener(heard::add, FocusType.VISIBILITY, mHandler));
        assertTrue(mManager.registerVrFocusListener(heard::add, FocusType.INPUT_TRACKING, mHandler));
        mService.setFocus(2, 42);
        mService.setFocus(1, 7);
        // The service changes are only queued at this point, since delivery waits on the Handler.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(Arrays.asList(FocusType.VISIBILITY, FocusType.INPUT_TRACKING), heard);

        assertTrue(mManager.clearVrFocusListener(FocusType.VISIBILITY));
        // A second clear of the same type returns false because no listener is left for it.
        assertFalse(mManager.clearVrFocusListener(FocusType.VISIBILITY));
        mService.setFocus(2, 7);
        idle();
        // The change made after clearing is not heard, so the list keeps its two entries.
        assertEquals(2, heard.size());
    }

    @Test
    public void clientFocusStatusFollowsServiceOrder() throws Exception {
        mService.setFocus(0, 42);
        // Statuses come back in the order of the pids asked for, here 7 then 42, and only 42 holds
        // the focus set just above.
        List<ClientStatus> statuses = mManager.getClientFocusStatus(FocusType.HEAD_TRACKING, Arrays.asList(7, 42));
        assertEquals(2, statuses.size());
        assertEquals(7, statuses.get(0).mPid);
        assertFalse(statuses.get(0).mHasFocus);
        assertEquals(42, statuses.get(1).mPid);
        assertTrue(statuses.get(1).mHasFocus);
        // Status is per focus type: the same pid reports no VISIBILITY focus.
        assertFalse(mManager.getClientFocusStatus(FocusType.VISIBILITY, Arrays.asList(42)).get(0).mHasFocus);
    }

    @Test
    public void trackingServiceAccessIsGrantedAndRevoked() throws Exception {
        // The stub records the pid, so the grant and the revoke are checked on the service side.
        mManager.grantTrackingServiceAccess(5);
        assertTrue(mService.hasTrackingServiceAccess(5));
        mManager.revokeTrackingServiceAccess(5);
        assertFalse(mService.hasTrackingServiceAccess(5));
    }

    @Test
    public void topActivityListenerGetsAppOrNullUntilCleared() throws Exception {
        List<String> tops = new ArrayList<>();
        List<ImmersiveApp> apps = new ArrayList<>();
        mManager.registerVrTopActivityListener((top, app) -> {
            tops.add(top);
            apps.add(app);
        }, mHandler);
        // The service-side ImmersiveApp is a different class from VrFocusManager.ImmersiveApp, and
        // the field checks below show that each value is copied across.
        oculus.internal.ImmersiveApp app = new oculus.internal.ImmersiveApp();
        app.packageName = "com.game";
        app.pid = 42;
        app.uid = 10042;
        app.isTopActivity = true;
        mService.setTopActivity("com.game/.Main", app);
        idle();
        assertEquals("com.game/.Main", mManager.getTopActivity());
        ImmersiveApp heard = apps.get(0);
        assertEquals("com.game", heard.packageName);
        assertEquals(42, heard.pid);
        assertEquals(10042, heard.uid);
        assertTrue(heard.isTopActivity);
        // getImmersiveApp returns the latest app the service reported, and it becomes null once
        // the service reports none.
        assertEquals("com.game", mManager.getImmersiveApp().packageName);

        mService.setTopActivity("com.panel/.Main", null);
        idle();
        assertEquals(Arrays.asList("com.game/.Main", "com.panel/.Main"), tops);
        // A top-activity change with no immersive app passes null to the listener.
        assertNull(apps.get(1));
        assertNull(mManager.getImmersiveApp());

        mManager.clearVrTopActivityListener();
        mService.setTopActivity("com.other/.Main", null);
        idle();
        // After clearing, the third change reaches no listener.
        assertEquals(2, tops.size());
    }

    @Test
    public void foregroundAppsComeFromService() throws Exception {
        mService.setForegroundApps("com.a", "com.b");
        // The array keeps the order given to the stub.
        assertArrayEquals(new String[] {"com.a", "com.b"}, mManager.getForegroundApps());
    }
}

/*
 * Checks that OculusBinder.setProxyTransactListener installs, as Binder's static proxy transaction
 * listener, an adapter that forwards to a BinderProxyListener. Since no proxy transactions run in
 * these tests, each test reads the installed adapter back from BinderProxy's static field and
 * calls it directly. The first test shows that both start forms and the end call reach the
 * listener and that the session object passes through unchanged. The second shows that a listener
 * implementing only the two-argument start still receives starts that carry flags.
 */
package com.lorletix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OculusBinderTest {
    /**
     * Records the calls in order, with their arguments folded into each string.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final Object mSession = new Object();
    /**
     * A plain Binder is enough here, because the listener only compares the proxy by identity.
     */
    private final IBinder mProxy = new Binder();

    // Android calls the installed listener around each proxy transaction; Robolectric makes none.
    private Binder.ProxyTransactListener installed() throws Exception {
        return ReflectionHelpers.getStaticField(Class.forName("android.os.BinderProxy"), "sTransactListener");
    }

    @Test
    public void shimForwardsBothStartsAndTheEndWithTheSession() throws Exception {
        OculusBinder.setProxyTransactListener(new OculusBinder.BinderProxyListener() {
            @Override
            public Object onTransactStarted(IBinder proxy, int code) {
                // Appending the identity check turns "start 3true" into proof that the adapter
                // passed on the same proxy object.
                mCalls.add("start " + code + (proxy == mProxy));
                return mSession;
            }

            @Override
            public Object onTransactStarted(IBinder proxy, int code, int oculusFlags) {
                mCalls.add("start " + code + " flags " + oculusFlags);
                return mSession;
            }

            @Override
            public void onTransactEnded(Object session) {
                mCalls.add("end " + (session == mSession));
            }
        });
        // The field is static and shared by every test. Each test installs its own listener first,
        // so the tests do not depend on their order.
        Binder.ProxyTransactListener shim = installed();
        assertSame(mSession, shim.onTransactStarted(mProxy, 3));
        assertSame(mSession, shim.onTransactStarted(mProxy, 4, 1));
        shim.onTransactEnded(mSession);
        assertEquals(Arrays.asList("start 3true", "start 4 flags 1", "end true"), mCalls);
    }

    @Test
    public void flagsStartFallsBackToTwoArgumentForm() throws Exception {
        // This listener does not override the flags overload. The three-argument start still
        // reaches the two-argument form with the flags dropped, as the recorded "start 5" shows.
        OculusBinder.setProxyTransactListener(new OculusBinder.BinderProxyListener() {
            @Override
            public Object onTransactStarted(IBinder proxy, int code) {
                mCalls.add("start " + code);
                return mSession;
            }

            @Override
            public void onTransactEnded(Object session) {}
        });
        assertSame(mSession, installed().onTransactStarted(mProxy, 5, 1));
        assertEquals(Arrays.asList("start 5"), mCalls);
    }
}

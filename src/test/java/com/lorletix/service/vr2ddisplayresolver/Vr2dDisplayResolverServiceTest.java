/*
 * Drives Vr2dDisplayResolverService end to end through its AIDL proxy: routeIntent and
 * resolveDisplay requests are marshalled to the stub, handed to the subclass on the main looper,
 * and the callback and cancellation signal given to the subclass lead back to the caller's
 * objects. Resolver records what the framework passes in, and the test then compares it with what
 * was sent.
 */
package com.lorletix.service.vr2ddisplayresolver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Vr2dDisplayResolverServiceTest {
    /**
     * Subclass that only records its arguments and the calling thread, so the test can check them
     * after the main looper runs.
     */
    public static class Resolver extends Vr2dDisplayResolverService {
        RouteIntentRequest route;
        ResolveDisplayRequest resolve;
        CancellationSignal signal;
        DisplayCallback callback;
        /**
         * Set only by onRouteIntent, to show which thread the request was delivered on.
         */
        Thread thread;

        @Override
        public void onRouteIntent(RouteIntentRequest request) {
            route = request;
            thread = Thread.currentThread();
        }

        @Override
        public void onResolveDisplay(ResolveDisplayRequest request, CancellationSignal signal,
                DisplayCallback callback) {
            resolve = request;
            this.signal = signal;
            this.callback = callback;
        }
    }

    @Test
    public void requestsReachResolverAndResultReachesCaller() throws Exception {
        Intent bind = new Intent(Vr2dDisplayResolverService.SERVICE_INTERFACE);
        Resolver service = Robolectric.buildService(Resolver.class, bind).create().get();
        // The stub returned by onBind must be the object that the proxy below reaches.
        IBinder stub = service.onBind(bind);
        // A plain binder in front of the Stub makes asInterface return the Proxy.
        IVr2dDisplayResolverService proxy = IVr2dDisplayResolverService.Stub.asInterface(
                new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                            throws RemoteException {
                        // Forwards each transaction unchanged, so the requests and the callback
                        // cross a real Parcel boundary.
                        return stub.transact(code, data, reply, flags);
                    }
                });
        Intent intent = new Intent("a.VIEW").setClassName("a.pkg", "a.pkg.Main");
        ActivityInfo source = new ActivityInfo();
        source.packageName = "src.pkg";
        source.name = "src.pkg.Launcher";
        source.applicationInfo = new ApplicationInfo();

        // Arguments are intent, Oculus activity type 5, display id 7 and the source activity,
        // checked below through the request's getters.
        proxy.routeIntent(new Vr2dDisplayResolverService.RouteIntentRequest(intent, 5, 7, source));
        final int[] got = {-1};
        IVr2dDisplayResolverServiceCallback.Stub cb = new IVr2dDisplayResolverServiceCallback.Stub() {
            @Override
            public boolean onResult(int result) {
                got[0] = result;
                // Returns true only for result 3, so the return value the service side sees can be
                // traced to this callback.
                return result == 3;
            }
        };
        CancellationSignal cancel = new CancellationSignal();
        proxy.resolveDisplay(
                new Vr2dDisplayResolverService.ResolveDisplayRequest(intent, 10, 1, source), cancel, cb);
        assertNull(service.route);
        // Nothing is delivered before the main looper runs, so both requests are queued rather
        // than handled on the calling thread.
        assertNull(service.resolve);
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(Looper.getMainLooper().getThread(), service.thread);
        assertTrue(intent.filterEquals(service.route.getIntent()));
        assertEquals(5, service.route.getOculusActivityType());
        assertEquals(7, service.route.getDisplayId());
        assertEquals("src.pkg.Launcher", service.route.getSourceInfo().name);
        Vr2dDisplayResolverService.ResolveDisplayRequest req = service.resolve;
        assertTrue(intent.filterEquals(req.getIntent()));
        assertEquals(10, req.getUser().getIdentifier());
        assertEquals(1, req.getOculusActivityType());
        assertEquals("src.pkg", req.getSourceInfo().packageName);

        // The callback crosses back to the caller: result 3 makes onResult return true, result 4
        // false, and both values arrive.
        assertTrue(service.callback.onDisplayResult(3));
        assertEquals(3, got[0]);
        assertFalse(service.callback.onDisplayResult(4));
        assertEquals(4, got[0]);
        assertNotNull(service.callback.getId());

        assertFalse(service.signal.isCanceled());
        // Cancelling the caller's signal must reach the signal handed to the subclass.
        cancel.cancel();
        assertTrue(service.signal.isCanceled());
        // With no override the subclass reports the service's default resolve timeout.
        assertEquals(Vr2dDisplayResolverService.RESOLVE_DISPLAY_TIMEOUT, service.getResolveTimeout());
    }
}

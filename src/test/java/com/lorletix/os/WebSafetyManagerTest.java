/*
 * Checks WebSafetyManager against bound services set on the application. Answers reach the
 * callback only while the manager is bound; otherwise onError is called. When the service throws,
 * the manager reports an error, unbinds and schedules a rebind on the given executor about sixty
 * seconds later. Each result is recorded as a string of its status code and metadata.
 */
package com.lorletix.os;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.RemoteException;

import com.lorletix.stubs.WebSafetyServiceStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import oculus.internal.websafety.IWebSafetyResultCallback;
import oculus.internal.websafety.IWebSafetyService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebSafetyManagerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A single-thread scheduled executor whose queue the second test reads to find the rebind
     * task.
     */
    private final ScheduledThreadPoolExecutor mExecutor = new ScheduledThreadPoolExecutor(1);
    private final List<String> mResults = new ArrayList<>();
    private final WebSafetyResultCallback mCallback = new WebSafetyResultCallback() {
        @Override
        public void onError() {
            mResults.add("error");
        }

        @Override
        public void onResult(WebSafetyResult result) {
            // Each result is stored as its status code and metadata joined by a space, the form
            // the expected lists use.
            mResults.add(result.getStatusCode() + " " + result.getMetadata());
        }
    };

    @After
    public void tearDown() {
        mExecutor.shutdownNow();
    }

    @Test
    public void verifyUriAnswersOnlyWhileBound() {
        WebSafetyServiceStub.install(mApp).block("bad.example", 7);
        WebSafetyManager manager = new WebSafetyManager(mApp);
        // Before bind, the call is answered with onError.
        manager.verifyUri("https://www.bad.example/x", null, mCallback);
        assertTrue(manager.bind());
        // Idling the main looper delivers the connection, so the next calls reach the service.
        shadowOf(getMainLooper()).idle();
        // The blocked domain also matches its www subdomain, giving status 1 and metadata with
        // category 7 and the full host, while the other host gives status 0.
        manager.verifyUri("https://www.bad.example/x", new int[] {7}, mCallback);
        manager.verifyUri("https://good.example/", new int[] {7}, mCallback);
        manager.unbind();
        // unbind releases exactly one connection, and a call made after it is again answered with
        // onError.
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
        manager.verifyUri("https://www.bad.example/x", null, mCallback);
        // No looper step follows these calls, so each answer must reach the callback before
        // verifyUri returns.
        assertEquals(Arrays.asList("error", "1 category=7;host=www.bad.example",
                "0 host=good.example", "error"), mResults);
    }

    @Test
    public void failedCallReportsErrorAndRebindsAfterDelay() throws Exception {
        shadowOf(mApp).setComponentNameAndServiceForBindService(WebSafetyServiceStub.COMPONENT,
                new IWebSafetyService.Stub() {
                    @Override
                    public void verifyUri(String uri, int[] c, IWebSafetyResultCallback cb)
                            throws RemoteException {
                        throw new RemoteException("down");
                    }
                });
        // This constructor takes the executor used for the rebind; null is passed for the second
        // argument.
        WebSafetyManager manager = new WebSafetyManager(mApp, null, mExecutor);
        manager.bind();
        shadowOf(getMainLooper()).idle();
        manager.verifyUri("https://a.example/", null, mCallback);
        assertEquals(Arrays.asList("error"), mResults);
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
        // The rebind is the task at the head of the executor's queue, and its delay is checked at
        // 60 seconds with a tolerance of one.
        ScheduledFuture<?> rebind = (ScheduledFuture<?>) mExecutor.getQueue().peek();
        assertEquals(60, rebind.getDelay(TimeUnit.SECONDS), 1);

        // A working stub is installed first, then the queued task is run directly instead of
        // waiting out the delay; the cast works because tasks queued by
        // ScheduledThreadPoolExecutor are also Runnable.
        WebSafetyServiceStub.install(mApp);
        ((Runnable) rebind).run();
        // Idling delivers the new connection, so the next call succeeds with status 0.
        shadowOf(getMainLooper()).idle();
        manager.verifyUri("https://a.example/", null, mCallback);
        assertEquals(Arrays.asList("error", "0 host=a.example"), mResults);
    }
}

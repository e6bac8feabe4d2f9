/*
 * Checks that getAttestationToken binds the attestation service for each call, returns a token
 * derived from the challenge and audience, and rejects a missing challenge or a service that
 * cannot be bound. The call blocks while the bind completes, and the bind callback arrives on the
 * main looper. So token() runs the call on a worker thread while the test thread pumps the main
 * looper until the future is done.
 */
package com.lorletix.os;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.RemoteException;

import com.lorletix.stubs.PlatformAttestationServiceStub;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformIntegrityAttestationTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final PlatformIntegrityAttestation mAttestation = new PlatformIntegrityAttestation(mApp);
    /**
     * A single worker thread is enough. shutdownNow in tearDown interrupts a call that is still
     * waiting.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        mExecutor.shutdownNow();
    }

    private String token(byte[] challenge, String audience) throws Exception {
        Future<String> token = mExecutor.submit(() -> mAttestation.getAttestationToken(challenge, audience));
        // Idling the main looper delivers the service connection callback, which the worker's call
        // is waiting for. The short sleep keeps the loop from spinning hard.
        while (!token.isDone()) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        // get rethrows any failure from the worker wrapped in ExecutionException.
        return token.get();
    }

    @Test
    public void getAttestationTokenBindsTheServiceForEachCall() throws Exception {
        PlatformAttestationServiceStub.install(mApp);
        String token = token(new byte[] {1, 2}, "store");
        // The token begins with the audience followed by a dot.
        assertTrue(token.startsWith("store."));
        // The same challenge and audience give an equal token, and a different challenge gives a
        // different one. The repeated calls also show that binding works again after an earlier
        // call.
        assertEquals(token, token(new byte[] {1, 2}, "store"));
        assertNotEquals(token, token(new byte[] {1, 3}, "store"));
    }

    @Test
    public void refusesEmptyChallengeAndUnbindableService() {
        // These are called on the test thread with no looper pumping, so a null or empty challenge
        // must fail before any bind wait; both throw NullPointerException.
        assertThrows(NullPointerException.class, () -> mAttestation.getAttestationToken(null, "store"));
        assertThrows(NullPointerException.class, () -> mAttestation.getAttestationToken(new byte[0], "store"));
        // Marking the component unbindable makes the bind fail, and the call reports this as a
        // RemoteException.
        shadowOf(mApp).declareComponentUnbindable(PlatformAttestationServiceStub.COMPONENT);
        assertThrows(RemoteException.class, () -> mAttestation.getAttestationToken(new byte[] {1}, "store"));
    }
}

/*
 * Exercises VrsRewindCollectionService against a stub bound service that is installed in the
 * application and keeps its files in a temporary folder. Calls block until the service connection
 * is made, and that connection callback runs on the main looper. So offMain runs each call on a
 * worker thread while the test thread keeps the main looper turning. The tests check recording
 * ids, stopping, upload progress, removal, and that repeated calls share one binding.
 */
package com.lorletix.os;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.RemoteException;

import com.lorletix.stubs.VrsRewindCollectionServiceStub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VrsRewindCollectionServiceTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * A single worker thread, so calls run one at a time in the order they are submitted.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        // shutdownNow interrupts a worker still waiting on the service, so it does not outlive the
        // test.
        mExecutor.shutdownNow();
    }

    private <T> T offMain(Callable<T> call) throws Exception {
        Future<T> result = mExecutor.submit(call);
        // Idling the main looper lets the connection callback run while the worker waits; without
        // it the call fails as in the second test. The 5 ms sleep keeps the loop from spinning.
        while (!result.isDone()) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        // get rethrows any exception from the call, wrapped in ExecutionException.
        return result.get();
    }

    @Test
    public void startStopUploadAndRemoveRecording() throws Exception {
        VrsRewindCollectionServiceStub stub = VrsRewindCollectionServiceStub.install(mApp, mFolder.getRoot());
        VrsRewindCollectionService service = new VrsRewindCollectionService(mApp);
        VrsRewindRecordingSettings settings = new VrsRewindRecordingSettings(
                new VrsRewindSlamSettings(true, 30.0, true, false, false, 2), null, null, null, null);
        String id = offMain(() -> service.startRecording(settings));
        assertNotNull(id);
        // Each start yields a new id, even with the same settings.
        assertNotEquals(id, offMain(() -> service.startRecording(settings)));
        assertTrue(offMain(() -> service.stopRecording(id)));
        // Stopping an id that was never started returns false rather than throwing.
        assertFalse(offMain(() -> service.stopRecording("unknown")));

        List<String> chunks = new ArrayList<>();
        // sum[0] adds the bytes of every progress report and sum[1] keeps the last reported total;
        // an array is used because the lambda cannot assign local variables.
        int[] sum = new int[2];
        VrsRewindRecordingMetadata metadata = new VrsRewindRecordingMetadata.Builder("project").build();
        offMain(() -> {
            service.uploadRecording(id, metadata, "https://upload.example", (file, bytes, total) -> {
                chunks.add(file);
                sum[0] += bytes;
                sum[1] = total;
            });
            return null;
        });
        // At least two chunks must be reported, and the reported bytes must add up to the final
        // total.
        assertTrue(chunks.size() > 1);
        assertEquals(sum[1], sum[0]);
        // The stub files uploads under a folder named from the upload URL, with its colon and both
        // slashes each turned into an underscore.
        File dir = new File(stub.getUploadDir(), "https___upload.example");
        for (String chunk : chunks) {
            assertTrue(new File(dir, chunk).isFile());
        }

        assertTrue(offMain(() -> service.removeRecording(id)));
        // A second removal of the same id finds nothing and returns false.
        assertFalse(offMain(() -> service.removeRecording(id)));
        // After all the calls above only one connection is bound, so the service reuses its
        // binding.
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());
    }

    @Test
    public void callFailsWhenServiceDoesNotConnectInTime() throws Exception {
        VrsRewindCollectionServiceStub.install(mApp, mFolder.getRoot());
        VrsRewindCollectionService service = new VrsRewindCollectionService(mApp);
        // On the main thread the connection callback cannot run while the call waits for it.
        assertThrows(RemoteException.class, () -> service.stopRecording("rec-1"));
        // Idling lets the pending connection complete, so the next call from the worker reaches
        // the service and returns false for the unknown id.
        shadowOf(getMainLooper()).idle();
        assertFalse(offMain(() -> service.stopRecording("rec-1")));
        // The timed-out call and the later one share the same binding.
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());
    }
}

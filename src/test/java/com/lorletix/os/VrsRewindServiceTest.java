/*
 * Replays a recording written by VrsRewindServiceStub through VrsRewindService. It checks stream
 * counts, image configs, frame delivery to the registered callback and raw access to the recorded
 * file. A second test shows that every method throws RemoteException when the service is
 * unavailable.
 */
package com.lorletix.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.lorletix.stubs.VrsRewindServiceStub;
import com.lorletix.stubs.VrsRewindServiceStub.Stream;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class VrsRewindServiceTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    /**
     * One instance per test, since JUnit builds a new test object for each test method.
     */
    private final VrsRewindService mService = new VrsRewindService();

    @Test
    public void replaysARecordedSession() throws Exception {
        VrsRewindServiceStub.register();
        File file = mFolder.newFile("session.vrs");
        // Two streams, the first with two frames and the second with none, so image counts of 2
        // and 0 tell the streams apart by index.
        VrsRewindServiceStub.write(file,
                new Stream("slam-left", 480, 640, 30).addFrame(0.0, new byte[] {1}).addFrame(0.033, new byte[] {2, 3}),
                new Stream("rgb", 1080, 1920, 15));
        // Before initVrsReplay nothing is replayable; after destroyVrsReplay it is not replayable
        // again.
        assertFalse(mService.isVrsReplayable());
        mService.initVrsReplay(file.getPath());
        assertTrue(mService.isVrsReplayable());
        assertEquals(2, mService.getCameraStreamCount());
        assertEquals(2, mService.getImageCount(0));
        assertEquals(0, mService.getImageCount(1));
        VrsRewindImageConfig config = mService.getImageConfig(1);
        // The second stream was written as 1080, 1920, 15 and reads back as height, width and fps,
        // so the Stream constructor takes height before width.
        assertEquals(Arrays.asList(1080, 1920, 15),
                Arrays.asList(config.getHeight(), config.getWidth(), config.getFps()));

        List<String> images = new ArrayList<>();
        mService.registerVrsReplayCallback(new VrsRewindReplayCallback() {
            @Override
            public void onImageReceived(String stream, int index, byte[] bytes, double timestamp) {
                images.add(stream + " " + index + " " + Arrays.toString(bytes) + " " + timestamp);
            }
        });
        // Index 1 of stream 0 is the second frame, bytes 2 and 3 at 0.033. The callback runs
        // before this call returns, since the list is checked with no looper step.
        mService.getImageAtIndex(0, 1);
        assertEquals(Arrays.asList("slam-left 1 [2, 3] 0.033"), images);

        // Only the file name is returned, without its folder path.
        assertEquals("session.vrs", mService.getRecordedDataFilename());
        // try-with-resources closes both the descriptor and the stream; the bytes read must equal
        // the file on disk.
        try (ParcelFileDescriptor data = mService.getRecordedData();
                FileInputStream in = new FileInputStream(data.getFileDescriptor())) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        mService.destroyVrsReplay();
        assertFalse(mService.isVrsReplayable());
    }

    @Test
    public void everyCallThrowsWithoutService() {
        ShadowServiceManager.setServiceAvailability(VrsRewindServiceStub.SERVICE_NAME, false);
        // The list covers each method used in the replay test, including registering a null
        // callback, so none of them may succeed without the service.
        List<ThrowingRunnable> calls = Arrays.asList(mService::destroyVrsReplay,
                mService::getCameraStreamCount, () -> mService.getImageAtIndex(0, 0),
                () -> mService.getImageConfig(0), () -> mService.getImageCount(0),
                mService::getRecordedData, mService::getRecordedDataFilename,
                () -> mService.initVrsReplay("x"), mService::isVrsReplayable,
                () -> mService.registerVrsReplayCallback(null));
        for (ThrowingRunnable call : calls) {
            // assertThrows fails if a call returns normally or throws any other type.
            assertThrows(RemoteException.class, call);
        }
    }
}

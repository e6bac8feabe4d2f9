// Stand-in for the headset's VRS rewind app (com.lorletix.vrsrewindservice/.VrsRewindCollectionService):
// it keeps recordings by id in a folder of its own and "uploads" one in chunks to a local folder
// named after the endpoint, reporting each chunk.
package com.lorletix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorletix.os.VrsRewindRecordingMetadata;
import com.lorletix.os.VrsRewindRecordingSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import oculus.internal.vrsrewind.IVrsRewindCollectionService;
import oculus.internal.vrsrewind.IVrsRewindCollectionUploadCallback;

public class VrsRewindCollectionServiceStub extends IVrsRewindCollectionService.Stub {
    public static final ComponentName COMPONENT = new ComponentName(
            "com.lorletix.vrsrewindservice", "com.lorletix.vrsrewindservice.VrsRewindCollectionService");
    public static final int CHUNK_SIZE = 16;

    private final File mRecordingDir;
    private final File mUploadDir;
    private final AtomicInteger mNextId = new AtomicInteger(1);
    /** Recording id to whether it is still running. */
    private final Map<String, Boolean> mRecordings = new ConcurrentHashMap<>();

    public VrsRewindCollectionServiceStub(File dir) {
        mRecordingDir = new File(dir, "recordings");
        mUploadDir = new File(dir, "uploads");
        mRecordingDir.mkdirs();
        mUploadDir.mkdirs();
    }

    /** Hands a new stand-in keeping its files under dir to bindService for its component. */
    public static VrsRewindCollectionServiceStub install(Application app, File dir) {
        VrsRewindCollectionServiceStub service = new VrsRewindCollectionServiceStub(dir);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(COMPONENT), COMPONENT, service);
        return service;
    }

    public File getUploadDir() {
        return mUploadDir;
    }

    /** The recording's data is the parcelled settings it was started with. */
    @Override
    public String startRecording(VrsRewindRecordingSettings settings) {
        if (settings == null) {
            return null;
        }
        String id = "rec-" + mNextId.getAndIncrement();
        write(recordingFile(id), marshall(settings));
        mRecordings.put(id, true);
        return id;
    }

    @Override
    public boolean stopRecording(String id) {
        return id != null && mRecordings.replace(id, true, false);
    }

    @Override
    public boolean removeRecording(String id) {
        if (id == null || mRecordings.remove(id) == null) {
            return false;
        }
        return recordingFile(id).delete();
    }

    /**
     * Copies the recording in CHUNK_SIZE parts to uploads/<endpoint>/<key>.partN and writes the
     * parcelled metadata beside them. An unknown key uploads nothing.
     */
    @Override
    public void uploadRecording(String key, VrsRewindRecordingMetadata metadata, String endpoint,
            IVrsRewindCollectionUploadCallback callback) throws RemoteException {
        if (key == null || !mRecordings.containsKey(key)) {
            return;
        }
        File target = new File(mUploadDir, endpoint == null ? "default"
                : endpoint.replaceAll("[^A-Za-z0-9.-]", "_"));
        target.mkdirs();
        byte[] data;
        try {
            data = Files.readAllBytes(recordingFile(key).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (metadata != null) {
            write(new File(target, key + ".metadata"), marshall(metadata));
        }
        for (int offset = 0, part = 0; offset < data.length; offset += CHUNK_SIZE, part++) {
            byte[] chunk = Arrays.copyOfRange(data, offset, Math.min(data.length, offset + CHUNK_SIZE));
            File file = new File(target, key + ".part" + part);
            write(file, chunk);
            callback.onChunkUploaded(file.getName(), chunk.length, data.length);
        }
    }

    private File recordingFile(String id) {
        return new File(mRecordingDir, id + ".vrs");
    }

    private static byte[] marshall(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    private static void write(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stand-in for the headset's "VrsRewindService" replay service: it loads a replay file in a small
// format of its own (see write), answers stream and image counts and configs, and sends requested
// frames to the registered callbacks.
package com.lorletix.stubs;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oculus.internal.IVrsRewindReplayCallback;
import oculus.internal.IVrsRewindService;
import oculus.internal.VrsRewindImageConfig;

import org.robolectric.shadows.ShadowServiceManager;

public class VrsRewindServiceStub extends IVrsRewindService.Stub {
    public static final String SERVICE_NAME = "VrsRewindService";
    private static final String TAG = "VrsRewindServiceStub";
    private static final int MAGIC = 0x56525352; // "VRSR"

    /** A camera stream of a replay file: name, size, fps and timestamped frames. */
    public static final class Stream {
        final String name;
        final int height;
        final int width;
        final int fps;
        final List<Double> timestamps = new ArrayList<>();
        final List<byte[]> frames = new ArrayList<>();

        public Stream(String name, int height, int width, int fps) {
            this.name = name;
            this.height = height;
            this.width = width;
            this.fps = fps;
        }

        public Stream addFrame(double timestampSeconds, byte[] bytes) {
            timestamps.add(timestampSeconds);
            frames.add(bytes);
            return this;
        }
    }

    private final List<IVrsRewindReplayCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile File mFile;
    private volatile List<Stream> mStreams;

    /** Registers a new stand-in with ServiceManager under SERVICE_NAME. */
    public static VrsRewindServiceStub register() {
        VrsRewindServiceStub service = new VrsRewindServiceStub();
        ShadowServiceManager.addBinderService(SERVICE_NAME, IVrsRewindService.class, service);
        return service;
    }

    /** Writes a replay file: magic, stream count, then per stream its header and frames. */
    public static void write(File file, Stream... streams) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(MAGIC);
            out.writeInt(streams.length);
            for (Stream s : streams) {
                out.writeUTF(s.name);
                out.writeInt(s.height);
                out.writeInt(s.width);
                out.writeInt(s.fps);
                out.writeInt(s.frames.size());
                for (int i = 0; i < s.frames.size(); i++) {
                    out.writeDouble(s.timestamps.get(i));
                    out.writeInt(s.frames.get(i).length);
                    out.write(s.frames.get(i));
                }
            }
        }
    }

    /** A file that cannot be read as a replay leaves nothing loaded. */
    @Override
    public void initVrsReplay(String filename) {
        destroyVrsReplay();
        File file = new File(filename);
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (in.readInt() != MAGIC) {
                throw new IOException("Not a replay file");
            }
            List<Stream> streams = new ArrayList<>();
            for (int n = in.readInt(); n > 0; n--) {
                Stream s = new Stream(in.readUTF(), in.readInt(), in.readInt(), in.readInt());
                for (int frames = in.readInt(); frames > 0; frames--) {
                    double timestamp = in.readDouble();
                    byte[] bytes = new byte[in.readInt()];
                    in.readFully(bytes);
                    s.addFrame(timestamp, bytes);
                }
                streams.add(s);
            }
            mStreams = streams;
            mFile = file;
        } catch (IOException e) {
            Log.w(TAG, "Cannot load replay " + filename, e);
        }
    }

    @Override
    public void destroyVrsReplay() {
        mStreams = null;
        mFile = null;
    }

    @Override
    public boolean isVrsReplayable() {
        return mStreams != null;
    }

    @Override
    public int getCameraStreamCount() {
        List<Stream> streams = mStreams;
        return streams == null ? 0 : streams.size();
    }

    @Override
    public int getImageCount(int streamIndex) {
        return stream(streamIndex).frames.size();
    }

    @Override
    public VrsRewindImageConfig getImageConfig(int streamIndex) {
        Stream s = stream(streamIndex);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInt(s.height);
            parcel.writeInt(s.width);
            parcel.writeInt(s.fps);
            parcel.setDataPosition(0);
            return VrsRewindImageConfig.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void getImageAtIndex(int streamIndex, int imageIndex) throws RemoteException {
        Stream s = stream(streamIndex);
        byte[] bytes = s.frames.get(imageIndex);
        double timestamp = s.timestamps.get(imageIndex);
        for (IVrsRewindReplayCallback callback : mCallbacks) {
            callback.onImageReceived(s.name, imageIndex, bytes, timestamp);
        }
    }

    @Override
    public ParcelFileDescriptor getRecordedData() {
        try {
            return ParcelFileDescriptor.open(loadedFile(), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getRecordedDataFilename() {
        return loadedFile().getName();
    }

    @Override
    public void registerReplayCallback(IVrsRewindReplayCallback callback) {
        mCallbacks.add(callback);
    }

    private Stream stream(int index) {
        List<Stream> streams = mStreams;
        if (streams == null) {
            throw new IllegalStateException("No replay loaded");
        }
        return streams.get(index);
    }

    private File loadedFile() {
        File file = mFile;
        if (file == null) {
            throw new IllegalStateException("No replay loaded");
        }
        return file;
    }
}

package com.lorletix.os;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ServiceManager;

import oculus.internal.IVrsRewindReplayCallback;
import oculus.internal.IVrsRewindService;

/**
 * {@hide}
 */
public class VrsRewindService {
    /**
     * The proxy is looked up lazily and cached. It is looked up again whenever the cached binder
     * has died.
     */
    private IVrsRewindService mService = null;
    private static final String VRS_REWIND_SERVICE_NAME = "VrsRewindService";

    /**
     * This is called at the start of every public method, so a restarted service is found again
     * without extra steps by the caller. It throws RemoteException when the service is not
     * registered, because getService and then asInterface yield null. It also throws when the new
     * binder is already dead.
     */
    private void ensureServiceConnected() throws RemoteException {
        if (mService != null && mService.asBinder().isBinderAlive()) {
            return;
        }
        mService = IVrsRewindService.Stub.asInterface(ServiceManager.getService(VRS_REWIND_SERVICE_NAME));
        if (mService != null && mService.asBinder().isBinderAlive()) {
            return;
        }
        throw new RemoteException("Failed to connect to VRS Rewind service");
    }

    public void destroyVrsReplay() throws RemoteException {
        ensureServiceConnected();
        mService.destroyVrsReplay();
    }

    /**
     * Returns the number of camera streams that are contained in the VRS replay session. Must be
     * called after the {@code initVrsReplay} method returns.
     *
     * @return The number of camera streams.
     * @see VrsRewindService#initVrsReplay(String)
     */
    public int getCameraStreamCount() throws RemoteException {
        ensureServiceConnected();
        return mService.getCameraStreamCount();
    }

    /**
     * Requests to retrieve an image. The {@code streamIndex} parameter controls the index of
     * the stream that is defined by the stream topology. The {@code imageIndex} parameter controls
     * which image in the stream will be retrieved. This method is non-blocking. The image that
     * was retrieved will be sent to the {@code VrsRewindReplayCallback.onImageReceived} method.
     *
     * @param streamIndex The index of the stream that is defined in the stream topology.
     * @param imageIndex The index of the image that you want to retrieve.
     * @see VrsRewindService#getImageCount(int)
     */
    public void getImageAtIndex(int streamIndex, int imageIndex) throws RemoteException {
        ensureServiceConnected();
        mService.getImageAtIndex(streamIndex, imageIndex);
    }

    /**
     * Returns the image configuration of a camera stream corresponding to the given
     * {@code streamIndex}.
     *
     * @param streamIndex The index of the stream.
     * @return The image configuration of the stream
     * @see com.lorletix.os.VrsRewindImageConfig
     * @see VrsRewindService#getCameraStreamCount()
     */
    public VrsRewindImageConfig getImageConfig(int streamIndex) throws RemoteException {
        ensureServiceConnected();
        // This converts the internal AIDL type to the public one. The constructor takes height,
        // width and fps in that order. A null config from the service throws NullPointerException
        // here.
        oculus.internal.VrsRewindImageConfig imageConfig = mService.getImageConfig(streamIndex);
        return new VrsRewindImageConfig(imageConfig.getHeight(), imageConfig.getWidth(), imageConfig.getFps());
    }

    /**
     * Returns the number of images in a given camera stream. The camera stream is defined by the
     * {@code streamIndex} parameter.
     *
     * @param streamIndex The index of the image stream.
     * @return The number of images.
     * @see VrsRewindService#getImageAtIndex(int, int)
     */
    public int getImageCount(int streamIndex) throws RemoteException {
        ensureServiceConnected();
        return mService.getImageCount(streamIndex);
    }

    /**
     * Returns the replay session recording as a ParcelFileDescriptor. The caller is responsible
     * for closing the ParcelFileDescriptor.
     *
     * @return A VRS replay session recording as a ParcelFileDescriptor.
     * @see VrsRewindService#getRecordedDataFilename()
     */
    public ParcelFileDescriptor getRecordedData() throws RemoteException {
        ensureServiceConnected();
        return mService.getRecordedData();
    }

    /**
     * Returns the name of the recorded data file. This call must be made after the
     * {@code initVrsReplay} method returns.
     *
     * @return Recorded data filename.
     * @see VrsRewindService#initVrsReplay(String)
     */
    public String getRecordedDataFilename() throws RemoteException {
        ensureServiceConnected();
        return mService.getRecordedDataFilename();
    }

    /**
     * Initializes the VRS replay session from the given file.
     *
     * @param filename The VRS replay session file to load.
     * @see VrsRewindService#destroyVrsReplay()
     */
    public void initVrsReplay(String filename) throws RemoteException {
        ensureServiceConnected();
        mService.initVrsReplay(filename);
    }

    /**
     * Returns true if the data in the VrsRewindService can be replayed. The {@code initVrsReplay}
     * method must be called prior calling this API.
     *
     * @return True if the data in the VrsRewindService can be replayed.
     * @see VrsRewindService#initVrsReplay(String)
     */
    public boolean isVrsReplayable() throws RemoteException {
        ensureServiceConnected();
        return mService.isVrsReplayable();
    }

    /**
     * Registers a callback that receives the images requested with {@code getImageAtIndex}.
     *
     * @param callback The callback that receives the retrieved images.
     * @see VrsRewindService#getImageAtIndex(int, int)
     */
    public void registerVrsReplayCallback(final VrsRewindReplayCallback callback) throws RemoteException {
        ensureServiceConnected();
        // Each call wraps the callback in a new Stub. Registering the same callback twice
        // therefore hands the service two distinct binders.
        mService.registerReplayCallback(new IVrsRewindReplayCallback.Stub() {
            @Override
            public void onImageReceived(String streamName, int imageIndex, byte[] bytes, double frameTimestampSeconds) {
                // When the service runs in another process, this runs on a binder thread, not the
                // caller's thread. The callback is not checked for null here, so a null callback
                // fails only when the first image arrives.
                callback.onImageReceived(streamName, imageIndex, bytes, frameTimestampSeconds);
            }
        });
    }
}

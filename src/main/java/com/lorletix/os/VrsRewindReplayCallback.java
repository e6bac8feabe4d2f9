package com.lorletix.os;

/**
 * {@hide}
 */
public abstract class VrsRewindReplayCallback {

    /**
     * Invoked after a request made with {@code getImageAtIndex} has completed. The byte array
     * {@code bytes} contains the image data. The {@code streamName} parameter names the camera
     * stream the image belongs to. The {@code imageIndex} parameter is the index of the image that
     * was retrieved. Finally, the {@code frameTimestampSeconds} parameter is the timestamp of the
     * frame that was retrieved.
     *
     * @param streamName The name of the source stream.
     * @param imageIndex The index of the image.
     * @param bytes The image data.
     * @param frameTimestampSeconds The timestamp of the frame that was retrieved.
     * @see VrsRewindService#getImageAtIndex(int, int)
     */
    public abstract void onImageReceived(String streamName, int imageIndex, byte[] bytes, double frameTimestampSeconds);
}

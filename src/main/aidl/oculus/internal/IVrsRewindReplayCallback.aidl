package oculus.internal;

interface IVrsRewindReplayCallback {
    void onImageReceived(String streamName, int imageIndex, in byte[] bytes, double frameTimestampSeconds);
}

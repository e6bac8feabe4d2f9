package oculus.internal;

import oculus.internal.IVrsRewindReplayCallback;
import oculus.internal.VrsRewindImageConfig;

interface IVrsRewindService {
    void initVrsReplay(String filename);
    void destroyVrsReplay();
    boolean isVrsReplayable();
    int getCameraStreamCount();
    int getImageCount(int streamIndex);
    VrsRewindImageConfig getImageConfig(int streamIndex);
    void getImageAtIndex(int streamIndex, int imageIndex);
    ParcelFileDescriptor getRecordedData();
    String getRecordedDataFilename();
    void registerReplayCallback(IVrsRewindReplayCallback callback);
}

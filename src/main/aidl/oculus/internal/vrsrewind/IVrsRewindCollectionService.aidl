package oculus.internal.vrsrewind;

import com.lorletix.os.VrsRewindRecordingMetadata;
import com.lorletix.os.VrsRewindRecordingSettings;
import oculus.internal.vrsrewind.IVrsRewindCollectionUploadCallback;

interface IVrsRewindCollectionService {
    String startRecording(in VrsRewindRecordingSettings recordingSettings);
    boolean stopRecording(String id);
    boolean removeRecording(String id);
    void uploadRecording(String key, in VrsRewindRecordingMetadata metadata, String computeEndpoint, IVrsRewindCollectionUploadCallback callback);
}

package oculus.internal.vrsrewind;

interface IVrsRewindCollectionUploadCallback {
    void onChunkUploaded(String filename, int bytesUploaded, int totalBytes);
}

package com.lorletix.os;

/**
 * VRS Rewind Collection Upload Callback interface.
 * @hide
 */
public interface VrsRewindCollectionUploadCallback {
  /**
   * Callback for when a chunk is uploaded.
   *
   * @param filename - Filename of the chunk uploaded.
   * @param bytesUploaded - Size of chunk uploaded.
   * @param totalBytes - Total to be uploaded.
   */
  void onChunkUploaded(
      String filename,
      int bytesUploaded,
      int totalBytes);
}

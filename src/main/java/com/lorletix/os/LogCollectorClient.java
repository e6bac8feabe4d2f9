package com.lorletix.os;

import android.content.Context;

import java.io.File;

/**
 * Use this class to collect log archives and screenshots.
 */
public class LogCollectorClient {
  /**
   * Result of a log collection.
   */
  public static class CollectorResult {
    /**
     * Package-private, so code outside this package cannot create a result.
     */
    CollectorResult() {}

    /**
     * Check if an exception occurred while collecting logs.
     * @deprecated Access to this API is not allowed.
     * @return true if the collection was an error
     */
    @Deprecated
    public boolean isError() {
      throw new UnsupportedOperationException("Deprecated");
    }
  }

  /**
   * Obtains an LogCollectorClient instance to use for collecting log archives and screenshots.
   * @deprecated Access to this API is not allowed.
   */
  @Deprecated
  public LogCollectorClient() {
    // Always throws, and so does any subclass constructor through super, so no instance can exist
    // to call the methods below.
    throw new UnsupportedOperationException("Deprecated");
  }

  /**
   * Collect an archive containing common android logs.
   *
   * @deprecated Access to this API is not allowed.
   * @param context The context to use, must be non-null
   * @param outputFile the file for saving the zipped log archive to
   * @return the result of the collection
   */
  @Deprecated
  public synchronized CollectorResult collectLogArchive(
      Context context, File outputFile) {
    // Always throws; callers must not expect a result or a written output file.
    throw new UnsupportedOperationException("Deprecated");
  }

  /**
   * Collect a screenshot of the current display into an archive.
   *
   * @deprecated Access to this API is not allowed.
   * @param context The context to use, must be non-null
   * @param outputFile the file for saving the zipped screenshot to
   * @return the result of the collection
   */
  @Deprecated
  public synchronized CollectorResult collectScreenshot(
      Context context, File outputFile) {
    throw new UnsupportedOperationException("Deprecated");
  }
}

package com.lorletix.os;

import android.os.ParcelFileDescriptor;

/**
 * Used to read/write map data and to obtain metadata about those maps and map sessions
 */
public class MapManager {

  /**
   * Retrieves the current map UUID.
   *
   * @deprecated Access to this API is not allowed.
   * @return String containing the current map's UUID.
   */
  @Deprecated
  public String getCurrentMapUUID() {
    // Every method here always throws UnsupportedOperationException; no parameter contract in the
    // docs is checked or enforced.
    throw new UnsupportedOperationException("Deprecated");
  }

  /**
   * Returns list of the currently stored maps' UUIDs.
   * @deprecated Access to this API is not allowed.
   */
  @Deprecated
  public String[] listMaps() {
    throw new UnsupportedOperationException("Deprecated");
  }

  /**
   * Reads an AR map identified by a UUID string, or by an empty string to indicate the current map.
   *
   * @param fd Where the AR map data should be written to.
   * @param uuid The UUID for the desired map, or an empty string to choose the current map.
   * @return The number of bytes that were read from the map.
   * @deprecated Access to this API is not allowed.
   */
  @Deprecated
  public long readMap(ParcelFileDescriptor fd, String uuid) {
    // Neither fd nor the empty-string uuid case is ever read; callers get the exception instead of
    // a byte count.
    throw new UnsupportedOperationException("Deprecated");
  }

  /**
   * Writes an AR map.
   *
   * @param fd From where the AR map data should be read.
   * @param uuid The UUID for the desired map, or an empty string to implicitly choose a new UUID.
   * @param length The number of map data bytes to read.
   * @return True if the map was successfully written, False otherwise.
   * @deprecated Access to this API is not allowed.
   */
  @Deprecated
  public boolean writeMap(ParcelFileDescriptor fd, String uuid, long length) {
    // length is ignored, and false is never returned; only the exception is.
    throw new UnsupportedOperationException("Deprecated");
  }
}

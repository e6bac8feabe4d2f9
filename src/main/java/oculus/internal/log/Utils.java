package oculus.internal.log;

import java.nio.ByteBuffer;

/** Logging utilities. */
public final class Utils {
  private Utils() {}

  public static final String DEFAULT_HEXSTR_SEPARATOR = " ";
  public static final boolean DEFAULT_HEXSTR_UPPERCASE = false;

  /**
   * Return the hex string format corresponding to an 8 bit value.
   *
   * <p>Format: "%02x" (if {@code uppercase==false}) or "%02X" (if {@code uppercase==true}).
   */
  private static String getHexByteFormat(boolean uppercase) {
    // Yields "%02x", or "%02X" when uppercase is set.
    final StringBuilder builder = new StringBuilder();
    builder.append("%02");
    builder.append(uppercase ? "X" : "x");
    return builder.toString();
  }

  /**
   * Return the hex string representation of a {@link ByteBuffer}.
   *
   * <p>Uses {@code separator} between each 8 bit value in the hex dump. If {@code uppercase==true},
   * the hex dump uses uppercase characters, otherwise, uses lowercase. The {@link ByteBuffer} is
   * not modified during this operation. The hex dump starts at the current position of the
   * buffer (i.e. the position of the {@link ByteBuffer} is not modified during the operation).
   * Returns an empty string for a {@code null} buffer.
   */
  public static String hexStr(ByteBuffer sb, String separator, boolean uppercase) {
    if (sb == null) {
      return "";
    }
    // The read-only view has its own position, so reading through it leaves the caller's position
    // and contents untouched.
    final ByteBuffer buffer = sb.asReadOnlyBuffer();
    final String byteFormat = getHexByteFormat(uppercase);
    final StringBuilder builder = new StringBuilder();
    while (buffer.hasRemaining()) {
      final byte b = buffer.get();
      // A negative byte prints as its unsigned value, so -1 gives "ff" and not "-1".
      builder.append(String.format(byteFormat, b));
      // The separator goes only between bytes, never after the last, so {0x0a, 0xff} gives "0a
      // ff".
      if (buffer.remaining() > 0) {
        builder.append(separator);
      }
    }
    return builder.toString();
  }

  /** Wraps {@link #DEFAULT_HEXSTR_SEPARATOR} and {@link #DEFAULT_HEXSTR_UPPERCASE}. */
  public static String hexStr(ByteBuffer sb) {
    return hexStr(sb, DEFAULT_HEXSTR_SEPARATOR, DEFAULT_HEXSTR_UPPERCASE);
  }

  /** Wraps {@link #hexStr} wrapping an array in a {@link ByteBuffer}. */
  public static String hexStr(byte[] sb, String separator, boolean uppercase) {
    // A null array makes ByteBuffer.wrap throw NullPointerException, so the empty-string result
    // for null applies only to the ByteBuffer overloads.
    return hexStr(ByteBuffer.wrap(sb), separator, uppercase);
  }

  /** Wraps {@link #DEFAULT_HEXSTR_SEPARATOR} and {@link #DEFAULT_HEXSTR_UPPERCASE}. */
  public static String hexStr(byte[] sb) {
    return hexStr(
        ByteBuffer.wrap(sb),
        DEFAULT_HEXSTR_SEPARATOR,
        DEFAULT_HEXSTR_UPPERCASE);
  }
}

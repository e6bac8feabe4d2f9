/*
 * Treats files under /persist/rc as tokens: whether a token's file exists is its state, and its
 * contents are keys joined by newlines. Writing creates or overwrites the file, reading splits it
 * back into keys, and deleting removes it.
 */
package oculus.internal.rc;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class TokenHelper {

  /**
   * The same separator is used to join keys on write and to split them on read.
   */
  private static String KEY_SEPARATOR = "\n";

  public enum TokenType {
    WIPE_TOKEN("/persist/rc/rc1"),
    SFT_TOKEN("/persist/rc/rc2"),
    V2_ENABLED("/persist/rc/rcenb"),
    DEBUG("/persist/rc/rcdg");

    public final String path;

    TokenType(String path) {
      this.path = path;
    }
  }

  public boolean deleteToken(TokenType tokenType) {
    if (!tokenExists(tokenType)) {
      // A missing token counts as deleted, so false means only that an existing file could not be
      // removed.
      return true;
    }

    File file = new File(tokenType.path);
    return file.delete();
  }

  public List<String> tokenContents(TokenType tokenType) throws IOException {
    // This throws an IOException if the file is missing, and it decodes with the platform default
    // charset.
    String content = new String(Files.readAllBytes(Paths.get(tokenType.path)));
    // split drops trailing empty strings, so "a\nb\n" gives [a, b], and the returned list has a
    // fixed size.
    return Arrays.asList(content.split(KEY_SEPARATOR));
  }

  public boolean tokenExists(TokenType tokenType) {
    return new File(tokenType.path).exists();
  }

  public boolean v2Enabled() {
    return true;
  }

  public void writeToken(TokenType tokenType) throws IOException {
    // Writes a single "." so the token exists with one key.
    writeToken(tokenType, Arrays.asList("."));
  }

  /***
  * Writes token contents with a list of keys separated by KEY_SEPARATOR. If not given a set of keys
  * it will write a "." to the token. Examples:
  *   one key, no separator  => key1
  *   Multiple keys, one separator => key1\nkey2\nkey3
  */
  public void writeToken(TokenType tokenType, List<String> keys) throws IOException {
    // FileWriter without append truncates, so earlier keys are replaced, and an empty list leaves
    // an empty file that still counts as existing.
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(tokenType.path))) {
      writer.write(String.join(KEY_SEPARATOR, keys));
    }
  }
}

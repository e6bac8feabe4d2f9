/*
 * Round-trips tokens through TokenHelper under /persist/rc: writing with and without contents,
 * reading them back, and deleting one type without touching another.
 */
package oculus.internal.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import oculus.internal.rc.TokenHelper.TokenType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenHelperTest {
  private static final File DIR = new File("/persist/rc");
  private final TokenHelper mTokens = new TokenHelper();
  private boolean mMadeParent;
  private boolean mMadeDir;

  @Before
  public void setUp() {
    mMadeParent = !DIR.getParentFile().exists();
    mMadeDir = DIR.mkdirs();
  }

  @After
  public void tearDown() {
    // Both token types are removed even if an assertion failed midway, so runs do not leak tokens
    // into later tests.
    mTokens.deleteToken(TokenType.SFT_TOKEN);
    mTokens.deleteToken(TokenType.WIPE_TOKEN);
    if (mMadeDir) {
      DIR.delete();
    }
    if (mMadeParent) {
      DIR.getParentFile().delete();
    }
  }

  @Test
  public void writeContentsExistsDelete() throws Exception {
    assertFalse(mTokens.tokenExists(TokenType.SFT_TOKEN));
    mTokens.writeToken(TokenType.SFT_TOKEN, List.of("key1", "key2", "key3"));
    // Written without contents, this token later reads back as a single "." line.
    mTokens.writeToken(TokenType.WIPE_TOKEN);
    assertTrue(mTokens.tokenExists(TokenType.SFT_TOKEN));
    assertEquals(List.of("key1", "key2", "key3"), mTokens.tokenContents(TokenType.SFT_TOKEN));
    assertEquals(List.of("."), mTokens.tokenContents(TokenType.WIPE_TOKEN));

    assertTrue(mTokens.deleteToken(TokenType.SFT_TOKEN));
    assertFalse(mTokens.tokenExists(TokenType.SFT_TOKEN));
    // Deleting a token that is already absent still returns true, so the result reports absence
    // afterwards rather than that a file was removed.
    assertTrue(mTokens.deleteToken(TokenType.SFT_TOKEN));
    assertTrue(mTokens.tokenExists(TokenType.WIPE_TOKEN));
  }
}

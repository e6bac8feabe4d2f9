/*
 * Checks that TelemetryLogger reports every message to the telemetry service and copies it to the
 * disk log only while a debug token exists. The service stub collects events asynchronously. setUp
 * clears the shared logger singleton so each test's logger binds to the freshly registered stub.
 */
package oculus.internal.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;
import com.lorletix.stubs.TelemetryServiceStub;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import oculus.internal.rc.TokenHelper.TokenType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TelemetryLoggerTest {
  private static final File DIR = new File("/persist/rc");
  private static final File LOG = new File(DIR, "log.txt");
  private final TokenHelper mTokens = new TokenHelper();
  private boolean mMadeParent;
  private boolean mMadeDir;

  @Before
  public void setUp() {
    ReflectionHelpers.setStaticField(UnifiedTelemetryLogger.class, "sInstance", null);
    mMadeParent = !DIR.getParentFile().exists();
    mMadeDir = DIR.mkdirs();
  }

  @After
  public void tearDown() {
    mTokens.deleteToken(TokenType.DEBUG);
    LOG.delete();
    if (mMadeDir) {
      DIR.delete();
    }
    if (mMadeParent) {
      DIR.getParentFile().delete();
    }
  }

  @Test
  public void log_reportsEventAndWritesDiskLogOnlyWithDebugToken() throws Exception {
    TelemetryServiceStub service = TelemetryServiceStub.register();
    Context context = RuntimeEnvironment.getApplication();
    TelemetryLogger logger = new TelemetryLogger(mTokens);
    // Logged before the token is written and with a null user, so the event carries
    // UNKNOWN_USER_NAME and nothing reaches the disk. The logger was built earlier, so the token
    // is checked on each call, not at construction.
    logger.log(null, "first", context);
    mTokens.writeToken(TokenType.DEBUG);
    logger.log("tester@example.com", "second", context);

    // Waits up to 5 s for both events, since they reach the service asynchronously.
    List<AnalyticsEvent> events = service.awaitEvents(2, 5000);
    assertEquals(TelemetryLogger.SETUP_FOR_TEST_EVENT_NAME, events.get(0).getName());
    assertEquals(Map.of(TelemetryLogger.EXTRA_PARAM_TEST_USER, TelemetryLogger.UNKNOWN_USER_NAME,
        TelemetryLogger.EXTRA_PARAM_MESSAGE, "first"), events.get(0).getExtras());
    assertEquals(Map.of(TelemetryLogger.EXTRA_PARAM_TEST_USER, "tester@example.com",
        TelemetryLogger.EXTRA_PARAM_MESSAGE, "second"), events.get(1).getExtras());
    String disk = Files.readString(LOG.toPath());
    // Disk lines take the form "[RemoteControl] - " followed by the message.
    assertTrue(disk.contains("[RemoteControl] - second"));
    assertFalse(disk.contains("first"));
  }
}

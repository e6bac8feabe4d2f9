/*
 * Sends each remote control message to three places: logcat always, an append-only file only while
 * the DEBUG token file exists, and always an analytics event that carries the test user and the
 * message. The UnifiedTelemetryLogger is fetched once, from the first context passed in, and
 * reused for later calls.
 */
package oculus.internal.rc;

import android.content.Context;
import android.util.Log;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.time.LocalDateTime;

/** A thin wrapper around UTL to log analytic events, also logging to disk when there is a debug token */
public class TelemetryLogger {
  // Telemetry Event name.
  public static final String SETUP_FOR_TEST_EVENT_NAME = "oculus_setup_for_test_log_event";
  // Parameters to carry Test User name and message.
  public static final String EXTRA_PARAM_TEST_USER = "test_user";
  public static final String EXTRA_PARAM_MESSAGE = "message";
  public static final String UNKNOWN_USER_NAME = "unknown";
  private static final String TAG = "RemoteControl_" + TelemetryLogger.class.getSimpleName();
  private final TokenHelper mTokenHelper;
  private UnifiedTelemetryLogger mUnifiedTelemetryLogger;

  public TelemetryLogger(TokenHelper tokenHelper) {
    mTokenHelper = tokenHelper;
  }

  private UnifiedTelemetryLogger getTelemetryLogger(Context context) {
    // The lock makes concurrent first calls share one instance, and contexts passed in after the
    // first are ignored.
    synchronized (this) {
      if (mUnifiedTelemetryLogger == null) {
        mUnifiedTelemetryLogger = UnifiedTelemetryLogger.getInstance(context);
      }
      return mUnifiedTelemetryLogger;
    }
  }

  private void logToDisk(String message) {
    // The true flag appends, so earlier lines survive, and each message opens and closes the file.
    try (BufferedWriter writer = new BufferedWriter(new FileWriter("/persist/rc/log.txt", true))) {
      writer.write(String.format("%s [RemoteControl] - %s\n", LocalDateTime.now(), message));
    } catch (IOException ex) {
      // The failure is logged and swallowed, so the analytics event is still reported.
      Log.e(TAG, "Exception while logging to disk: ", ex);
    }
  }

  public void log(String testUser, String message, Context context) {
    Log.i(TAG, message);

    // The token is checked on every call, so creating or deleting the debug token takes effect at
    // the next message.
    if (mTokenHelper.tokenExists(TokenHelper.TokenType.DEBUG)) {
      logToDisk(message);
    }

    AnalyticsEvent analyticsEvent = new AnalyticsEvent(SETUP_FOR_TEST_EVENT_NAME);
    // A null test user is recorded as "unknown".
    analyticsEvent.setExtra(EXTRA_PARAM_TEST_USER, testUser != null ? testUser : UNKNOWN_USER_NAME);
    analyticsEvent.setExtra(EXTRA_PARAM_MESSAGE, message);
    getTelemetryLogger(context).reportEvent(analyticsEvent, false);
  }
}

/*
 * Answers two provider calls by sending an intent and waiting for the answering app's reply. call
 * builds a Resolver and hands the request to SystemCallInterface, which posts a runnable for it to
 * the main thread. call then blocks in Resolver.await for up to 30 seconds, logs the code through
 * TelemetryLogger and returns it under the method's result key. The Resolver keeps only the first
 * result, whether it comes from the intent's ResultReceiver or from a failed service start.
 * onCreate also schedules deletion of the debug token on a Timer.
 */
package oculus.internal.rc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import java.io.File;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Remote control entry point. Each ContentProvider call method sends one intent to the app that
 * does the work (the login test user receiver, the companion service) and returns the result that
 * app sends back through the intent's RESULT_RECEIVER. A debug token expires a day after it was
 * written.
 */
public class RemoteControlProvider extends ContentProvider {
  private static final String TAG = "RemoteControl_" + RemoteControlProvider.class.getSimpleName();

  // call methods; the extras carry the RcConstants extras of the intent they send.
  public static final String METHOD_EMAIL_DEVICE_LOGIN = "emailDeviceLogin";
  public static final String METHOD_CONNECT_WIFI = "connectWifi";

  private static final long RESULT_TIMEOUT_SECONDS = 30;
  private static final TokenHelper.TokenType EXPIRING_TOKEN = TokenHelper.TokenType.DEBUG;
  private static final long TOKEN_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(1);

  final TokenHelper mTokenHelper = new TokenHelper();
  final TelemetryLogger mTelemetryLogger = new TelemetryLogger(mTokenHelper);
  /**
   * Runs expiry tasks on its own daemon thread named TAG.
   */
  private final Timer mTimer = new Timer(TAG, true);
  private SystemCallInterface mSystemCallInterface;

  @Override
  public boolean onCreate() {
    // getContext() is available from onCreate onward, so the interface is built here rather than
    // in a field initializer.
    mSystemCallInterface = new SystemCallInterface(getContext());
    scheduleTokenExpiry(EXPIRING_TOKEN);
    return true;
  }

  /** Deletes the token when its lifetime, counted from when it was written, has passed. */
  private void scheduleTokenExpiry(TokenHelper.TokenType token) {
    if (!mTokenHelper.tokenExists(token)) {
      return;
    }
    // lastModified gives the write time in milliseconds. Example: a token written 20 hours ago has
    // an age of 72,000,000 ms, so the task runs in 4 hours; one written 30 hours ago gets a delay
    // of 0 and runs at once.
    final long age = System.currentTimeMillis() - new File(token.path).lastModified();
    mTimer.schedule(new TokenExpiryTask(this, token), Math.max(0, TOKEN_LIFETIME_MILLIS - age));
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    // With no extras, every lookup reads from an empty bundle and gives null or false.
    final Bundle args = extras != null ? extras : Bundle.EMPTY;
    final Resolver resolver = new Resolver();
    final String resultKey;
    final String testUser;
    // Each case picks the reply key that its intent's ResultReceiver also reads; an unknown method
    // returns null before anything is sent or logged.
    switch (method) {
      case METHOD_EMAIL_DEVICE_LOGIN:
        testUser = args.getString(RcConstants.EXTRA_EMAIL);
        resultKey = RcConstants.EXTRA_RC_RESULT;
        mSystemCallInterface.sendEmailDeviceLoginIntent(testUser,
            args.getString(RcConstants.EXTRA_PWD), args.getString(RcConstants.EXTRA_PIN), resolver);
        break;
      case METHOD_CONNECT_WIFI:
        // This method has no test user, so its telemetry is logged with a null user.
        testUser = null;
        resultKey = RcConstants.EXTRA_CS_RESULT;
        mSystemCallInterface.sendConnectWifiIntent(args, resolver);
        break;
      default:
        Log.e(TAG, "Unknown method: " + method);
        return null;
    }
    // Blocks the calling thread for up to RESULT_TIMEOUT_SECONDS. The send runs on the main
    // thread, so if call itself ran there, the send would wait until the timeout and the reply
    // would be UNKNOWN.
    final int result = resolver.await();
    // For example, a connectWifi that timed out logs the method name followed by the UNKNOWN code.
    mTelemetryLogger.log(testUser, String.format("%s returned %d", method, result), getContext());
    final Bundle reply = new Bundle();
    reply.putInt(resultKey, result);
    return reply;
  }

  /**
   * The provider serves only call; the data methods return nothing.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  /** Takes the one result of a sent intent; UNKNOWN when none comes back in time. */
  static class Resolver {
    /**
     * Opened once, by the first resolve.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    /**
     * Volatile because it is written on the thread that delivers the result and read by the one in
     * await; it stays UNKNOWN until resolved.
     */
    private volatile int mResult = RcConstants.RCReturnCode.UNKNOWN.getCode();

    synchronized void resolve(int result) {
      // Any later result, such as one arriving after a failed start already resolved, is dropped;
      // synchronized makes the check and the write one step.
      if (mLatch.getCount() > 0) {
        mResult = result;
        mLatch.countDown();
      }
    }

    /** A receiver that resolves with the int the answering app puts under resultKey. */
    ResultReceiver resultReceiver(final String resultKey) {
      // With a null Handler, onReceiveResult runs on the thread that delivers the result instead
      // of being posted, so it does not depend on the main thread.
      return new ResultReceiver(null) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
          // A missing bundle or key gives UNKNOWN, the same as a timeout.
          resolve(resultData != null
              ? resultData.getInt(resultKey, RcConstants.RCReturnCode.UNKNOWN.getCode())
              : RcConstants.RCReturnCode.UNKNOWN.getCode());
        }
      };
    }

    int await() {
      try {
        // On timeout mResult is still UNKNOWN unless a result landed in between.
        if (!mLatch.await(RESULT_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
          Log.e(TAG, "No result within " + RESULT_TIMEOUT_SECONDS + " s");
        }
      } catch (InterruptedException e) {
        // Restores the interrupt flag and returns whatever result is there, usually UNKNOWN.
        Thread.currentThread().interrupt();
      }
      return mResult;
    }
  }

  /** Sends the intents from the main thread and hands what comes back to the Resolver. */
  static class SystemCallInterface {
    private final Context mContext;
    /**
     * Bound to the main looper, so the sends run on the main thread whichever thread call runs on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    SystemCallInterface(Context context) {
      mContext = context;
    }

    void sendEmailDeviceLoginIntent(String email, String pwd, String pin, Resolver resolver) {
      // The credentials are copied from the call's extras under the same extra names.
      final Intent intent = new Intent(RcConstants.RC_SERVICE_ACTION_LOGIN_TEST_USER)
          .putExtra(RcConstants.EXTRA_EMAIL, email)
          .putExtra(RcConstants.EXTRA_PWD, pwd)
          .putExtra(RcConstants.EXTRA_PIN, pin);
      mHandler.post(new EmailDeviceLoginIntentRunnable(mContext, intent, resolver));
    }

    void sendConnectWifiIntent(Bundle wifi, Resolver resolver) {
      // Addressed explicitly to the companion package and service. The call's EXTRA_WIFI_AUTH
      // value travels as EXTRA_WIFI_AUTH_COMPANION, and a missing hidden flag becomes false.
      final Intent intent = new Intent(RcConstants.COMPANION_SERVICE_ACTION_PROVISION_WIFI)
          .setClassName(RcConstants.COMPANION_PACKAGE, RcConstants.COMPANION_SERVICE)
          .putExtra(RcConstants.EXTRA_WIFI_SSID, wifi.getString(RcConstants.EXTRA_WIFI_SSID))
          .putExtra(RcConstants.EXTRA_WIFI_PWD, wifi.getString(RcConstants.EXTRA_WIFI_PWD))
          .putExtra(RcConstants.EXTRA_WIFI_USER, wifi.getString(RcConstants.EXTRA_WIFI_USER))
          .putExtra(RcConstants.EXTRA_WIFI_HIDDEN, wifi.getBoolean(RcConstants.EXTRA_WIFI_HIDDEN))
          .putExtra(RcConstants.EXTRA_WIFI_AUTH_COMPANION,
              wifi.getString(RcConstants.EXTRA_WIFI_AUTH));
      mHandler.post(new ConnectWifiIntentRunnable(mContext, intent, resolver));
    }

    static void broadcastEmailDeviceLogin(Context context, Intent intent,
        Resolver resolver) {
      // The receiver reads EXTRA_RC_RESULT, the key call replies with for this method.
      intent.putExtra(RcConstants.EXTRA_RESULT_RECEIVER,
          resolver.resultReceiver(RcConstants.EXTRA_RC_RESULT));
      context.sendBroadcast(intent);
    }

    static void startConnectWifi(Context context, Intent intent,
        Resolver resolver) {
      intent.putExtra(RcConstants.EXTRA_RESULT_RECEIVER,
          resolver.resultReceiver(RcConstants.EXTRA_CS_RESULT));
      // startService returns null when no matching service exists; resolving UNKNOWN at once
      // spares call the full wait.
      if (context.startService(intent) == null) {
        Log.e(TAG, "Companion service not found");
        resolver.resolve(RcConstants.RCReturnCode.UNKNOWN.getCode());
      }
    }
  }
}

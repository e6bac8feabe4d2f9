/*
 * Calls RemoteControlProvider with login-receiver and companion-service stubs installed. It checks
 * the result codes for e-mail device login and Wi-Fi connection, plus debug-token expiry. Each
 * call runs on a worker thread while the test thread pumps the main looper and signals the
 * companion as started, because the reply depends on that work.
 */
package oculus.internal.rc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.lorletix.stubs.CompanionServiceStub;
import com.lorletix.stubs.LoginTestUserReceiverStub;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import oculus.internal.rc.RcConstants.RCReturnCode;
import oculus.internal.rc.TokenHelper.TokenType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlProviderTest {
  private static final File DIR = new File("/persist/rc");
  private final TokenHelper mTokens = new TokenHelper();
  private final Application mApp = RuntimeEnvironment.getApplication();
  private boolean mMadeParent;
  private boolean mMadeDir;

  @Before
  public void setUp() {
    // Records whether the parent and the directory had to be made here, so tearDown removes only
    // what this test created and leaves existing directories in place.
    mMadeParent = !DIR.getParentFile().exists();
    mMadeDir = DIR.mkdirs();
    LoginTestUserReceiverStub.install(mApp);
    CompanionServiceStub.install(mApp);
  }

  @After
  public void tearDown() {
    mTokens.deleteToken(TokenType.DEBUG);
    new File(DIR, "log.txt").delete();
    if (mMadeDir) {
      DIR.delete();
    }
    if (mMadeParent) {
      DIR.getParentFile().delete();
    }
  }

  private static RemoteControlProvider newProvider() {
    return Robolectric.buildContentProvider(RemoteControlProvider.class).create().get();
  }

  private Bundle call(String method, Bundle extras) throws Exception {
    RemoteControlProvider provider = newProvider();
    // A single worker runs the call so this thread stays free. Each loop pass runs queued
    // main-looper work and reports the companion as started, then waits 5 ms before checking
    // again.
    Future<Bundle> result =
        Executors.newSingleThreadExecutor().submit(() -> provider.call(method, null, extras));
    while (!result.isDone()) {
      shadowOf(Looper.getMainLooper()).idle();
      CompanionServiceStub.deliverStarted(mApp);
      Thread.sleep(5);
    }
    return result.get();
  }

  @Test
  public void emailDeviceLogin_returnsReceiverResult() throws Exception {
    Bundle extras = new Bundle();
    extras.putString(RcConstants.EXTRA_EMAIL, "tester@example.com");
    extras.putString(RcConstants.EXTRA_PWD, "secret");
    extras.putString(RcConstants.EXTRA_PIN, "1234");
    Bundle reply = call(RemoteControlProvider.METHOD_EMAIL_DEVICE_LOGIN, extras);
    // Success must also leave an account of the tested type named after the e-mail. A second login
    // without a PIN succeeds too and adds a second account.
    assertEquals(RCReturnCode.SUCCESS.getCode(), reply.getInt(RcConstants.EXTRA_RC_RESULT));
    assertEquals("tester@example.com",
        AccountManager.get(mApp).getAccountsByType("com.lorletix")[0].name);

    extras.remove(RcConstants.EXTRA_PIN);
    extras.putString(RcConstants.EXTRA_EMAIL, "nopin@example.com");
    reply = call(RemoteControlProvider.METHOD_EMAIL_DEVICE_LOGIN, extras);
    assertEquals(RCReturnCode.SUCCESS.getCode(), reply.getInt(RcConstants.EXTRA_RC_RESULT));
    assertEquals(2, AccountManager.get(mApp).getAccountsByType("com.lorletix").length);

    extras.remove(RcConstants.EXTRA_EMAIL);
    reply = call(RemoteControlProvider.METHOD_EMAIL_DEVICE_LOGIN, extras);
    // Without an e-mail the login is refused with LOGIN_FAILED_BAD_ARGUMENTS, and a method name
    // the provider does not know yields a null bundle.
    assertEquals(RCReturnCode.LOGIN_FAILED_BAD_ARGUMENTS.getCode(),
        reply.getInt(RcConstants.EXTRA_RC_RESULT));
    assertNull(call("unknownMethod", extras));
  }

  @Test
  public void connectWifi_returnsCompanionResult() throws Exception {
    Bundle extras = new Bundle();
    extras.putString(RcConstants.EXTRA_WIFI_SSID, "lab");
    extras.putString(RcConstants.EXTRA_WIFI_PWD, "secret");
    extras.putBoolean(RcConstants.EXTRA_WIFI_HIDDEN, true);
    Bundle reply = call(RemoteControlProvider.METHOD_CONNECT_WIFI, extras);
    assertEquals(RCReturnCode.SUCCESS.getCode(), reply.getInt(RcConstants.EXTRA_CS_RESULT));
    List<WifiConfiguration> networks =
        mApp.getSystemService(WifiManager.class).getConfiguredNetworks();
    assertEquals("\"lab\"", networks.get(0).SSID);
    assertTrue(networks.get(0).hiddenSSID);

    extras.remove(RcConstants.EXTRA_WIFI_SSID);
    reply = call(RemoteControlProvider.METHOD_CONNECT_WIFI, extras);
    // The Wi-Fi result is read from EXTRA_CS_RESULT, not EXTRA_RC_RESULT, and a missing SSID
    // reuses the login bad-arguments code.
    assertEquals(RCReturnCode.LOGIN_FAILED_BAD_ARGUMENTS.getCode(),
        reply.getInt(RcConstants.EXTRA_CS_RESULT));
  }

  @Test
  public void debugToken_isDeletedOnceExpired() throws Exception {
    mTokens.writeToken(TokenType.DEBUG);
    newProvider();
    // A fresh token is left alone; the 200 ms pause gives any check the provider starts time to
    // run before asserting.
    Thread.sleep(200);
    assertTrue(mTokens.tokenExists(TokenType.DEBUG));

    // Backdated two days, the token counts as expired and the next provider removes it. The loop
    // polls for up to 5 s because the removal does not finish within newProvider.
    new File(TokenType.DEBUG.path).setLastModified(
        System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
    newProvider();
    for (int i = 0; i < 500 && mTokens.tokenExists(TokenType.DEBUG); i++) {
      Thread.sleep(10);
    }
    assertFalse(mTokens.tokenExists(TokenType.DEBUG));
  }
}

/*
 * Drives VrAccountManager against VrAccountServiceStub and Robolectric's AccountManager.
 * Default-account lookups and getTokenAsUser read from the stub service. getToken and isLoggedIn
 * read tokens stored in AccountManager. launchIntent reports its result through the main looper.
 * setUp builds a fresh stub and manager for each test.
 */
package com.lorletix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;

import com.lorletix.stubs.VrAccountServiceStub;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class VrAccountManagerTest {
    /**
     * Two fixtures of different account types, used to tell the untyped default lookup from a
     * lookup by type.
     */
    private static final Account META = new Account("ann", VrAccountManager.ACCOUNT_TYPE_META);
    private static final Account OCULUS = new Account("bob", VrAccountManager.ACCOUNT_TYPE_OCULUS);

    private Context mContext;
    private VrAccountServiceStub mService;
    private VrAccountManager mManager;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mService = VrAccountServiceStub.register();
        mManager = new VrAccountManager(mContext);
    }

    @Test
    public void defaultAccountByFilterOrNullWithoutService() {
        // The stub is registered but holds no accounts yet, so the lookup returns null.
        assertNull(mManager.getDefaultAccount());
        mService.addAccount(META.name, META.type).addAccount(OCULUS.name, OCULUS.type);
        // Without a type the lookup returns the first fixture. A type argument picks the account
        // of that type, and a type with no account yields null.
        assertEquals(META, mManager.getDefaultAccount());
        assertEquals(OCULUS, mManager.getDefaultAccount(VrAccountManager.ACCOUNT_TYPE_OCULUS));
        assertNull(mManager.getDefaultAccount(VrAccountManager.ACCOUNT_TYPE_WORK));

        ShadowServiceManager.setServiceAvailability(VrAccountManager.SERVICE_NAME, false);
        // A new manager built after the service is marked unavailable returns null rather than
        // throwing.
        assertNull(new VrAccountManager(mContext).getDefaultAccount());
    }

    @Test
    public void getTokenGoesThroughAccountManager() throws Exception {
        AccountManager accountManager = AccountManager.get(mContext);
        shadowOf(accountManager).addAccount(OCULUS);
        // The token is stored under the token type joined to the extra argument with a colon.
        // getToken with TOKEN_TYPE_USER_ID and abc finds it, so that pair must form this key.
        accountManager.setAuthToken(OCULUS, "user_id:abc", "1234");
        assertEquals("1234", mManager.getToken(OCULUS, VrAccountManager.TOKEN_TYPE_USER_ID, "abc"));
        // Without the extra argument no stored key matches, and the call fails with
        // AuthenticatorException.
        assertThrows(AuthenticatorException.class, () -> mManager.getToken(OCULUS, VrAccountManager.TOKEN_TYPE_USER_ID));

        List<String> results = new ArrayList<>();
        // The callback form posts its result through the given main-looper Handler, so results
        // stays empty until the looper is idled.
        mManager.getToken(OCULUS, VrAccountManager.TOKEN_TYPE_USER_ID, "abc",
                future -> results.add(getResult(future)), new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("1234"), results);
    }

    private static String getResult(android.accounts.AccountManagerFuture<String> future) {
        try {
            // AccountManagerFuture.getResult throws checked exceptions that the callback lambda
            // cannot, so they are wrapped in AssertionError to fail the test.
            return future.getResult();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void getTokenAsUserGoesThroughService() throws Exception {
        // This token is set only in the service stub, not in AccountManager, so the lookup by user
        // must go through the service; an unset token type fails with AuthenticatorException.
        mService.setToken(META.name, META.type, VrAccountManager.TOKEN_TYPE_DSAT, "secret");
        assertEquals("secret", mManager.getTokenAsUser(META, VrAccountManager.TOKEN_TYPE_DSAT, UserHandle.SYSTEM));
        assertThrows(AuthenticatorException.class,
                () -> mManager.getTokenAsUser(META, VrAccountManager.TOKEN_TYPE_USER_NAME, UserHandle.SYSTEM));
    }

    @Test
    public void isLoggedInOnlyForTrueToken() throws Exception {
        AccountManager accountManager = AccountManager.get(mContext);
        shadowOf(accountManager).addAccount(META);
        shadowOf(accountManager).addAccount(OCULUS);
        accountManager.setAuthToken(META, VrAccountManager.TOKEN_TYPE_IS_LOGGED_IN, "true");
        // Only the exact string true counts as logged in; yes is rejected.
        accountManager.setAuthToken(OCULUS, VrAccountManager.TOKEN_TYPE_IS_LOGGED_IN, "yes");
        assertTrue(mManager.isLoggedIn(META));
        assertFalse(mManager.isLoggedIn(OCULUS));
    }

    @Test
    public void launchIntentPostsCanceledResult() {
        List<IntentResult> results = new ArrayList<>();
        // Nothing is delivered during the call itself. The canceled result, with null data,
        // arrives only once the main looper runs. Null is passed for the last argument.
        mManager.launchIntent(new Intent("com.lorletix.LOGIN"), results::add, null);
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IntentResult.CODE_CANCELED, results.get(0).code());
        assertNull(results.get(0).data());
    }
}

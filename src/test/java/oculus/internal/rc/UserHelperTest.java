/*
 * Checks UserHelper's PIN check against stubbed VR-account and account-manager services, and its
 * digits-only test for user IDs.
 */
package oculus.internal.rc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;

import com.lorletix.os.VrAccountManager;
import com.lorletix.stubs.AccountManagerServiceStub;
import com.lorletix.stubs.VrAccountServiceStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserHelperTest {
    private Context mContext;
    private VrAccountServiceStub mVrAccounts;
    private AccountManagerServiceStub mAccounts;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mVrAccounts = VrAccountServiceStub.register();
        mAccounts = AccountManagerServiceStub.install(mContext);
    }

    @Test
    public void verifyPinChecksLoggedInAccount() throws Exception {
        UserHelper helper = new UserHelper();
        // With no account logged in, any PIN is accepted.
        assertTrue(helper.verifyPin("0000", mContext));

        Account account = new Account("ann", VrAccountManager.ACCOUNT_TYPE_OCULUS);
        mVrAccounts.addAccount(account.name, account.type);
        // The PIN check goes to the logged-in account registered with the VR account stub; the
        // account-manager stub holds its PIN and answers match or mismatch.
        mAccounts.setPin(account, "1234");
        assertTrue(helper.verifyPin("1234", mContext));
        assertFalse(helper.verifyPin("4321", mContext));

        // An older authenticator answers with the result as a string.
        mAccounts.setResultAsString(true);
        assertTrue(helper.verifyPin("1234", mContext));
        assertFalse(helper.verifyPin("4321", mContext));
    }

    @Test
    public void maybeIsUserIdOnlyForDigits() {
        // Only decimal digits pass. An empty string passes as well, while a letter or a leading
        // minus sign fails.
        assertTrue(UserHelper.maybeIsUserId("100004567"));
        assertTrue(UserHelper.maybeIsUserId(""));
        assertFalse(UserHelper.maybeIsUserId("12a4"));
        assertFalse(UserHelper.maybeIsUserId("-12"));
    }
}

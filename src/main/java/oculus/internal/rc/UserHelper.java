/*
 * Checks a PIN against the default VR account by calling AccountManager.confirmCredentialsAsUser
 * for the system user and blocking until the future returns its result Bundle. It reads the
 * boolean result whether the authenticator stores it as a Boolean or as a string.
 */
package oculus.internal.rc;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.Bundle;
import android.os.UserHandle;
import android.util.Log;

import com.lorletix.os.VrAccountManager;

import java.io.IOException;

public class UserHelper {
  private static final String TAG = "RemoteControl_" + UserHelper.class.getSimpleName();

  /**
   * Only checks that every character is a digit, so "123" gives true, "12a" gives false, and the
   * empty string gives true.
   */
  public static boolean maybeIsUserId(String maybeUserId) {
    for (char c : maybeUserId.toCharArray()) {
      if (!Character.isDigit(c)) {
        return false;
      }
    }
    return true;
  }

  public Account loggedInAccount(Context context) {
    return new VrAccountManager(context).getDefaultAccount();
  }

  public boolean verifyPin(String pin, Context context) throws OperationCanceledException, IOException,
      AuthenticatorException {
    boolean verified;
    Account account;
    Bundle result;
    AccountManager manager = AccountManager.get(context);

    account = loggedInAccount(context);
    if (account == null) {
      // With no logged-in account, any PIN passes.
      return true;
    }

    Bundle arguments = new Bundle();
    arguments.putString(VrAccountManager.KEY_PIN, pin);
    AccountManagerFuture<Bundle> future =
        manager.confirmCredentialsAsUser(account, arguments, null, null, null, UserHandle.SYSTEM);
    // Blocks until the authenticator answers, and throws the declared exceptions if the request
    // fails or is cancelled.
    result = future.getResult();
    try {
      // getBoolean answers false for a string instead of throwing, so the cast checks the type.
      verified = Boolean.TRUE.equals((Boolean) result.get(AccountManager.KEY_BOOLEAN_RESULT));
    } catch (ClassCastException cce) {
      // Older authenticators return the result as a string
      Log.w(TAG, "D36145402 not landed yet");
      // parseBoolean gives true only for "true" in any letter case, and a missing value gives
      // false.
      verified = Boolean.parseBoolean(result.getString(AccountManager.KEY_BOOLEAN_RESULT));
    }

    return verified;
  }
}

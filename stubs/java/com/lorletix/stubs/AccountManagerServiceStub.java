// Stand-in for Android's "account" system service, for the one call Robolectric's AccountManager
// does not shadow: confirmCredentialsAsUser, which the headset's account authenticator answers by
// comparing the "pin" option with the PIN it holds for the account.
package com.lorletix.stubs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountManager;
import android.accounts.IAccountManagerResponse;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ServiceManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls not overridden here come from IAccountManager.Default, which returns null, false or zero
 * and does nothing, unlike Android's account service.
 */
public class AccountManagerServiceStub extends IAccountManager.Default {
    public static final String KEY_PIN = "pin";

    private final Map<Account, String> mPins = new ConcurrentHashMap<>();
    private volatile boolean mResultAsString;

    /**
     * Registers a new stand-in as Context.ACCOUNT_SERVICE and hands it to the context's
     * AccountManager: Robolectric's AccountManager constructor drops the service it is given, so
     * this sets the field that Android's constructor would have set.
     */
    public static AccountManagerServiceStub install(Context context) {
        AccountManagerServiceStub service = new AccountManagerServiceStub();
        ShadowServiceManager.addBinderService(Context.ACCOUNT_SERVICE, IAccountManager.class, service);
        ReflectionHelpers.setField(AccountManager.get(context), "mService",
                IAccountManager.Stub.asInterface(ServiceManager.getService(Context.ACCOUNT_SERVICE)));
        return service;
    }

    public AccountManagerServiceStub setPin(Account account, String pin) {
        mPins.put(account, pin);
        return this;
    }

    /** true answers as an older authenticator does, with the boolean result as a string. */
    public AccountManagerServiceStub setResultAsString(boolean asString) {
        mResultAsString = asString;
        return this;
    }

    @Override
    public void confirmCredentialsAsUser(IAccountManagerResponse response, Account account, Bundle options,
            boolean expectActivityLaunch, int userId) throws RemoteException {
        // userId and expectActivityLaunch are ignored, so one PIN per account answers for every
        // user and no activity is launched.
        String pin = mPins.get(account);
        if (pin == null) {
            response.onError(AccountManager.ERROR_CODE_BAD_ARGUMENTS, "Unknown account: " + account);
            return;
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        boolean verified = options != null && pin.equals(options.getString(KEY_PIN));
        if (mResultAsString) {
            result.putString(AccountManager.KEY_BOOLEAN_RESULT, Boolean.toString(verified));
        } else {
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, verified);
        }
        response.onResult(result);
    }
}

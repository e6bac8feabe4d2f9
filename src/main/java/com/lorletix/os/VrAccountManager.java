/*
 * Gives access to account data by two routes: a binder service found by name, and the platform
 * AccountManager. The binder service handles default-account lookups and per-user token reads.
 * AccountManager handles auth-token requests, whose token type is a key such as "is_logged_in"
 * with an optional component suffix. Asynchronous requests return a GetTokenFuture, which turns
 * the authenticator's result Bundle into a token string or an AuthenticatorException. The blocking
 * getToken overloads wait on that same future. Methods that use the binder first check mService,
 * because the service lookup can return no binder.
 */
package com.lorletix.os;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.UserHandle;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import oculus.internal.IVrAccountManager;
import oculus.internal.VrAccount;

public class VrAccountManager {
    public static final String ACCOUNT_TYPE_FACEBOOK = "com.facebook";
    public static final String ACCOUNT_TYPE_FACEBOOK_SSO = "com.facebook.sso";
    public static final String ACCOUNT_TYPE_INSTAGRAM = "com.instagram";
    public static final String ACCOUNT_TYPE_INSTAGRAM_SSO = "com.instagram.sso";
    public static final String ACCOUNT_TYPE_META = "com.meta";
    public static final String ACCOUNT_TYPE_OCULUS = "com.lorletix";
    public static final String ACCOUNT_TYPE_WORK = "com.meta.work";
    @Deprecated
    public static final String ACCOUNT_TYPE_WORKPLATFORM = "com.facebook.workplatform";
    public static final String KEY_PIN = "pin";
    public static final String SERVICE_NAME = "vraccount";
    private static final String TAG = VrAccountManager.class.getSimpleName();
    public static final String TOKEN_TYPE_ACCOUNT_ID = "account_id";
    public static final String TOKEN_TYPE_COMPONENT_SEPARATOR = ":";
    public static final String TOKEN_TYPE_DEFAULT = "";
    public static final String TOKEN_TYPE_DSAT = "dsat";
    static final String TOKEN_TYPE_IS_LOGGED_IN = "is_logged_in";
    public static final String TOKEN_TYPE_PROFILE_PIC_URL = "profile_pic_url";
    public static final String TOKEN_TYPE_USER_ID = "user_id";
    public static final String TOKEN_TYPE_USER_NAME = "user_name";
    public static final String USER_DATA_KEY_FBPERMISSION_TO_SEE_ACCOUNT = "FBPERMISSION_TO_SEE_ACCOUNT";
    private final Context mContext;
    private final IVrAccountManager mService;

    public interface Callback<T> {
        void run(T t);
    }

    /**
     * Adapts a Bundle future to a String future. Cancel and done state pass straight through, and
     * only getResult converts the Bundle. A failure in the result therefore surfaces when the
     * caller reads it, not when the request is made.
     */
    private static final class GetTokenFuture implements AccountManagerFuture<String> {
        private final AccountManagerFuture<Bundle> mBundleFuture;

        GetTokenFuture(AccountManagerFuture<Bundle> future) {
            this.mBundleFuture = future;
        }

        public boolean cancel(boolean mayInterruptIfRunning) {
            return this.mBundleFuture.cancel(mayInterruptIfRunning);
        }

        public boolean isCancelled() {
            return this.mBundleFuture.isCancelled();
        }

        public boolean isDone() {
            return this.mBundleFuture.isDone();
        }

        public String getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            return VrAccountManager.handleGetTokenResult(this.mBundleFuture.getResult());
        }

        public String getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            return VrAccountManager.handleGetTokenResult(this.mBundleFuture.getResult(timeout, unit));
        }
    }

    /**
     * Checks the Bundle in a fixed order. A token wins. Otherwise, an intent under KEY_INTENT
     * means the authenticator wants user input, which is reported as logged out. Otherwise, the
     * error code and message are reported; getInt gives 0 and getString gives null when either key
     * is absent.
     */
    private static String handleGetTokenResult(Bundle result) throws AuthenticatorException {
        String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        if (authToken != null) {
            return authToken;
        }
        if (result.getParcelable(AccountManager.KEY_INTENT) != null) {
            throw new AuthenticatorException("Account is logged out");
        }
        int errorCode = result.getInt(AccountManager.KEY_ERROR_CODE);
        String errorMessage = result.getString(AccountManager.KEY_ERROR_MESSAGE);
        throw new AuthenticatorException("Authenticator failed with error code: " + errorCode
                + ", message: " + errorMessage);
    }

    public VrAccountManager(Context context) {
        // ServiceManager.getService returns null when nothing is registered under that name, and
        // asInterface of null is null. mService can therefore be null, and the binder-backed
        // methods check for that.
        this(context, ServiceManager.getService(SERVICE_NAME));
    }

    /**
     * The context is required, but the binder may be null. In that case the binder-backed methods
     * log and return null or throw instead of calling out.
     */
    public VrAccountManager(Context context, IBinder iBinder) {
        if (context != null) {
            this.mContext = context;
            this.mService = IVrAccountManager.Stub.asInterface(iBinder);
            return;
        }
        throw new NullPointerException("context is null");
    }

    public Account getDefaultAccount() {
        return getDefaultAccount(null);
    }

    /**
     * Uses the user of the calling context. A null filter is passed to the service unchanged.
     */
    public Account getDefaultAccount(String accountTypeFilter) {
        return getDefaultAccountAsUser(accountTypeFilter, this.mContext.getUser());
    }

    /**
     * Returns null when the binder is missing or when the service reports no default account. The
     * caller's op package name and user id go with each request, and a RemoteException is rethrown
     * in the unchecked form built by rethrowFromSystemServer.
     */
    public Account getDefaultAccountAsUser(String accountTypeFilter, UserHandle userHandle) {
        Account res = null;
        if (this.mService == null) {
            Log.e(TAG, "Not connected to service");
            return null;
        }
        try {
            VrAccount vrAccount = this.mService.getDefaultAccount(accountTypeFilter, this.mContext.getOpPackageName(), userHandle.getIdentifier());
            if (vrAccount != null) {
                res = new Account(vrAccount.name, vrAccount.type);
            }
            return res;
        } catch (RemoteException ex) {
            throw ex.rethrowFromSystemServer();
        }
    }

    /**
     * Appends the component after a colon only when one is given. For example, "user_id" with
     * component "x" gives "user_id:x", and with null it stays "user_id".
     */
    private static String generateFullTokenType(String tokenType, String component) {
        if (component == null) {
            return tokenType;
        }
        return tokenType + TOKEN_TYPE_COMPONENT_SEPARATOR + component;
    }

    public AccountManagerFuture<String> getToken(Account account, String tokenType, final AccountManagerCallback<String> callback, Handler callbackHandler) {
        return getToken(account, tokenType, null, callback, callbackHandler);
    }

    /**
     * The account and tokenType are required; the component is optional. The request passes
     * notifyAuthFailure as false, so when the authenticator needs user input the Bundle carries an
     * intent instead of showing a notification. handleGetTokenResult turns that intent into the
     * logged-out error.
     */
    public AccountManagerFuture<String> getToken(Account account, String tokenType, String component, final AccountManagerCallback<String> callback, Handler callbackHandler) {
        if (account == null) {
            throw new NullPointerException("account is null");
        } else if (tokenType != null) {
            String fullTokenType = generateFullTokenType(tokenType, component);
            AccountManagerCallback<Bundle> bundleCallback = null;
            if (callback != null) {
                // The caller's callback gets a new GetTokenFuture over the same Bundle future, so
                // reading the result inside the callback applies the same conversion.
                bundleCallback = new AccountManagerCallback<Bundle>() {
                    public void run(AccountManagerFuture<Bundle> future) {
                        callback.run(new GetTokenFuture(future));
                    }
                };
            }
            return new GetTokenFuture(AccountManager.get(this.mContext).getAuthToken(account, fullTokenType, null, false, bundleCallback, callbackHandler));
        } else {
            throw new NullPointerException("tokenType is null");
        }
    }

    public String getToken(Account account, String tokenType) throws IOException, AuthenticatorException {
        return getToken(account, tokenType, null);
    }

    /**
     * Blocks until the token arrives, so it must not run on the main thread, where
     * AccountManagerFuture.getResult throws. A cancelled request is reported as an
     * AuthenticatorException.
     */
    public String getToken(Account account, String tokenType, String component) throws IOException, AuthenticatorException {
        try {
            return getToken(account, tokenType, component, null, null).getResult();
        } catch (OperationCanceledException ex) {
            throw new AuthenticatorException(ex);
        }
    }

    /**
     * Asks the binder service directly instead of AccountManager, so no component suffix is added
     * and tokenType is sent as given. A null token and a RemoteException both become
     * AuthenticatorException, and the latter keeps only its message.
     */
    public String getTokenAsUser(Account account, String tokenType, UserHandle userHandle) throws IOException, AuthenticatorException {
        if (this.mService != null) {
            try {
                VrAccount vrAccount = new VrAccount();
                vrAccount.name = account.name;
                vrAccount.type = account.type;
                String token = this.mService.getToken(vrAccount, tokenType, this.mContext.getOpPackageName(), userHandle.getIdentifier());
                if (token != null) {
                    return token;
                }
                throw new AuthenticatorException("Error getting token");
            } catch (RemoteException ex) {
                throw new AuthenticatorException(ex.getMessage());
            }
        } else {
            Log.e(TAG, "Not connected to service");
            throw new AuthenticatorException("Not connected to service");
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case. Any other token text reads as
     * logged out.
     */
    public boolean isLoggedIn(Account account) throws AuthenticatorException {
        try {
            // Reads the is_logged_in token through the blocking AccountManager path. An
            // IOException is folded into AuthenticatorException, so callers handle a single
            // checked type.
            return Boolean.parseBoolean(getToken(account, TOKEN_TYPE_IS_LOGGED_IN));
        } catch (IOException ex) {
            throw new AuthenticatorException(ex);
        }
    }

    /**
     * Both the intent and resultCallback must be non-null. When no handler is given, the callback
     * runs on the main looper.
     */
    public void launchIntent(Intent intent, final Callback<IntentResult> resultCallback, Handler callbackHandler) {
        if (intent == null) {
            throw new NullPointerException("intent is null");
        } else if (resultCallback != null) {
            if (callbackHandler == null) {
                callbackHandler = new Handler(Looper.getMainLooper());
            }
            // The intent is not launched; a CODE_CANCELED result is posted right away.
            callbackHandler.post(new Runnable() {
                public void run() {
                    resultCallback.run(IntentResult.of(IntentResult.CODE_CANCELED, null));
                }
            });
            return;
        } else {
            throw new NullPointerException("resultCallback is null");
        }
    }
}

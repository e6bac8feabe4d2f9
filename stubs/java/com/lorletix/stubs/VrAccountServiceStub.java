// Stand-in for the headset's "vraccount" service: it holds accounts in the order they were added,
// each with its tokens by token type. The first account of a type is that type's default; a token
// that is invalidated is forgotten.
package com.lorletix.stubs;

import android.accounts.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oculus.internal.IVrAccountManager;
import oculus.internal.VrAccount;

import org.robolectric.shadows.ShadowServiceManager;

public class VrAccountServiceStub extends IVrAccountManager.Stub {
    public static final String SERVICE_NAME = "vraccount";

    /** Tokens by token type, for each account. */
    private final Map<Account, Map<String, String>> mAccounts = new LinkedHashMap<>();

    /** Registers a new stand-in with ServiceManager under SERVICE_NAME. */
    public static VrAccountServiceStub register() {
        VrAccountServiceStub service = new VrAccountServiceStub();
        ShadowServiceManager.addBinderService(SERVICE_NAME, IVrAccountManager.class, service);
        return service;
    }

    public synchronized VrAccountServiceStub addAccount(String name, String type) {
        mAccounts.putIfAbsent(new Account(name, type), new LinkedHashMap<>());
        return this;
    }

    /** Adds the account if needed, and gives it a token of a type. */
    public synchronized VrAccountServiceStub setToken(String name, String type, String tokenType, String token) {
        addAccount(name, type);
        mAccounts.get(new Account(name, type)).put(tokenType, token);
        return this;
    }

    @Override
    public synchronized VrAccount[] getAccountsByType(String accountType, String packageName, int userId) {
        List<VrAccount> accounts = new ArrayList<>();
        for (Account held : mAccounts.keySet()) {
            if (accountType == null || accountType.equals(held.type)) {
                VrAccount account = new VrAccount();
                account.name = held.name;
                account.type = held.type;
                accounts.add(account);
            }
        }
        return accounts.toArray(new VrAccount[0]);
    }

    @Override
    public synchronized VrAccount getDefaultAccount(String accountType, String packageName, int userId) {
        VrAccount[] accounts = getAccountsByType(accountType, packageName, userId);
        return accounts.length == 0 ? null : accounts[0];
    }

    @Override
    public synchronized String getToken(VrAccount account, String tokenType, String packageName, int userId) {
        Map<String, String> tokens = account == null ? null : mAccounts.get(new Account(account.name, account.type));
        return tokens == null ? null : tokens.get(tokenType);
    }

    @Override
    public synchronized void invalidateToken(VrAccount account, String token, String packageName, int userId) {
        Map<String, String> tokens = account == null ? null : mAccounts.get(new Account(account.name, account.type));
        if (tokens != null) {
            tokens.values().removeIf(value -> value.equals(token));
        }
    }
}

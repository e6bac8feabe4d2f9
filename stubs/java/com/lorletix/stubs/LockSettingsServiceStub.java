// Stand-in for the system's lock settings service ("lock_settings"): holds one credential per user
// and answers checkCredential by comparing the offered credential (kind and bytes) with it.
package com.lorletix.stubs;

import com.android.internal.widget.ICheckCredentialProgressCallback;
import com.android.internal.widget.ILockSettings;
import com.android.internal.widget.LockscreenCredential;
import com.android.internal.widget.VerifyCredentialResponse;

import android.os.RemoteException;
import android.util.SparseArray;

import org.robolectric.shadows.ShadowServiceManager;

public class LockSettingsServiceStub extends ILockSettings.Default {
    private final SparseArray<LockscreenCredential> mCredentials = new SparseArray<>();

    public static LockSettingsServiceStub register() {
        LockSettingsServiceStub service = new LockSettingsServiceStub();
        ShadowServiceManager.addBinderService("lock_settings", ILockSettings.class, service);
        return service;
    }

    /** Sets the user's credential, as setting a screen lock would. */
    public synchronized void setCredential(int userId, LockscreenCredential credential) {
        mCredentials.put(userId, credential.duplicate());
    }

    /**
     * Compares in memory with no throttling: a wrong credential always gives ERROR, never the
     * timeout response that Android's service gives after repeated failures.
     */
    @Override
    public VerifyCredentialResponse checkCredential(LockscreenCredential credential, int userId,
            ICheckCredentialProgressCallback progressCallback) throws RemoteException {
        boolean matched;
        synchronized (this) {
            matched = credential.equals(mCredentials.get(userId));
        }
        if (!matched) {
            return VerifyCredentialResponse.ERROR;
        }
        if (progressCallback != null) {
            progressCallback.onCredentialVerified();
        }
        return VerifyCredentialResponse.OK;
    }
}

/*
 * Forwards the binder death notification to the stored manager by calling its onBinderDied when
 * the remote process dies.
 */
package com.lorletix.os;

import android.os.IBinder;

public final class CdxClientManagerDeathRecipient implements IBinder.DeathRecipient {
    public final CdxClientManager manager;

    public CdxClientManagerDeathRecipient(CdxClientManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void binderDied() {
        this.manager.onBinderDied();
    }
}

/*
 * Runnable that calls the stored manager's onEnsureServiceConnected when it is run or posted.
 */
package com.lorletix.os;

public final class CdxClientManagerEnsureRunnable implements Runnable {
    public final CdxClientManager manager;

    public CdxClientManagerEnsureRunnable(CdxClientManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void run() {
        this.manager.onEnsureServiceConnected();
    }
}

/*
 * Runnable that calls the stored manager's onInit, so that initialization can be posted and run
 * later.
 */
package com.lorletix.os;

public final class CdxClientManagerInitRunnable implements Runnable {
    public final CdxClientManager manager;

    public CdxClientManagerInitRunnable(CdxClientManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void run() {
        this.manager.onInit();
    }
}

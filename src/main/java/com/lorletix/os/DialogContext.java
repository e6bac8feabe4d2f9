/*
 * Context wrapper that carries a dialog's Window, so ContextUtils can reach its window token, and
 * that passes the base context to VrBase.scaleDensity when built. Its unbind and unregister
 * overrides swallow the IllegalArgumentException the platform throws for an unknown connection or
 * receiver, so repeated teardown does not crash.
 */
package com.lorletix.os;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ServiceConnection;
import android.view.Window;

import oculus.internal.ui.VrBase;

public class DialogContext extends ContextWrapper {
    private final Window mWindow;

    public DialogContext(Context base, Window window) {
        super(base);
        VrBase.scaleDensity(base);
        this.mWindow = window;
    }

    public Window getWindow() {
        return this.mWindow;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            // not bound; ignore
        }
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered; ignore
        }
    }
}

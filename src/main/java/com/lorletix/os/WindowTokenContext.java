/*
 * A context wrapper that also exposes a binder taken from the given view's window identifier.
 */
package com.lorletix.os;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;
import android.view.View;

public class WindowTokenContext extends ContextWrapper {
    private final View overlayView;

    public WindowTokenContext(final Context context, final View overlayView) {
        super(context);
        this.overlayView = overlayView;
    }

    /**
     * The view must be attached to a window, since getWindowId returns null otherwise and this
     * call chain would throw.
     */
    public IBinder getWindowToken() {
        return this.overlayView.getWindowId().getTarget().asBinder();
    }
}

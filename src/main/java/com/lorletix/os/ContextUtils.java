/*
 * Finds the window token binder for a context. Activities and dialog contexts expose it through
 * their window's decor view id, a WindowTokenContext supplies it directly, and any other context
 * yields null.
 */
package com.lorletix.os;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;

public class ContextUtils {
    public static IBinder getWindowToken(Context ctx) {
        if (ctx instanceof Activity) {
            return ((Activity) ctx).getWindow().getDecorView().getWindowId().getTarget().asBinder();
        }
        if (ctx instanceof DialogContext) {
            return ((DialogContext) ctx).getWindow().getDecorView().getWindowId().getTarget().asBinder();
        }
        if (!(ctx instanceof WindowTokenContext)) {
            return null;
        }
        return ((WindowTokenContext) ctx).getWindowToken();
    }
}

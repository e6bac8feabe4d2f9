/*
 * A Function that casts its argument to IBinder and wraps it with VrApiManager.asVrApiManager,
 * exposed as one shared instance.
 */
package com.lorletix.os;

import android.os.IBinder;

import java.util.function.Function;

public final class VrApiManagerBinderConverter implements Function {
    public static final VrApiManagerBinderConverter INSTANCE = new VrApiManagerBinderConverter();

    private VrApiManagerBinderConverter() {
    }

    @Override
    public Object apply(Object obj) {
        return VrApiManager.asVrApiManager((IBinder) obj);
    }
}

package com.lorletix.os;

import android.os.IBinder;

import java.util.function.Function;

/**
 * Stateless shared Function. apply casts its argument to IBinder, throwing ClassCastException
 * otherwise.
 */
public final class InitInternalFunction implements Function {
    public static final InitInternalFunction INSTANCE = new InitInternalFunction();

    private InitInternalFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return UnifiedTelemetryLogger._lambda$initInternal$0((IBinder) obj);
    }
}

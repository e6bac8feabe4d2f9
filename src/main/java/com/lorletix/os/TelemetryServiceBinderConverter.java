/*
 * Turns a binder into an ITelemetryService by passing it to
 * UnifiedTelemetryLogger.asTelemetryService. UnifiedTelemetryLogger hands this converter to its
 * TelemetryServiceClient.
 */
package com.lorletix.os;

import android.os.IBinder;

import java.util.function.Function;

/**
 * Stateless shared Function. apply casts its argument to IBinder, throwing ClassCastException
 * otherwise.
 */
public final class TelemetryServiceBinderConverter implements Function {
    public static final TelemetryServiceBinderConverter INSTANCE =
            new TelemetryServiceBinderConverter();

    private TelemetryServiceBinderConverter() {
    }

    @Override
    public Object apply(Object obj) {
        return UnifiedTelemetryLogger.asTelemetryService((IBinder) obj);
    }
}

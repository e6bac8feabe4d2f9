/*
 * Adapts the four pooled-lambda arguments to Vr2dDisplayResolverService.onResolveDisplay by
 * casting each Object to its expected type; a wrong type throws ClassCastException when the posted
 * runnable runs.
 */
package com.lorletix.service.vr2ddisplayresolver;

import android.os.CancellationSignal;

import com.android.internal.util.function.QuadConsumer;

public final class ResolveDisplayConsumer implements QuadConsumer {
    /**
     * The class holds no state, so one shared instance serves every posted request.
     */
    public static final ResolveDisplayConsumer INSTANCE = new ResolveDisplayConsumer();

    private ResolveDisplayConsumer() {
    }

    public final void accept(Object service, Object request, Object signal, Object callback) {
        ((Vr2dDisplayResolverService) service).onResolveDisplay((Vr2dDisplayResolverService.ResolveDisplayRequest) request, (CancellationSignal) signal, (Vr2dDisplayResolverService.DisplayCallback) callback);
    }
}

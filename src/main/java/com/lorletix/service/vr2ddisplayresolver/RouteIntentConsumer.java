/*
 * A stateless singleton that adapts two pooled-lambda arguments to
 * Vr2dDisplayResolverService.onRouteIntent by casting the service and request; a wrong type throws
 * ClassCastException when run.
 */
package com.lorletix.service.vr2ddisplayresolver;

import java.util.function.BiConsumer;

public final class RouteIntentConsumer implements BiConsumer {
    public static final RouteIntentConsumer INSTANCE = new RouteIntentConsumer();

    private RouteIntentConsumer() {
    }

    @Override
    public final void accept(Object service, Object request) {
        ((Vr2dDisplayResolverService) service).onRouteIntent((Vr2dDisplayResolverService.RouteIntentRequest) request);
    }
}

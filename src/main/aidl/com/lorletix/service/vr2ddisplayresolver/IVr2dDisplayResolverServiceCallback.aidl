package com.lorletix.service.vr2ddisplayresolver;

/** Receives the display that a resolver chose; the answer tells whether it was taken. */
interface IVr2dDisplayResolverServiceCallback {
    boolean onResult(int result);
}

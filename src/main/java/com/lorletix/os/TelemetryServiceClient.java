/*
 * Ties a logger's message handling to the telemetry binder connection. On connect it starts a
 * handler thread, installs a MessageHandler on that thread's looper and flushes the logger. On
 * disconnect it clears the handler and stops the thread, locking on the logger around each handler
 * change.
 */
package com.lorletix.os;

import android.os.HandlerThread;

import java.util.function.Function;

import oculus.internal.osutils.BinderClient;
import oculus.internal.telemetry.ITelemetryService;

class TelemetryServiceClient extends BinderClient<ITelemetryService> {
  final UnifiedTelemetryLogger logger;

  TelemetryServiceClient(UnifiedTelemetryLogger logger, String serviceName, Function fn) {
    super(serviceName, fn);
    this.logger = logger;
  }

  @Override
  protected void onServiceConnected(ITelemetryService service) {
    logger.mMessageHandlerThread = new HandlerThread(UnifiedTelemetryLogger.TAG);
    logger.mMessageHandlerThread.start();
    synchronized (logger) {
      logger.mMessageHandler = logger.new MessageHandler(logger.mMessageHandlerThread.getLooper());
    }
    logger.flushData();
  }

  @Override
  protected void onServiceDisconnected() {
    if (logger.mMessageHandlerThread != null) {
      synchronized (logger) {
        logger.mMessageHandler = null;
      }
      // The handler is cleared first, and quitSafely still lets messages already queued run before
      // the looper stops.
      logger.mMessageHandlerThread.quitSafely();
    }
  }
}

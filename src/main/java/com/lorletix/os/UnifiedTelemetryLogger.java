/*
 * Sends AnalyticsEvent objects to the telemetry service as messages to a handler. reportEvent
 * first asks the client for the service, then sends the message to the current MessageHandler, or
 * queues it when there is none. flushData sends the queued messages once a handler exists. The
 * handler calls the service on its own thread. An event whose service has gone away by then is
 * queued again. An event whose remote call fails is logged and dropped.
 */
package com.lorletix.os;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import oculus.internal.telemetry.ITelemetryService;

/**
 * Reports analytics events to the telemetry service. Events go to the service on the handler
 * thread that TelemetryServiceClient starts on each connection; events reported while no service
 * is connected are kept, in order, until flushData sends them.
 */
public class UnifiedTelemetryLogger {
  static final String TAG = "UnifiedTelemetryLogger";
  public static final String TELEMETRY_SERVICE_NAME = "TelemetryService";
  private static final int MSG_REPORT_EVENT = 1;

  /**
   * Created and initialised once under the class lock, in getInstance.
   */
  private static UnifiedTelemetryLogger sInstance;

  // Set and cleared by TelemetryServiceClient as the service connects and disconnects.
  HandlerThread mMessageHandlerThread;
  MessageHandler mMessageHandler;

  private TelemetryServiceClient mClient;
  // Guarded by this.
  private final List<Message> mPendingEvents = new ArrayList<>();

  /** Returns the process-wide logger, connecting it to the telemetry service on first use. */
  public static synchronized UnifiedTelemetryLogger getInstance(Context context) {
    // The first caller creates the logger and starts the first connection attempt. Later callers
    // get the same object.
    if (sInstance == null) {
      sInstance = new UnifiedTelemetryLogger();
      sInstance.initInternal();
    }
    return sInstance;
  }

  private UnifiedTelemetryLogger() {
  }

  static ITelemetryService asTelemetryService(IBinder binder) {
    return ITelemetryService.Stub.asInterface(binder);
  }

  private void initInternal() {
    mClient =
        new TelemetryServiceClient(
            this, TELEMETRY_SERVICE_NAME, TelemetryServiceBinderConverter.INSTANCE);
    // Connects now when the service is up; otherwise the next report tries again.
    mClient.getService();
  }

  /**
   * Hands the event to the telemetry service; immediate asks the service to send it without
   * waiting for its next upload. Without a connected service the event is kept until flushData.
   */
  public void reportEvent(AnalyticsEvent event, boolean immediate) {
    // Connecting runs TelemetryServiceClient.onServiceConnected, which flushes the kept events
    // first.
    mClient.getService();
    synchronized (this) {
      // The immediate flag travels as arg1 (1 or 0) and the event as obj. handleMessage turns them
      // back.
      final Message message = Message.obtain(null, MSG_REPORT_EVENT, immediate ? 1 : 0, 0, event);
      // Deciding between queueing and sending under the lock keeps an event from slipping in
      // between the flush and the handler being set.
      if (mMessageHandler == null) {
        mPendingEvents.add(message);
      } else {
        mMessageHandler.sendMessage(message);
      }
    }
  }

  /** Sends the events kept while no service was connected, in the order they were reported. */
  void flushData() {
    synchronized (this) {
      if (mMessageHandler == null) {
        return;
      }
      // Holds the lock while sending, so events reported during the flush queue up behind the
      // older ones.
      for (Message message : mPendingEvents) {
        mMessageHandler.sendMessage(message);
      }
      mPendingEvents.clear();
    }
  }

  class MessageHandler extends Handler {
    MessageHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      // Only report messages are handled. Any other code is ignored.
      if (msg.what != MSG_REPORT_EVENT) {
        return;
      }
      final AnalyticsEvent event = (AnalyticsEvent) msg.obj;
      final ITelemetryService service = mClient.getService();
      if (service == null) {
        // The service went away after the event was queued: keep it for the next connection.
        synchronized (UnifiedTelemetryLogger.this) {
          // Builds a new Message because Looper recycles msg after handleMessage returns. The
          // re-queued event goes to the end of the pending list.
          mPendingEvents.add(Message.obtain(null, MSG_REPORT_EVENT, msg.arg1, 0, event));
        }
        return;
      }
      try {
        // Turns arg1 back into the immediate flag.
        service.reportEvent(event, msg.arg1 != 0);
      } catch (RemoteException e) {
        // The event is not kept after a failed call.
        Log.e(TAG, "Failed to report event " + event.getName(), e);
      }
    }
  }
}

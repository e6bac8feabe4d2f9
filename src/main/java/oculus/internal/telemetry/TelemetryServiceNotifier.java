/*
 * Maps system broadcast actions to integer event codes and forwards them to the telemetry system
 * notification service, which a BinderClient looks up by name. Callers typically turn an intent
 * action into a NotificationType, then call one of the two notify overloads; each takes the
 * object's lock, fetches the service and sends the code, optionally with a bundle. If no service
 * is returned, the event is logged and dropped rather than retried.
 */
package oculus.internal.telemetry;

import android.content.Intent;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.util.Log;

import java.util.function.Function;

import oculus.internal.osutils.BinderClient;

/** Sends system event notifications to the telemetry system notification service. */
public class TelemetryServiceNotifier {
  private static final String TAG = TelemetryServiceNotifier.class.getSimpleName();

  private static final String TELEMETRY_SYSTEM_SERVICE_NOTIFIER_SERVICE_NAME =
      "TelemetrySystemNotificationService";
  static final String BROADCAST_LOGIN_NAME = "com.lorletix.auth.BROADCAST_LOGIN";
  static final String EXTRA_USER_ID = "user_id";
  static final String EXTRA_USER = "user";
  // The permission needed to receive the auth broadcast.
  static final String AUTH_PERMISSION_BROADCAST = "com.lorletix.horizon.auth";

  /**
   * Handed to the BinderClient so the raw binder it finds is wrapped as the service interface
   * proxy.
   */
  private static final Function<IBinder, ITelemetrySystemNotificationService> mConverter =
      binder -> ITelemetrySystemNotificationService.Stub.asInterface(binder);

  private BinderClient<ITelemetrySystemNotificationService> mBinderClient;

  /**
   * Only the integer from getValue crosses the binder; the VRPM_* constants have no action mapping
   * below, so callers must pick them directly.
   */
  public enum NotificationType {
    BOOT_COMPLETED(0),
    BROADCAST_LOGIN(1),
    SHUTDOWN(2),
    TIME_CHANGED(3),
    VRPM_STATE_MOUNTED(4),
    VRPM_STATE_UNMOUNTED(5),
    VRPM_STATE_STANDBY(6),
    USER_SWITCHED(7),
    USER_REMOVED(8);

    private final int mValue;

    private NotificationType(int value) {
      this.mValue = value;
    }

    /**
     * For example, Intent.ACTION_SHUTDOWN gives SHUTDOWN, which is sent as 2; an unlisted action
     * throws IllegalArgumentException, and a null action throws NullPointerException from the
     * string switch.
     */
    public static NotificationType getNotificationTypeForAction(String actionName) {
      switch (actionName) {
        case Intent.ACTION_BOOT_COMPLETED:
          return BOOT_COMPLETED;
        case Intent.ACTION_SHUTDOWN:
          return SHUTDOWN;
        case Intent.ACTION_TIME_CHANGED:
          return TIME_CHANGED;
        case BROADCAST_LOGIN_NAME:
          return BROADCAST_LOGIN;
        case Intent.ACTION_USER_SWITCHED:
          return USER_SWITCHED;
        case Intent.ACTION_USER_REMOVED:
          return USER_REMOVED;
        default:
          throw new IllegalArgumentException("Unknown action: " + actionName);
      }
    }

    public int getValue() {
      return mValue;
    }
  }

  public TelemetryServiceNotifier() {
    mBinderClient =
        new BinderClient<>(
            TELEMETRY_SYSTEM_SERVICE_NOTIFIER_SERVICE_NAME, mConverter);
  }

  /**
   * Lets a subclass supply its own BinderClient instead of the name-based lookup.
   */
  protected TelemetryServiceNotifier(
      BinderClient<ITelemetrySystemNotificationService> binderClient) {
    mBinderClient = binderClient;
  }

  public void notifyTelemetryService(NotificationType type) throws RemoteException {
    // Both overloads lock the same monitor, so lookups and calls from different threads run one at
    // a time.
    synchronized (this) {
      final ITelemetrySystemNotificationService telemetrySystemNotifierService =
          mBinderClient.getService();
      // A RemoteException from the call is not caught here and reaches the caller.
      if (telemetrySystemNotifierService != null) {
        telemetrySystemNotifierService.notifySystemEvent(type.getValue());
      } else {
        Log.e(TAG, "Unable to communicate with the telemetry system notification service.");
      }
    }
  }

  public void notifyTelemetryService(NotificationType type, PersistableBundle bundle)
      throws RemoteException {
    synchronized (this) {
      final ITelemetrySystemNotificationService telemetrySystemNotifierService =
          mBinderClient.getService();
      if (telemetrySystemNotifierService != null) {
        telemetrySystemNotifierService.notifySystemEventWithExtra(type.getValue(), bundle);
      } else {
        Log.e(TAG, "Unable to communicate with the telemetry system notification service.");
      }
    }
  }
}

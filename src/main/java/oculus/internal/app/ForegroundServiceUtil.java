package oculus.internal.app;

import android.app.Notification;
import android.app.Service;
import android.os.Bundle;

import com.lorletix.legacy_deprecated.NotificationChannelCompat;

/**
 * An util class to make build a foreground service easier.
 */
public class ForegroundServiceUtil {
  public static final Integer DEFAULT_SMALL_ICON = android.R.drawable.btn_star;

  /**
   * Launches a foreground service with default notification settings.
   *
   * @param service The service to be launched in a foreground mode
   * @param contentTitle The name of the notification channel
   */
  public static void startForeground(Service service, String contentTitle) {
    startForeground(service, contentTitle, null);
  }

  /**
   * Launches a foreground service with given notification settings.
   *
   * @param service The service to be launched in a foreground mode
   * @param contentTitle The name of the notification channel
   * @param smallIcon The icon to be displayed in the notification
   */
  public static void startForeground(Service service, String contentTitle, Integer smallIcon) {
    // The channel id is derived from the package, e.g. "com.example.app" gives
    // "com.example.app.notif_channel", so all services of one package share one channel. The
    // notification id is always 1 on this path.
    String channelId = service.getPackageName() + ".notif_channel";
    String foregroundServiceName = "Foreground Service for " + service.getPackageName();
    startForeground(service, channelId, contentTitle, foregroundServiceName, 1, smallIcon);
  }

  /**
   * Launches a foreground service with default notification settings.
   *
   * @param service The service to be launched in a foreground mode
   * @param channelId The id of the notification channel
   * @param channelName The name of the notification channel
   * @param channelDescription Not used; the channel name also serves as the description
   * @param notificationId The notification id
   */
  public static void startForeground(Service service, String channelId,
      String channelName, String channelDescription, int notificationId) {
    startForeground(service, channelId, channelName, channelDescription, notificationId, null);
  }

  /**
   * Launches a foreground service with given notification settings.
   *
   * @param service The service to be launched in a foreground mode
   * @param channelId The id of the notification channel
   * @param channelName The name of the notification channel
   * @param channelDescription Not used; the channel name also serves as the description
   * @param notificationId The notification id
   * @param smallIcon The icon of the notification
   */
  public static void startForeground(Service service, String channelId,
      String channelName, String channelDescription, int notificationId, Integer smallIcon) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("vrshell_aui_persist", false);
    Notification.Builder builder = new Notification.Builder(service, channelId)
        .setOngoing(true)
        .setCategory(Notification.CATEGORY_SERVICE)
        .setExtras(bundle);

    // A null icon leaves the builder without a small icon.
    if (smallIcon != null) {
      builder = builder.setSmallIcon(smallIcon);
    }

    // The channel is set up before startForeground posts the notification. channelName is passed
    // as both name and description, so channelDescription is ignored.
    NotificationChannelCompat channel = new NotificationChannelCompat();
    channel.setupNotificationChannel(service, channelId, channelName, channelName);
    channel.setChannelIdForNotification(channelId, builder);
    // Calling this again with the same notificationId replaces this service's foreground
    // notification.
    service.startForeground(notificationId, builder.build());
  }
}

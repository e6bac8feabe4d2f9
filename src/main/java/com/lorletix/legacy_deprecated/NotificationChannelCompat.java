/*
 * Thin helpers over Android's NotificationManager and Notification.Builder that attach a channel
 * id to a builder and create or delete notification channels. Each method takes its Context or
 * builder as a parameter and keeps no state between calls.
 */
package com.lorletix.legacy_deprecated;

import android.annotation.SystemApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

@SystemApi
@Deprecated
public class NotificationChannelCompat {

  public void setChannelIdForNotification(
      String channelId, Notification.Builder notificationBuilder) {
    notificationBuilder.setChannelId(
        channelId);
  }

  /**
   * Silently does nothing when the id or name is null or empty, so no channel is registered in
   * that case. The channel is created at default importance with the given description.
   */
  public void setupNotificationChannel(
      Context ctx, String channelId, String channelName, String channelDescription) {
    if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelName)) {
      return;
    }
    NotificationManager notificationManager =
        (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    NotificationChannel androidChannel =
        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
    androidChannel.setDescription(channelDescription);
    notificationManager.createNotificationChannel(androidChannel);
  }

  /**
   * Has no empty check, so channelId is passed straight to the system service.
   */
  public void deleteNotificationChannel(Context ctx, String channelId) {
    NotificationManager notificationManager =
        (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.deleteNotificationChannel(channelId);
  }
}

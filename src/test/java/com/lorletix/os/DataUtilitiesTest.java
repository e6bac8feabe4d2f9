/*
 * Covers small helpers: hex encoding and decoding, a bounded event log, optional system properties
 * that control maintenance boot, a prebuilt launch intent, bitfield formatting, notification setup
 * for a foreground service, a check of the calling process's permission, and deprecated entry
 * points that throw or return fixed answers. The state these tests touch lives in Robolectric
 * shadows, such as system properties, the binder caller identity and the notification manager.
 */
package com.lorletix.os;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.SystemProperties;

import com.lorletix.legacy_deprecated.NotificationChannelCompat;
import com.lorletix.legacy_deprecated.PermissionUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.Optional;

import oculus.internal.HexString;
import oculus.internal.MaintenanceBootProperties;
import oculus.internal.app.ForegroundServiceUtil;
import oculus.internal.log.Utils;
import oculus.internal.osutils.EventHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowService;

import vendor.oculus.hardware.sensors_java.V1_0.PowerstateEvent;

@RunWith(RobolectricTestRunner.class)
public class DataUtilitiesTest {
  /**
   * A minimal Service, so Robolectric can build and create a real instance to pass to
   * startForeground. onBind returns null because the test never binds to it.
   */
  public static class FgService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
      return null;
    }
  }

  @Test
  public void hexEncodings() {
    // decode accepts mixed-case digits, while encode always emits lowercase.
    assertArrayEquals(new byte[] {0x0a, (byte) 0xff, 0x10}, HexString.decode("0aFf10"));
    assertEquals("0aff10", HexString.encode(new byte[] {0x0a, (byte) 0xff, 0x10}));
    assertEquals(0, HexString.decode("").length);
    // An odd-length string and a non-hex digit are each rejected.
    assertThrows(IllegalArgumentException.class, () -> HexString.decode("abc"));
    assertThrows(IllegalArgumentException.class, () -> HexString.decode("0g"));

    ByteBuffer buf = ByteBuffer.wrap(new byte[] {1, (byte) 0xab, (byte) 0xcd});
    // Moving the position to 1 makes the buffer overload start there, so 0x01 is skipped. The true
    // flag gives uppercase, and the unchanged position afterwards shows that the call reads
    // without consuming.
    buf.get();
    assertEquals("AB:CD", Utils.hexStr(buf, ":", true));
    assertEquals(1, buf.position());
    // The array overload formats the whole array, space-separated and in lowercase.
    assertEquals("01 ab cd", Utils.hexStr(buf.array()));
    assertEquals("", Utils.hexStr((ByteBuffer) null));
  }

  @Test
  public void eventHistoryKeepsNewestFirstWithinBounds() {
    // From the assertions below: the history keeps at most 2 entries and cuts each message to 5
    // characters. So "third event" is stored as "third" and "second" as "secon", and the log
    // methods return the stored, shortened text.
    EventHistory history = new EventHistory(2, 5, "EventHistoryTest");
    assertEquals("first", history.logInfo("first"));
    history.logDebug("second");
    assertEquals("third", history.logError("third event"));
    StringWriter out = new StringWriter();
    history.dump(new PrintWriter(out, true), "> ");
    // The dump is newest first, and "first" has been evicted. Each line is the prefix, a time in
    // seconds with two decimals, the age in parentheses, a dash and the message.
    String[] lines = out.toString().split("\n");
    assertEquals(2, lines.length);
    assertTrue(lines[0], lines[0].matches("> \\d+\\.\\d\\ds \\(\\d+\\.\\d\\ds ago\\) - third"));
    assertTrue(lines[1], lines[1].endsWith("ago) - secon"));
  }

  @Test
  public void maintenanceBootPropertiesParseOrStayEmpty() {
    assertEquals(Optional.empty(), MaintenanceBootProperties.battery_percent_threshold());
    assertEquals(Optional.empty(), MaintenanceBootProperties.device_enabled());
    assertEquals(Optional.empty(), MaintenanceBootProperties.time_since_charging_threshold_sec());
    assertEquals(Optional.empty(), MaintenanceBootProperties.time_since_last_boot_threshold_sec());
    // The time since last boot falls back to the key without a prefix when the ro. key is unset,
    // so 600 parses to 600L.
    SystemProperties.set("start_period_threshold_sec", "600");
    assertEquals(Optional.of(600L), MaintenanceBootProperties.time_since_last_boot_threshold_sec());

    SystemProperties.set("ro.maintenanceboot.battery_percent_threshold", "40");
    // "TRUE" parses to true regardless of case and "0" parses to false, but "yes" further down
    // parses to empty.
    SystemProperties.set("ro.maintenanceboot.device_enabled", "TRUE");
    SystemProperties.set("ro.maintenanceboot.time_since_charging_threshold_sec", "86400");
    SystemProperties.set("ro.maintenanceboot.time_since_last_boot_threshold_sec", "3600");
    assertEquals(Optional.of(40), MaintenanceBootProperties.battery_percent_threshold());
    assertEquals(Optional.of(true), MaintenanceBootProperties.device_enabled());
    assertEquals(Optional.of(86400L),
        MaintenanceBootProperties.time_since_charging_threshold_sec());
    // Once the ro. key holds 3600, it takes precedence over the 600 fallback.
    assertEquals(Optional.of(3600L),
        MaintenanceBootProperties.time_since_last_boot_threshold_sec());
    SystemProperties.set("ro.maintenanceboot.device_enabled", "0");
    assertEquals(Optional.of(false), MaintenanceBootProperties.device_enabled());

    SystemProperties.set("ro.maintenanceboot.battery_percent_threshold", "forty");
    SystemProperties.set("ro.maintenanceboot.device_enabled", "yes");
    SystemProperties.set("ro.maintenanceboot.time_since_charging_threshold_sec", "1d");
    SystemProperties.set("ro.maintenanceboot.time_since_last_boot_threshold_sec", "1h");
    assertEquals(Optional.empty(), MaintenanceBootProperties.battery_percent_threshold());
    assertEquals(Optional.empty(), MaintenanceBootProperties.device_enabled());
    assertEquals(Optional.empty(), MaintenanceBootProperties.time_since_charging_threshold_sec());
    // An unparsable value yields empty rather than throwing. The fallback still holds 600 but is
    // not used, because the ro. key is present even though it is invalid.
    assertEquals(Optional.empty(), MaintenanceBootProperties.time_since_last_boot_threshold_sec());
  }

  @Test
  public void intentsAndResults() {
    Intent quit = ReturnToVrShell.getConfirmQuitIntentForPackage("com.game");
    assertEquals("com.lorletix.vrshell.intent.action.LAUNCH", quit.getAction());
    assertEquals("systemux://dialog/exit", quit.getStringExtra("intent_data"));
    assertEquals("com.game", quit.getStringExtra("intent_pkg"));
    assertTrue(quit.getBooleanExtra("blackscreen", false));
    // The flags are compared exactly, so adding any flag to the intent fails this check.
    int flags = Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        | Intent.FLAG_ACTIVITY_NEW_TASK;
    assertEquals(flags, quit.getFlags());

    // toString prints the code, then the data, which here is null.
    assertEquals("IntentResult{0,null}", IntentResult.of(IntentResult.CODE_CANCELED, null)
        .toString());

    // dumpBitfield prints flag names, joined with " | ", together with the leftover bits in hex.
    // toString prints a single name, or hex when the value matches no one constant.
    assertEquals("SYSTEM_UP | 0x10", PowerstateEvent.dumpBitfield(16));
    assertEquals("PAIRED", PowerstateEvent.toString(PowerstateEvent.PAIRED));
    assertEquals("0x10", PowerstateEvent.toString(16));
  }

  @Test
  public void foregroundServiceNotificationAndChannels() {
    Service service = Robolectric.buildService(FgService.class).create().get();
    // Creates a channel named after the title, with the package name plus ".notif_channel" as its
    // id, and posts notification id 1 in the service category with the ongoing flag set.
    ForegroundServiceUtil.startForeground(service, "Sync",
        ForegroundServiceUtil.DEFAULT_SMALL_ICON);
    String channelId = service.getPackageName() + ".notif_channel";
    NotificationManager nm = service.getSystemService(NotificationManager.class);
    assertEquals("Sync", nm.getNotificationChannel(channelId).getName());
    ShadowService shadow = shadowOf(service);
    assertEquals(1, shadow.getLastForegroundNotificationId());
    Notification n = shadow.getLastForegroundNotification();
    assertEquals(channelId, n.getChannelId());
    assertEquals(Notification.CATEGORY_SERVICE, n.category);
    assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
    // getBoolean defaults to true here, so this passes only if the extra is present and set to
    // false.
    assertFalse(n.extras.getBoolean("vrshell_aui_persist", true));
    // Compared as a raw resource id, so changing DEFAULT_SMALL_ICON fails this check.
    assertEquals(17301514, n.getSmallIcon().getResId());

    NotificationChannelCompat compat = new NotificationChannelCompat();
    // Setting up an existing channel id updates its name and description in place.
    compat.setupNotificationChannel(service, channelId, "Renamed", "desc");
    assertEquals("Renamed", nm.getNotificationChannel(channelId).getName());
    assertEquals("desc", nm.getNotificationChannel(channelId).getDescription());
    // An empty name creates no channel at all.
    compat.setupNotificationChannel(service, "other", "", "desc");
    assertNull(nm.getNotificationChannel("other"));
    compat.deleteNotificationChannel(service, channelId);
    assertNull(nm.getNotificationChannel(channelId));
  }

  @Test
  public void callingPermissionIsCheckedForOtherProcesses() {
    Application app = RuntimeEnvironment.getApplication();
    String perm = "com.lorletix.permission.TEST";
    // The calling pid starts out equal to this process's pid, and that call passes without the
    // permission being granted.
    PermissionUtils.checkCallingPermission("Tag", app, perm);
    // Once the caller is another process, a missing permission throws, with the tag, the
    // permission, the uid and the pid in the message.
    ShadowBinder.setCallingPid(Process.myPid() + 1);
    ShadowBinder.setCallingUid(12345);
    SecurityException e = assertThrows(SecurityException.class,
        () -> PermissionUtils.checkCallingPermission("Tag", app, perm));
    assertEquals("Tag: Permission denied: " + perm + ". callingUid: 12345, callingPid: "
        + (Process.myPid() + 1), e.getMessage());
    shadowOf(app).grantPermissions(perm);
    PermissionUtils.checkCallingPermission("Tag", app, perm);
  }

  @Test
  public void deprecatedCallsThrowOrAnswerAsWritten() {
    assertThrows(UnsupportedOperationException.class, () -> AppQuirks.setQuirkService(null));
    assertThrows(UnsupportedOperationException.class, () -> AppQuirks.setProcessQuirks(null));
    assertThrows(UnsupportedOperationException.class, () -> AppQuirks.getQuirkForProcess(0, null));
    assertThrows(UnsupportedOperationException.class, LogCollectorClient::new);
    assertThrows(UnsupportedOperationException.class,
        () -> new LogCollectorClient.CollectorResult().isError());
    MapManager maps = new MapManager();
    assertThrows(UnsupportedOperationException.class, maps::getCurrentMapUUID);
    assertThrows(UnsupportedOperationException.class, maps::listMaps);
    assertThrows(UnsupportedOperationException.class, () -> maps.readMap(null, ""));
    assertThrows(UnsupportedOperationException.class, () -> maps.writeMap(null, "", 1));
    // The rolloff calls return fixed answers: getRolloffEn reports true right after
    // setRolloffEn(false), and no HAL is registered.
    Backlight backlight = new Backlight(RuntimeEnvironment.getApplication());
    assertEquals(0, backlight.setRolloffEn(false));
    assertEquals(0, backlight.toggleRolloffEn());
    assertTrue(backlight.getRolloffEn());
  }
}

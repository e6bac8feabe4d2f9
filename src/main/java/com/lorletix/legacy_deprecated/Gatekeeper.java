/*
 * Answers feature-gate queries for one name string fixed at construction by asking a system binder
 * service looked up by name through ServiceManager. Each query first pings the cached binder,
 * makes at most one reconnect attempt when it is missing or dead, and then forwards the name to
 * the service. When the service cannot be reached or the remote call throws, the caller's default
 * value is returned instead, so a query never throws. The public constants are names meant to be
 * passed to the constructor.
 */
package com.lorletix.legacy_deprecated;

import android.annotation.SystemApi;
import android.os.IBinder;
import android.os.ServiceManager;
import android.util.Log;

import oculus.internal.IGatekeeperService;

/**
 * Class used for gating new features.
 */
@SystemApi
@Deprecated
public class Gatekeeper {
  private static final boolean DEBUG = false;

  // Constants for each of the MCs that gatekeeper can query for.
  public static final String ENABLE_AX_VOICE_CONTROLLER = "oculus_ax_voice_controller";
  public static final String ENABLE_APHU_CONTROLLER_UPDATE = "oculus_aphu_controller_update";
  public static final String ENABLE_BUGREPORTSERVICE = "oculus_bugreport_service_enabled";
  public static final String ENABLE_CHROMECAST = "oculus_chromecast_enabled";
  public static final String ENABLE_COMPANION_SERVER_V1 = "oculus_companion_server_v1_enabled";
  public static final String ENABLE_APK_UPLOAD_SCAN = "app_platform_security_apk_upload_scan_client";
  public static final String ENABLE_APK_HASH_LOOKUP = "app_platform_security_apk_hash_lookup_client";
  public static final String ENABLE_APP_SAFETY_BINARY_CHECK = "oc_app_safety_binary_check";
  public static final String ENABLE_ASSISTANT_FORCED_AUDIO_FOCUS = "xros_audio_assist_forced_audio_focus";
  public static final String ENABLE_ASSISTANT_NATIVE_MIC_API = "oc_assistant_enable_native_mic_api";
  public static final String ENABLE_BACKGROUND_AUDIO_CAPTURE = "xros_audio_enable_background_audio_capture";
  public static final String ENABLE_BACKGROUND_AUDIO_PLAYBACK = "xros_audio_enable_background_audio_playback";
  public static final String ENABLE_MULTIPLE_AUDIO_FOCUS = "xros_audio_enable_multiple_audio_focus";
  public static final String ENABLE_BAD_CHARGER_NOTIFICATION = "oc_enable_bad_charger_notification";
  public static final String ENABLE_BATTERY_CHIME_AUDIO = "oc_enable_battery_chime_audio";
  public static final String ENABLE_BATTERY_INDICATORS_IN_SHUTDOWN_FLOW = "oc_enable_battery_indicators_in_shutdown";
  public static final String ENABLE_SLEEP_AS_PRIMARY_CTA_IN_SHUTDOWN_FLOW = "oc_sleep_as_primary_cta_in_shutdown";
  public static final String ENABLE_WEBSAFETY_BLACKHOLE_ONLINE_CLASSIFIER = "oc_websafety_blackhole_online_classifier";
  public static final String ENABLE_WEBSAFETY_BLACKHOLE_OFFLINE_CLASSIFIER = "oc_websafety_blackhole_offline_classifier";
  public static final String BYPASS_PERMISSIVE_PAIRING = "oculus_mobile_bypass_permissive_pairing";
  public static final String ENABLE_CLOUD_SYNC = "oculus_user_cloud_backup";
  public static final String ENABLE_TELEMETRY_DROP_ALL_CLIENT_EVENTS =
      "oculus_mobile_telemetry_drop_all_client_events";
  public static final String ENABLE_MANIFEST_SIG_V2 = "oc_platform_integrity_manifest_sig_v2";
  public static final String ENABLE_PACKAGE_APK_HASH = "oc_platform_integrity_gen_apk_hash";
  public static final String ENABLE_PACKAGE_INTEGRITY_SYNC_SERVICE = "oc_enable_package_integrity_syncservice";
  public static final String ENABLE_SYSTEM_MUTE_NOTIFICATION = "vr_system_mute_notification";
  public static final String ENABLE_CONTROL_BAR_BACK_BUTTON = "oculus_android_control_bar_back_button";
  public static final String ENABLE_MULTI_VOLUME_STREAMS = "xros_audio_enable_multi_volume_streams";
  public static final String OCULUS_TELEMETRY_STATSD_EVENT_VERIFICATION_LIST =
          "oculus_mobile_telemetry_statsd_event_verification_list";
  public static final String ENABLE_TELEMETRY_STATSD_VERIFICATION =
          "oculus_mobile_telemetry_enable_verification";
  public static final String ENABLE_IDLE_SHUTDOWN = "oculus_mobile_enable_idle_shutdown";
  public static final String ENABLE_IDLE_SHUTDOWN_TWO_DAY = "oculus_mobile_enable_idle_shutdown_two_day";
  public static final String ENABLE_PRESHUTDOWN_CONTROLLER_UPDATE = "oculus_preshutdown_controller_update";
  public static final String ENABLE_NATIVE_TELEMETRY = "oculus_mobile_enable_native_telemetry";
  public static final String ENABLE_CONFIGURABLE_MTP_DIALOG = "oculus_configurable_mtp_dialog";
  public static final String ENABLE_MTP_TOAST_NOTIFICATION_TOGGLE = "oc_dev_profile_mtp_toast_notification_disable";
  public static final String ENABLE_COMPANION_SERVER_MULTI_USER_APIS =
      "oculus_companion_server_multi_user_apis";
  public static final String ENABLE_COMPANION_SERVER_SECONDARY_LOGIN_SKIP_NUX =
      "oculus_companion_server_secondary_login_skip_nux";
  public static final String ENABLE_MAINTENANCE_BOOT = "oculus_maintenance_boot_enabled";
  public static final String ENABLE_MAINTENANCE_BOOT_DEFAULT_ON =
      "oculus_maintenance_boot_default_on";
  public static final String ENABLE_LAZY_GPUMEM = "oculus_enable_lazy_gpumem";
  public static final String ENABLE_PRECOMPUTED_SHADER_INSTALLATION =
      "enable_precomputed_shader_installation";
  public static final String ENABLE_RETAIL_DEMO = "oculus_vrshell_core_quest_retaildemo";
  public static final String ENABLE_MIRACAST = "oculus_miracast_enabled";
  public static final String ENABLE_PHONE_NOTIFICATIONS = "oculus_mobile_enable_phone_notifications";
  public static final String ENABLE_PHONE_NOTIFICATIONS_DEEPLINK = "oculus_mobile_enable_phone_notifications_deeplink";
  public static final String ENABLE_MMA_BUGREPORTSERVICE = "managed_meta_account_internal_users";
  public static final String ENABLE_COMPANION_SERVER_META_SECONDARY_LOGIN_API =
      "oculus_companion_server_meta_secondary_login_api";
  public static final String ENABLE_SENSITIVE_API_ACCESS_LOGGING =
      "oculus_mobile_enable_sensitive_api_access_logging";
  public static final String ENABLE_APHU_TIME_SINCE_CHARGING_THRESHOLD_OVERRIDE =
      "oculus_aphu_override_time_since_charging_threshold";

  private static final String TAG = "Gatekeeper";
  private static final String SERVICE_NAME = "GatekeeperService";

  /**
   * Null until a lookup succeeds, and replaced by each later successful reconnect; shared by every
   * query method through ensureServiceConnected.
   */
  private IGatekeeperService mService;
  /**
   * Fixed for the life of the instance, so each gated name needs its own Gatekeeper object.
   */
  private final String mMcName;

  /**
   * Connects eagerly but ignores the result, so a missing service never makes construction fail;
   * later queries retry the connection.
   */
  public Gatekeeper(String mcName) {
    this.mMcName = mcName;
    connectToService();
  }

  /**
   * Returns true only when both the binder lookup and the interface conversion succeed. If the
   * lookup returns null, mService keeps whatever value it held before.
   */
  private boolean connectToService() {
    IBinder binder = ServiceManager.getService(SERVICE_NAME);
    if (binder == null) {
      Log.wtf(TAG, "Failed to get GatekeeperService");
      return false;
    }

    mService = IGatekeeperService.Stub.asInterface(binder);
    if (mService == null) {
      Log.wtf(TAG, "Failed to get GatekeeperService");
      return false;
    }
    return true;
  }

  /**
   * Makes a single reconnect attempt per call, with no retry loop. A false result makes the caller
   * fall back to its default.
   */
  private boolean ensureServiceConnected() {
    if (!serviceAlive()) {
      Log.d(TAG, "Reconnecting to GK service");
      return connectToService();
    }
    return true;
  }

  /**
   * pingBinder returns false once the process hosting the remote binder has died, which is what
   * sends ensureServiceConnected down the reconnect path.
   */
  private boolean serviceAlive() {
    if (mService == null) {
      return false;
    }
    return mService.asBinder().pingBinder();
  }

  /**
   * Falls back to defaultVal both when no connection can be made and when the remote call throws.
   * For example, getBoolean(true) with the service unregistered logs a wtf and returns true.
   */
  public boolean getBoolean(boolean defaultVal) {
    if (!ensureServiceConnected()) {
      return defaultVal;
    }
    try {
      return mService.getBoolean(mMcName);
    } catch (Exception e) {
      Log.e(TAG, "Failed to query MC: " + mMcName);
    }
    return defaultVal;
  }

  /**
   * Follows the same connect, query and fallback path as getBoolean, but reads the name as a
   * string.
   */
  public String getString(String defaultVal) {
    if (!ensureServiceConnected()) {
      return defaultVal;
    }
    try {
      return mService.getString(mMcName);
    } catch (Exception e) {
      Log.e(TAG, "Failed to query MC: " + mMcName);
    }
    return defaultVal;
  }

  /**
   * Treats an unreachable or failing service as "disabled", because the fallback is false.
   */
  public boolean isEnabled() {
    return getBoolean(false);
  }
}

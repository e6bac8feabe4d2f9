/*
 * Holds string constants: intent action names for an app-crash dialog and overheat warnings, the
 * key of an intent extra, and an application metadata key.
 */
package oculus.internal;

public class Intent {
    public static final String APP_CRASH_DIALOG = "com.lorletix.intent.action.app_crash_dialog";
    public static final String BATTERY_OVERHEAT = "com.lorletix.intent.action.battery_overheat";
    public static final String EXTERNAL_TEMP_OVERHEAT = "com.lorletix.intent.action.external_temp_overheat_warning";
    public static final String EXTRA_PARAM_THROTTLING = "thermal_status";
    public static final String METADATA_SAMSUNG_VR_MODE = "com.samsung.android.vr.application.mode";

    public Intent() {
    }
}

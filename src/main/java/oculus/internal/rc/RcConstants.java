/*
 * Shared string keys and enums for the remote control flow: the login broadcast action, intent
 * extra names for credentials, Wi-Fi and results, and the companion service's package, class and
 * actions. VrAccountType maps account kinds to account-type strings, and RCReturnCode turns return
 * values into integer codes.
 */
package oculus.internal.rc;

/** Various constants needed for the RC broadcast intents both on the Protocol Interface. */
public class RcConstants {
  // The broadcast intent action.
  public static final String RC_SERVICE_ACTION_LOGIN_TEST_USER =
      "com.lorletix.intent.action.RC_LOGIN_TEST_USER";

  // Extras needed to invoke the RC login intents.
  public static final String EXTRA_EMAIL = "EMAIL";
  public static final String EXTRA_PWD = "PWD";
  public static final String EXTRA_PIN = "PIN";

  public static final String EXTRA_WIFI_SSID = "WIFI_SSID";
  public static final String EXTRA_WIFI_PWD = "WIFI_PWD";
  public static final String EXTRA_WIFI_USER = "WIFI_USER";
  public static final String EXTRA_WIFI_HIDDEN = "WIFI_HIDDEN";
  public static final String EXTRA_WIFI_AUTH = "WIFI_AUTH";

  public static final String EXTRA_RC_RESULT = "RC_RESULT";
  public static final String EXTRA_CS_RESULT = "CS_RESULT";

  public static final String EXTRA_RESULT_RECEIVER = "RESULT_RECEIVER";

  // Connect to companion service
  public static final String COMPANION_PACKAGE = "com.lorletix.companion.server";
  /**
   * The package and class names together identify the companion service component.
   */
  public static final String COMPANION_SERVICE =
      "com.lorletix.companion.server.CompanionService";
  /**
   * Each companion action is this prefix plus a suffix, so the wipe action is
   * "companion.WIPE_DATA".
   */
  public static final String COMPANION_SERVICE_ACTION_BASE = "companion.";
  public static final String COMPANION_SERVICE_ACTION_WIPE_DATA =
      COMPANION_SERVICE_ACTION_BASE + "WIPE_DATA";   // factory reset
  public static final String COMPANION_SERVICE_ACTION_SET_ADB =
      COMPANION_SERVICE_ACTION_BASE + "ADB_MODE"; // adb enable
  public static final String COMPANION_SERVICE_ACTION_PROVISION_WIFI =
      COMPANION_SERVICE_ACTION_BASE + "SET_WIFI"; // connect to wifi
  public static final String COMPANION_SERVICE_EXTRA_MODE =
      "MODE";  // Used by companion services for transmitting action modes
  public static final String EXTRA_WIFI_AUTH_COMPANION =
      "AUTH_LEVEL";  // Used by companion service for authentication levels

  public enum VrAccountType {
    OCULUS("com.lorletix"),
    META("com.meta");

    /**
     * toString returns this string rather than the constant name, so OCULUS prints as
     * "com.lorletix".
     */
    private final String accountType;

    VrAccountType(String accountType) {
      this.accountType = accountType;
    }

    @Override
    public String toString() {
      return accountType;
    }
  }

  /** Return values from RemoteControl intents. */
  public enum RCReturnCode {
    /**
     * A code is the constant's ordinal: SUCCESS is 0, UNKNOWN 1, up to LOGIN_FAILED_BAD_ARGUMENTS
     * at 5, so reordering or inserting constants changes every later code.
     */
    SUCCESS,
    UNKNOWN,
    LOGIN_FAILED_NETWORK_ERROR,
    LOGIN_FAILED_ACCOUNT_NOT_FOUND,
    LOGIN_FAILED_NOT_TEST_USER,
    LOGIN_FAILED_BAD_ARGUMENTS;

    /**
     * Checks a raw integer result against SUCCESS's code, so only 0 counts as success.
     */
    public static boolean isSuccess(int v) {
      return v == SUCCESS.getCode();
    }

    public int getCode() {
      return this.ordinal();
    }

    public boolean isSuccess() {
      return this == SUCCESS;
    }

    /**
     * Prints the numeric code, not the name, so LOGIN_FAILED_NOT_TEST_USER becomes "4".
     */
    @Override
    public String toString() {
      return Integer.toString(getCode());
    }
  }
}

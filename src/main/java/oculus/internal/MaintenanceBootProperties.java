/*
 * Reads maintenance-boot settings from Android system properties and turns each raw string into an
 * Optional, which is empty when the property is unset or fails to parse. SystemProperties.get
 * yields an empty string for unset keys, and the tryParse helpers return null instead of throwing.
 * The format helpers and tryParseList are paired: formatting escapes backslashes and commas and
 * joins with commas, and tryParseList undoes that escaping.
 */
package oculus.internal;

import android.os.SystemProperties;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.StringJoiner;
import java.util.function.Function;

public final class MaintenanceBootProperties {

    private MaintenanceBootProperties() {}

    public static Optional<Integer> battery_percent_threshold() {
        // An unset property reads as an empty string, Integer.valueOf throws on it, and the result
        // is Optional.empty(); a value of 42 gives Optional.of(42).
        return Optional.ofNullable(tryParseInteger(SystemProperties.get("ro.maintenanceboot.battery_percent_threshold")));
    }

    public static Optional<Boolean> device_enabled() {
        return Optional.ofNullable(tryParseBoolean(SystemProperties.get("ro.maintenanceboot.device_enabled")));
    }

    private static String escape(String s) {
        // Puts a backslash before every backslash and comma, so the text a,b\c becomes a\,b\\c and
        // can then be joined with commas without ambiguity.
        return s.replaceAll("([\\\\,])", "\\\\$1");
    }

    private static <T extends Enum<T>> String formatEnumList(List<T> enumList, Function<T, String> map) {
        StringJoiner joiner = new StringJoiner(",");
        for (T elem : enumList) {
            String formatted;
            // A null element becomes an empty field between commas; unlike formatList, the mapped
            // text is not escaped here.
            if (elem == null) {
                formatted = "";
            } else {
                formatted = map.apply(elem);
            }
            joiner.add(formatted);
        }
        return joiner.toString();
    }

    private static <T> String formatList(List<T> list) {
        StringJoiner joiner = new StringJoiner(",");
        for (T elem : list) {
            String formatted;
            if (elem == null) {
                formatted = "";
            } else {
                formatted = escape(elem.toString());
            }
            joiner.add(formatted);
        }
        return joiner.toString();
    }

    private static String formatUIntList(List<Integer> list) {
        StringJoiner joiner = new StringJoiner(",");
        for (Integer elem : list) {
            String formatted;
            if (elem == null) {
                formatted = "";
            } else {
                // Formats the int as unsigned, so -1 is written as 4294967295; tryParseUInt
                // reverses this.
                formatted = escape(Integer.toUnsignedString(elem));
            }
            joiner.add(formatted);
        }
        return joiner.toString();
    }

    private static String formatULongList(List<Long> list) {
        StringJoiner joiner = new StringJoiner(",");
        for (Long elem : list) {
            String formatted;
            if (elem == null) {
                formatted = "";
            } else {
                formatted = escape(Long.toUnsignedString(elem));
            }
            joiner.add(formatted);
        }
        return joiner.toString();
    }

    public static Optional<Long> time_since_charging_threshold_sec() {
        return Optional.ofNullable(tryParseLong(SystemProperties.get("ro.maintenanceboot.time_since_charging_threshold_sec")));
    }

    public static Optional<Long> time_since_last_boot_threshold_sec() {
        String propName = "ro.maintenanceboot.time_since_last_boot_threshold_sec";
        String value = SystemProperties.get(propName);
        // Only an empty value, meaning the new property is unset, triggers the fallback; a value
        // that is set but unparsable is not replaced by the legacy one.
        if ("".equals(value)) {
            String legacyPropName = "start_period_threshold_sec";
            Log.v("MaintenanceBootProperties", "prop " + propName + " doesn't exist; fallback to legacy prop " + legacyPropName);
            value = SystemProperties.get(legacyPropName);
        }
        return Optional.ofNullable(tryParseLong(value));
    }

    private static Boolean tryParseBoolean(String value) {
        // Matching is case-insensitive and accepts only 1, true, 0 and false; anything else,
        // including an empty value, gives null.
        switch (value.toLowerCase(Locale.US)) {
            case "1":
            case "true":
                return Boolean.TRUE;
            case "0":
            case "false":
                return Boolean.FALSE;
            default:
                return null;
        }
    }

    private static Double tryParseDouble(String value) {
        try {
            return Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T extends Enum<T>> T tryParseEnum(Class<T> clazz, String value) {
        try {
            // Upper-cases the text before lookup, so lower-case input finds an upper-case
            // constant; text with no matching constant gives null.
            return Enum.valueOf(clazz, value.toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static <T extends Enum<T>> List<T> tryParseEnumList(Class<T> clazz, String value) {
        if ("".equals(value)) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        // Splits on every comma with no escape handling. String.split drops trailing empty pieces,
        // so a,, yields one element, while an empty piece in the middle becomes a null entry.
        String[] split = value.split(",");
        for (String elem : split) {
            result.add(tryParseEnum(clazz, elem));
        }
        return result;
    }

    private static Integer tryParseInteger(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // Splits on unescaped commas; a backslash makes the next character literal.
    private static <T> List<T> tryParseList(Function<String, T> conversion, String value) {
        if ("".equals(value)) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        int start = 0;
        while (true) {
            StringBuilder builder = new StringBuilder();
            int end = start;
            while (end < value.length() && value.charAt(end) != ',') {
                // A backslash is skipped and the character after it is copied literally, even when
                // that character is a comma.
                if (value.charAt(end) == '\\') {
                    end++;
                }
                // A lone trailing backslash ends the element instead of reading past the string.
                if (end == value.length()) {
                    break;
                }
                builder.append(value.charAt(end));
                end++;
            }
            result.add(conversion.apply(builder.toString()));
            // Example: the text a\,b,c gives the elements a,b and c. A trailing comma, as in a, ,
            // leaves start at the end, so one more element is converted from an empty string.
            if (end == value.length()) {
                return result;
            }
            start = end + 1;
        }
    }

    private static Long tryParseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String tryParseString(String value) {
        // Maps an empty value, which is how an unset property reads, to null.
        if ("".equals(value)) {
            return null;
        }
        return value;
    }

    private static Integer tryParseUInt(String value) {
        try {
            // Accepts 0 to 4294967295 and stores values above Integer.MAX_VALUE as negative ints,
            // so 4294967295 becomes -1; a leading minus sign is rejected.
            return Integer.valueOf(Integer.parseUnsignedInt(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Long tryParseULong(String value) {
        try {
            return Long.valueOf(Long.parseUnsignedLong(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

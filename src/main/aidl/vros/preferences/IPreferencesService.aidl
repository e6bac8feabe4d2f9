package vros.preferences;

import vros.preferences.IPreferencesListener;

/**
 * The preferences store. Each getter answers whether the key holds a value of its type and, if
 * so, writes it into value[0]. Flags are taken as the caller gives them.
 */
interface IPreferencesService {
    const int TYPE_INTEGER = 0;
    const int TYPE_DOUBLE = 1;
    const int TYPE_STRING = 2;
    const int TYPE_LONG = 3;
    const int TYPE_BOOLEAN = 4;
    const int TYPE_FLOAT = 5;
    const int TYPE_UNKNOWN = 6;

    boolean getInteger(String key, int flag, out int[] value);
    boolean getLong(String key, int flag, out long[] value);
    boolean getFloat(String key, int flag, out float[] value);
    boolean getDouble(String key, int flag, out double[] value);
    boolean getBoolean(String key, int flag, out boolean[] value);
    boolean getString(String key, int flag, out String[] value);

    boolean getIntegerCurrent(String key, out int[] value);
    boolean getLongCurrent(String key, out long[] value);
    boolean getFloatCurrent(String key, out float[] value);
    boolean getDoubleCurrent(String key, out double[] value);
    boolean getBooleanCurrent(String key, out boolean[] value);
    boolean getStringCurrent(String key, out String[] value);

    boolean setInteger(String key, int value, int flag);
    boolean setLong(String key, long value, int flag);
    boolean setFloat(String key, float value, int flag);
    boolean setDouble(String key, double value, int flag);
    boolean setBoolean(String key, boolean value, int flag);
    boolean setString(String key, String value, int flag);

    boolean setIntegerCurrent(String key, int value);
    boolean setLongCurrent(String key, long value);
    boolean setFloatCurrent(String key, float value);
    boolean setDoubleCurrent(String key, double value);
    boolean setBooleanCurrent(String key, boolean value);
    boolean setStringCurrent(String key, String value);

    /** One of the TYPE_ constants; TYPE_UNKNOWN when the key holds nothing. */
    int getType(String key);

    boolean reset(String key);

    /** Registers the listener for the keys, replacing its earlier keys. */
    boolean registerListener(IPreferencesListener listener, in String[] keys, boolean lock);

    boolean unregisterListener(IPreferencesListener listener);
}

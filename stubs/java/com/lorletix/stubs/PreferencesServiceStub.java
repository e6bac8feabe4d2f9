// Stand-in for the headset's preferences service ("preferences", vros.preferences
// IPreferencesService): keeps one typed value and one typed "current" value per key, answers each
// key's type, resets keys, and tells registered listeners which of their keys changed. Flags and
// the listener lock are accepted and not modelled.
package com.lorletix.stubs;

import android.os.IBinder;
import android.os.RemoteException;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.robolectric.shadows.ShadowServiceManager;

import vros.preferences.IPreferencesListener;
import vros.preferences.IPreferencesService;

public class PreferencesServiceStub extends IPreferencesService.Stub {
    public static final String NAME = "preferences";

    /** One service per process, as on the device: clients keep the binder they found. */
    private static PreferencesServiceStub sInstance;

    private final Map<String, Object> mValues = new HashMap<>();
    private final Map<String, Object> mCurrent = new HashMap<>();
    private final Map<IBinder, IPreferencesListener> mListeners = new LinkedHashMap<>();
    private final Map<IBinder, String[]> mListenerKeys = new HashMap<>();

    /** Registers the service by name, emptied of values and listeners. */
    public static synchronized PreferencesServiceStub register() {
        if (sInstance == null) {
            sInstance = new PreferencesServiceStub();
        }
        synchronized (sInstance) {
            sInstance.mValues.clear();
            sInstance.mCurrent.clear();
            sInstance.mListeners.clear();
            sInstance.mListenerKeys.clear();
        }
        ShadowServiceManager.addBinderService(NAME, IPreferencesService.class, sInstance);
        return sInstance;
    }

    private synchronized <T> T get(Map<String, Object> store, String key, Class<T> type) {
        Object value = store.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** Puts the key's value of the given type in value[0]; false when it holds none. */
    private boolean read(Map<String, Object> store, String key, Class<?> type, Object value) {
        Object v = get(store, key, type);
        if (v != null) {
            Array.set(value, 0, v);
        }
        return v != null;
    }

    private boolean put(Map<String, Object> store, String key, Object value) {
        if (key == null || value == null) {
            return false;
        }
        boolean changed;
        synchronized (this) {
            changed = !Objects.equals(store.put(key, value), value);
        }
        if (changed) {
            notifyChanged(key);
        }
        return true;
    }

    private void notifyChanged(String key) {
        Map<IBinder, IPreferencesListener> listeners;
        Map<IBinder, String[]> keys;
        synchronized (this) {
            listeners = new LinkedHashMap<>(mListeners);
            keys = new HashMap<>(mListenerKeys);
        }
        for (Map.Entry<IBinder, IPreferencesListener> entry : listeners.entrySet()) {
            if (Arrays.asList(keys.get(entry.getKey())).contains(key)) {
                try {
                    entry.getValue().onChanged(new String[] {key});
                } catch (RemoteException e) {
                    unregisterListener(entry.getValue());
                }
            }
        }
    }

    @Override
    public boolean getInteger(String key, int flag, int[] value) {
        return read(mValues, key, Integer.class, value);
    }

    @Override
    public boolean getIntegerCurrent(String key, int[] value) {
        return read(mCurrent, key, Integer.class, value);
    }

    @Override
    public boolean getLong(String key, int flag, long[] value) {
        return read(mValues, key, Long.class, value);
    }

    @Override
    public boolean getLongCurrent(String key, long[] value) {
        return read(mCurrent, key, Long.class, value);
    }

    @Override
    public boolean getFloat(String key, int flag, float[] value) {
        return read(mValues, key, Float.class, value);
    }

    @Override
    public boolean getFloatCurrent(String key, float[] value) {
        return read(mCurrent, key, Float.class, value);
    }

    @Override
    public boolean getDouble(String key, int flag, double[] value) {
        return read(mValues, key, Double.class, value);
    }

    @Override
    public boolean getDoubleCurrent(String key, double[] value) {
        return read(mCurrent, key, Double.class, value);
    }

    @Override
    public boolean getBoolean(String key, int flag, boolean[] value) {
        return read(mValues, key, Boolean.class, value);
    }

    @Override
    public boolean getBooleanCurrent(String key, boolean[] value) {
        return read(mCurrent, key, Boolean.class, value);
    }

    @Override
    public boolean getString(String key, int flag, String[] value) {
        return read(mValues, key, String.class, value);
    }

    @Override
    public boolean getStringCurrent(String key, String[] value) {
        return read(mCurrent, key, String.class, value);
    }

    @Override
    public boolean setInteger(String key, int value, int flag) {
        return put(mValues, key, value);
    }

    @Override
    public boolean setLong(String key, long value, int flag) {
        return put(mValues, key, value);
    }

    @Override
    public boolean setFloat(String key, float value, int flag) {
        return put(mValues, key, value);
    }

    @Override
    public boolean setDouble(String key, double value, int flag) {
        return put(mValues, key, value);
    }

    @Override
    public boolean setBoolean(String key, boolean value, int flag) {
        return put(mValues, key, value);
    }

    @Override
    public boolean setString(String key, String value, int flag) {
        return put(mValues, key, value);
    }

    @Override
    public boolean setIntegerCurrent(String key, int value) {
        return put(mCurrent, key, value);
    }

    @Override
    public boolean setLongCurrent(String key, long value) {
        return put(mCurrent, key, value);
    }

    @Override
    public boolean setFloatCurrent(String key, float value) {
        return put(mCurrent, key, value);
    }

    @Override
    public boolean setDoubleCurrent(String key, double value) {
        return put(mCurrent, key, value);
    }

    @Override
    public boolean setBooleanCurrent(String key, boolean value) {
        return put(mCurrent, key, value);
    }

    @Override
    public boolean setStringCurrent(String key, String value) {
        return put(mCurrent, key, value);
    }

    @Override
    public synchronized int getType(String key) {
        Object value = mValues.containsKey(key) ? mValues.get(key) : mCurrent.get(key);
        if (value instanceof Integer) {
            return TYPE_INTEGER;
        } else if (value instanceof Double) {
            return TYPE_DOUBLE;
        } else if (value instanceof String) {
            return TYPE_STRING;
        } else if (value instanceof Long) {
            return TYPE_LONG;
        } else if (value instanceof Boolean) {
            return TYPE_BOOLEAN;
        } else if (value instanceof Float) {
            return TYPE_FLOAT;
        }
        return TYPE_UNKNOWN;
    }

    /** Removes the key's value and current value; true when it held either. */
    @Override
    public boolean reset(String key) {
        boolean removed;
        synchronized (this) {
            removed = mValues.remove(key) != null | mCurrent.remove(key) != null;
        }
        if (removed) {
            notifyChanged(key);
        }
        return removed;
    }

    @Override
    public synchronized boolean registerListener(IPreferencesListener listener, String[] keys, boolean lock) {
        if (listener == null || keys == null) {
            return false;
        }
        mListeners.put(listener.asBinder(), listener);
        mListenerKeys.put(listener.asBinder(), keys.clone());
        return true;
    }

    @Override
    public synchronized boolean unregisterListener(IPreferencesListener listener) {
        mListenerKeys.remove(listener.asBinder());
        return mListeners.remove(listener.asBinder()) != null;
    }
}

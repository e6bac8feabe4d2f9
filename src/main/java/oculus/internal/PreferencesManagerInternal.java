/*
 * Gives the process typed access to a remote preferences store. Each getter or setter wraps one
 * service call in a Call lambda. callService fetches the service from mServiceClient, runs the
 * lambda, and turns a missing service or a thrown RemoteException or RuntimeException into null;
 * result or succeeded then turns that null into the failure flag. Getters read through a
 * one-element array that the service fills. The listener methods keep mListenedKeys and one
 * PreferencesListenerWrapper in step under this object's lock, and the wrapper fans change and
 * connection events back out to a snapshot of that map.
 */
package oculus.internal;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.Pair;

import com.lorletix.os.PreferencesManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import vros.preferences.IPreferencesListener;
import vros.preferences.IPreferencesService;

/**
 * Process-wide client of the preferences service. Each call goes to the service and comes back as
 * a pair whose first member says whether the call succeeded; it is false when the service is
 * absent or the call fails. All listeners of the process share one wrapper registered with the
 * service for the union of their keys.
 */
public class PreferencesManagerInternal {
    public static final String TAG = "PreferencesManagerInternal";
    static final String PREFERENCES_SERVICE_NAME = "preferences";
    /** The flag that the overloads without one hand to the service. */
    static final int DEFAULT_FLAG = 0;

    /**
     * Created lazily by getInstance and held for the life of the process; the class lock in
     * getInstance makes concurrent first calls share one instance.
     */
    private static PreferencesManagerInternal sInstance;

    /**
     * Supplies the current service for every call; its getService may return null, which every
     * caller treats as failure.
     */
    private final PreferencesServiceClient mServiceClient;
    /** The keys each listener listens to. Guarded by this. */
    private final Map<PreferencesManager.PreferencesListener, Set<String>> mListenedKeys = new HashMap<>();
    /** Registered with the service while any listener is set. Guarded by this. */
    PreferencesListenerWrapper mPreferencesListenerWrapper;

    PreferencesManagerInternal() {
        this.mServiceClient = new PreferencesServiceClient(this, PREFERENCES_SERVICE_NAME, PreferencesServiceBinderConverter.INSTANCE);
    }

    public static synchronized PreferencesManagerInternal getInstance() {
        if (sInstance == null) {
            sInstance = new PreferencesManagerInternal();
        }
        return sInstance;
    }

    /**
     * The conversion PreferencesServiceBinderConverter applies to each binder handed to it.
     */
    static IPreferencesService asPreferencesService(IBinder binder) {
        return IPreferencesService.Stub.asInterface(binder);
    }

    static Set<String> listenedKeys(Map.Entry<PreferencesManager.PreferencesListener, Set<String>> entry) {
        return entry.getValue();
    }

    /** One call to the service; its result, or null when it fails. */
    private interface Call<R> {
        R call(IPreferencesService service) throws RemoteException;
    }

    /**
     * Every service call funnels through here. A null result covers three cases the caller can't
     * tell apart: no service, a thrown exception (both logged with what as the prefix), or the
     * lambda itself returning null because the service reported failure. RuntimeException is
     * caught as well, so a failing call never escapes to the caller.
     */
    private <R> R callService(String what, Call<R> call) {
        IPreferencesService service = this.mServiceClient.getService();
        if (service == null) {
            Log.e(TAG, what + ": preferences service not available");
            return null;
        }
        try {
            return call.call(service);
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, what + " failed", e);
            return null;
        }
    }

    /**
     * Collapses all three failure cases and an explicit false reply into false; only a non-null
     * TRUE gives true.
     */
    private boolean succeeded(String what, Call<Boolean> call) {
        Boolean result = callService(what, call);
        return result != null && result.booleanValue();
    }

    /**
     * The first member comes from the value alone, so a non-null value means success. For example,
     * a getInteger whose lambda returns 5 gives (true, 5), and a failed one gives (false, null).
     */
    private static <V> Pair<Boolean, V> result(V value) {
        return new Pair<>(Boolean.valueOf(value != null), value);
    }

    public Pair<Boolean, Boolean> getBoolean(String key) {
        // Delegates with DEFAULT_FLAG, as the other one-argument getters and the two-argument
        // setters do.
        return getBoolean(key, DEFAULT_FLAG);
    }

    public Pair<Boolean, Boolean> getBoolean(String key, int flag) {
        // The service fills value[0] and returns whether it did; on false the lambda returns null
        // so the pair reports failure. For example, a true return with value[0] == false gives
        // (true, false), while a false return gives (false, null) whatever value[0] holds.
        return result(callService("getBoolean", s -> {
            boolean[] value = new boolean[1];
            return s.getBoolean(key, flag, value) ? Boolean.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Boolean> getBooleanCurrent(String key) {
        // The Current variants call their own service methods, which take no flag.
        return result(callService("getBooleanCurrent", s -> {
            boolean[] value = new boolean[1];
            return s.getBooleanCurrent(key, value) ? Boolean.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Double> getDouble(String key) {
        return getDouble(key, DEFAULT_FLAG);
    }

    public Pair<Boolean, Double> getDouble(String key, int flag) {
        return result(callService("getDouble", s -> {
            double[] value = new double[1];
            return s.getDouble(key, flag, value) ? Double.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Double> getDoubleCurrent(String key) {
        return result(callService("getDoubleCurrent", s -> {
            double[] value = new double[1];
            return s.getDoubleCurrent(key, value) ? Double.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Float> getFloat(String key) {
        return getFloat(key, DEFAULT_FLAG);
    }

    public Pair<Boolean, Float> getFloat(String key, int flag) {
        return result(callService("getFloat", s -> {
            float[] value = new float[1];
            return s.getFloat(key, flag, value) ? Float.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Float> getFloatCurrent(String key) {
        return result(callService("getFloatCurrent", s -> {
            float[] value = new float[1];
            return s.getFloatCurrent(key, value) ? Float.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Integer> getInteger(String key) {
        return getInteger(key, DEFAULT_FLAG);
    }

    public Pair<Boolean, Integer> getInteger(String key, int flag) {
        return result(callService("getInteger", s -> {
            int[] value = new int[1];
            return s.getInteger(key, flag, value) ? Integer.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Integer> getIntegerCurrent(String key) {
        return result(callService("getIntegerCurrent", s -> {
            int[] value = new int[1];
            return s.getIntegerCurrent(key, value) ? Integer.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Long> getLong(String key) {
        return getLong(key, DEFAULT_FLAG);
    }

    public Pair<Boolean, Long> getLong(String key, int flag) {
        return result(callService("getLong", s -> {
            long[] value = new long[1];
            return s.getLong(key, flag, value) ? Long.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, Long> getLongCurrent(String key) {
        return result(callService("getLongCurrent", s -> {
            long[] value = new long[1];
            return s.getLongCurrent(key, value) ? Long.valueOf(value[0]) : null;
        }));
    }

    public Pair<Boolean, String> getString(String key) {
        return getString(key, DEFAULT_FLAG);
    }

    public Pair<Boolean, String> getString(String key, int flag) {
        return result(callService("getString", s -> {
            String[] value = new String[1];
            return s.getString(key, flag, value) ? value[0] : null;
        }));
    }

    public Pair<Boolean, String> getStringCurrent(String key) {
        return result(callService("getStringCurrent", s -> {
            String[] value = new String[1];
            return s.getStringCurrent(key, value) ? value[0] : null;
        }));
    }

    /** The service's type code as a Type; a code outside the enum gives UNKNOWN. */
    public Pair<Boolean, PreferencesManager.Type> getType(String key) {
        // The code is boxed so that failure (null) stays distinct from every int the service can
        // return.
        Integer code = callService("getType", s -> Integer.valueOf(s.getType(key)));
        if (code == null) {
            return new Pair<>(Boolean.FALSE, null);
        }
        PreferencesManager.Type[] types = PreferencesManager.Type.values();
        int i = code.intValue();
        // Codes index the enum by declaration order, so Type's constants must stay in the
        // service's order. For example, if Type had five constants, codes 0 to 4 would map
        // directly while -1 or 5 would both give (true, UNKNOWN); only a failed call gives (false,
        // null).
        return new Pair<>(Boolean.TRUE, i >= 0 && i < types.length ? types[i] : PreferencesManager.Type.UNKNOWN);
    }

    public boolean reset(String key) {
        // True only when the service both answered and returned true.
        return succeeded("reset", s -> Boolean.valueOf(s.reset(key)));
    }

    /**
     * Which overload runs, and so which typed service setter is called, follows the Java type of
     * value: 1 goes to setInteger, 1L to setLong, 1.0 to setDouble, 1.0f to setFloat, and true to
     * setBoolean.
     */
    public boolean set(String key, double value) {
        return set(key, value, DEFAULT_FLAG);
    }

    public boolean set(String key, double value, int flag) {
        return succeeded("setDouble", s -> Boolean.valueOf(s.setDouble(key, value, flag)));
    }

    public boolean set(String key, float value) {
        return set(key, value, DEFAULT_FLAG);
    }

    public boolean set(String key, float value, int flag) {
        return succeeded("setFloat", s -> Boolean.valueOf(s.setFloat(key, value, flag)));
    }

    public boolean set(String key, int value) {
        return set(key, value, DEFAULT_FLAG);
    }

    public boolean set(String key, int value, int flag) {
        return succeeded("setInteger", s -> Boolean.valueOf(s.setInteger(key, value, flag)));
    }

    public boolean set(String key, long value) {
        return set(key, value, DEFAULT_FLAG);
    }

    public boolean set(String key, long value, int flag) {
        return succeeded("setLong", s -> Boolean.valueOf(s.setLong(key, value, flag)));
    }

    public boolean set(String key, String value) {
        return set(key, value, DEFAULT_FLAG);
    }

    public boolean set(String key, String value, int flag) {
        return succeeded("setString", s -> Boolean.valueOf(s.setString(key, value, flag)));
    }

    public boolean set(String key, boolean value) {
        return set(key, value, DEFAULT_FLAG);
    }

    public boolean set(String key, boolean value, int flag) {
        return succeeded("setBoolean", s -> Boolean.valueOf(s.setBoolean(key, value, flag)));
    }

    public boolean setBooleanCurrent(String key, boolean value) {
        return succeeded("setBooleanCurrent", s -> Boolean.valueOf(s.setBooleanCurrent(key, value)));
    }

    public boolean setDoubleCurrent(String key, double value) {
        return succeeded("setDoubleCurrent", s -> Boolean.valueOf(s.setDoubleCurrent(key, value)));
    }

    public boolean setFloatCurrent(String key, float value) {
        return succeeded("setFloatCurrent", s -> Boolean.valueOf(s.setFloatCurrent(key, value)));
    }

    public boolean setIntegerCurrent(String key, int value) {
        return succeeded("setIntegerCurrent", s -> Boolean.valueOf(s.setIntegerCurrent(key, value)));
    }

    public boolean setLongCurrent(String key, long value) {
        return succeeded("setLongCurrent", s -> Boolean.valueOf(s.setLongCurrent(key, value)));
    }

    public boolean setStringCurrent(String key, String value) {
        return succeeded("setStringCurrent", s -> Boolean.valueOf(s.setStringCurrent(key, value)));
    }

    /**
     * Adds the listener for the keys (replacing its earlier keys) and registers the shared wrapper
     * for all listened keys. On success the listener is told that its connection is established;
     * on failure it is not kept.
     */
    public synchronized boolean setListener(PreferencesManager.PreferencesListener listener, String[] keys, boolean lock) {
        if (listener == null) {
            Log.e(TAG, "setListener: no listener");
            return false;
        }
        // Connecting first lets a fresh connection re-register the existing wrapper before this
        // listener joins it, so the listener is told of the connection once, below.
        IPreferencesService service = this.mServiceClient.getService();
        if (service == null) {
            Log.e(TAG, "setListener: preferences service not available");
            return false;
        }
        // put returns the listener's earlier key set, which is kept so a failed registration can
        // restore it. The keys go into a HashSet, so duplicates collapse; a null keys array throws
        // from Arrays.asList before the map changes.
        Set<String> previous = this.mListenedKeys.put(listener, new HashSet<>(Arrays.asList(keys)));
        // The wrapper exists exactly while the map is non-empty; this creates it for the first
        // listener.
        if (this.mPreferencesListenerWrapper == null) {
            this.mPreferencesListenerWrapper = new PreferencesListenerWrapper();
        }
        boolean ret;
        try {
            // getKeys reads mListenedKeys, which already holds the new keys, so the service gets
            // the union of every listener's keys; getAllListenedKeys is synchronized, but this
            // thread already holds the lock. Example: with A set to {x,y}, setting B to {y,z}
            // registers [x,y,z] in some order.
            ret = service.registerListener(this.mPreferencesListenerWrapper, this.mPreferencesListenerWrapper.getKeys(), lock);
        } catch (RemoteException | RuntimeException e) {
            Log.e(TAG, "registerListener failed", e);
            ret = false;
        }
        // Rolls the map back to its state before this call and drops the wrapper again if no
        // listener remains, so the wrapper still exists exactly while listeners do.
        if (!ret) {
            if (previous != null) {
                this.mListenedKeys.put(listener, previous);
            } else {
                this.mListenedKeys.remove(listener);
            }
            if (this.mListenedKeys.isEmpty()) {
                this.mPreferencesListenerWrapper = null;
            }
            return false;
        }
        // Only this listener is told, and it runs while the lock is held.
        listener.onConnectionEstablished();
        return true;
    }

    /**
     * Drops the listener. The wrapper is unregistered when no listener is left, else registered
     * again for the remaining keys. False when the listener was not set or the service call fails.
     */
    public synchronized boolean clearListener(PreferencesManager.PreferencesListener listener) {
        // The entry is removed before the wrapper check, so even a false return leaves the
        // listener unset.
        if (this.mListenedKeys.remove(listener) == null || this.mPreferencesListenerWrapper == null) {
            return false;
        }
        // Held in a local because the field may be nulled next, before the lambda runs.
        PreferencesListenerWrapper wrapper = this.mPreferencesListenerWrapper;
        if (this.mListenedKeys.isEmpty()) {
            this.mPreferencesListenerWrapper = null;
            // The field is already cleared, so a later setListener builds a fresh wrapper even if
            // unregistering fails.
            return succeeded("unregisterListener", s -> Boolean.valueOf(s.unregisterListener(wrapper)));
        }
        // Listeners remain, so the same wrapper is registered again for the smaller union, with
        // lock false. Example: removing A {x,y} while B {y,z} stays registers [y,z].
        return succeeded("registerListener", s -> Boolean.valueOf(s.registerListener(wrapper, wrapper.getKeys(), false)));
    }

    /** Every key some listener listens to, each once. */
    synchronized String[] getAllListenedKeys() {
        // The entries pass through EntryKeyFunction and SetStreamFunction, then distinct drops
        // repeats; the order follows HashMap iteration and is unspecified.
        return (String[]) this.mListenedKeys.entrySet().stream().map(EntryKeyFunction.INSTANCE).flatMap(SetStreamFunction.INSTANCE).distinct().toArray(String[]::new);
    }

    private synchronized Map<PreferencesManager.PreferencesListener, Set<String>> listenersSnapshot() {
        // A shallow copy, so callbacks iterate without the lock and listeners added or removed
        // meanwhile don't disturb the loop. The sets are shared, but setListener always stores a
        // fresh set rather than changing one in place.
        return new HashMap<>(this.mListenedKeys);
    }

    /**
     * The one listener the service knows. It relays each change to the listeners of the changed
     * keys, and connection changes to every listener.
     */
    class PreferencesListenerWrapper extends IPreferencesListener.Stub {
        /**
         * Computed on each call, so it reflects the map at the moment of registration.
         */
        String[] getKeys() {
            return getAllListenedKeys();
        }

        void connectionEstablished() {
            for (PreferencesManager.PreferencesListener listener : listenersSnapshot().keySet()) {
                listener.onConnectionEstablished();
            }
        }

        void connectionLost() {
            for (PreferencesManager.PreferencesListener listener : listenersSnapshot().keySet()) {
                listener.onConnectionLost();
            }
        }

        @Override
        public void onChanged(String[] keys) {
            // Each listener gets only its own changed keys, in the order the service sent them,
            // and is skipped when none match. Example: keys [x,y,z] send [y] to a listener of
            // {y,w} and nothing to a listener of {w}.
            for (Map.Entry<PreferencesManager.PreferencesListener, Set<String>> entry : listenersSnapshot().entrySet()) {
                String[] changed = Arrays.stream(keys).filter(entry.getValue()::contains).toArray(String[]::new);
                if (changed.length > 0) {
                    entry.getKey().onChanged(changed);
                }
            }
        }
    }
}

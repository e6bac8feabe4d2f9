package com.lorletix.os;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import oculus.internal.PreferencesManagerInternal;

/**
 * Thin wrapper: every preference call is forwarded unchanged to the internal object, and its
 * result is returned as is. The only state kept here is the last listener the internal object
 * accepted.
 */
@SuppressWarnings("unused")
public class PreferencesManager implements AutoCloseable {

  /**
   * The tag for logging.
   */
  private static final String TAG = PreferencesManager.class.getSimpleName();

  /**
   * The {@link PreferencesManagerInternal} for performing preferences operations.
   */
  private final PreferencesManagerInternal mPreferencesManagerInternal;

  /**
   * The listener for preferences updates.
   */
  private PreferencesListener mListener;

  /**
   * Constructs the preferences manager.
   */
  public PreferencesManager() {
    // The object comes from PreferencesManagerInternal.getInstance(); this class adds no caching
    // or checks of its own.
    this.mPreferencesManagerInternal = PreferencesManagerInternal.getInstance();
  }

  /**
   * Constructs the preferences manager using the given internal object.
   */
  PreferencesManager(PreferencesManagerInternal internal) {
    // Package-private, so code in this package can supply a different internal object instead of
    // the one from getInstance().
    mPreferencesManagerInternal = internal;
  }

  /**
   * Clears the currently set preferences listener.
   */
  public synchronized boolean clearListener() {
    // No listener was recorded through this manager, so there is nothing to clear and the internal
    // object is not called.
    if (mListener == null) {
      return true;
    }
    // mListener is set to null even when the internal call returns false. After a failed clear,
    // the result is the only record of the failure, and a second call returns true without trying
    // again.
    boolean ret = mPreferencesManagerInternal.clearListener(mListener);
    mListener = null;
    return ret;
  }

  @Override
  public void close() {
    // Unregisters the listener recorded through this manager, if any.
    clearListener();
  }

  /**
   * Gets a boolean preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Boolean> getBoolean(@NonNull String key) {
    // The key is passed through without a null check; any validation is left to the internal
    // object.
    return mPreferencesManagerInternal.getBoolean(key);
  }

  /**
   * Gets a boolean preference value for the given key based on the provided flag.
   */
  @NonNull
  public Pair<Boolean,Boolean> getBoolean(@NonNull String key, int flag) {
    // The flag is passed through untouched; this class gives it no meaning and checks no range.
    // The same holds for every flag overload below.
    return mPreferencesManagerInternal.getBoolean(key, flag);
  }

  /**
   * Gets the current boolean preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Boolean> getBooleanCurrent(@NonNull String key) {
    return mPreferencesManagerInternal.getBooleanCurrent(key);
  }

  /**
   * Gets a double preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Double> getDouble(@NonNull String key) {
    return mPreferencesManagerInternal.getDouble(key);
  }

  /**
   * Gets a double preference value for the given key based on the provided flag.
   */
  @NonNull
  public Pair<Boolean,Double> getDouble(@NonNull String key, int flag) {
    return mPreferencesManagerInternal.getDouble(key, flag);
  }

  /**
   * Gets the current double preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Double> getDoubleCurrent(@NonNull String key) {
    return mPreferencesManagerInternal.getDoubleCurrent(key);
  }

  /**
   * Gets a float preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Float> getFloat(@NonNull String key) {
    return mPreferencesManagerInternal.getFloat(key);
  }

  /**
   * Gets a float preference value for the given key based on the provided flag.
   */
  @NonNull
  public Pair<Boolean,Float> getFloat(@NonNull String key, int flag) {
    return mPreferencesManagerInternal.getFloat(key, flag);
  }

  /**
   * Gets the current float preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Float> getFloatCurrent(@NonNull String key) {
    return mPreferencesManagerInternal.getFloatCurrent(key);
  }

  /**
   * Gets an integer preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Integer> getInteger(@NonNull String key) {
    return mPreferencesManagerInternal.getInteger(key);
  }

  /**
   * Gets an integer preference value for the given key based on the provided flag.
   */
  @NonNull
  public Pair<Boolean,Integer> getInteger(@NonNull String key, int flag) {
    return mPreferencesManagerInternal.getInteger(key, flag);
  }

  /**
   * Gets the current integer preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Integer> getIntegerCurrent(@NonNull String key) {
    return mPreferencesManagerInternal.getIntegerCurrent(key);
  }

  /**
   * Gets a long preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Long> getLong(@NonNull String key) {
    return mPreferencesManagerInternal.getLong(key);
  }

  /**
   * Gets a long preference value for the given key based on the provided flag.
   */
  @NonNull
  public Pair<Boolean,Long> getLong(@NonNull String key, int flag) {
    return mPreferencesManagerInternal.getLong(key, flag);
  }

  /**
   * Gets the current long preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,Long> getLongCurrent(@NonNull String key) {
    return mPreferencesManagerInternal.getLongCurrent(key);
  }

  /**
   * Gets a string preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,String> getString(@NonNull String key) {
    return mPreferencesManagerInternal.getString(key);
  }

  /**
   * Gets a string preference value for the given key based on the provided flag.
   */
  @NonNull
  public Pair<Boolean,String> getString(@NonNull String key, int flag) {
    return mPreferencesManagerInternal.getString(key, flag);
  }

  /**
   * Gets the current string preference value for the given key.
   */
  @NonNull
  public Pair<Boolean,String> getStringCurrent(@NonNull String key) {
    return mPreferencesManagerInternal.getStringCurrent(key);
  }

  /**
   * Gets the type of the given key.
   */
  @NonNull
  public Pair<Boolean,Type> getType(@NonNull String key) {
    // A key whose type fits none of the six value types can still come back as Type.UNKNOWN, so
    // callers should handle that member.
    return mPreferencesManagerInternal.getType(key);
  }

  /**
   * Resets the preference value for the given key.
   */
  public boolean reset(@NonNull String key) {
    return mPreferencesManagerInternal.reset(key);
  }

  /**
   * Sets a double preference value for the given key.
   */
  public boolean set(@NonNull String key, double value) {
    // Java overload resolution picks the stored type from the static argument type. set(k, 1)
    // stores an int, set(k, 1L) a long, set(k, 1.0) a double, and set(k, 1.0f) a float.
    return mPreferencesManagerInternal.set(key, value);
  }

  /**
   * Sets a double preference value for the given key based on the provided flag.
   */
  public boolean set(@NonNull String key, double value, int flag) {
    return mPreferencesManagerInternal.set(key, value, flag);
  }

  /**
   * Sets a float preference value for the given key.
   */
  public boolean set(@NonNull String key, float value) {
    return mPreferencesManagerInternal.set(key, value);
  }

  /**
   * Sets a float preference value for the given key based on the provided flag.
   */
  public boolean set(@NonNull String key, float value, int flag) {
    return mPreferencesManagerInternal.set(key, value, flag);
  }

  /**
   * Sets an integer preference value for the given key.
   */
  public boolean set(@NonNull String key, int value) {
    return mPreferencesManagerInternal.set(key, value);
  }

  /**
   * Sets an integer preference value for the given key based on the provided flag.
   */
  public boolean set(@NonNull String key, int value, int flag) {
    return mPreferencesManagerInternal.set(key, value, flag);
  }

  /**
   * Sets a long preference value for the given key.
   */
  public boolean set(@NonNull String key, long value) {
    return mPreferencesManagerInternal.set(key, value);
  }

  /**
   * Sets a long preference value for the given key based on the provided flag.
   */
  public boolean set(@NonNull String key, long value, int flag) {
    return mPreferencesManagerInternal.set(key, value, flag);
  }

  /**
   * Sets a string preference value for the given key.
   */
  public boolean set(@NonNull String key, @NonNull String value) {
    return mPreferencesManagerInternal.set(key, value);
  }

  /**
   * Sets a string preference value for the given key based on the provided flag.
   */
  public boolean set(@NonNull String key, @NonNull String value, int flag) {
    return mPreferencesManagerInternal.set(key, value, flag);
  }

  /**
   * Sets a boolean preference value for the given key.
   */
  public boolean set(@NonNull String key, boolean value) {
    return mPreferencesManagerInternal.set(key, value);
  }

  /**
   * Sets a boolean preference value for the given key based on the provided flag.
   */
  public boolean set(@NonNull String key, boolean value, int flag) {
    return mPreferencesManagerInternal.set(key, value, flag);
  }

  /**
   * Sets the current boolean preference value for the given key.
   */
  public boolean setBooleanCurrent(@NonNull String key, boolean value) {
    return mPreferencesManagerInternal.setBooleanCurrent(key, value);
  }

  /**
   * Sets the current double preference value for the given key.
   */
  public boolean setDoubleCurrent(@NonNull String key, double value) {
    return mPreferencesManagerInternal.setDoubleCurrent(key, value);
  }

  /**
   * Sets the current float preference value for the given key.
   */
  public boolean setFloatCurrent(@NonNull String key, float value) {
    return mPreferencesManagerInternal.setFloatCurrent(key, value);
  }

  /**
   * Sets the current integer preference value for the given key.
   */
  public boolean setIntegerCurrent(@NonNull String key, int value) {
    return mPreferencesManagerInternal.setIntegerCurrent(key, value);
  }

  /**
   * Calls {@link PreferencesManager#setListener(PreferencesListener, String[], boolean)} with the
   * flag set to false.
   */
  public boolean setListener(@Nullable PreferencesListener listener, @NonNull String[] keys) {
    // Same as the three-argument form with lock set to false.
    return setListener(listener, keys, false);
  }

  /**
   * Sets the preferences listener which will be used for notifications about the change of the
   * preference values of the keys.
   */
  public synchronized boolean setListener(
      @Nullable PreferencesListener listener,
      @NonNull String[] keys,
      boolean lock) {
    // mListener is replaced only when the internal object accepts the new listener. On failure,
    // the previous listener stays recorded for clearListener(). A successful call with null
    // records null, so a later clearListener() skips the internal call.
    boolean ret = mPreferencesManagerInternal.setListener(listener, keys, lock);
    if (ret) {
      mListener = listener;
    }
    return ret;
  }

  /**
   * Sets the current long preference value for the given key.
   */
  public boolean setLongCurrent(@NonNull String key, long value) {
    return mPreferencesManagerInternal.setLongCurrent(key, value);
  }

  /**
   * Sets the current string preference value for the given key.
   */
  public boolean setStringCurrent(@NonNull String key, @NonNull String value) {
    return mPreferencesManagerInternal.setStringCurrent(key, value);
  }

  /**
   * The listener for preferences updates.
   */
  public interface PreferencesListener {

    /**
     * Called when the connection has been established.
     */
    void onConnectionEstablished();

    /**
     * Called when the preferences listener's connection has been lost.
     */
    void onConnectionLost();

    /**
     * Called when the values of the given keys have been changed.
     */
    void onChanged(@NonNull String[] keys);
  }

  /**
   * The type of the preference key.
   */
  public enum Type {
    INTEGER,
    DOUBLE,
    STRING,
    LONG,
    BOOLEAN,
    FLOAT,
    UNKNOWN,
  }
}

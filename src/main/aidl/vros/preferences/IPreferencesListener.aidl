package vros.preferences;

/**
 * Called by the preferences service when values of the keys a listener registered for change.
 */
oneway interface IPreferencesListener {
    void onChanged(in String[] keys);
}

/*
 * Wraps a Settings.NameValueCache bound to Settings.System and forwards per-user string reads and
 * writes to it.
 */
package oculus.internal;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

public class NameValueCacheCompat {
    Settings.NameValueCache impl;

    public NameValueCacheCompat(Uri uri, String getCommand, String setCommand, Settings.ContentProviderHolder providerHolder) {
        this.impl = new Settings.NameValueCache(uri, getCommand, setCommand, providerHolder, Settings.System.class);
    }

    public String getStringForUser(ContentResolver resolver, String name, int userId) {
        return this.impl.getStringForUser(resolver, name, userId);
    }

    public boolean putStringForUser(ContentResolver resolver, String name, String value, String tag, boolean makeDefault, int userId) {
        // Forwards every caller argument in order and always passes false as the final argument.
        return this.impl.putStringForUser(resolver, name, value, tag, makeDefault, userId, false);
    }
}

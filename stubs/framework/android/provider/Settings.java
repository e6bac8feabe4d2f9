// Stand-in for the maker's framework, compile time only: Settings with the headset's public
// NameValueCache and ContentProviderHolder. Only the members this project uses are declared; at
// run time the real Settings loads instead.
package android.provider;

import android.content.ContentResolver;
import android.net.Uri;

public final class Settings {
    public static final class System {}

    public static final class ContentProviderHolder {}

    public static class NameValueCache {
        /**
         * The arguments are dropped here; Android's NameValueCache keeps them for its provider
         * calls.
         */
        public NameValueCache(Uri uri, String getCommand, String setCommand, ContentProviderHolder providerHolder, Class<?> callerClass) {}

        public native String getStringForUser(ContentResolver cr, String name, int userHandle);

        public native boolean putStringForUser(ContentResolver cr, String name, String value, String tag, boolean makeDefault, int userHandle, boolean overrideableByRestore);
    }
}

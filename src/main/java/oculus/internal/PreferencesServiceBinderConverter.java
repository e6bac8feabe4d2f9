/*
 * Adapts binders for PreferencesManagerInternal, whose constructor passes INSTANCE to the
 * PreferencesServiceClient it builds; having no state, one shared instance serves every client.
 */
package oculus.internal;

import android.os.IBinder;

import java.util.function.Function;

/**
 * Stateless singleton that passes its argument, cast to IBinder, to
 * PreferencesManagerInternal.asPreferencesService. Any other argument type throws
 * ClassCastException.
 */
public final class PreferencesServiceBinderConverter implements Function {
    public static final PreferencesServiceBinderConverter INSTANCE =
            new PreferencesServiceBinderConverter();

    private PreferencesServiceBinderConverter() {
    }

    @Override
    public Object apply(Object obj) {
        return PreferencesManagerInternal.asPreferencesService((IBinder) obj);
    }
}

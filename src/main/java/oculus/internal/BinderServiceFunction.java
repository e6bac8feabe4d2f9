package oculus.internal;

import android.os.IBinder;

import java.util.function.Function;

/**
 * Stateless singleton that passes its argument, cast to IBinder, to
 * PreferencesManagerInternal._lambda$new$0. Any other argument type throws ClassCastException.
 */
public final class BinderServiceFunction implements Function {
    public static final BinderServiceFunction INSTANCE = new BinderServiceFunction();

    private BinderServiceFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return PreferencesManagerInternal._lambda$new$0((IBinder) obj);
    }
}

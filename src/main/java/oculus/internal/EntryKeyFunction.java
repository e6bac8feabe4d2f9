package oculus.internal;

import java.util.Map;
import java.util.function.Function;

/**
 * Stateless singleton that passes a Map.Entry to
 * PreferencesManagerInternal._lambda$getAllListenedKeys$1. Any other argument type throws
 * ClassCastException.
 */
public final class EntryKeyFunction implements Function {
    public static final EntryKeyFunction INSTANCE = new EntryKeyFunction();

    private EntryKeyFunction() {
    }

    @Override
    public final Object apply(Object obj) {
        return PreferencesManagerInternal._lambda$getAllListenedKeys$1((Map.Entry) obj);
    }
}

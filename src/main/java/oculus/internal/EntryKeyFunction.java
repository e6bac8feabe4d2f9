package oculus.internal;

import java.util.Map;
import java.util.function.Function;

/**
 * Stateless singleton that passes a Map.Entry to
 * PreferencesManagerInternal.listenedKeys. Any other argument type throws
 * ClassCastException.
 */
public final class EntryKeyFunction implements Function {
    public static final EntryKeyFunction INSTANCE = new EntryKeyFunction();

    private EntryKeyFunction() {
    }

    @Override
    public Object apply(Object obj) {
        return PreferencesManagerInternal.listenedKeys((Map.Entry) obj);
    }
}

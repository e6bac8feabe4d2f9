/*
 * Stateless singleton mapping a Set to its stream; other argument types throw ClassCastException.
 */
package oculus.internal;

import java.util.Set;
import java.util.function.Function;

public final class SetStreamFunction implements Function {
    public static final SetStreamFunction INSTANCE = new SetStreamFunction();

    private SetStreamFunction() {
    }

    @Override
    public Object apply(Object obj) {
        return ((Set) obj).stream();
    }
}

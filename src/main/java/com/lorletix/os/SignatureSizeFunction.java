/*
 * A raw ToIntFunction that gives a PackageMetadata.Signature's encoded length. Any other argument
 * throws ClassCastException, and null throws NullPointerException.
 */
package com.lorletix.os;

import java.util.function.ToIntFunction;

public final class SignatureSizeFunction implements ToIntFunction {
    /**
     * Holds no state, so one shared instance serves all uses; it maps each Signature to size().
     */
    public static final SignatureSizeFunction INSTANCE = new SignatureSizeFunction();

    private SignatureSizeFunction() {
    }

    @Override
    public int applyAsInt(Object obj) {
        return ((PackageMetadata.Signature) obj).size();
    }
}

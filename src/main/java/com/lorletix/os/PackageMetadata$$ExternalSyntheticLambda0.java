package com.lorletix.os;

import java.util.function.ToIntFunction;

public final class PackageMetadata$$ExternalSyntheticLambda0 implements ToIntFunction {
    /**
     * Holds no state, so one shared instance serves all uses; it maps each Signature to size().
     */
    public static final PackageMetadata$$ExternalSyntheticLambda0 INSTANCE = new PackageMetadata$$ExternalSyntheticLambda0();

    private PackageMetadata$$ExternalSyntheticLambda0() {
    }

    @Override
    public final int applyAsInt(Object obj) {
        return ((PackageMetadata.Signature) obj).size();
    }
}

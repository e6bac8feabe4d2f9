package com.lorletix.os.instsampd;

import java.util.function.ToIntFunction;

/**
 * Shared stateless instance that unboxes an Integer. A null element throws NullPointerException
 * and a non-Integer throws ClassCastException.
 */
public final class InstructionSampler$Session$$ExternalSyntheticLambda0 implements ToIntFunction {
    public static final InstructionSampler$Session$$ExternalSyntheticLambda0 INSTANCE;

    private InstructionSampler$Session$$ExternalSyntheticLambda0() {
    }

    static {
        INSTANCE = new InstructionSampler$Session$$ExternalSyntheticLambda0();
    }

    @Override
    public final int applyAsInt(Object obj) {
        int intValue;
        intValue = ((Integer) obj).intValue();
        return intValue;
    }
}

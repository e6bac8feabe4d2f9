package com.lorletix.os.instsampd;

import java.util.function.Predicate;

/**
 * Shared stateless instance. test casts its argument to SampleConfiguration.SampleInfo, so any
 * other type throws ClassCastException.
 */
public final class InstructionSampler$$ExternalSyntheticLambda2 implements Predicate {
    public static final InstructionSampler$$ExternalSyntheticLambda2 INSTANCE;

    private InstructionSampler$$ExternalSyntheticLambda2() {
    }

    static {
        INSTANCE = new InstructionSampler$$ExternalSyntheticLambda2();
    }

    @Override
    public final boolean test(Object obj) {
        return InstructionSampler._lambda$beginSamplingSession$2((SampleConfiguration.SampleInfo) obj);
    }
}

package com.lorletix.os.instsampd;

import java.util.function.Predicate;

/**
 * Shared stateless instance. test casts its argument to SampleConfiguration.SampleInfo, so any
 * other type throws ClassCastException.
 */
public final class InstructionSampler$$ExternalSyntheticLambda1 implements Predicate {
    public static final InstructionSampler$$ExternalSyntheticLambda1 INSTANCE;

    private InstructionSampler$$ExternalSyntheticLambda1() {
    }

    static {
        INSTANCE = new InstructionSampler$$ExternalSyntheticLambda1();
    }

    @Override
    public final boolean test(Object obj) {
        return InstructionSampler._lambda$beginSamplingSession$1((SampleConfiguration.SampleInfo) obj);
    }
}

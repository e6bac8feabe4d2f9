package com.lorletix.os.instsampd;

import java.util.function.Predicate;

/**
 * Shared stateless instance. test casts its argument to SampleConfiguration.SampleInfo, so any
 * other type throws ClassCastException.
 */
public final class InstructionSampler$$ExternalSyntheticLambda0 implements Predicate {
    public static final InstructionSampler$$ExternalSyntheticLambda0 INSTANCE;

    private InstructionSampler$$ExternalSyntheticLambda0() {
    }

    static {
        INSTANCE = new InstructionSampler$$ExternalSyntheticLambda0();
    }

    @Override
    public final boolean test(Object obj) {
        return InstructionSampler._lambda$beginSamplingSession$0((SampleConfiguration.SampleInfo) obj);
    }
}

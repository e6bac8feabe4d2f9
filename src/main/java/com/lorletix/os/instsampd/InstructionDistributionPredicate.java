/*
 * Wraps InstructionSampler.isInstructionDistribution as a raw Predicate. test is true only for
 * SampleInfo.InstructionDistribution, and false for null.
 */
package com.lorletix.os.instsampd;

import java.util.function.Predicate;

/**
 * Shared stateless instance. test casts its argument to SampleConfiguration.SampleInfo, so any
 * other type throws ClassCastException.
 */
public final class InstructionDistributionPredicate implements Predicate {
    public static final InstructionDistributionPredicate INSTANCE;

    private InstructionDistributionPredicate() {
    }

    static {
        // Runs once when the class initialises, so every user shares this object.
        INSTANCE = new InstructionDistributionPredicate();
    }

    @Override
    public boolean test(Object obj) {
        return InstructionSampler.isInstructionDistribution((SampleConfiguration.SampleInfo) obj);
    }
}

/*
 * Wraps InstructionSampler.isProcessBacktrace as a raw Predicate. test is true only for
 * SampleInfo.ProcessBacktrace, and false for null.
 */
package com.lorletix.os.instsampd;

import java.util.function.Predicate;

/**
 * Shared stateless instance. test casts its argument to SampleConfiguration.SampleInfo, so any
 * other type throws ClassCastException.
 */
public final class ProcessBacktracePredicate implements Predicate {
    public static final ProcessBacktracePredicate INSTANCE;

    private ProcessBacktracePredicate() {
    }

    static {
        // Runs once when the class initialises, so every user shares this object.
        INSTANCE = new ProcessBacktracePredicate();
    }

    @Override
    public boolean test(Object obj) {
        return InstructionSampler.isProcessBacktrace((SampleConfiguration.SampleInfo) obj);
    }
}

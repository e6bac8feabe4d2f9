/*
 * Wraps InstructionSampler.isThreadExecutionTime as a raw Predicate. test is true only for
 * SampleInfo.ThreadExecutionTime, and false for null.
 */
package com.lorletix.os.instsampd;

import java.util.function.Predicate;

/**
 * Shared stateless instance. test casts its argument to SampleConfiguration.SampleInfo, so any
 * other type throws ClassCastException.
 */
public final class ThreadExecutionTimePredicate implements Predicate {
    public static final ThreadExecutionTimePredicate INSTANCE;

    private ThreadExecutionTimePredicate() {
    }

    static {
        // Runs once when the class initialises, so every user shares this object.
        INSTANCE = new ThreadExecutionTimePredicate();
    }

    @Override
    public boolean test(Object obj) {
        return InstructionSampler.isThreadExecutionTime((SampleConfiguration.SampleInfo) obj);
    }
}

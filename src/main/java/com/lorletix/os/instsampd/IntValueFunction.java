/*
 * A raw ToIntFunction that unboxes Integer values, created once in a static block.
 */
package com.lorletix.os.instsampd;

import java.util.function.ToIntFunction;

/**
 * Shared stateless instance that unboxes an Integer. A null element throws NullPointerException
 * and a non-Integer throws ClassCastException.
 */
public final class IntValueFunction implements ToIntFunction {
    public static final IntValueFunction INSTANCE;

    private IntValueFunction() {
    }

    static {
        INSTANCE = new IntValueFunction();
    }

    @Override
    public int applyAsInt(Object obj) {
        // For example, Integer.valueOf(7) gives 7.
        return ((Integer) obj).intValue();
    }
}

/*
 * Holds three static entry points for installing a quirk service, setting process quirks from a
 * Bundle and reading a typed quirk for a user id; none stores or returns anything, so each caller
 * gets an exception instead of a value.
 */
package com.lorletix.os;

import android.os.Bundle;

import java.util.Optional;

import oculus.internal.IQuirksDb;

/** Deprecated quirk access; every method throws {@link UnsupportedOperationException}. */
public final class AppQuirks {
    private static final String TAG = "AppQuirks";
    private static final boolean DEBUG = true;

    /** @deprecated */
    @Deprecated
    public static void setQuirkService(IQuirksDb quirksDb) {
        throw new UnsupportedOperationException("Deprecated");
    }

    /** @deprecated */
    @Deprecated
    public static void setProcessQuirks(Bundle quirks) {
        throw new UnsupportedOperationException("Deprecated");
    }

    /** @deprecated Always throws {@link UnsupportedOperationException}. */
    @Deprecated
    public static <T> Optional<T> getQuirkForProcess(int userId, Quirk<T> quirk) {
        // T comes only from the Quirk argument, and no Optional, empty or not, is ever returned,
        // so callers cannot treat a missing quirk as empty.
        throw new UnsupportedOperationException("Deprecated");
    }
}

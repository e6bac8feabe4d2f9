package com.lorletix.os;

/** @deprecated A quirk key of the removed quirk lookup; see {@link AppQuirks}. */
@Deprecated
public final class Quirk<T> {
}

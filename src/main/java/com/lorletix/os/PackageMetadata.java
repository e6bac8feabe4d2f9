/*
 * Groups the package metadata types: an encoded signing certificate and the source stamp result as
 * an enum with fixed integer values. The class cannot be instantiated.
 */
package com.lorletix.os;

/**
 * Metadata types of an installed package: its signing certificates and the state of its source
 * stamp.
 */
public final class PackageMetadata {
    private PackageMetadata() {}

    /** One signing certificate in its encoded form. */
    public static final class Signature {
        private final byte[] mEncoded;

        public Signature(byte[] encoded) {
            // Keeps the array it is given, without copying it.
            this.mEncoded = encoded;
        }

        /** Length of the encoded certificate in bytes. */
        public int size() {
            return this.mEncoded.length;
        }
    }

    /** Values match oculus.internal.SourceStampVerifier.Result. */
    public enum SourceStampDisposition {
        VERIFIED(0),
        NOT_PRESENT(1),
        NOT_VERIFIED(2),
        UNREADABLE(3);

        private final int mValue;

        SourceStampDisposition(int value) {
            this.mValue = value;
        }

        public static SourceStampDisposition fromValue(int value) {
            // Searches linearly by the stored value. For example, 2 returns NOT_VERIFIED, and any
            // value outside 0 to 3 throws.
            for (SourceStampDisposition disposition : values()) {
                if (disposition.mValue == value) {
                    return disposition;
                }
            }
            throw new IllegalArgumentException("Unknown source stamp disposition: " + value);
        }
    }
}

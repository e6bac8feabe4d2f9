/*
 * Sorts an APK into one of four outcomes: unreadable, no stamp, stamp present but not verified, or
 * verified. verify checks the file itself, then asks the platform verifier by absolute path and
 * reads isPresent before isVerified.
 */
package oculus.internal;

import android.util.apk.SourceStampVerificationResult;

import java.io.File;

/**
 * Checks the source stamp of an APK file with Android's hidden verifier and reports the outcome as
 * a number that com.lorletix.os.PackageMetadata.SourceStampDisposition.fromValue reads back.
 */
public final class SourceStampVerifier {
    public enum Result {
        VERIFIED(0),
        NOT_PRESENT(1),
        NOT_VERIFIED(2),
        UNREADABLE(3);

        /**
         * This number, not the ordinal, is what gets reported, so each constant's value must stay
         * fixed.
         */
        public final int value;

        Result(int value) {
            this.value = value;
        }
    }

    private SourceStampVerifier() {}

    public static Result verify(File apk) {
        // Android's verifier reports a file it cannot open as having no stamp, so that case is
        // told apart here first.
        if (!apk.isFile() || !apk.canRead()) {
            return Result.UNREADABLE;
        }
        SourceStampVerificationResult result =
                android.util.apk.SourceStampVerifier.verify(apk.getAbsolutePath());
        if (!result.isPresent()) {
            return Result.NOT_PRESENT;
        }
        return result.isVerified() ? Result.VERIFIED : Result.NOT_VERIFIED;
    }
}

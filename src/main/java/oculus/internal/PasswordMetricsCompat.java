/*
 * Computes PasswordMetrics for a byte-array secret, always treating it as a password, never a PIN.
 */
package oculus.internal;

import android.app.admin.PasswordMetrics;

public class PasswordMetricsCompat {
    public static PasswordMetrics computeForPassword(byte[] password) {
        return PasswordMetrics.computeForPasswordOrPin(password, false);
    }
}

/*
 * Exposes the platform's PendingIntent FLAG_MUTABLE value as a constant.
 */
package oculus.internal;

import android.app.PendingIntent;

public class PendingIntentCompat {
    public static final int FLAG_MUTABLE = PendingIntent.FLAG_MUTABLE;
}

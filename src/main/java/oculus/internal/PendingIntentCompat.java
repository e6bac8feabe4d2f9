package oculus.internal;

public class PendingIntentCompat {
    /**
     * A PendingIntent bit flag; combine it with other flags using bitwise OR.
     */
    public static final int FLAG_MUTABLE = 33554432;
}

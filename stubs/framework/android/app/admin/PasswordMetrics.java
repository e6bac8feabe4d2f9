// Stand-in for the maker's framework, compile time only: the headset's PasswordMetrics makes
// computeForPasswordOrPin public. Only the member this project uses is declared.
package android.app.admin;

public final class PasswordMetrics {
    private PasswordMetrics() {}

    public static native PasswordMetrics computeForPasswordOrPin(byte[] password, boolean isPin);
}

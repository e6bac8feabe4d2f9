// Stand-in for the maker's framework: android.app.OculusSystemServiceRegistry, which registers the
// headset's system services with the system service registry. Stock Android lacks it, so this
// class also loads at run time; it only counts the calls, since there is no registry to fill.
package android.app;

public final class OculusSystemServiceRegistry {
    public static int sRegisterServicesCalls;

    private OculusSystemServiceRegistry() {}

    public static void registerServices() {
        sRegisterServicesCalls++;
    }
}

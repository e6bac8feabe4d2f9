package com.lorletix.app;

public final class OculusSystemServiceRegistry {
    static {
        // Static initializer, so registration runs once, on first use of this class.
        android.app.OculusSystemServiceRegistry.registerServices();
    }
}

// Stand-in for the headset's "GatekeeperService": it answers each gate from the values it holds
// and refuses a gate it does not know.
package com.lorletix.stubs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oculus.internal.IGatekeeperService;

import org.robolectric.shadows.ShadowServiceManager;

public class GatekeeperServiceStub extends IGatekeeperService.Stub {
    public static final String SERVICE_NAME = "GatekeeperService";

    private final Map<String, String> mGates = new ConcurrentHashMap<>();

    /** Registers a new stand-in with ServiceManager under SERVICE_NAME. */
    public static GatekeeperServiceStub register() {
        GatekeeperServiceStub service = new GatekeeperServiceStub();
        ShadowServiceManager.addBinderService(SERVICE_NAME, IGatekeeperService.class, service);
        return service;
    }

    /** Sets a gate's value; a boolean gate holds "true" or "false". */
    public GatekeeperServiceStub set(String gate, Object value) {
        mGates.put(gate, String.valueOf(value));
        return this;
    }

    @Override
    public boolean getBoolean(String gate) {
        return Boolean.parseBoolean(get(gate));
    }

    @Override
    public String getString(String gate) {
        return get(gate);
    }

    private String get(String gate) {
        String value = gate == null ? null : mGates.get(gate);
        if (value == null) {
            throw new IllegalArgumentException("Unknown gate: " + gate);
        }
        return value;
    }
}

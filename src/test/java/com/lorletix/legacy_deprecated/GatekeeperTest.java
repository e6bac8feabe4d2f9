/*
 * Robolectric tests that Gatekeeper answers with values held by a registered
 * GatekeeperServiceStub, and returns the caller's default while the service is unavailable.
 */
package com.lorletix.legacy_deprecated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorletix.stubs.GatekeeperServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class GatekeeperTest {
    @Test
    public void answersFromTheService() {
        // Calls to set chain, storing two boolean flags and one string flag on the same registered
        // service.
        GatekeeperServiceStub.register().set(Gatekeeper.ENABLE_MIRACAST, true)
                .set(Gatekeeper.ENABLE_CHROMECAST, false)
                .set(Gatekeeper.OCULUS_TELEMETRY_STATSD_EVENT_VERIFICATION_LIST, "a,b");
        assertTrue(new Gatekeeper(Gatekeeper.ENABLE_MIRACAST).isEnabled());
        assertFalse(new Gatekeeper(Gatekeeper.ENABLE_CHROMECAST).getBoolean(true));
        assertEquals("a,b",
                new Gatekeeper(Gatekeeper.OCULUS_TELEMETRY_STATSD_EVENT_VERIFICATION_LIST).getString("-"));
    }

    @Test
    public void fallsBackToDefaultUntilTheServiceAnswers() {
        // With the service marked unavailable, isEnabled gives false and getString returns the
        // default it was passed.
        ShadowServiceManager.setServiceAvailability(GatekeeperServiceStub.SERVICE_NAME, false);
        Gatekeeper gate = new Gatekeeper(Gatekeeper.ENABLE_MIRACAST);
        assertFalse(gate.isEnabled());
        assertEquals("-", gate.getString("-"));

        ShadowServiceManager.setServiceAvailability(GatekeeperServiceStub.SERVICE_NAME, true);
        GatekeeperServiceStub service = GatekeeperServiceStub.register();
        // The same gate object is reused after the service appears, so these checks need
        // Gatekeeper to ask the service again rather than keep its earlier fallback; a key not yet
        // set still yields the given default.
        assertTrue(gate.getBoolean(true));
        assertEquals("-", gate.getString("-"));
        service.set(Gatekeeper.ENABLE_MIRACAST, true);
        assertTrue(gate.isEnabled());
    }
}

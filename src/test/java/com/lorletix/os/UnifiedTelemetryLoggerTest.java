/*
 * Checks that UnifiedTelemetryLogger holds events reported before its service is reachable and
 * sends them once it is, ahead of later events, with each event's extras and immediate flag
 * intact.
 */
package com.lorletix.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorletix.stubs.TelemetryServiceStub;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnifiedTelemetryLoggerTest {
  private static final String NAME = UnifiedTelemetryLogger.TELEMETRY_SERVICE_NAME;

  @Test
  public void reportEvent_keepsEventsUntilConnected_thenSendsDirectly() throws Exception {
    // Clears the static singleton so getInstance builds a logger now, while the service is marked
    // unavailable, instead of reusing one from another test.
    ReflectionHelpers.setStaticField(UnifiedTelemetryLogger.class, "sInstance", null);
    ShadowServiceManager.setServiceAvailability(NAME, false);
    UnifiedTelemetryLogger logger =
        UnifiedTelemetryLogger.getInstance(RuntimeEnvironment.getApplication());
    logger.reportEvent(new AnalyticsEvent("early").setExtra("k", "v").setExtra("n", "1"), false);

    // The stub is registered before availability is switched on, so the logger finds it as soon as
    // the service is reported present.
    TelemetryServiceStub service = TelemetryServiceStub.register();
    ShadowServiceManager.setServiceAvailability(NAME, true);
    logger.reportEvent(new AnalyticsEvent("late").setExtra("x", "y"), true);

    // Waits for two events with the bound of 5000 passed to the stub; early arriving first shows
    // that the held event is sent before the new one.
    List<AnalyticsEvent> events = service.awaitEvents(2, 5000);
    assertEquals(2, events.size());
    assertEquals("early", events.get(0).getName());
    assertEquals(Map.of("k", "v", "n", "1"), events.get(0).getExtras());
    assertFalse(service.isImmediate(0));
    assertEquals("late", events.get(1).getName());
    assertEquals(Map.of("x", "y"), events.get(1).getExtras());
    assertTrue(service.isImmediate(1));
  }
}

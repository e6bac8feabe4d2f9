// Stand-in for the headset's telemetry service ("TelemetryService"): it keeps each event it
// receives, with its extras and whether it was sent as immediate, in the order received.
package com.lorletix.stubs;

import com.lorletix.os.AnalyticsEvent;
import com.lorletix.os.UnifiedTelemetryLogger;

import java.util.ArrayList;
import java.util.List;

import oculus.internal.telemetry.ITelemetryService;

import org.robolectric.shadows.ShadowServiceManager;

public class TelemetryServiceStub extends ITelemetryService.Stub {
    private final List<AnalyticsEvent> mEvents = new ArrayList<>();
    private final List<Boolean> mImmediate = new ArrayList<>();

    /** Registers a new stand-in with ServiceManager under the logger's service name. */
    public static TelemetryServiceStub register() {
        TelemetryServiceStub service = new TelemetryServiceStub();
        ShadowServiceManager.addBinderService(
                UnifiedTelemetryLogger.TELEMETRY_SERVICE_NAME, ITelemetryService.class, service);
        return service;
    }

    @Override
    public synchronized void reportEvent(AnalyticsEvent event, boolean immediate) {
        mEvents.add(event);
        mImmediate.add(immediate);
        notifyAll();
    }

    /** Waits up to timeoutMillis for at least count events and returns those received. */
    public synchronized List<AnalyticsEvent> awaitEvents(int count, long timeoutMillis)
            throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (mEvents.size() < count && System.currentTimeMillis() < deadline) {
            wait(Math.max(1, deadline - System.currentTimeMillis()));
        }
        return new ArrayList<>(mEvents);
    }

    /** Whether the event at index was sent as immediate. */
    public synchronized boolean isImmediate(int index) {
        return mImmediate.get(index);
    }
}

package oculus.internal.telemetry;

import com.lorletix.os.AnalyticsEvent;

/** The telemetry service that UnifiedTelemetryLogger reports events to. */
interface ITelemetryService {
    void reportEvent(in AnalyticsEvent event, boolean immediate);
}

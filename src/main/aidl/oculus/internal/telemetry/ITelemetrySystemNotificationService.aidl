package oculus.internal.telemetry;

import android.os.PersistableBundle;

/**
 * "TelemetrySystemNotificationService": takes the system events of TelemetryServiceNotifier and
 * the periodic triggers of TelemetryScheduleJobService.
 */
interface ITelemetrySystemNotificationService {
    void notifySystemEvent(int type);
    void notifySystemEventWithExtra(int type, in PersistableBundle extra);
    void triggerUpload();
    void triggerEventSchemaFetch();
    void triggerConfigFetch();
    void triggerDictionaryFetch();
    void triggerDasFetch();
}

// Stand-in for the headset's "TelemetrySystemNotificationService": it records each system event
// with its extras, in order, and counts each trigger it is asked to run.
package com.lorletix.stubs;

import android.os.PersistableBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oculus.internal.telemetry.ITelemetrySystemNotificationService;

import org.robolectric.shadows.ShadowServiceManager;

public class TelemetrySystemNotificationServiceStub
        extends ITelemetrySystemNotificationService.Stub {
    public static final String SERVICE_NAME = "TelemetrySystemNotificationService";

    private final List<Integer> mEventTypes = new ArrayList<>();
    private final List<PersistableBundle> mEventExtras = new ArrayList<>();
    private final Map<String, Integer> mTriggers = new HashMap<>();

    /** Registers a new stand-in with ServiceManager under SERVICE_NAME. */
    public static TelemetrySystemNotificationServiceStub register() {
        TelemetrySystemNotificationServiceStub service =
                new TelemetrySystemNotificationServiceStub();
        ShadowServiceManager.addBinderService(
                SERVICE_NAME, ITelemetrySystemNotificationService.class, service);
        return service;
    }

    @Override
    public synchronized void notifySystemEvent(int type) {
        notifySystemEventWithExtra(type, null);
    }

    @Override
    public synchronized void notifySystemEventWithExtra(int type, PersistableBundle extra) {
        mEventTypes.add(type);
        mEventExtras.add(extra);
    }

    @Override
    public void triggerUpload() {
        count("triggerUpload");
    }

    @Override
    public void triggerEventSchemaFetch() {
        count("triggerEventSchemaFetch");
    }

    @Override
    public void triggerConfigFetch() {
        count("triggerConfigFetch");
    }

    @Override
    public void triggerDictionaryFetch() {
        count("triggerDictionaryFetch");
    }

    @Override
    public void triggerDasFetch() {
        count("triggerDasFetch");
    }

    private synchronized void count(String trigger) {
        mTriggers.merge(trigger, 1, Integer::sum);
    }

    /** The types of the system events received, in order. */
    public synchronized List<Integer> eventTypes() {
        return new ArrayList<>(mEventTypes);
    }

    /** The extras of the system event at index; null when it came without. */
    public synchronized PersistableBundle eventExtras(int index) {
        return mEventExtras.get(index);
    }

    /** How often the trigger with this method name ran. */
    public synchronized int triggerCount(String trigger) {
        return mTriggers.getOrDefault(trigger, 0);
    }
}

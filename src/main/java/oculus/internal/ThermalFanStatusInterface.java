/*
 * Fan status source that pushes boolean updates to a registered callback, plus an onDestroy hook.
 */
package oculus.internal;

public interface ThermalFanStatusInterface {

    public interface ThermalFanStatusUpdateCallback {
        void fanStatusUpdate(boolean fanStatus);
    }

    void onDestroy();

    void registerCallback(ThermalFanStatusUpdateCallback thermalFanStatusUpdateCallback);
}

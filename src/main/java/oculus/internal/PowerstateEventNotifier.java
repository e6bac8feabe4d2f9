/*
 * Bridges a vendor powerstate HAL service to a single IPowerstateEventNotifier listener, turning
 * each raw event code into a WakeupEvent. registerListener must come first: it connects to the
 * service and builds the inner sensor, which starts disabled; startListening and stopListening
 * then register or unregister that sensor as the HAL callback. The sensor is also the service's
 * death recipient, so after the service restarts it reconnects and restores its callback
 * registration when it was enabled.
 */
package oculus.internal;

import android.os.IHwBinder;
import android.os.RemoteException;
import android.util.Log;

import vendor.oculus.hardware.sensors_java.V1_0.IPowerstate;
import vendor.oculus.hardware.sensors_java.V1_0.IPowerstateCallback;
import vendor.oculus.hardware.sensors_java.V1_0.PowerstateEvent;

public class PowerstateEventNotifier implements IPowerstateEventNotifier {
    public static final String TAG = PowerstateEventNotifier.class.getSimpleName();
    /**
     * Null until registerListener succeeds; while null, isListening returns false and
     * startListening and stopListening throw.
     */
    private PowerstateSensor mSensor = null;

    /**
     * One object acts as both HAL callback stub and death recipient, so registration, delivery and
     * reconnection share one lock and one enabled flag.
     */
    private class PowerstateSensor extends IPowerstateCallback.Stub implements IHwBinder.DeathRecipient {
        private boolean mIsEnabled = false;
        private IPowerstate mPowerstateService;
        private IPowerstateEventNotifier.Listener mSensorCallback;

        public PowerstateSensor(IPowerstateEventNotifier.Listener callback) throws RemoteException {
            // Connects with retry enabled and links for death notices before storing the listener;
            // a RemoteException escapes to registerListener.
            this.mPowerstateService = IPowerstate.getService(true);
            this.mPowerstateService.asBinder().linkToDeath(this, 0L);
            this.mSensorCallback = callback;
        }

        public synchronized boolean isEnabled() {
            return this.mIsEnabled;
        }

        @Override
        public void notifyPowerstateEvent(int event) {
            IPowerstateEventNotifier.WakeupEvent wakeupEvent;
            // The listener is called with the lock held, so deliveries never overlap setEnabled or
            // a reconnect; events arriving while disabled are dropped.
            synchronized (this) {
                if (!this.mIsEnabled) {
                    return;
                }
                switch (event) {
                    case PowerstateEvent.SYSTEM_UP:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.SYSTEM_UP;
                        break;
                    case PowerstateEvent.SYSTEM_DOWN:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.SYSTEM_DOWN;
                        break;
                    case PowerstateEvent.PROX_ON:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.PROX_ON;
                        break;
                    case PowerstateEvent.PROX_OFF:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.PROX_OFF;
                        break;
                    case PowerstateEvent.GENERIC_WAKE:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.GENERIC_WAKE;
                        break;
                    case PowerstateEvent.BUTTONS:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.BUTTONS;
                        break;
                    case PowerstateEvent.IMU_MOTION:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.IMU_MOTION;
                        break;
                    case PowerstateEvent.HMD_CONNECT:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.HMD_CONNECT;
                        break;
                    case PowerstateEvent.PAIRING:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.PAIRING;
                        break;
                    case PowerstateEvent.PIN_RESET:
                    // PIN_RESET, ASSERT and any unlisted code are logged and dropped, and the listener
                    // is not called.
                    case PowerstateEvent.ASSERT:
                    default:
                        Log.e(PowerstateEventNotifier.TAG, String.format("Received unexpected PowerstateEvent: %d", event));
                        return;
                    // These cases still match even though they follow default; case order in a
                    // Java switch does not change matching.
                    case PowerstateEvent.HMD_DISCONNECT:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.HMD_DISCONNECT;
                        break;
                    case PowerstateEvent.STANDBY:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.STANDBY;
                        break;
                    case PowerstateEvent.PAIRED:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.PAIRED;
                        break;
                    case PowerstateEvent.UNPAIRED:
                        wakeupEvent = IPowerstateEventNotifier.WakeupEvent.UNPAIRED;
                        break;
                }
                // Reached only with wakeupEvent assigned, since every unmapped code returned
                // above.
                this.mSensorCallback.onWakeupEvent(wakeupEvent);
            }
        }

        /**
         * Fetches a fresh service and links again so the next death is also seen, then
         * re-registers only when enabled, so a disabled sensor stays unregistered. A
         * RemoteException while reconnecting is rethrown unchecked.
         */
        @Override
        public void serviceDied(long cookie) {
            synchronized (this) {
                Log.w(PowerstateEventNotifier.TAG, "Powerstate service died, attempting to reconnect");
                try {
                    this.mPowerstateService = IPowerstate.getService(true);
                    this.mPowerstateService.asBinder().linkToDeath(this, 0L);
                    if (this.mIsEnabled) {
                        this.mPowerstateService.registerPowerstateCallback(this);
                    }
                } catch (RemoteException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        /**
         * Talks to the service only on a real change: calling with true twice registers once. The
         * flag is set after the remote call, so if that call throws, the recorded state stays as
         * it was and the RemoteException propagates.
         */
        public void setEnabled(boolean enabled) throws RemoteException {
            synchronized (this) {
                if (enabled != this.mIsEnabled) {
                    if (enabled) {
                        this.mPowerstateService.registerPowerstateCallback(this);
                    } else {
                        this.mPowerstateService.unregisterPowerstateCallback(this);
                    }
                    this.mIsEnabled = enabled;
                }
            }
        }
    }

    @Override
    public void registerListener(IPowerstateEventNotifier.Listener listener) {
        try {
            // Replaces any previous sensor, which is stopped and unlinked so that it no longer
            // calls its listener. The new one starts disabled until startListening is called.
            PowerstateSensor previous = this.mSensor;
            // The new sensor is built before the old one is touched, so a connection failure
            // leaves the previous sensor and its listener in place.
            this.mSensor = new PowerstateSensor(listener);
            if (previous != null) {
                previous.setEnabled(false);
                previous.mPowerstateService.asBinder().unlinkToDeath(previous);
            }
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isListening() {
        if (this.mSensor == null) {
            return false;
        }
        return this.mSensor.isEnabled();
    }

    /**
     * Requires registerListener first; a RemoteException from registration is rethrown unchecked.
     */
    @Override
    public void startListening() {
        if (this.mSensor == null) {
            throw new RuntimeException("syncboss powerstate object is unreachable");
        }
        try {
            this.mSensor.setEnabled(true);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirrors startListening; stopping an already stopped sensor makes no remote call.
     */
    @Override
    public void stopListening() {
        if (this.mSensor == null) {
            throw new RuntimeException("syncboss powerstate object is unreachable");
        }
        try {
            this.mSensor.setEnabled(false);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }
}

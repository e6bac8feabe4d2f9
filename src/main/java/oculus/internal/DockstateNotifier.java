/*
 * Turns dock-state callbacks from the dock HAL service into IDockstateNotifier listener events.
 * registerListener connects a DockstateSensor bound to the listener; startListening and
 * stopListening then register or unregister that sensor with the service. Calling either of those
 * before registerListener throws a RuntimeException. The sensor's own lock guards its enabled
 * flag, its service reference and each delivery, so events stop reaching the listener while the
 * sensor is disabled. When the service dies, the sensor fetches it again and registers itself anew
 * if it was enabled.
 */
package oculus.internal;

import android.os.IHwBinder;
import android.os.RemoteException;
import android.util.Log;

import vendor.oculus.hardware.dock.V1_0.IDock;
import vendor.oculus.hardware.dock.V1_0.IDockstateCallback;

public class DockstateNotifier implements IDockstateNotifier {
    public static final String TAG = DockstateNotifier.class.getSimpleName();

    private DockstateSensor mSensor = null;

    /**
     * Serves both as the callback object handed to the dock service and as the death recipient for
     * that service's binder.
     */
    private class DockstateSensor extends IDockstateCallback.Stub implements
            IHwBinder.DeathRecipient {
        private IDock mDockService;
        private IDockstateNotifier.Listener mCallback;
        /**
         * Mirrors whether this sensor is registered with the service. setEnabled changes it only
         * after the register or unregister call returns, so a failed call leaves it unchanged.
         */
        private boolean mIsEnabled = false;

        public DockstateSensor(IDockstateNotifier.Listener callback) throws RemoteException {
            mDockService = IDock.getService(true);        // if the service is not running, retry
            mDockService.asBinder().linkToDeath(this, 0); // register a DeathRecipient
            mCallback = callback;
        }

        public boolean isEnabled() {
            synchronized(this) {
                return mIsEnabled;
            }
        }

        @Override
        public void notifyDockstate(int dockstate, int docktype) {
            synchronized(this) {
                if (!mIsEnabled) {
                    // should not receive callback
                    return;
                }
                IDockstateNotifier.NewDockstate newDockstate;
                // Codes 0 and 1 map to UNDOCKED and DOCKED. Any other code is logged and the event
                // is dropped without calling the listener.
                switch (dockstate) {
                    case 0:
                        newDockstate = IDockstateNotifier.NewDockstate.UNDOCKED;
                        break;
                    case 1:
                        newDockstate = IDockstateNotifier.NewDockstate.DOCKED;
                        break;
                    default:
                        Log.e(TAG, String.format("Received unexpected Dockstate: %d", dockstate));
                        return;
                }

                IDockstateNotifier.NewDocktype newDocktype = IDockstateNotifier.NewDocktype.UNKNOWN;
                // Codes 0, 1 and 2 map to UNKNOWN, USB and POGO. An unknown code drops the whole
                // event, even when the dock state itself was valid.
                switch (docktype) {
                    case 0:
                        newDocktype = IDockstateNotifier.NewDocktype.UNKNOWN;
                        break;
                    case 1:
                        newDocktype = IDockstateNotifier.NewDocktype.USB;
                        break;
                    case 2:
                        newDocktype = IDockstateNotifier.NewDocktype.POGO;
                        break;
                    default:
                        Log.e(TAG, String.format("Received unexpected Docktype: %d", docktype));   
                        return;
                }

                // The listener runs while this sensor's lock is held.
                mCallback.onDockstateChanged(newDockstate, newDocktype);
            }
        }

        @Override
        public void serviceDied(long cookie) {
            synchronized(this) {
                Log.w(TAG, "Dock service died, attempting to reconnect");
                // Detaches from the dead binder before a fresh service is fetched and linked.
                mDockService.asBinder().unlinkToDeath(this);
                try {
                    // attempt to reconnect to service
                    mDockService = IDock.getService(true);
                    mDockService.asBinder().linkToDeath(this, 0);

                    // A registration held by the dead service is lost, so it is redone only when
                    // the sensor was enabled. A disabled sensor stays unregistered.
                    if (mIsEnabled) {
                        mDockService.registerDockstateCallback(this);
                    }
                } catch (RemoteException ex) {
                    throw new RuntimeException(ex);     
                }
            }
        }

        public void setEnabled(boolean enable) throws RemoteException {
            synchronized(this) {
                // Repeated calls with the same value make no service call; for example, enabling
                // twice registers only once.
                if (enable != mIsEnabled) {
                    if (enable) {
                        mDockService.registerDockstateCallback(this);
                    } else {
                        mDockService.unregisterDockstateCallback(this);
                    }

                    mIsEnabled = enable;
                }
            }
        }
    }

    @Override
    public boolean isListening() {
        if (mSensor == null) {
            // No listener has been registered yet.
            return false;
        } else {
            return mSensor.isEnabled();
        }
    }

    @Override
    public void registerListener(IDockstateNotifier.Listener callback) {
        try {
            // Each call connects a new sensor, which stays disabled until startListening. The
            // previous one is stopped and unlinked so that it no longer calls its listener.
            DockstateSensor previous = mSensor;
            mSensor = new DockstateSensor(callback);
            if (previous != null) {
                previous.setEnabled(false);
                previous.mDockService.asBinder().unlinkToDeath(previous);
            }
        } catch (RemoteException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void startListening() {
        if (mSensor != null) {
            try {
                mSensor.setEnabled(true);
            } catch (RemoteException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            throw new RuntimeException("dock service is unreachable");
        }
    }

    @Override
    public void stopListening() {
        if (mSensor != null) {
            try {
                mSensor.setEnabled(false);
            } catch (RemoteException ex) {
                throw new RuntimeException(ex);
            }
        } else {
            throw new RuntimeException("dock service is unreachable");
        }
    }
}

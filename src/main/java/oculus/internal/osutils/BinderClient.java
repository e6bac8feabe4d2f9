/*
 * Caches a system service's interface together with its binder and death recipient; connect sets
 * all three and disconnect clears all three, under this object's lock. getService and awaitService
 * look the binder up outside the lock, since ServiceManager calls can block, and connect rechecks
 * the cache so that concurrent lookups end with one connection. The subclass hooks run outside the
 * lock after each change.
 */
package oculus.internal.osutils;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.function.Function;

/**
 * Client of a system service registered by name with ServiceManager. The interface is looked up
 * on first use and kept while its binder is alive; when the binder dies it is dropped,
 * onServiceDisconnected runs, and the next call looks the service up again.
 */
public class BinderClient<T> {
    private static final String TAG = BinderClient.class.getSimpleName();

    private final String mServiceName;
    private final Function<IBinder, T> mAsInterface;
    private T mService;
    private IBinder mBinder;
    private IBinder.DeathRecipient mDeathRecipient;

    public BinderClient(String serviceName, Function<IBinder, T> asInterface) {
        mServiceName = serviceName;
        mAsInterface = asInterface;
    }

    /** Returns the service, or null when it is not registered. */
    public T getService() {
        synchronized (this) {
            // mBinder is non-null whenever mService is; isBinderAlive also catches a dead binder
            // before its death notice has arrived.
            if (mService != null && mBinder.isBinderAlive()) {
                return mService;
            }
        }
        return connect(ServiceManager.getService(mServiceName));
    }

    /** Returns the service, waiting for it to be registered. */
    public T awaitService() throws RemoteException {
        T service = getService();
        if (service == null) {
            // Reached only when the service was not registered; waitForService blocks until it is.
            service = connect(ServiceManager.waitForService(mServiceName));
        }
        if (service == null) {
            throw new RemoteException("Service " + mServiceName + " is not available");
        }
        return service;
    }

    protected void onServiceConnected(T service) {
    }

    protected void onServiceDisconnected() {
    }

    private T connect(IBinder binder) {
        T connected;
        synchronized (this) {
            // Another thread may have connected while this one looked up the binder; that
            // connection wins and this binder is dropped.
            if (mService != null && mBinder.isBinderAlive()) {
                return mService;
            }
            if (binder == null) {
                return null;
            }
            T service = mAsInterface.apply(binder);
            IBinder.DeathRecipient recipient = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // Here this is the recipient itself, so disconnect can tell whether it still
                    // belongs to the current binder.
                    disconnect(this);
                }
            };
            try {
                binder.linkToDeath(recipient, 0);
            } catch (RemoteException e) {
                Log.w(TAG, "Service " + mServiceName + " died while connecting", e);
                // Nothing is stored, so the next call looks the service up again.
                return null;
            }
            mService = service;
            mBinder = binder;
            mDeathRecipient = recipient;
            connected = service;
        }
        onServiceConnected(connected);
        return connected;
    }

    private void disconnect(IBinder.DeathRecipient recipient) {
        synchronized (this) {
            // A notice from a binder already replaced, for example one found dead by isBinderAlive
            // and then reconnected, leaves the newer connection alone.
            if (mDeathRecipient != recipient) {
                return;
            }
            mService = null;
            mBinder = null;
            mDeathRecipient = null;
        }
        onServiceDisconnected();
    }
}

/*
 * Binds to a service by intent and hands callers its typed interface. The ServiceConnection stores
 * asInterface(binder) in mService and opens a one-shot latch that awaitService waits on. After the
 * first connection the latch stays open, so awaitService returns at once: it throws while the
 * service is disconnected and returns the new interface once it reconnects.
 */
package oculus.internal.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

/**
 * Client of a service bound through an intent. Binding starts in the constructor; awaitService
 * blocks until the connection is made, so it must not be called on the main thread, where the
 * connection is delivered.
 */
public abstract class BinderServiceClient<T> {
    private final CountDownLatch mConnected = new CountDownLatch(1);
    /**
     * Volatile because the connection callbacks write it on a different thread from the one
     * awaitService reads it on, and later disconnects happen with the latch already open.
     */
    private volatile T mService;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = asInterface(binder);
            mConnected.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public BinderServiceClient(Context context, Intent intent) throws RemoteException {
        if (!context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            // The connection is released even when binding fails, before the failure is reported.
            context.unbindService(mConnection);
            throw new RemoteException("Cannot bind " + intent.getComponent());
        }
    }

    public T awaitService() throws RemoteException, InterruptedException {
        mConnected.await();
        T service = mService;
        if (service == null) {
            throw new RemoteException("Service disconnected");
        }
        return service;
    }

    protected abstract T asInterface(IBinder binder);
}

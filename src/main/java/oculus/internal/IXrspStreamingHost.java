/*
 * Defines a Binder interface that tells a host when a streaming session starts and when it stops.
 * Callers get an implementation from Stub.asInterface. In the same process this is the local Stub
 * object itself; otherwise it is a Proxy that packs the ints into a Parcel and sends them in a
 * one-way transaction. On the receiving side, Stub.onTransact checks the interface token, reads
 * the ints back in the same order and calls the abstract methods. Default supplies no-op methods
 * for callers that need an implementation with no binder behind it.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IXrspStreamingHost extends IInterface {
    /**
     * Interface token that Proxy writes and Stub checks with enforceInterface, so both sides must
     * use the same string or the call is rejected.
     */
    String DESCRIPTOR = "oculus.internal.IXrspStreamingHost";

    void onSessionStarted(int sessionId, int width, int height, int frameRate, int isFoveated) throws RemoteException;

    void onSessionStopped(int sessionId) throws RemoteException;

    public static class Default implements IXrspStreamingHost {
        @Override
        public void onSessionStarted(int sessionId, int width, int height, int frameRate, int isFoveated) throws RemoteException {
        }

        @Override
        public void onSessionStopped(int sessionId) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            // Returns null because Default is not backed by any binder.
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IXrspStreamingHost {
        /**
         * Transaction codes shared by Proxy and Stub; changing one side alone would send calls to
         * the wrong method.
         */
        static final int TRANSACTION_onSessionStarted = 1;
        static final int TRANSACTION_onSessionStopped = 2;

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSessionStarted:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the exact order Proxy writes them: sessionId, width,
                    // height, frameRate, isFoveated.
                    onSessionStarted(data.readInt(),
                            data.readInt(),
                            data.readInt(),
                            data.readInt(),
                            data.readInt());
                    return true;
                case TRANSACTION_onSessionStopped:
                    data.enforceInterface(DESCRIPTOR);
                    onSessionStopped(data.readInt());
                    return true;
            }
            // Codes not handled here fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static IXrspStreamingHost asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object is returned directly, so calls within the process skip parceling; any
            // other binder is wrapped in a Proxy.
            if (iface != null && ((iface instanceof IXrspStreamingHost))) {
                return (IXrspStreamingHost) iface;
            } else {
                return new IXrspStreamingHost.Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        private static class Proxy implements IXrspStreamingHost {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                mRemote = binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSessionStarted(int sessionId,
                                         int width,
                                         int height,
                                         int frameRate,
                                         int isFoveated) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeInt(sessionId);
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeInt(frameRate);
                    data.writeInt(isFoveated);
                    // FLAG_ONEWAY sends without waiting for the remote side, so there is no reply
                    // Parcel and exceptions thrown by the remote implementation do not come back
                    // to the caller.
                    this.mRemote.transact(TRANSACTION_onSessionStarted, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onSessionStopped(int sessionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    data.writeInt(sessionId);
                    this.mRemote.transact(TRANSACTION_onSessionStopped, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

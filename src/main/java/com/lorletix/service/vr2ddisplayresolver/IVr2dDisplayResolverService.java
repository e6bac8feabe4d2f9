/*
 * Defines a binder interface with a one-way routeIntent and a two-way resolveDisplay. The Stub
 * receives transactions and the Proxy sends them. Because the requests are written field by field,
 * Proxy write order and Stub read order must match exactly. resolveDisplay also returns a
 * cancellation transport in its reply, which the Proxy attaches to the caller's signal. Changing a
 * request's fields means changing both sides and the request constructors together.
 */
package com.lorletix.service.vr2ddisplayresolver;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Binder;
import android.os.CancellationSignal;
import android.os.IBinder;
import android.os.ICancellationSignal;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Contract of a display resolver. Written by hand because the requests are not Parcelable: the
 * Proxy writes their fields and the Stub builds them again with their package-private
 * constructors.
 */
public interface IVr2dDisplayResolverService extends IInterface {
    /**
     * Both sides write and check this token. A mismatch makes enforceInterface throw before any
     * field is read.
     */
    public static final String DESCRIPTOR = IVr2dDisplayResolverService.class.getName().replace('$', '.');

    /**
     * Does nothing and has no binder. It is usable where an implementation is required but no
     * service exists.
     */
    public static class Default implements IVr2dDisplayResolverService {
        @Override
        public void routeIntent(Vr2dDisplayResolverService.RouteIntentRequest routeIntentRequest) throws RemoteException {
        }

        @Override
        public void resolveDisplay(Vr2dDisplayResolverService.ResolveDisplayRequest resolveDisplayRequest, CancellationSignal cancellationSignal, IVr2dDisplayResolverServiceCallback callback) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    void routeIntent(Vr2dDisplayResolverService.RouteIntentRequest routeIntentRequest) throws RemoteException;

    void resolveDisplay(Vr2dDisplayResolverService.ResolveDisplayRequest resolveDisplayRequest, CancellationSignal cancellationSignal, IVr2dDisplayResolverServiceCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IVr2dDisplayResolverService {
        /**
         * Codes shared by Proxy.transact and onTransact. Renumbering one side breaks the other.
         */
        static final int TRANSACTION_routeIntent = 1;
        static final int TRANSACTION_resolveDisplay = 2;

        private static class Proxy implements IVr2dDisplayResolverService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVr2dDisplayResolverService.DESCRIPTOR;
            }

            public void routeIntent(Vr2dDisplayResolverService.RouteIntentRequest routeIntentRequest) throws RemoteException {
                // Order is intent, activity type, display id, source info. The routeIntent case in
                // onTransact reads in this same order.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVr2dDisplayResolverService.DESCRIPTOR);
                    // writeTypedObject also accepts null. readTypedObject on the other side then
                    // yields null.
                    _data.writeTypedObject(routeIntentRequest.getIntent(), 0);
                    _data.writeInt(routeIntentRequest.getOculusActivityType());
                    _data.writeInt(routeIntentRequest.getDisplayId());
                    _data.writeTypedObject(routeIntentRequest.getSourceInfo(), 0);
                    // One-way: the resolver handles the request on its main thread later.
                    this.mRemote.transact(TRANSACTION_routeIntent, _data, null, FLAG_ONEWAY);
                } finally {
                    // Recycles in finally so the parcel is returned to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            /**
             * The reply carries the resolver's cancellation transport; cancelling the caller's
             * signal afterwards cancels the one the resolver got.
             */
            public void resolveDisplay(Vr2dDisplayResolverService.ResolveDisplayRequest resolveDisplayRequest, CancellationSignal cancellationSignal, IVr2dDisplayResolverServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVr2dDisplayResolverService.DESCRIPTOR);
                    _data.writeTypedObject(resolveDisplayRequest.getIntent(), 0);
                    // Only the user's integer id crosses the binder. The Stub rebuilds the request
                    // from that id.
                    _data.writeInt(resolveDisplayRequest.getUser().getIdentifier());
                    _data.writeInt(resolveDisplayRequest.getOculusActivityType());
                    _data.writeTypedObject(resolveDisplayRequest.getSourceInfo(), 0);
                    // The callback goes as a binder, and the Stub turns it back into an interface
                    // with asInterface.
                    _data.writeStrongInterface(callback);
                    // Blocks until the resolver has returned and written its reply.
                    this.mRemote.transact(TRANSACTION_resolveDisplay, _data, _reply, 0);
                    // Rethrows an exception the resolver wrote, before the transport is read.
                    _reply.readException();
                    ICancellationSignal transport = ICancellationSignal.Stub.asInterface(_reply.readStrongBinder());
                    // A caller without a signal still reads the transport, but cannot cancel.
                    if (cancellationSignal != null) {
                        cancellationSignal.setRemote(transport);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, IVr2dDisplayResolverService.DESCRIPTOR);
        }

        /**
         * Returns null for null. An in-process binder returns its own Stub, so calls skip
         * parceling. Any other binder is wrapped in a Proxy.
         */
        public static IVr2dDisplayResolverService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IVr2dDisplayResolverService.DESCRIPTOR);
            if (iin == null || !(iin instanceof IVr2dDisplayResolverService)) {
                return new Proxy(obj);
            }
            return (IVr2dDisplayResolverService) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the standard descriptor query with this interface's token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(descriptor);
                    return true;
                case TRANSACTION_routeIntent: {
                    data.enforceInterface(descriptor);
                    Intent intent = data.readTypedObject(Intent.CREATOR);
                    int oculusActivityType = data.readInt();
                    int displayId = data.readInt();
                    ActivityInfo sourceInfo = data.readTypedObject(ActivityInfo.CREATOR);
                    // One-way: nothing is written to the reply.
                    routeIntent(new Vr2dDisplayResolverService.RouteIntentRequest(intent, oculusActivityType, displayId, sourceInfo));
                    return true;
                }
                case TRANSACTION_resolveDisplay: {
                    data.enforceInterface(descriptor);
                    Intent intent = data.readTypedObject(Intent.CREATOR);
                    int userId = data.readInt();
                    int oculusActivityType = data.readInt();
                    ActivityInfo sourceInfo = data.readTypedObject(ActivityInfo.CREATOR);
                    IVr2dDisplayResolverServiceCallback callback = IVr2dDisplayResolverServiceCallback.Stub.asInterface(data.readStrongBinder());
                    // The transport is created before the call, so cancelling the returned
                    // transport reaches the signal passed to resolveDisplay.
                    ICancellationSignal transport = CancellationSignal.createTransport();
                    resolveDisplay(new Vr2dDisplayResolverService.ResolveDisplayRequest(intent, userId, oculusActivityType, sourceInfo), CancellationSignal.fromTransport(transport), callback);
                    // Writes no-exception and then the transport, matching the Proxy's
                    // readException followed by readStrongBinder.
                    reply.writeNoException();
                    reply.writeStrongInterface(transport);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

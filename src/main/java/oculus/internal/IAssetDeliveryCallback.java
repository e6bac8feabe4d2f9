/*
 * Defines a binder interface through which a receiver learns whether an asset delivery succeeded
 * or failed with a message. A caller turns a binder into this interface with Stub.asInterface. A
 * Proxy then writes each call into a Parcel and transacts it, and the receiving Stub.onTransact
 * reads that Parcel and dispatches to onSuccess or onFailure. Both ends rely on the shared
 * DESCRIPTOR and the two transaction codes, so these must match on each side. Default supplies
 * no-op methods with no binder behind them.
 */
package oculus.internal;

/**
 * Callback for the result of an asset delivery.
 */
public interface IAssetDeliveryCallback extends android.os.IInterface
{
    String DESCRIPTOR = "oculus.internal.IAssetDeliveryCallback";
    /** Default implementation for IAssetDeliveryCallback. */
    class Default implements IAssetDeliveryCallback
    {
        @Override public void onSuccess() throws android.os.RemoteException
        {
        }
        @Override public void onFailure(String error) throws android.os.RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
    /** Local-side IPC implementation stub class. */
    abstract class Stub extends android.os.Binder implements IAssetDeliveryCallback
    {
        private static final String DESCRIPTOR = IAssetDeliveryCallback.DESCRIPTOR;
        /** Construct the stub at attach it to the interface. */
        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an oculus.internal.IAssetDeliveryCallback interface,
         * generating a proxy if needed.
         */
        public static IAssetDeliveryCallback asInterface(android.os.IBinder obj)
        {
            if ((obj==null)) {
                return null;
            }
            // A binder in this process returns its local object, so calls skip parceling. Only a
            // remote binder is wrapped in a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IAssetDeliveryCallback))) {
                return ((IAssetDeliveryCallback)iin);
            }
            return new IAssetDeliveryCallback.Stub.Proxy(obj);
        }
        @Override public android.os.IBinder asBinder()
        {
            return this;
        }
        /**
         * The codes are offsets from FIRST_CALL_TRANSACTION: onSuccess is +0 and onFailure is +1.
         * The Proxy sends these same constants.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code)
            {
                case INTERFACE_TRANSACTION:
                {
                    // Answers the interface query with the descriptor, so a peer can check which
                    // interface this binder implements.
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess:
                {
                    // Rejects a Parcel whose leading token does not match the descriptor written
                    // by the Proxy's writeInterfaceToken.
                    data.enforceInterface(descriptor);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure:
                {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // The string is read from the position where the Proxy wrote it, right after
                    // the token. It can be null if the sender passed null.
                    _arg0 = data.readString();
                    this.onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                {
                    // Unknown codes go to Binder's own handling instead of being treated as either
                    // callback.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IAssetDeliveryCallback
        {
            private android.os.IBinder mRemote;
            Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }
            @Override public android.os.IBinder asBinder()
            {
                return mRemote;
            }
            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }
            @Override public void onSuccess() throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a two-way call, so the thread waits for the reply
                    // before readException runs.
                    mRemote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows an exception the receiver recorded in the reply. A normal reply
                    // holds the marker written by writeNoException.
                    _reply.readException();
                }
                finally {
                    // Both Parcels are recycled in finally, so a failed transact does not leak
                    // them.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override public void onFailure(java.lang.String errorMessage) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errorMessage);
                    mRemote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
    // void onSuccess()
    void onSuccess() throws android.os.RemoteException;
    // void onFailure(String errorMessage)
    void onFailure(String errorMessage) throws android.os.RemoteException;
}

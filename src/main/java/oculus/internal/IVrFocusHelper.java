/*
 * Defines a Binder interface with three one-way notifications: an int focus value, the package of
 * the top activity, and the package of the immersive app. On the calling side, Stub.asInterface
 * returns the local object when the binder lives in the same process, and otherwise wraps it in
 * Proxy. Proxy writes the descriptor token and the one argument into a parcel and sends it with
 * FLAG_ONEWAY. On the receiving side, Stub.onTransact checks that token, reads the argument back
 * in the same order and calls the subclass's method. Default is a no-op implementation.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVrFocusHelper extends IInterface {
    /**
     * Both sides must use this exact string: Proxy writes it as the interface token and onTransact
     * checks it with enforceInterface before reading any argument.
     */
    String DESCRIPTOR = "oculus.internal.IVrFocusHelper";

    /**
     * Ignores every notification, and asBinder returns null, so an instance has no binder that
     * could be sent to another process.
     */
    public static class Default implements IVrFocusHelper {
        @Override
        public void onFocusChanged(int currentVrFocus) throws RemoteException {
        }

        @Override
        public void onTopActivityChanged(String packageName) throws RemoteException {
        }

        @Override
        public void onImmersiveAppChanged(String targetPackage) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    void onFocusChanged(int currentVrFocus) throws RemoteException;

    void onImmersiveAppChanged(String targetPackage) throws RemoteException;

    void onTopActivityChanged(String packageName) throws RemoteException;

    public static abstract class Stub extends Binder implements IVrFocusHelper {
        /**
         * Proxy sends these codes. Top activity is 2 and immersive app is 3, which differs from
         * the declaration order.
         */
        static final int TRANSACTION_onFocusChanged = 1;
        static final int TRANSACTION_onImmersiveAppChanged = 3;
        static final int TRANSACTION_onTopActivityChanged = 2;

        private static class Proxy implements IVrFocusHelper {
            /**
             * The binder of the receiving object, usually in another process, through which every
             * call is sent.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onFocusChanged(int currentVrFocus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token goes before the argument because the receiver checks it first and
                    // only then reads the int.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(currentVrFocus);
                    // The call is one-way. It returns without waiting, which is why the
                    // reply parcel is null, and exceptions thrown by the handler never reach the
                    // caller.
                    this.mRemote.transact(Stub.TRANSACTION_onFocusChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onTopActivityChanged(String packageName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeString accepts null, and readString on the receiving side gives back
                    // null, so a null package name passes through unchanged.
                    _data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_onTopActivityChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onImmersiveAppChanged(String targetPackage) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(targetPackage);
                    this.mRemote.transact(Stub.TRANSACTION_onImmersiveAppChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface on it returns the
            // object itself and asInterface can skip the Proxy within the same process.
            attachInterface(this, IVrFocusHelper.DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local object found under the descriptor is returned as is,
         * so its calls are direct and synchronous. Any other binder is wrapped in a Proxy.
         */
        public static IVrFocusHelper asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IVrFocusHelper.DESCRIPTOR);
            if (iin == null || !(iin instanceof IVrFocusHelper)) {
                return new Proxy(obj);
            }
            return (IVrFocusHelper) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads exactly what the matching Proxy method wrote: token, then one int or one
         * string. Codes outside 1 to 3 go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code == INTERFACE_TRANSACTION) {
                // INTERFACE_TRANSACTION is the standard query for a binder's descriptor, which is
                // answered in the reply without any token check.
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case TRANSACTION_onFocusChanged /*1*/:
                    // Throws SecurityException when the token in the parcel does not match this
                    // descriptor, so the handler is never called for a parcel from another
                    // interface.
                    data.enforceInterface(descriptor);
                    onFocusChanged(data.readInt());
                    return true;
                case TRANSACTION_onTopActivityChanged /*2*/:
                    data.enforceInterface(descriptor);
                    onTopActivityChanged(data.readString());
                    return true;
                case TRANSACTION_onImmersiveAppChanged /*3*/:
                    data.enforceInterface(descriptor);
                    onImmersiveAppChanged(data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

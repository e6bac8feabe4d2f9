/*
 * Defines a Binder callback with one one-way method that carries an int focus value.
 * Stub.asInterface turns an IBinder into either the local object or a Proxy. Proxy sends the
 * descriptor token and the int. Stub.onTransact checks the token and passes the int to the
 * subclass's onVrFocusChanged.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVrFocusListener extends IInterface {
    /**
     * getName gives "oculus.internal.IVrFocusListener". The name has no '$', so the replace leaves
     * it unchanged, and the value matches a descriptor written out by hand.
     */
    public static final String DESCRIPTOR = IVrFocusListener.class.getName().replace('$', '.');

    public static class Default implements IVrFocusListener {
        @Override
        public void onVrFocusChanged(int currentVrFocus) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }

    void onVrFocusChanged(int currentVrFocus) throws RemoteException;

    public static abstract class Stub extends Binder implements IVrFocusListener {
        /**
         * The only method code. Proxy sends it and onTransact must test against the same value.
         */
        static final int TRANSACTION_onVrFocusChanged = 1;

        private static class Proxy implements IVrFocusListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVrFocusListener.DESCRIPTOR;
            }

            public void onVrFocusChanged(int currentVrFocus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(IVrFocusListener.DESCRIPTOR);
                    _data.writeInt(currentVrFocus);
                    // The call is one-way, so no reply parcel is passed and the sender does not
                    // block on the listener.
                    this.mRemote.transact(Stub.TRANSACTION_onVrFocusChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            // Makes queryLocalInterface return this object, so callers in the same process get
            // direct calls instead of a Proxy.
            attachInterface(this, IVrFocusListener.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it is local, and a Proxy around
         * any other binder.
         */
        public static IVrFocusListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IVrFocusListener.DESCRIPTOR);
            if (iin == null || !(iin instanceof IVrFocusListener)) {
                return new Proxy(obj);
            }
            return (IVrFocusListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Checks in this order: the descriptor query, then any unknown code sent to Binder's
         * default handling, then the one real method.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            } else if (code != TRANSACTION_onVrFocusChanged) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // A token mismatch throws SecurityException, so the int is never read and the
                // listener is never called.
                data.enforceInterface(descriptor);
                onVrFocusChanged(data.readInt());
                return true;
            }
        }
    }
}

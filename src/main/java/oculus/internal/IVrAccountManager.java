/*
 * Defines a Binder IPC contract for listing accounts by type, getting a default account, and
 * getting or invalidating a token for a caller package and user. A client wraps an IBinder with
 * Stub.asInterface. That returns the in-process implementation when one is registered under
 * DESCRIPTOR, and otherwise a Proxy that writes each call into a Parcel and transacts it. On the
 * serving side, Stub.onTransact reads the same fields in the same order, calls the abstract
 * method, then writes a no-exception marker and the result. Each Proxy write order must match its
 * onTransact read order, and both ends must use the same transaction codes.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IVrAccountManager extends IInterface {
   
    public static abstract class Stub extends Binder implements IVrAccountManager {
        /**
         * These codes form the wire contract shared by Proxy and onTransact, so renumbering one
         * breaks peers still using the old value; getDefaultAccount is code 1 although it is
         * declared second.
         */
        static final int TRANSACTION_getAccountsByType = 2;
        static final int TRANSACTION_getDefaultAccount = 1;
        static final int TRANSACTION_getToken = 3;
        static final int TRANSACTION_invalidateToken = 4;
       
        private static class Proxy implements IVrAccountManager {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IVrAccountManager.DESCRIPTOR;
            }

            @Override
            public VrAccount[] getAccountsByType(String accountType, String packageName, int userId) throws RemoteException {
                VrAccount[] vrAccountArr;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVrAccountManager.DESCRIPTOR);
                    data.writeString(accountType);
                    data.writeString(packageName);
                    data.writeInt(userId);
                    this.mRemote.transact(Stub.TRANSACTION_getAccountsByType, data, reply, 0);
                    // readException rethrows any exception the service wrote into the reply, so
                    // the result is read only after a successful call.
                    reply.readException();
                    // createTypedArray reads a length and then each element; a null array from the
                    // service arrives as length -1 and comes back as null, not as an empty array.
                    vrAccountArr = (VrAccount[]) reply.createTypedArray(VrAccount.CREATOR);
                    return vrAccountArr;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public VrAccount getDefaultAccount(String accountType, String packageName, int userId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                VrAccount vrAccount;
                try {
                    data.writeInterfaceToken(IVrAccountManager.DESCRIPTOR);
                    data.writeString(accountType);
                    data.writeString(packageName);
                    data.writeInt(userId);
                    this.mRemote.transact(Stub.TRANSACTION_getDefaultAccount, data, reply, 0);
                    reply.readException();
                    // A leading 0 means the service returned null; any nonzero value means a
                    // VrAccount follows, matching the 1/0 marker that onTransact writes.
                    if (reply.readInt() != 0) {
                        vrAccount = VrAccount.CREATOR.createFromParcel(reply);
                    } else {
                        vrAccount = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                    
                }
                // The account is fully read before finally recycles reply, so returning it
                // afterwards does not touch the recycled parcel.
                return vrAccount;
            }

            @Override
            public String getToken(VrAccount account, String token, String scopes, int userId) throws RemoteException {
                String string;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVrAccountManager.DESCRIPTOR);
                    // A null account is sent as a single 0 int. For example, getToken(null, t, s,
                    // 5) writes the token, then 0, t, s and 5, and the service checks the marker
                    // before trying to read an account.
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(token);
                    data.writeString(scopes);
                    data.writeInt(userId);
                    this.mRemote.transact(Stub.TRANSACTION_getToken, data, reply, 0);
                    reply.readException();
                    string = reply.readString();
                    return string;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void invalidateToken(VrAccount account, String token, String scopes, int userId) throws RemoteException {
                // Same request layout as getToken but with no result; the reply is still read so
                // that an exception thrown by the service surfaces here.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IVrAccountManager.DESCRIPTOR);
                    if (account != null) {
                        data.writeInt(1);
                        account.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(token);
                    data.writeString(scopes);
                    data.writeInt(userId);
                    this.mRemote.transact(Stub.TRANSACTION_invalidateToken, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registering this object under DESCRIPTOR lets asInterface in the same process return it
         * directly instead of wrapping it in a Proxy.
         */
        public Stub() {
            attachInterface(this, IVrAccountManager.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, and the local object when queryLocalInterface finds one
         * implementing this interface. Otherwise it returns a new Proxy, so calls cross the
         * process boundary as parcels.
         */
        public static IVrAccountManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IVrAccountManager.DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IVrAccountManager)) {
                return new Proxy(binder);
            }
            return (IVrAccountManager) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Declared outside the switch so invalidateToken gets null when the sender wrote a 0
            // marker.
            VrAccount vrAccount = null;
            switch (code) {
                case TRANSACTION_getDefaultAccount:
                    // enforceInterface checks the token written by writeInterfaceToken and throws
                    // a SecurityException on mismatch, before any argument is read.
                    data.enforceInterface(IVrAccountManager.DESCRIPTOR);
                    // The arguments are read in Java's left-to-right evaluation order, which
                    // matches the Proxy's write order: accountType, packageName, userId.
                    VrAccount defaultAccount = getDefaultAccount(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    if (defaultAccount != null) {
                        reply.writeInt(1);
                        // The account is written as a reply value.
                        defaultAccount.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getAccountsByType:
                    data.enforceInterface(IVrAccountManager.DESCRIPTOR);
                    VrAccount[] accountsByType = getAccountsByType(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    // A null array is written with length -1, which the Proxy's createTypedArray
                    // turns back into null.
                    reply.writeTypedArray(accountsByType, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_getToken:
                    data.enforceInterface(IVrAccountManager.DESCRIPTOR);
                    // Left-to-right evaluation reads the null marker and any account before the
                    // two strings and userId, mirroring the Proxy's write order.
                    String token = getToken(data.readInt() != 0 ? VrAccount.CREATOR.createFromParcel(data) : null, data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(token);
                    return true;
                case TRANSACTION_invalidateToken:
                    data.enforceInterface(IVrAccountManager.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        vrAccount = VrAccount.CREATOR.createFromParcel(data);
                    }
                    invalidateToken(vrAccount, data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                // Answers descriptor queries without enforcing the interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IVrAccountManager.DESCRIPTOR);
                    return true;
                default:
                    // Codes not handled above go to Binder's own onTransact handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Each method maps to one transaction code in Stub. A null result is allowed: a single account
     * travels as a 0 marker, and an array as length -1.
     */
    VrAccount[] getAccountsByType(String accountType, String packageName, int userId) throws RemoteException;

    VrAccount getDefaultAccount(String accountType, String packageName, int userId) throws RemoteException;

    String getToken(VrAccount account, String token, String scopes, int userId) throws RemoteException;

    void invalidateToken(VrAccount account, String token, String scopes, int userId) throws RemoteException;
    /**
     * No-op implementation in which every query returns null and invalidateToken does nothing;
     * asBinder also returns null, so no binder backs it.
     */
    public static class Default implements oculus.internal.IVrAccountManager {
        @Override
        public oculus.internal.VrAccount getDefaultAccount(java.lang.String accountType, java.lang.String packageName, int userId) throws android.os.RemoteException {
            return null;
        }
        @Override
        public oculus.internal.VrAccount[] getAccountsByType(java.lang.String accountType, java.lang.String packageName, int userId) throws android.os.RemoteException {
            return null;
        }
        @Override
        public java.lang.String getToken(oculus.internal.VrAccount account, java.lang.String token, java.lang.String scopes, int userId) throws android.os.RemoteException {
            return null;
        }
        @Override
        public void invalidateToken(oculus.internal.VrAccount account, java.lang.String token, java.lang.String scopes, int userId) throws android.os.RemoteException {
        }
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
  
    /**
     * Every Proxy call writes this interface token, and every Stub case except
     * INTERFACE_TRANSACTION checks it, so the value must match on both sides.
     */
    public static final String DESCRIPTOR = "oculus.internal.IVrAccountManager";
}

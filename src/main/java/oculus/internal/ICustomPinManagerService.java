/*
 * Defines a Binder contract for managing a custom PIN: creating, deleting, checking for, verifying
 * and resetting it, and recreating a backup account from an encrypted PIN. A client gets an
 * implementation through Stub.asInterface, which returns the in-process object or a Proxy that
 * packs each call into a Parcel and sends it under a transaction code. On the serving side, a
 * subclass of Stub implements the methods, and onTransact unpacks each request, calls the matching
 * method and writes the reply. Every result travels as an int presence flag followed by a status
 * parcelable, so a null result survives the round trip.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.lorletix.os.custompin.CustomPinExistenceCheckStatus;
import com.lorletix.os.custompin.CustomPinOperationStatus;
import com.lorletix.os.custompin.CustomPinVerificationStatus;

public interface ICustomPinManagerService extends IInterface {
    /**
     * Every Proxy call writes this token, enforceInterface in onTransact checks it, and the Stub
     * constructor attaches itself under it, so client and service must change it together.
     */
    public static final String DESCRIPTOR = "oculus.internal.ICustomPinManagerService";

    CustomPinOperationStatus createPin(String pinHash) throws RemoteException;

    CustomPinOperationStatus deletePin() throws RemoteException;

    CustomPinExistenceCheckStatus doesCustomPinAlreadyExist() throws RemoteException;

    /**
     * The encrypted PIN travels as a plain string argument, with the same reply layout as the
     * other operation-status calls.
     */
    CustomPinOperationStatus recreateBackupAccount(String encryptedPin) throws RemoteException;

    CustomPinOperationStatus resetForgottenPin(String newPinHash) throws RemoteException;

    /**
     * Returns the same verification-status type as verifyPin, not the operation status that the
     * other setters return.
     */
    CustomPinVerificationStatus resetPin(String oldPinHash, String newPinHash) throws RemoteException;

    CustomPinVerificationStatus verifyPin(String pinHash) throws RemoteException;

    /**
     * Fallback implementation in which every method, asBinder included, returns null, so nothing
     * stands behind it and callers must handle a null status.
     */
    public static class Default implements ICustomPinManagerService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public CustomPinOperationStatus createPin(String pinHash) throws RemoteException {
            return null;
        }

        @Override
        public CustomPinOperationStatus deletePin() throws RemoteException {
            return null;
        }

        @Override
        public CustomPinExistenceCheckStatus doesCustomPinAlreadyExist() throws RemoteException {
            return null;
        }

        @Override
        public CustomPinOperationStatus recreateBackupAccount(String encryptedPin) throws RemoteException {
            return null;
        }

        @Override
        public CustomPinOperationStatus resetForgottenPin(String newPinHash) throws RemoteException {
            return null;
        }

        @Override
        public CustomPinVerificationStatus resetPin(String oldPinHash, String newPinHash) throws RemoteException {
            return null;
        }

        @Override
        public CustomPinVerificationStatus verifyPin(String pinHash) throws RemoteException {
            return null;
        }
    }

    /**
     * Server-side base: a service extends this and implements the seven methods, and the
     * constructor attaches it under DESCRIPTOR so that in-process lookups skip marshalling.
     */
    public static abstract class Stub extends Binder implements ICustomPinManagerService {
        /**
         * These codes are the wire contract and do not follow declaration order. The Proxy methods
         * and onTransact both use these constants.
         */
        static final int TRANSACTION_createPin = 1;
        static final int TRANSACTION_deletePin = 7;
        static final int TRANSACTION_doesCustomPinAlreadyExist = 2;
        static final int TRANSACTION_recreateBackupAccount = 6;
        static final int TRANSACTION_resetForgottenPin = 5;
        static final int TRANSACTION_resetPin = 3;
        static final int TRANSACTION_verifyPin = 4;

        /**
         * Client-side wrapper around a remote IBinder; each method builds a request Parcel, makes
         * a blocking transaction and decodes the reply, keeping no state but mRemote.
         */
        private static class Proxy implements ICustomPinManagerService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Request layout is the interface token, then the arguments. Reply layout is the
             * exception header, then an int presence flag, then the status parcelable. Both must
             * mirror the TRANSACTION_createPin case of onTransact.
             */
            public CustomPinOperationStatus createPin(String pinHash) throws RemoteException {
                // Stays null unless the reply's presence flag is nonzero.
                CustomPinOperationStatus customPinOperationStatus = null;
                // Both parcels come from the pool and go back through recycle in the finally
                // block, both on success and when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    data.writeString(pinHash);
                    // Flag 0 makes this a two-way call that blocks until the service has written
                    // its reply.
                    this.mRemote.transact(Stub.TRANSACTION_createPin, data, reply, 0);
                    // Rethrows any exception the service reported in the reply header; the header
                    // has to be consumed first or the flag read below would be misaligned.
                    reply.readException();
                    // Example: the service returned a status, so onTransact wrote 1 and then the
                    // parcelable, and this reads 1 and rebuilds it; had the service returned null,
                    // onTransact would have written 0 and this method returns null.
                    if (reply.readInt() != 0) {
                        customPinOperationStatus = CustomPinOperationStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinOperationStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the interface token is sent because the call takes no arguments; the reply is
             * decoded as in createPin.
             */
            public CustomPinOperationStatus deletePin() throws RemoteException {
                CustomPinOperationStatus customPinOperationStatus = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_deletePin, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        customPinOperationStatus = CustomPinOperationStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinOperationStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The call has no arguments; the reply's parcelable is rebuilt with the
             * existence-check status CREATOR instead of the operation-status one.
             */
            public CustomPinExistenceCheckStatus doesCustomPinAlreadyExist() throws RemoteException {
                CustomPinExistenceCheckStatus customPinExistenceCheckStatus = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_doesCustomPinAlreadyExist, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        customPinExistenceCheckStatus = CustomPinExistenceCheckStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinExistenceCheckStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the token locally without making a transaction.
             */
            public String getInterfaceDescriptor() {
                return ICustomPinManagerService.DESCRIPTOR;
            }

            /**
             * Same request and reply layout as createPin, with the encrypted PIN as the only
             * argument, sent under code 6.
             */
            public CustomPinOperationStatus recreateBackupAccount(String encryptedPin) throws RemoteException {
                CustomPinOperationStatus customPinOperationStatus = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    data.writeString(encryptedPin);
                    this.mRemote.transact(Stub.TRANSACTION_recreateBackupAccount, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        customPinOperationStatus = CustomPinOperationStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinOperationStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Only the new hash is sent; unlike resetPin, no old hash goes with it.
             */
            public CustomPinOperationStatus resetForgottenPin(String newPinHash) throws RemoteException {
                CustomPinOperationStatus customPinOperationStatus = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    data.writeString(newPinHash);
                    this.mRemote.transact(Stub.TRANSACTION_resetForgottenPin, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        customPinOperationStatus = CustomPinOperationStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinOperationStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The reply's parcelable is rebuilt with the verification-status CREATOR; otherwise
             * the layout matches createPin.
             */
            public CustomPinVerificationStatus resetPin(String oldPinHash, String newPinHash) throws RemoteException {
                CustomPinVerificationStatus customPinVerificationStatus = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    // The old hash must be written before the new one to match the two readString
                    // calls in onTransact.
                    data.writeString(oldPinHash);
                    data.writeString(newPinHash);
                    this.mRemote.transact(Stub.TRANSACTION_resetPin, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        customPinVerificationStatus = CustomPinVerificationStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinVerificationStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public CustomPinVerificationStatus verifyPin(String pinHash) throws RemoteException {
                CustomPinVerificationStatus customPinVerificationStatus = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(ICustomPinManagerService.DESCRIPTOR);
                    data.writeString(pinHash);
                    this.mRemote.transact(Stub.TRANSACTION_verifyPin, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        customPinVerificationStatus = CustomPinVerificationStatus.CREATOR.createFromParcel(reply);
                    }
                    return customPinVerificationStatus;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it inside the same process.
            attachInterface(this, ICustomPinManagerService.DESCRIPTOR);
        }

        public static ICustomPinManagerService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(ICustomPinManagerService.DESCRIPTOR);
            // A local match is returned as is, so calls stay in-process without parcels; anything
            // else, including an object under this token that does not implement the interface, is
            // wrapped in a Proxy.
            return (localInterface == null || !(localInterface instanceof ICustomPinManagerService)) ? new Proxy(iBinder) : (ICustomPinManagerService) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches on the transaction code: each case checks the token, reads arguments in the
         * order the Proxy wrote them, calls the implementation, writes the exception header, the
         * presence flag and the parcelable if there is one, and returns true to mark the code as
         * handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Cases that return the same status type share one local, for example pinStatus for
            // createPin and resetForgottenPin, and each case assigns it before reading it.
            CustomPinOperationStatus pinStatus;
            CustomPinOperationStatus accountStatus;
            CustomPinVerificationStatus verifyStatus;
            CustomPinVerificationStatus resetStatus;
            CustomPinExistenceCheckStatus existenceStatus;
            switch (code) {
                case TRANSACTION_createPin:
                    // enforceInterface throws a SecurityException when the caller's token differs,
                    // so a mismatched client never reaches createPin.
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    pinStatus = createPin(data.readString());
                    // Written only after the call returns, so the header comes before the flag and
                    // parcelable, in the order the Proxy reads them.
                    reply.writeNoException();
                    if (pinStatus != null) {
                        reply.writeInt(1);
                        // Marks the object as a return value.
                        pinStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_doesCustomPinAlreadyExist:
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    existenceStatus = doesCustomPinAlreadyExist();
                    reply.writeNoException();
                    if (existenceStatus != null) {
                        reply.writeInt(1);
                        existenceStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_resetPin:
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first readString gives the
                    // old hash and the second gives the new one.
                    resetStatus = resetPin(data.readString(), data.readString());
                    reply.writeNoException();
                    if (resetStatus != null) {
                        reply.writeInt(1);
                        resetStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_verifyPin:
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    verifyStatus = verifyPin(data.readString());
                    reply.writeNoException();
                    if (verifyStatus != null) {
                        reply.writeInt(1);
                        verifyStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_resetForgottenPin:
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    // Reuses pinStatus because this call returns the same operation-status type as
                    // createPin.
                    pinStatus = resetForgottenPin(data.readString());
                    reply.writeNoException();
                    if (pinStatus != null) {
                        reply.writeInt(1);
                        pinStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_recreateBackupAccount:
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    accountStatus = recreateBackupAccount(data.readString());
                    reply.writeNoException();
                    if (accountStatus != null) {
                        reply.writeInt(1);
                        accountStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_deletePin:
                    data.enforceInterface(ICustomPinManagerService.DESCRIPTOR);
                    // Shares accountStatus with recreateBackupAccount since both return an
                    // operation status.
                    accountStatus = deletePin();
                    reply.writeNoException();
                    if (accountStatus != null) {
                        reply.writeInt(1);
                        accountStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Answers a descriptor query with the token alone, with no enforceInterface and no
                // exception header.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(ICustomPinManagerService.DESCRIPTOR);
                    return true;
                default:
                    // Codes that are not listed, such as 8, fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}

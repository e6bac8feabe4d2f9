/*
 * Defines a Binder contract with three calls that control face and eye tracking LEDs: start
 * overriding the LED settings, set them from an array of FaceEyeLedInfo, and stop overriding.
 * Stub.asInterface returns the in-process implementation or a Proxy that packs each call under a
 * transaction code, and Stub.onTransact on the serving side unpacks the call and runs the
 * implementation. All three calls are void, so each reply carries only the exception header.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFaceEyeTrackingLedProvider extends IInterface {
    static final String DESCRIPTOR = "oculus.internal.IFaceEyeTrackingLedProvider";

    /**
     * No-op fallback: asBinder returns null and the three methods do nothing.
     */
    static class Default implements IFaceEyeTrackingLedProvider {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void setLedSettings(FaceEyeLedInfo[] ledInfos) throws RemoteException {
        }

        @Override
        public void startOverridingLedSettings() throws RemoteException {
        }

        @Override
        public void stopOverridingLedSettings() throws RemoteException {
        }
    }

    static abstract class Stub extends Binder implements IFaceEyeTrackingLedProvider {
        /**
         * Wire codes shared by the Proxy and onTransact; changing one side alone would route calls
         * to the wrong method.
         */
        static final int TRANSACTION_setLedSettings = 3;
        static final int TRANSACTION_startOverridingLedSettings = 1;
        static final int TRANSACTION_stopOverridingLedSettings = 2;

        /**
         * Client-side wrapper that sends each call through mRemote and keeps no other state.
         */
        private static class Proxy implements IFaceEyeTrackingLedProvider {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return IFaceEyeTrackingLedProvider.DESCRIPTOR;
            }

            public void setLedSettings(FaceEyeLedInfo[] ledInfos) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    // Writes the element count, then each element with flags 0; a null array is
                    // written as length -1, which createTypedArray on the service side reads back
                    // as null.
                    data.writeTypedArray(ledInfos, 0);
                    // Flag 0 makes the call block until the service replies, which lets
                    // readException rethrow a service-side exception even though no value comes
                    // back.
                    this.mRemote.transact(Stub.TRANSACTION_setLedSettings, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both pooled parcels are recycled whether the transaction succeeds or throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public void startOverridingLedSettings() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_startOverridingLedSettings, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void stopOverridingLedSettings() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_stopOverridingLedSettings, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface hand back this object directly to
            // callers in the same process.
            attachInterface(this, IFaceEyeTrackingLedProvider.DESCRIPTOR);
        }

        public static IFaceEyeTrackingLedProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface(IFaceEyeTrackingLedProvider.DESCRIPTOR);
            // A local match skips marshalling; any other binder, or a local object that does not
            // implement this interface, is wrapped in a Proxy.
            return (localInterface == null || !(localInterface instanceof IFaceEyeTrackingLedProvider)) ? new Proxy(iBinder) : (IFaceEyeTrackingLedProvider) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token with enforceInterface before reading arguments, then writes
         * only the exception header, because no call returns a value.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_startOverridingLedSettings:
                    data.enforceInterface(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    startOverridingLedSettings();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stopOverridingLedSettings:
                    data.enforceInterface(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    stopOverridingLedSettings();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setLedSettings:
                    data.enforceInterface(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    // Rebuilds the array with FaceEyeLedInfo.CREATOR, the counterpart of
                    // writeTypedArray in the Proxy.
                    setLedSettings((FaceEyeLedInfo[]) data.createTypedArray(FaceEyeLedInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                // Answers a descriptor query with the token alone and no exception header.
                case INTERFACE_TRANSACTION:
                    reply.writeString(IFaceEyeTrackingLedProvider.DESCRIPTOR);
                    return true;
                default:
                    // Unlisted codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void setLedSettings(FaceEyeLedInfo[] ledInfos) throws RemoteException;

    void startOverridingLedSettings() throws RemoteException;

    void stopOverridingLedSettings() throws RemoteException;
}

/*
 * Defines a Binder IPC contract with a single call that returns a list of permission usage
 * records. On the service side, Stub attaches itself under the descriptor string and answers
 * transactions in onTransact. asInterface returns that local object when it lives in the caller's
 * process and otherwise wraps the binder in Proxy. Proxy writes the interface token, sends the
 * call and rebuilds the list from the reply. Default answers null to both methods.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorletix.os.PermissionUsageInfo;

import java.util.List;

public interface IPermissionUsageHistoryService extends IInterface {
	String DESCRIPTOR = "oculus.internal.IPermissionUsageHistoryService";

	List<PermissionUsageInfo> getPermissionUsageHistory() throws RemoteException;

	public abstract static class Stub extends Binder
			implements IPermissionUsageHistoryService {
		/**
		 * Proxy sends this code and onTransact matches it, so both sides must agree on the value.
		 */
		static final int TRANSACTION_getPermissionUsageHistory = 1;

		public Stub() {
			this.attachInterface(this, "oculus.internal.IPermissionUsageHistoryService");
		}

		public static IPermissionUsageHistoryService asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			// A non-null result means the Stub is in this process, so calls go straight to it
			// without parceling.
			IInterface localInterface = iBinder.queryLocalInterface("oculus.internal.IPermissionUsageHistoryService");
			if (localInterface != null && localInterface instanceof IPermissionUsageHistoryService) {
				return (IPermissionUsageHistoryService) localInterface;
			}
			return new Proxy(iBinder);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				default: {
					return super.onTransact(code, data, reply, flags);
				}
				// Binder's interface descriptor query
				case INTERFACE_TRANSACTION: {
					reply.writeString("oculus.internal.IPermissionUsageHistoryService");
					return true;
				}
				case TRANSACTION_getPermissionUsageHistory: {
					// This rejects the call when the token that Proxy wrote does not match this
					// descriptor.
					data.enforceInterface("oculus.internal.IPermissionUsageHistoryService");
					List<PermissionUsageInfo> permissionUsageHistory = this.getPermissionUsageHistory();
					// The status goes first because Proxy calls readException before it reads the
					// list.
					reply.writeNoException();
					reply.writeTypedList(permissionUsageHistory);
					return true;
				}
			}
		}

		private static class Proxy implements IPermissionUsageHistoryService {
			private IBinder mRemote;

			Proxy(IBinder mRemote) {
				this.mRemote = mRemote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return "oculus.internal.IPermissionUsageHistoryService";
			}

			@Override
			public List<PermissionUsageInfo> getPermissionUsageHistory() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("oculus.internal.IPermissionUsageHistoryService");
					// Flags 0 make the call synchronous, so reply is filled before transact
					// returns.
					this.mRemote.transact(Stub.TRANSACTION_getPermissionUsageHistory, data, reply, 0);
					// This rethrows any exception the service reported, and it must run before the
					// list is read, in the same order the Stub writes them.
					reply.readException();
					return reply.createTypedArrayList(PermissionUsageInfo.CREATOR);
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// the read throws.
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	public static class Default implements IPermissionUsageHistoryService {
		@Override
		public IBinder asBinder() {
			return null;
		}

		@Override
		public List<PermissionUsageInfo> getPermissionUsageHistory() throws RemoteException {
			return null;
		}
	}
}

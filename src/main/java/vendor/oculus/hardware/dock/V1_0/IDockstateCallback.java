/*
 * Defines the callback through which dock-state changes are pushed to a client. The client
 * implements Stub and passes it to IDock.registerDockstateCallback, and the dock side receives it
 * as a Proxy via asInterface. notifyDockstate is the only method of its own: the Proxy writes two
 * ints and sends code 1 one-way, and Stub.onTransact reads them back in the same order and calls
 * the implementation without replying. The other methods follow the same base-interface pattern as
 * IDock, with the same codes and tokens, so proxy and stub must keep those and the argument order
 * matched.
 */
package vendor.oculus.hardware.dock.V1_0;

import android.hidl.base.V1_0.DebugInfo;
import android.os.HidlSupport;
import android.os.HwBinder;
import android.os.HwBlob;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.NativeHandle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public interface IDockstateCallback extends android.hidl.base.V1_0.IBase {
	/**
	 * Descriptor used as the token for notifyDockstate, as the queryLocalInterface key, and as the
	 * entry asInterface looks for in a remote interfaceChain.
	 */
	static final String kInterfaceName = "vendor.oculus.hardware.dock@1.0::IDockstateCallback";

	/**
	 * Same resolution as IDock.asInterface. A null binder gives null, a local Stub is returned
	 * directly, and a remote binder is wrapped only if its interfaceChain lists this descriptor. A
	 * failed or non-matching check gives null, so a rejected callback reaches
	 * registerDockstateCallback as null.
	 */
	public static IDockstateCallback asInterface(IHwBinder binder) {
		if (binder == null) {
			return null;
		}

		IHwInterface iface = binder.queryLocalInterface(kInterfaceName);
		if ((iface != null) && (iface instanceof IDockstateCallback)) {
			return (IDockstateCallback) iface;
		}

		IDockstateCallback proxy = new IDockstateCallback.Proxy(binder);

		try {
			for (String descriptor : proxy.interfaceChain()) {
				if (descriptor.equals(kInterfaceName)) {
					return proxy;
				}
			}
		} catch (RemoteException e) {
			return null;
		}

		return null;
	}

	public static IDockstateCallback castFrom(IHwInterface iface) {
		// Goes through the wrapper's binder, so the local-or-remote rules of asInterface apply.
		return (iface == null) ? null : IDockstateCallback.asInterface(iface.asBinder());
	}

	public IHwBinder asBinder();
	public void debug(NativeHandle fd, ArrayList<String> options) throws RemoteException;
	public DebugInfo getDebugInfo() throws RemoteException;
	public ArrayList<byte[]> getHashChain() throws RemoteException;
	public ArrayList<String> interfaceChain() throws RemoteException;
	public String interfaceDescriptor() throws RemoteException;
	public boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) throws RemoteException;
	public void notifyDockstate(int dockstate, int docktype) throws RemoteException;
	public void notifySyspropsChanged() throws RemoteException;
	public void ping() throws RemoteException;
	public void setHALInstrumentation() throws RemoteException;
	public boolean unlinkToDeath(IHwBinder.DeathRecipient recipient) throws RemoteException;

	/**
	 * Wraps the binder of a callback that lives in another process; the dock side calls
	 * notifyDockstate on it to push state changes.
	 */
	public static final class Proxy implements IDockstateCallback {
		private IHwBinder mRemote;

		public Proxy(IHwBinder remote) {
			// A null binder is rejected at construction.
			mRemote = Objects.requireNonNull(remote);
		}

		@Override
		public IHwBinder asBinder() {
			return mRemote;
		}

		@Override
		public void debug(NativeHandle fd, ArrayList<String> options) throws RemoteException {
			// Fresh parcels per call; the reply is released in finally even when transact or
			// verifySuccess throws.
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				hidl_request.writeNativeHandle(fd);
				hidl_request.writeStringVector(options);
				mRemote.transact(256131655 /* debug */, hidl_request, hidl_reply, 0 /* flags */);
				hidl_reply.verifySuccess();
				hidl_request.releaseTemporaryStorage();
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public final boolean equals(Object other) {
			// Paired with hashCode, which hashes the binder, so the same callback compares equal
			// across lookups.
			return HidlSupport.interfacesEqual(this, other);
		}

		@Override
		public DebugInfo getDebugInfo() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				mRemote.transact(257049926 /* getDebugInfo */, hidl_request, hidl_reply, 0 /* flags */);
				hidl_reply.verifySuccess();
				hidl_request.releaseTemporaryStorage();
				DebugInfo _hidl_out_info = new DebugInfo();
				// The status has already been consumed, so the struct reads its fields from the
				// rest of the reply.
				_hidl_out_info.readFromParcel(hidl_reply);
				return _hidl_out_info;
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public ArrayList<byte[]> getHashChain() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				mRemote.transact(256398152 /* getHashChain */, hidl_request, hidl_reply, 0 /* flags */);
				hidl_reply.verifySuccess();
				hidl_request.releaseTemporaryStorage();
				ArrayList<byte[]> _hidl_out_hashchain = new ArrayList<byte[]>();
				{
					// A 16-byte header holds the count at offset 8. The hashes follow as one
					// embedded buffer of count times 32 bytes; 3 hashes would need 96 bytes.
					HwBlob _hidl_blob = hidl_reply.readBuffer(16 /* size */);
					{
						int _hidl_vec_size = _hidl_blob.getInt32(0 + 8 /* offsetof(hidl_vec<T>, mSize) */);
						HwBlob childBlob = hidl_reply.readEmbeddedBuffer(
							_hidl_vec_size * 32/* sizeof(uint8_t[32]) */,_hidl_blob.handle(),
							0 + 0 /* offsetof(hidl_vec<T>, mBuffer) */,true /* nullable */);

						_hidl_out_hashchain.clear();
						for (int _hidl_index_0 = 0; _hidl_index_0 < _hidl_vec_size; ++_hidl_index_0) {
							byte[] _hidl_vec_element = new byte[32];
							{
								long _hidl_array_offset_1 = _hidl_index_0 * 32/* sizeof(uint8_t[32]) */;
								// Element i is copied from offset i times 32 into a new 32-byte
								// array.
								childBlob.copyToInt8Array(_hidl_array_offset_1, (byte[/* 32 */]) _hidl_vec_element /* dst */, (int) (32));
							}
							_hidl_out_hashchain.add(_hidl_vec_element);
						}
					}
				}
				return _hidl_out_hashchain;
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public final int hashCode() {
			return this.asBinder().hashCode();
		}

		@Override
		public ArrayList<String> interfaceChain() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				mRemote.transact(256067662 /* interfaceChain */, hidl_request, hidl_reply, 0 /* flags */);
				hidl_reply.verifySuccess();
				hidl_request.releaseTemporaryStorage();
				ArrayList<String> _hidl_out_descriptors = hidl_reply.readStringVector();
				return _hidl_out_descriptors;
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public String interfaceDescriptor() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				mRemote.transact(256136003 /* interfaceDescriptor */, hidl_request, hidl_reply, 0 /* flags */);
				hidl_reply.verifySuccess();
				hidl_request.releaseTemporaryStorage();
				String _hidl_out_descriptor = hidl_reply.readString();
				return _hidl_out_descriptor;
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) throws RemoteException {
			// Forwarded to the remote binder, so the caller learns when the callback's process
			// dies.
			return mRemote.linkToDeath(recipient, cookie);
		}

		@Override
		public void notifyDockstate(int dockstate, int docktype) throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				// Uses the callback's own descriptor as the token; the Stub case for code 1
				// enforces it.
				hidl_request.writeInterfaceToken(IDockstateCallback.kInterfaceName);
				hidl_request.writeInt32(dockstate);
				hidl_request.writeInt32(docktype);
				// Flag 1 makes the call one-way. The caller does not wait for the client to handle
				// the notification, and no status is checked.
				mRemote.transact(1 /* notifyDockstate */, hidl_request, hidl_reply, 1 /* flags */);
				hidl_request.releaseTemporaryStorage();
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public void notifySyspropsChanged() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				// One-way as well, so there is no status check before releasing.
				mRemote.transact(257120595 /* notifySyspropsChanged */, hidl_request, hidl_reply, 1 /* flags */);
				hidl_request.releaseTemporaryStorage();
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public void ping() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				mRemote.transact(256921159 /* ping */, hidl_request, hidl_reply, 0 /* flags */);
				hidl_reply.verifySuccess();
				hidl_request.releaseTemporaryStorage();
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public void setHALInstrumentation() throws RemoteException {
			HwParcel hidl_reply = new HwParcel();
			HwParcel hidl_request = new HwParcel();
			try {
				hidl_request.writeInterfaceToken("android.hidl.base@1.0::IBase");
				// One-way, like notifyDockstate.
				mRemote.transact(256462420 /* setHALInstrumentation */, hidl_request, hidl_reply, 1 /* flags */);
				hidl_request.releaseTemporaryStorage();
			} finally {
				hidl_reply.release();
			}
		}

		@Override
		public String toString() {
			// A failed remote call is swallowed here, and toString falls back to the local
			// descriptor.
			try {
				return this.interfaceDescriptor() + "@Proxy";
			} catch (RemoteException ex) {
				/* ignored; handled below. */
			}
			return "[class or subclass of " + IDockstateCallback.kInterfaceName + "]@Proxy";
		}

		@Override
		public boolean unlinkToDeath(IHwBinder.DeathRecipient recipient) throws RemoteException {
			return mRemote.unlinkToDeath(recipient);
		}
	}


	/* for Stub class */
	public static abstract class Stub extends HwBinder implements IDockstateCallback {
		/**
		 * Client-side base class: the Stub is the binder handed to the dock. Subclasses must
		 * implement notifyDockstate, which stays abstract.
		 */
		@Override
		public IHwBinder asBinder() {
			return this;
		}

		@Override
		public void debug(NativeHandle fd, ArrayList<String> options) {
		}

		@Override
		final public DebugInfo getDebugInfo() {
			DebugInfo info = new DebugInfo();
			info.pid = HidlSupport.getPidIfSharable();
			info.ptr = 0;
			info.arch = 0;
			return info;
		}

		@Override
		final public ArrayList<byte[]> getHashChain() {
			return new ArrayList<byte[]>(Arrays.asList(
				new byte[/* 32 */]{(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0,(byte) 0}, 
				new byte[/* 32 */]{(byte) 236,(byte) 127,(byte) 215,(byte) 158,(byte) 208,(byte) 45,(byte) 250,(byte) 133,(byte) 188,(byte) 73,(byte) 148,(byte) 38,(byte) 173,(byte) 174,(byte) 62,(byte) 190,(byte) 35,(byte) 239,(byte) 5,(byte) 36,(byte) 243,(byte) 205,(byte) 105,(byte) 87,(byte) 19,(byte) 147,(byte) 36,(byte) 184,(byte) 59,(byte) 24,(byte) 202,(byte) 76}
				));

		}

		@Override
		public final ArrayList<String> interfaceChain() {
			// Most-derived first, so a remote asInterface finds this descriptor.
			return new ArrayList<String>(Arrays.asList(
					"vendor.oculus.hardware.dock@1.0::IDockstateCallback",
					"android.hidl.base@1.0::IBase"
					));
		}

		@Override
		public final String interfaceDescriptor() {
			return IDockstateCallback.kInterfaceName;

		}

		@Override
		public final boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) {
			return true;
		}

		@Override
		public final void notifySyspropsChanged() {
			HwBinder.enableInstrumentation();
		}

		@Override
		public final void ping() {
		}

		@Override
		public IHwInterface queryLocalInterface(String descriptor) {
			// Only the exact callback descriptor returns this, which lets asInterface skip the
			// remote check inside this process.
			if (IDockstateCallback.kInterfaceName.equals(descriptor)) {
				return this;
			}
			return null;

		}

		public void registerAsService(String serviceName) throws android.os.RemoteException {
			// Publishes this object in the service registry under the given name.
			registerService(serviceName);
		}

		@Override
		public final void setHALInstrumentation() {
		}

		@Override
		public String toString() {
			return this.interfaceDescriptor() + "@Stub";

		}

		@Override
		public final boolean unlinkToDeath(IHwBinder.DeathRecipient recipient) {
			return true;
		}

		/**
		 * Dispatches by code. Each case checks the token and reads arguments in Proxy order.
		 * Two-way cases write status 0 and results before sending, while one-way cases send
		 * nothing. Unknown codes leave the switch with no reply.
		 */
		@Override
		public void onTransact(int _hidl_code, HwParcel _hidl_request, HwParcel _hidl_reply, int _hidl_flags)
				throws RemoteException {
			switch (_hidl_code) {
				case 1 /* notifyDockstate */ :
				{
					// The token must match the callback descriptor before the two ints are read.
					_hidl_request.enforceInterface(IDockstateCallback.kInterfaceName);

					// Read order must match the Proxy's write order: dockstate first, then
					// docktype. Swapping them would silently exchange the values.
					int dockstate = _hidl_request.readInt32();
					int docktype = _hidl_request.readInt32();

					// No status is written afterwards, because the sender used flag 1 and does not
					// wait for a reply.
					notifyDockstate(dockstate, docktype);
					break;
				}

				case 256067662 /* interfaceChain */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					ArrayList<String> _hidl_out_descriptors = interfaceChain();
					// Status 0 precedes the result so the Proxy's verifySuccess can read it first.
					_hidl_reply.writeStatus(0);
					_hidl_reply.writeStringVector(_hidl_out_descriptors);
					_hidl_reply.send();
					break;
				}

				case 256131655 /* debug */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					NativeHandle fd = _hidl_request.readNativeHandle();
					ArrayList<String> options = _hidl_request.readStringVector();
					debug(fd, options);
					_hidl_reply.writeStatus(0);
					_hidl_reply.send();
					break;
				}

				case 256136003 /* interfaceDescriptor */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					String _hidl_out_descriptor = interfaceDescriptor();
					_hidl_reply.writeStatus(0);
					_hidl_reply.writeString(_hidl_out_descriptor);
					_hidl_reply.send();
					break;
				}

				case 256398152 /* getHashChain */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					ArrayList<byte[]> _hidl_out_hashchain = getHashChain();
					_hidl_reply.writeStatus(0);
					// Header layout as in IDock: count at offset 8, ownership flag false at offset
					// 12, child buffer attached at offset 0. Each entry lands at its index times
					// 32.
					HwBlob _hidl_blob = new HwBlob(16 /* size */);
					{
						int _hidl_vec_size = _hidl_out_hashchain.size();
						_hidl_blob.putInt32(0 + 8 /* offsetof(hidl_vec<T>, mSize) */, _hidl_vec_size);
						_hidl_blob.putBool(0 + 12 /* offsetof(hidl_vec<T>, mOwnsBuffer) */, false);
						HwBlob childBlob = new HwBlob((int)(_hidl_vec_size * 32));
						for (int _hidl_index_0 = 0; _hidl_index_0 < _hidl_vec_size; ++_hidl_index_0) {
							{
								long _hidl_array_offset_1 = _hidl_index_0 * 32;
								byte[] _hidl_array_item_1 = (byte[/* 32 */]) _hidl_out_hashchain.get(_hidl_index_0);

								// A null entry, or one that is not 32 bytes, throws
								// IllegalArgumentException before the reply is sent.
								if (_hidl_array_item_1 == null || _hidl_array_item_1.length != 32) {
									throw new IllegalArgumentException("Array element is not of the expected length");
								}

								childBlob.putInt8Array(_hidl_array_offset_1, _hidl_array_item_1);
							}
						}
						_hidl_blob.putBlob(0 + 0 /* offsetof(hidl_vec<T>, mBuffer) */, childBlob);
					}
					_hidl_reply.writeBuffer(_hidl_blob);
					_hidl_reply.send();
					break;
				}

				case 256462420 /* setHALInstrumentation */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					// One-way call, so no status or reply follows.
					setHALInstrumentation();

					break;
				}

				case 256921159 /* ping */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					ping();
					_hidl_reply.writeStatus(0);
					_hidl_reply.send();
					break;
				}

				case 257049926 /* getDebugInfo */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					DebugInfo _hidl_out_info = getDebugInfo();
					_hidl_reply.writeStatus(0);
					_hidl_out_info.writeToParcel(_hidl_reply);
					_hidl_reply.send();
					break;
				}

				case 257120595 /* notifySyspropsChanged */ :
				{
					_hidl_request.enforceInterface(android.hidl.base.V1_0.IBase.kInterfaceName);

					// One-way call, so the case ends without writing a status or sending a reply.
					notifySyspropsChanged();
					break;
				}

			}
		}
	}

}

/*
 * Defines a Binder callback interface with calls whose names end in Src or Sink, together with the
 * marshalling for both ends. A caller turns an IBinder into an ICdxListener through
 * Stub.asInterface. That returns the local object when both ends share a process, or wraps a
 * remote binder in Proxy. Proxy writes the interface token and the arguments into a Parcel, calls
 * transact with a numeric code and reads a status and any result from the reply. Stub.onTransact
 * reads the same fields in the same order and dispatches to the abstract methods. Default returns
 * false, zero or null from each call.
 */
package oculus.internal.cdx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface ICdxListener extends IInterface {
  /**
   * Interface token written at the head of each request and checked by enforceInterface on
   * receipt; it is also the answer to INTERFACE_TRANSACTION, so both ends must agree on this exact
   * string. The Proxy methods repeat the same literal rather than using this constant.
   */
  static final String DESCRIPTOR = "oculus.internal.cdx.ICdxListener";

  /**
   * Proxy sends this one-way with no reply parcel, so an implementation cannot hand a status back
   * and its exceptions never reach the caller.
   */
  public abstract void onEndedSink(int sdkId, int errorCode) throws RemoteException;

  public abstract void onEndedSrc() throws RemoteException;

  /**
   * The descriptor may be null. On the wire it is preceded by a presence flag so the receiver
   * knows whether to unparcel one. This is the only void call here that waits for a reply.
   */
  public abstract void onFdChanged(int srcId, ParcelFileDescriptor pfd, int len) throws RemoteException;

  public abstract boolean onFdSink(int sinkId, int srcId) throws RemoteException;

  public abstract int onFdSrc() throws RemoteException;

  public abstract int onSizeSrc() throws RemoteException;

  public abstract boolean onStartedSink(int sinkId, int srcId) throws RemoteException;

  public abstract boolean onStartedSrc() throws RemoteException;

  public abstract boolean onStreamSink(int srcId, byte[] data) throws RemoteException;

  /**
   * May return null: writeByteArray encodes a null array as length -1, and createByteArray on the
   * Proxy side turns that back into null.
   */
  public abstract byte[] onStreamSrc() throws RemoteException;

  public abstract int onTypeSrc() throws RemoteException;

  public abstract static class Stub extends Binder implements ICdxListener {
    /**
     * These codes are part of the wire format, used by Proxy and onTransact alike.
     */
    static final int TRANSACTION_onEndedSink = 11;

    static final int TRANSACTION_onEndedSrc = 7;

    static final int TRANSACTION_onFdChanged = 4;

    static final int TRANSACTION_onFdSink = 10;

    static final int TRANSACTION_onFdSrc = 5;

    static final int TRANSACTION_onSizeSrc = 3;

    static final int TRANSACTION_onStartedSink = 8;

    static final int TRANSACTION_onStartedSrc = 1;

    static final int TRANSACTION_onStreamSink = 9;

    static final int TRANSACTION_onStreamSrc = 6;

    static final int TRANSACTION_onTypeSrc = 2;

    /**
     * Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds it when
     * caller and implementation share a process, and no Proxy round trip is needed.
     */
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder. A local Stub comes back as the same object, and its methods
     * run directly on the caller's thread; any other binder is wrapped in a new Proxy, so each
     * call becomes a transact.
     */
    public static ICdxListener asInterface(IBinder iBinder) {
      if (iBinder == null) {
        return null;
      }
      IInterface iinterface = iBinder.queryLocalInterface(DESCRIPTOR);
      if (iinterface != null && (iinterface instanceof ICdxListener)) {
        return (ICdxListener)iinterface;
      } else {
        return new Proxy(iBinder);
      }
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Each case must read arguments in the order the matching Proxy method wrote them, and write
     * results in the order Proxy reads them. Parcel carries no field names, so a mismatch silently
     * corrupts values. Booleans travel as int 1 or 0.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled;
      switch (code) {
      case INTERFACE_TRANSACTION:
        reply.writeString(DESCRIPTOR);
        handled = true;
        break;

      case TRANSACTION_onStartedSrc:
        // Throws SecurityException if the token at the front of data is not DESCRIPTOR, before any
        // argument is read.
        data.enforceInterface(DESCRIPTOR);
        boolean started = onStartedSrc();
        // Written before the result so that Proxy's readException finds the no-error marker first
        // and then reads the int.
        reply.writeNoException();
        reply.writeInt(started ? 1 : 0);
        handled = true;
        break;

      case TRANSACTION_onTypeSrc:
        data.enforceInterface(DESCRIPTOR);
        int type = onTypeSrc();
        reply.writeNoException();
        reply.writeInt(type);
        handled = true;
        break;

      case TRANSACTION_onSizeSrc:
        data.enforceInterface(DESCRIPTOR);
        int size = onSizeSrc();
        reply.writeNoException();
        reply.writeInt(size);
        handled = true;
        break;

      case TRANSACTION_onFdChanged:
        data.enforceInterface(DESCRIPTOR);
        int srcId = data.readInt();
        ParcelFileDescriptor pfd;
        // Presence flag written by Proxy.onFdChanged: non-zero means a ParcelFileDescriptor
        // follows, zero means the argument was null. For example, srcId 3 with a descriptor and
        // len 10 arrives as 3, 1, descriptor, 10; without a descriptor it arrives as 3, 0, 10.
        if (data.readInt() != 0) {
          pfd = ParcelFileDescriptor.CREATOR.createFromParcel(data);
        }
        else {
          pfd = null;
        }
        // len is read only after the optional descriptor, to match the write order; reading it
        // earlier would pick up the flag or the descriptor bytes instead.
        onFdChanged(srcId, pfd, data.readInt());
        reply.writeNoException();
        handled = true;
        break;

      case TRANSACTION_onFdSrc:
        data.enforceInterface(DESCRIPTOR);
        int fd = onFdSrc();
        reply.writeNoException();
        reply.writeInt(fd);
        handled = true;
        break;

      case TRANSACTION_onStreamSrc:
        data.enforceInterface(DESCRIPTOR);
        byte[] stream = onStreamSrc();
        reply.writeNoException();
        reply.writeByteArray(stream);
        handled = true;
        break;

      case TRANSACTION_onEndedSrc:
        data.enforceInterface(DESCRIPTOR);
        // One-way call: the caller passed no reply parcel and does not wait, so nothing is written
        // back.
        onEndedSrc();
        handled = true;
        break;

      case TRANSACTION_onStartedSink:
        data.enforceInterface(DESCRIPTOR);
        // Java evaluates arguments left to right, so the first readInt yields sinkId and the
        // second srcId, as Proxy wrote them.
        boolean sinkStarted = onStartedSink(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(sinkStarted ? 1 : 0);
        handled = true;
        break;

      case TRANSACTION_onStreamSink:
        data.enforceInterface(DESCRIPTOR);
        // createByteArray gives null when the sender wrote a null array.
        boolean streamed = onStreamSink(data.readInt(), data.createByteArray());
        reply.writeNoException();
        reply.writeInt(streamed ? 1 : 0);
        handled = true;
        break;

      case TRANSACTION_onFdSink:
        data.enforceInterface(DESCRIPTOR);
        boolean fdAccepted = onFdSink(data.readInt(), data.readInt());
        reply.writeNoException();
        reply.writeInt(fdAccepted ? 1 : 0);
        handled = true;
        break;

      case TRANSACTION_onEndedSink:
        data.enforceInterface(DESCRIPTOR);
        // One-way like onEndedSrc, so no status is written.
        onEndedSink(data.readInt(), data.readInt());
        handled = true;
        break;

      default:
        // Unknown codes fall through to Binder's default handling, which serves the built-in
        // transactions and returns false for the rest.
        handled = super.onTransact(code, data, reply, flags);
      }
      return handled;
    }

    /**
     * Client side of the interface: mRemote is the binder given to asInterface. Each method builds
     * a fresh Parcel, writes the token and arguments, and sends it with transact.
     */
    private static class Proxy implements ICdxListener {
      private IBinder mRemote;

      Proxy(IBinder iBinder) {
        this.mRemote = iBinder;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "oculus.internal.cdx.ICdxListener";
      }

      public void onEndedSink(int sdkId, int errorCode) throws RemoteException {
        // Parcels come from a shared pool. The finally block returns each one with recycle even
        // when transact throws, and neither may be touched afterwards.
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          data.writeInt(sdkId);
          data.writeInt(errorCode);
          // The call is one-way. transact returns without waiting and there is no reply
          // parcel, so failures in the listener are not reported to the caller.
          this.mRemote.transact(Stub.TRANSACTION_onEndedSink, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      public void onEndedSrc() throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          this.mRemote.transact(Stub.TRANSACTION_onEndedSrc, data, null, IBinder.FLAG_ONEWAY);
        } finally {
          data.recycle();
        }
      }

      public void onFdChanged(int srcId, ParcelFileDescriptor pfd, int len) throws RemoteException {
        Parcel data = Parcel.obtain();
        // A reply parcel is used even though nothing comes back, so the call blocks until the
        // listener finishes, and readException can rethrow an exception raised on the other side.
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          data.writeInt(srcId);
          if (pfd != null) {
            data.writeInt(1);
            // A flag of 0 tells writeToParcel not to close the descriptor after writing it, so the
            // caller still owns pfd.
            pfd.writeToParcel(data, 0);
          }
          else {
            data.writeInt(0);
          }
          data.writeInt(len);
          this.mRemote.transact(Stub.TRANSACTION_onFdChanged, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean onFdSink(int sinkId, int srcId) throws RemoteException {
        boolean result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          data.writeInt(sinkId);
          data.writeInt(srcId);
          this.mRemote.transact(Stub.TRANSACTION_onFdSink, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          // Any non-zero int counts as true, matching the 1 or 0 that the Stub writes.
          result = value != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public int onFdSrc() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          this.mRemote.transact(Stub.TRANSACTION_onFdSrc, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // The int is read before the finally block recycles the reply, so returning from inside
          // try keeps the value.
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public int onSizeSrc() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          this.mRemote.transact(Stub.TRANSACTION_onSizeSrc, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean onStartedSink(int sinkId, int srcId) throws RemoteException {
        boolean result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          data.writeInt(sinkId);
          data.writeInt(srcId);
          this.mRemote.transact(Stub.TRANSACTION_onStartedSink, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          result = value != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public boolean onStartedSrc() throws RemoteException {
        boolean result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          this.mRemote.transact(Stub.TRANSACTION_onStartedSrc, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          result = value != 0;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
        return result;
      }

      public boolean onStreamSink(int srcId, byte[] bytes) throws RemoteException {
        boolean result;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          data.writeInt(srcId);
          // A null array is sent as length -1 and arrives as null on the Stub side.
          data.writeByteArray(bytes);
          this.mRemote.transact(Stub.TRANSACTION_onStreamSink, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          result = value != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }

        return result;
      }

      public byte[] onStreamSrc() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          this.mRemote.transact(Stub.TRANSACTION_onStreamSrc, data, reply, 0);
          reply.readException();
          byte[] result = reply.createByteArray();
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public int onTypeSrc() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("oculus.internal.cdx.ICdxListener");
          this.mRemote.transact(Stub.TRANSACTION_onTypeSrc, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          return result;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }

  /**
   * Void calls do nothing, booleans return false, ints return 0 and onStreamSrc returns null.
   * asBinder returns null, so passing a Default through ICdxService's Proxy sends a null binder.
   */
  public static class Default implements ICdxListener {
    public IBinder asBinder() {
      return null;
    }

    public void onEndedSink(int sdkId, int errorCode) throws RemoteException {
    }

    public void onEndedSrc() throws RemoteException {
    }

    public void onFdChanged(int srcId, ParcelFileDescriptor pfd, int len) throws RemoteException {
    }

    public boolean onFdSink(int sinkId, int srcId) throws RemoteException {
      return false;
    }

    public int onFdSrc() throws RemoteException {
      return 0;
    }

    public int onSizeSrc() throws RemoteException {
      return 0;
    }

    public boolean onStartedSink(int sinkId, int srcId) throws RemoteException {
      return false;
    }

    public boolean onStartedSrc() throws RemoteException {
      return false;
    }

    public boolean onStreamSink(int srcId, byte[] data) throws RemoteException {
      return false;
    }

    public byte[] onStreamSrc() throws RemoteException {
      return null;
    }

    public int onTypeSrc() throws RemoteException {
      return 0;
    }
  }
}

/*
 * Defines the Binder service interface that registers ICdxListener callbacks and drives transfers,
 * with numeric category and status constants. setupSource and setupSink are synchronous: Proxy
 * sends a category or an array of categories with the caller's listener as a strong binder, waits,
 * and reads back an int. abort, close, hasNewData and requestData are one-way, so they return once
 * queued and carry no result. On the receiving side, Stub.onTransact turns the binder back into an
 * ICdxListener through ICdxListener.Stub.asInterface, and that object is the service's route back
 * to the client.
 */
package oculus.internal.cdx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICdxService extends IInterface {
  /**
   * Category codes passed to setupSource and setupSink. They travel as plain ints, and neither
   * Stub nor Proxy checks them.
   */
  public static final int CATEGORY_CRASH_REPORT = 2;
  public static final int CATEGORY_MEDIA_DATA = 4;
  public static final int CATEGORY_OTA = 1;
  public static final int CATEGORY_TELEMETRY = 3;
  static final String DESCRIPTOR = "oculus.internal.cdx.ICdxService";
  /**
   * Zero means success and each error is a distinct negative number from -1 to -12. Neither Stub
   * nor Proxy interprets them; they pass through as plain ints.
   */
  public static final int STATUS_ERROR_ADDING_SINK = -1;
  public static final int STATUS_ERROR_ADDING_SOURCE = -2;
  public static final int STATUS_ERROR_CATEGORY_NOT_FOUND = -3;
  public static final int STATUS_ERROR_DATA_EARLY_TERMINATION = -11;
  public static final int STATUS_ERROR_DUPLICATE_CATEGORY = -4;
  public static final int STATUS_ERROR_INTERNAL_ERROR = -5;
  public static final int STATUS_ERROR_NOT_AUTHORIZED = -6;
  public static final int STATUS_ERROR_OTHERS = -9;
  public static final int STATUS_ERROR_SESSION_INVALID = -12;
  public static final int STATUS_ERROR_SINK_REMOVED = -8;
  public static final int STATUS_ERROR_SOURCE_REMOVED = -7;
  public static final int STATUS_ERROR_SOURCE_START = -10;
  public static final int STATUS_OK = 0;

  public abstract void abort(int sdkId, int errorCode)
    throws RemoteException;

  public abstract void close(int sdkId)
    throws RemoteException;

  public abstract void hasNewData(int size)
    throws RemoteException;

  public abstract void requestData(int sdkId, int numByteToRead)
    throws RemoteException;

  /**
   * A null categories array is sent by writeIntArray as length -1, and createIntArray reads it
   * back as null.
   */
  public abstract int setupSink(int[] categories, ICdxListener callback, int size)
    throws RemoteException;

  /**
   * A null callback is sent as a null binder, and the Stub side then hands the implementation
   * null.
   */
  public abstract int setupSource(int category, ICdxListener callback)
    throws RemoteException;

  /**
   * Does nothing for the one-way calls and returns 0 from both setup methods, which equals
   * STATUS_OK; asBinder returns null.
   */
  public static class Default
    implements ICdxService
  {
    public void abort(int sdkId, int errorCode)
      throws RemoteException
    {
    }

    public IBinder asBinder()
    {
      return null;
    }

    public void close(int sdkId)
      throws RemoteException
    {
    }

    public void hasNewData(int size)
      throws RemoteException
    {
    }

    public void requestData(int sdkId, int numByteToRead)
      throws RemoteException
    {
    }

    public int setupSink(int[] categories, ICdxListener callback, int size)
      throws RemoteException
    {
      return 0;
    }

    public int setupSource(int category, ICdxListener callback)
      throws RemoteException
    {
      return 0;
    }
  }

  public static abstract class Stub extends Binder
    implements ICdxService
  {
    /**
     * Codes shared by Proxy and onTransact. Changing them on one side alone routes calls to the
     * wrong method.
     */
    static final int TRANSACTION_abort = 3;
    static final int TRANSACTION_close = 4;
    static final int TRANSACTION_hasNewData = 5;
    static final int TRANSACTION_requestData = 6;
    static final int TRANSACTION_setupSink = 2;
    static final int TRANSACTION_setupSource = 1;

    public Stub()
    {
      attachInterface(this, "oculus.internal.cdx.ICdxService");
    }

    /**
     * Same lookup as ICdxListener.Stub.asInterface: null for null, the local object when
     * in-process, otherwise a new Proxy.
     */
    public static ICdxService asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      IInterface iin = obj.queryLocalInterface("oculus.internal.cdx.ICdxService");
      if ((iin != null) && ((iin instanceof ICdxService))) {
        return (ICdxService)iin;
      }
      return new Proxy(obj);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Returns as soon as a case is handled, and only unknown codes reach Binder's default
     * handling. The setup cases write a no-exception marker and then the int result; the four
     * one-way cases write nothing to reply.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      case INTERFACE_TRANSACTION:
        reply.writeString("oculus.internal.cdx.ICdxService");
        return true;
      case TRANSACTION_setupSource:
      {
        data.enforceInterface("oculus.internal.cdx.ICdxService");
        // The binder read here is the callback the caller passed. asInterface yields a Proxy when
        // the caller lives in another process, so later listener calls go back across Binder; it
        // yields null when a null binder was sent.
        int _result = setupSource(data.readInt(), ICdxListener.Stub.asInterface(data.readStrongBinder()));

        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_setupSink:
      {
        data.enforceInterface("oculus.internal.cdx.ICdxService");
        // Reads the array, then the binder, then size, which is the order Proxy.setupSink writes
        // them.
        int _result = setupSink(data.createIntArray(), ICdxListener.Stub.asInterface(data.readStrongBinder()), data.readInt());

        reply.writeNoException();
        reply.writeInt(_result);
        return true;
      }
      case TRANSACTION_abort:
        data.enforceInterface("oculus.internal.cdx.ICdxService");
        // Arguments are read left to right: sdkId first, then errorCode.
        abort(data.readInt(), data.readInt());
        return true;
      case TRANSACTION_close:
        data.enforceInterface("oculus.internal.cdx.ICdxService");
        close(data.readInt());
        return true;
      case TRANSACTION_hasNewData:
        data.enforceInterface("oculus.internal.cdx.ICdxService");
        hasNewData(data.readInt());
        return true;
      case TRANSACTION_requestData:
        data.enforceInterface("oculus.internal.cdx.ICdxService");
        requestData(data.readInt(), data.readInt());
        return true;
      }
      return super.onTransact(code, data, reply, flags);
    }

    /**
     * Client side of the service: each method writes the token and arguments to a pooled Parcel,
     * sends it through mRemote, and recycles it in finally.
     */
    private static class Proxy
      implements ICdxService
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public void abort(int sdkId, int errorCode)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("oculus.internal.cdx.ICdxService");
          _data.writeInt(sdkId);
          _data.writeInt(errorCode);
          // The call is one-way. It returns once queued, and failures inside the service
          // are not reported here.
          this.mRemote.transact(Stub.TRANSACTION_abort, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          _data.recycle();
        }
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public void close(int sdkId)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("oculus.internal.cdx.ICdxService");
          _data.writeInt(sdkId);
          // One-way, so close returns before the service has acted on it.
          this.mRemote.transact(Stub.TRANSACTION_close, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          _data.recycle();
        }
      }

      public String getInterfaceDescriptor()
      {
        return "oculus.internal.cdx.ICdxService";
      }

      public void hasNewData(int size)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("oculus.internal.cdx.ICdxService");
          _data.writeInt(size);
          this.mRemote.transact(Stub.TRANSACTION_hasNewData, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          _data.recycle();
        }
      }

      public void requestData(int sdkId, int numByteToRead)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        try {
          _data.writeInterfaceToken("oculus.internal.cdx.ICdxService");
          _data.writeInt(sdkId);
          _data.writeInt(numByteToRead);
          this.mRemote.transact(Stub.TRANSACTION_requestData, _data, null, IBinder.FLAG_ONEWAY);
        }
        finally
        {
          _data.recycle();
        }
      }

      public int setupSink(int[] categories, ICdxListener callback, int size)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("oculus.internal.cdx.ICdxService");
          _data.writeIntArray(categories);
          // A null callback is sent as a null binder instead of calling asBinder on null.
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          _data.writeInt(size);
          this.mRemote.transact(Stub.TRANSACTION_setupSink, _data, _reply, 0);
          // Rethrows an exception raised by the service before the int result is read.
          _reply.readException();
          int _result = _reply.readInt();
          return _result;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }

      public int setupSource(int category, ICdxListener callback)
        throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken("oculus.internal.cdx.ICdxService");
          _data.writeInt(category);
          _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          this.mRemote.transact(Stub.TRANSACTION_setupSource, _data, _reply, 0);
          _reply.readException();
          int _result = _reply.readInt();
          return _result;
        }
        finally
        {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}

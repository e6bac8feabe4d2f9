/*
 * Carries four hand-tracking commands across an Android Binder boundary, none of which returns a
 * value. A client passes a service IBinder to Stub.asInterface and gets back either the in-process
 * Stub or a Proxy. Each Proxy method writes the interface token and its arguments into a Parcel
 * and sends them under a transaction code. Stub.onTransact checks the token, reads the arguments
 * in the same order, calls the matching abstract method and writes an empty success reply.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHandTrackingService
extends IInterface
{
  /**
   * Both sides must use exactly this string: the Proxy writes it as the interface token,
   * enforceInterface checks it, and attachInterface and queryLocalInterface use it as the lookup
   * key.
   */
  public static final String DESCRIPTOR = "oculus.internal.IHandTrackingService";
  
  public void resetFMMNotifications() throws RemoteException;
  
  public void setFastMotionManifestSetting(boolean enabled)
    throws RemoteException;
  
  public void setHandTrackingVersion(int version)
    throws RemoteException;
  
  public void setMicrogestureMode(int mode, int option)
    throws RemoteException;
  
  /**
   * Every method does nothing and asBinder returns null, so this object has no Binder behind it.
   */
  public static class Default
    implements IHandTrackingService
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public void resetFMMNotifications() throws RemoteException {}
    
    public void setFastMotionManifestSetting(boolean enabled) throws RemoteException {}
    
    public void setHandTrackingVersion(int version) throws RemoteException {}
    
    public void setMicrogestureMode(int mode, int option) throws RemoteException {}
  }
  
  public static abstract class Stub
    extends Binder
    implements IHandTrackingService
  {
    /**
     * These codes are the wire protocol, used by Proxy and onTransact alike.
     */
    static final int TRANSACTION_resetFMMNotifications = 2;
    static final int TRANSACTION_setFastMotionManifestSetting = 3;
    static final int TRANSACTION_setHandTrackingVersion = 1;
    static final int TRANSACTION_setMicrogestureMode = 4;
    
    public Stub()
    {
      // Registering under the descriptor lets queryLocalInterface in the same process return this
      // Stub directly, so asInterface can skip parceling.
      attachInterface(this, "oculus.internal.IHandTrackingService");
    }
    
    /**
     * Returns null for a null binder, the local object when the binder lives in this process and
     * implements the interface, and otherwise a Proxy that marshals each call.
     */
    public static IHandTrackingService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("oculus.internal.IHandTrackingService");
      if ((localInterface != null) && ((localInterface instanceof IHandTrackingService))) {
        return (IHandTrackingService)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // INTERFACE_TRANSACTION is the framework's descriptor query, answered below with the
      // descriptor string; codes not listed fall to Binder.onTransact.
      if (code != INTERFACE_TRANSACTION)
      {
        boolean enabled = false;
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        case TRANSACTION_setMicrogestureMode: 
          data.enforceInterface("oculus.internal.IHandTrackingService");
          // Java evaluates arguments left to right, so the first int read becomes mode and the
          // second option; setMicrogestureMode(3, 7) sent by the Proxy arrives as 3, then 7.
          setMicrogestureMode(data.readInt(), data.readInt());
          reply.writeNoException();
          return true;
        case TRANSACTION_setFastMotionManifestSetting: 
          data.enforceInterface("oculus.internal.IHandTrackingService");
          // Any non-zero int counts as true, so 1 and 2 both enable and only 0 disables.
          if (data.readInt() != 0) {
            enabled = true;
          }
          setFastMotionManifestSetting(enabled);
          reply.writeNoException();
          return true;
        case TRANSACTION_resetFMMNotifications: 
          data.enforceInterface("oculus.internal.IHandTrackingService");
          resetFMMNotifications();
          reply.writeNoException();
          return true;
        // setHandTrackingVersion leaves the switch and is handled after it.
        case TRANSACTION_setHandTrackingVersion: 
          break;
        }
        data.enforceInterface("oculus.internal.IHandTrackingService");
        setHandTrackingVersion(data.readInt());
        reply.writeNoException();
        return true;
      }
      reply.writeString("oculus.internal.IHandTrackingService");
      return true;
    }
    
    private static class Proxy
      implements IHandTrackingService
    {
      private IBinder mRemote;
      
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      public String getInterfaceDescriptor()
      {
        return "oculus.internal.IHandTrackingService";
      }
      
      public void resetFMMNotifications()
        throws RemoteException
      {
        // Both parcels come from the shared pool and go back in the finally block, even when
        // transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("oculus.internal.IHandTrackingService");
          // Flags 0 make this a blocking two-way call: the thread waits until the service has
          // written its reply.
          this.mRemote.transact(Stub.TRANSACTION_resetFMMNotifications, data, reply, 0);
          // Rethrows an exception the service recorded in the reply; after writeNoException it
          // returns normally.
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setFastMotionManifestSetting(boolean enabled)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("oculus.internal.IHandTrackingService");
          data.writeInt(enabled ? 1 : 0);
          this.mRemote.transact(Stub.TRANSACTION_setFastMotionManifestSetting, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setHandTrackingVersion(int version)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("oculus.internal.IHandTrackingService");
          data.writeInt(version);
          this.mRemote.transact(Stub.TRANSACTION_setHandTrackingVersion, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void setMicrogestureMode(int mode, int option)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("oculus.internal.IHandTrackingService");
          // The write order must match the Stub's read order; swapping these lines would swap mode
          // and option on the service side.
          data.writeInt(mode);
          data.writeInt(option);
          this.mRemote.transact(Stub.TRANSACTION_setMicrogestureMode, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

/*
 * Lets a client read and set an integer mode held by a Binder service. Stub.asInterface hands back
 * the local Stub when the service shares the process, and otherwise a Proxy. Each Proxy call sends
 * the interface token plus any argument under a numeric code. Stub.onTransact dispatches on that
 * code and replies with a success marker followed by one int, which the Proxy reads back. The
 * setter's boolean result travels as that int.
 */
package oculus.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IInsideOutBodyTrackingService
extends IInterface
{
  public static final String DESCRIPTOR = "oculus.internal.IInsideOutBodyTrackingService";
  
  public int getInsideOutBodyTrackingMode()
    throws RemoteException;
  
  public boolean setInsideOutBodyTrackingMode(int mode)
    throws RemoteException;
  
  /**
   * The getter returns 0 and the setter returns false, so callers see no mode and no successful
   * change.
   */
  public static class Default
    implements IInsideOutBodyTrackingService
  {
    public IBinder asBinder()
    {
      return null;
    }
    
    public int getInsideOutBodyTrackingMode()
      throws RemoteException
    {
      return 0;
    }
    
    public boolean setInsideOutBodyTrackingMode(int mode)
      throws RemoteException
    {
      return false;
    }
  }
  
  public static abstract class Stub
    extends Binder
    implements IInsideOutBodyTrackingService
  {
    /**
     * Wire codes shared by Proxy and onTransact.
     */
    static final int TRANSACTION_getInsideOutBodyTrackingMode = 1;
    static final int TRANSACTION_setInsideOutBodyTrackingMode = 2;
    
    public Stub()
    {
      attachInterface(this, "oculus.internal.IInsideOutBodyTrackingService");
    }
    
    /**
     * A null binder gives null; a binder already implementing this interface in this process is
     * cast and returned; any other binder is wrapped in a Proxy.
     */
    public static IInsideOutBodyTrackingService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("oculus.internal.IInsideOutBodyTrackingService");
      if ((localInterface != null) && ((localInterface instanceof IInsideOutBodyTrackingService))) {
        return (IInsideOutBodyTrackingService)localInterface;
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
      if (code != INTERFACE_TRANSACTION) {
        switch (code)
        {
        default: 
          return super.onTransact(code, data, reply, flags);
        case TRANSACTION_setInsideOutBodyTrackingMode: 
          data.enforceInterface("oculus.internal.IInsideOutBodyTrackingService");
          // The boolean becomes 1 or 0 because the reply carries it as an int; the Proxy maps it
          // back.
          int result = setInsideOutBodyTrackingMode(data.readInt()) ? 1 : 0;
          // The success marker has to come before the result, since the Proxy calls readException
          // first and then readInt.
          reply.writeNoException();
          reply.writeInt(result);
          return true;
        // getInsideOutBodyTrackingMode leaves the switch and is handled after it.
        case TRANSACTION_getInsideOutBodyTrackingMode: 
          break;
        }
        // This runs only for the getter code, which breaks out of the switch; every other path
        // inside the switch has already returned.
        data.enforceInterface("oculus.internal.IInsideOutBodyTrackingService");
        int mode = getInsideOutBodyTrackingMode();
        reply.writeNoException();
        reply.writeInt(mode);
        return true;
      }
      reply.writeString("oculus.internal.IInsideOutBodyTrackingService");
      return true;
    }
    
    private static class Proxy
      implements IInsideOutBodyTrackingService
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
      
      public int getInsideOutBodyTrackingMode()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("oculus.internal.IInsideOutBodyTrackingService");
          // Flags 0 make this a two-way call, so the reply parcel holds the service's answer when
          // transact returns.
          this.mRemote.transact(Stub.TRANSACTION_getInsideOutBodyTrackingMode, data, reply, 0);
          reply.readException();
          // Read only after readException, in the same order the Stub wrote the marker and the
          // mode.
          int mode = reply.readInt();
          return mode;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public String getInterfaceDescriptor()
      {
        return "oculus.internal.IInsideOutBodyTrackingService";
      }
      
      public boolean setInsideOutBodyTrackingMode(int mode)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("oculus.internal.IInsideOutBodyTrackingService");
          data.writeInt(mode);
          this.mRemote.transact(Stub.TRANSACTION_setInsideOutBodyTrackingMode, data, reply, 0);
          reply.readException();
          int result = reply.readInt();
          // Any non-zero value is taken as true, matching the Stub's 1-for-true encoding; for
          // example, a reply of 0 yields false.
          if (result != 0) {
            return true;
          }
          return false;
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

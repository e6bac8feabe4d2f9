/*
 * An abstract callback that extends the generated binder stub, so an instance can be passed to the
 * web-safety service; subclasses implement onResult and onError.
 */
package com.lorletix.os;

import android.os.RemoteException;

import oculus.internal.websafety.IWebSafetyResultCallback;

public abstract class WebSafetyResultCallback extends IWebSafetyResultCallback.Stub
{
    public abstract void onError() throws RemoteException;
    
    public abstract void onResult(final WebSafetyResult result) throws RemoteException;
}

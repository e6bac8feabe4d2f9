/*
 * Lets callers observe outgoing binder proxy transactions through a public listener type.
 * setProxyTransactListener wraps the given BinderProxyListener in a platform ProxyTransactListener
 * shim and installs it on Binder for the process. The shim forwards each start and end callback
 * unchanged, so whatever object onTransactStarted returns comes back as the session argument of
 * onTransactEnded.
 */
package com.lorletix.os;

import android.os.Binder;
import android.os.Binder.ProxyTransactListener;
import android.os.IBinder;

/**
 * Exposes some binder calls that aren't available in stable SDK.
 */
public final class OculusBinder {
  private OculusBinder() {}

  public interface BinderProxyListener {
    Object onTransactStarted(IBinder proxy, int code);

    /**
     * @see {@link BinderProxyListener#onTransactStarted(IBinder, int)}
     * The additional {@param oculusFlags} is reserved for internal use.
     */
    default Object onTransactStarted(IBinder proxy, int code, int oculusFlags) {
      return onTransactStarted(proxy, code);
    }

    void onTransactEnded(Object session);
  }

  private static ProxyTransactListener createShimListener(BinderProxyListener listener) {
    return new ProxyTransactListener() {
      @Override
      public Object onTransactStarted(IBinder proxy, int code, int oculusFlags) {
        return listener.onTransactStarted(proxy, code, oculusFlags);
      }

      @Override
      public Object onTransactStarted(IBinder proxy, int code) {
        return listener.onTransactStarted(proxy, code);
      }

      @Override
      public void onTransactEnded(Object session) {
        listener.onTransactEnded(session);
      }
    };
  }

  public static void setProxyTransactListener(BinderProxyListener listener) {
    Binder.setProxyTransactListener(createShimListener(listener));
  }
}

/*
 * Installs an OculusObserver on the main looper by wrapping it in a platform Looper.Observer shim
 * whose four callbacks forward unchanged. The token returned by messageDispatchStarting therefore
 * reaches messageDispatched or dispatchingThrewException for the same message.
 */
package com.lorletix.os;

import android.os.Looper;
import android.os.Looper.Observer;
import android.os.Message;

/**
 * Exposes some looper calls that aren't available in stable SDK.
 */
public final class OculusLooper {
  private OculusLooper() {}

  private static Observer createShimObserver(OculusObserver observer) {
    return new Observer() {
      @Override
      public Object messageDispatchStarting(Message message) {
        return observer.messageDispatchStarting(message);
      }

      @Override
      public void messageDispatched(Object token, Message message) {
        observer.messageDispatched(token, message);
      }

      @Override
      public void dispatchingThrewException(Object token, Message message, Exception e) {
        observer.dispatchingThrewException(token, message, e);
      }

      @Override
      public String dumpAllMessages() {
        return observer.dumpAllMessages();
      }
    };
  }

  public static void setMainThreadObserver(OculusObserver observer) {
    // Each call wraps the given observer in a fresh shim before handing it to the main looper.
    Looper.getMainLooper().setMainThreadObserver(createShimObserver(observer));
  }
}

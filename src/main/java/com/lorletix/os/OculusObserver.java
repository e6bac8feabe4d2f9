/*
 * Callback contract mirroring the looper observer, implemented by callers of
 * OculusLooper.setMainThreadObserver to watch main-thread message dispatch.
 */
package com.lorletix.os;

import android.os.Message;

public interface OculusObserver {
  Object messageDispatchStarting(Message message);
  void messageDispatched(Object token, Message message);
  void dispatchingThrewException(Object token, Message message, Exception e);
  String dumpAllMessages();
}

package oculus.internal.ui;

/** Listener for native key events. */
public interface NativeKeyEventListener {
  /**
   * Handle a native key event.
   *
   * @param keyCode The key code of the key.
   * @param action The action of the event.
   * @param modifiers The meta key state of the event.
   * @return true if the event was handled.
   */
  boolean onNativeKeyEvent(int keyCode, int action, int modifiers);
}

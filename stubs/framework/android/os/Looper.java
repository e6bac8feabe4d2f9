// Stand-in for the maker's framework, compile time only: android.os.Looper as the headset's
// Android has it, with setMainThreadObserver and an Observer whose calls take the Message. It
// declares only the members this project uses; at run time the real Looper loads instead.
package android.os;

public final class Looper {
    public interface Observer {
        Object messageDispatchStarting(Message msg);

        void messageDispatched(Object token, Message msg);

        void dispatchingThrewException(Object token, Message msg, Exception exception);

        String dumpAllMessages();
    }

    private Looper() {}

    /**
     * Native here, whereas Android's Looper implements these methods in Java.
     */
    public static native void prepare();

    public static native void loop();

    public static native Looper getMainLooper();

    public static native Looper myLooper();

    public native Thread getThread();

    public native boolean isCurrentThread();

    public native MessageQueue getQueue();

    public native void quit();

    public native void quitSafely();

    public native void setMainThreadObserver(Observer observer);
}

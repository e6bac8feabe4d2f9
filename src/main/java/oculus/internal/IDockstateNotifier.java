/*
 * Declares a notifier whose registered Listener receives a dock state and dock type, with start,
 * stop and isListening calls that control and report listening.
 */
package oculus.internal;

public interface IDockstateNotifier {
    boolean isListening();

    void registerListener(Listener listener);

    void startListening();

    void stopListening();

    public static interface Listener {
        void onDockstateChanged(NewDockstate newDockstate, NewDocktype newDocktype);
    }

    public static enum NewDockstate {
        UNDOCKED,
        DOCKED
    }

    public static enum NewDocktype {
        UNKNOWN,
        USB,
        POGO
    }
}

/*
 * Declares a source of power and wake events, listed in WakeupEvent, that delivers them to a
 * registered Listener and whose listening can be started, stopped and queried.
 */
package oculus.internal;

public interface IPowerstateEventNotifier {
	boolean isListening();

	void registerListener(Listener listener);

	void startListening();

	void stopListening();

	public static interface Listener {
		void onWakeupEvent(WakeupEvent event);
	}

	public static enum WakeupEvent {
		SYSTEM_UP,
		SYSTEM_DOWN,
		PROX_ON,
		PROX_OFF,
		GENERIC_WAKE,
		BUTTONS,
		IMU_MOTION,
		HMD_CONNECT,
		PAIRING,
		PIN_RESET,
		ASSERT,
		HMD_DISCONNECT,
		STANDBY,
		PAIRED,
		UNPAIRED;
	}
}

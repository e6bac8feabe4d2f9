/*
 * Integer codes for power-state events, with two ways to render a code as text. toString maps an
 * exact code to its name and falls back to hexadecimal, while dumpBitfield treats the value as a
 * bit mask and joins every constant whose bits are all present.
 */
package vendor.oculus.hardware.sensors_java.V1_0;

import java.util.ArrayList;

public final class PowerstateEvent {
	public static final int SYSTEM_UP = 0;
	public static final int SYSTEM_DOWN = 1;
	public static final int PROX_ON = 2;
	public static final int PROX_OFF = 3;
	public static final int GENERIC_WAKE = 4;
	public static final int BUTTONS = 5;
	public static final int IMU_MOTION = 6;
	public static final int HMD_CONNECT = 7;
	public static final int PAIRING = 8;
	public static final int PIN_RESET = 9;
	public static final int ASSERT = 10;
	public static final int HMD_DISCONNECT = 11;
	public static final int STANDBY = 12;
	public static final int PAIRED = 13;
	public static final int UNPAIRED = 14;
	/**
	 * kCount equals the number of codes before it (0 through 14), yet toString and dumpBitfield
	 * still give it a name.
	 */
	public static final int kCount = 15;

	public static final String dumpBitfield(int o) {
		ArrayList<String> list = new ArrayList<>();
		int flipped = 0;
		// SYSTEM_UP is 0, so it is always listed; an input of 0 yields just "SYSTEM_UP".
		list.add("SYSTEM_UP");
		// Each test needs all bits of a constant, so overlapping values match together: 3 matches
		// SYSTEM_DOWN (1), PROX_ON (2) and PROX_OFF (3), giving "SYSTEM_UP | SYSTEM_DOWN | PROX_ON
		// | PROX_OFF".
		if ((o & SYSTEM_DOWN) == SYSTEM_DOWN) { list.add("SYSTEM_DOWN"); flipped |= SYSTEM_DOWN;}
		if ((o & PROX_ON) == PROX_ON) { list.add("PROX_ON"); flipped |= PROX_ON;}
		if ((o & PROX_OFF) == PROX_OFF) { list.add("PROX_OFF"); flipped |= PROX_OFF;}
		if ((o & GENERIC_WAKE) == GENERIC_WAKE) { list.add("GENERIC_WAKE"); flipped |= GENERIC_WAKE;}
		if ((o & BUTTONS) == BUTTONS) { list.add("BUTTONS"); flipped |= BUTTONS;}
		if ((o & IMU_MOTION) == IMU_MOTION) { list.add("IMU_MOTION"); flipped |= IMU_MOTION;}
		if ((o & HMD_CONNECT) == HMD_CONNECT) { list.add("HMD_CONNECT"); flipped |= HMD_CONNECT;}
		if ((o & PAIRING) == PAIRING) { list.add("PAIRING"); flipped |= PAIRING;}
		if ((o & PIN_RESET) == PIN_RESET) { list.add("PIN_RESET"); flipped |= PIN_RESET;}
		if ((o & ASSERT) == ASSERT) { list.add("ASSERT"); flipped |= ASSERT;}
		if ((o & HMD_DISCONNECT) == HMD_DISCONNECT) { list.add("HMD_DISCONNECT"); flipped |= HMD_DISCONNECT;}
		if ((o & STANDBY) == STANDBY) { list.add("STANDBY"); flipped |= STANDBY;}
		if ((o & PAIRED) == PAIRED) { list.add("PAIRED"); flipped |= PAIRED;}
		if ((o & UNPAIRED) == UNPAIRED) { list.add("UNPAIRED"); flipped |= UNPAIRED;}
		if ((o & kCount) == kCount) { list.add("kCount"); flipped |= kCount;}
		// Bits not covered by any matched constant are appended in hex; for 16 nothing matches, so
		// the result is "SYSTEM_UP | 0x10".
		if (o != flipped) list.add("0x"+Integer.toHexString(o & (~flipped)));
		return String.join(" | ", list);
	}

	public static final String toString(int o) {
		if (o == SYSTEM_UP) {
			return "SYSTEM_UP";
		}
		if (o == SYSTEM_DOWN) {
			return "SYSTEM_DOWN";
		}
		if (o == PROX_ON) {
			return "PROX_ON";
		}
		if (o == PROX_OFF) {
			return "PROX_OFF";
		}
		if (o == GENERIC_WAKE) {
			return "GENERIC_WAKE";
		}
		if (o == BUTTONS) {
			return "BUTTONS";
		}
		if (o == IMU_MOTION) {
			return "IMU_MOTION";
		}
		if (o == HMD_CONNECT) {
			return "HMD_CONNECT";
		}
		if (o == PAIRING) {
			return "PAIRING";
		}
		if (o == PIN_RESET) {
			return "PIN_RESET";
		}
		if (o == ASSERT) {
			return "ASSERT";
		}
		if (o == HMD_DISCONNECT) {
			return "HMD_DISCONNECT";
		}
		if (o == STANDBY) {
			return "STANDBY";
		}
		if (o == PAIRED) {
			return "PAIRED";
		}
		if (o == UNPAIRED) {
			return "UNPAIRED";
		}
		if (o == kCount) {
			return "kCount";
		}
		// Any other value, negatives included, is shown as unsigned hex: 20 gives "0x14" and -1
		// gives "0xffffffff".
		return "0x"+Integer.toHexString(o);
	}

};

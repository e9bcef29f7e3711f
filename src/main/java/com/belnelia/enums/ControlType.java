/*
 * Maps playback control codes 1 to 6 to constants. getControlType searches them in declaration
 * order and returns UNKNOWN, whose code is 0, for anything outside that set, such as 9.
 */
package com.belnelia.enums;

public enum ControlType {
	UNKNOWN(0), PAUSE(1), PLAY(2), STOP(3), PROGRESS(4), SEEK(5), VOLUME(6);

	private int value;

	private ControlType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static ControlType getControlType(int value) {
		ControlType[] types = values();
		int count = types.length;

		for (int i = 0; i < count; i++) {
			ControlType controlType = types[i];
			if (controlType.getValue() == value) {
				return controlType;
			}
		}

		return UNKNOWN;
	}
}

/*
 * Maps integer codes to device types; getDeviceType falls back to MMKBOX (1), not DEFBOX (0), when
 * no constant has the given value.
 */
package com.belnelia.transport.framework.enums;

public enum FFKDeviceType {
	DEFBOX(0), MMKBOX(1), SKBOX(2), DLNABOX(3);

	private int value;

	FFKDeviceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static FFKDeviceType getDeviceType(int value) {
		for (FFKDeviceType method : values()) {
			if (method.getValue() == value)
				return method;
		}
		return MMKBOX;
	}
}

/*
 * Maps version codes to constants. getEnum returns WK, code 3, for any unlisted value, so -1 gives
 * UNKNOWN but 0 gives WK.
 */
package com.belnelia.enums;

public enum VersionType {
	UNKNOWN(-1), WKL(1), FFK(2), WK(3);

	private int value;

	private VersionType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static VersionType getEnum(int value) {
		VersionType[] types = values();
		int count = types.length;

		for (int i = 0; i < count; i++) {
			VersionType cmd = types[i];
			if (cmd.getValue() == value) {
				return cmd;
			}
		}

		return WK;
	}
}

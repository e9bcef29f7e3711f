/*
 * Gives each file category an integer code. The constants are not in numeric order, which does not
 * affect lookup, and getEnum returns IMAGE for an unmatched code such as 0.
 */
package com.belnelia.enums;

public enum FileType {
	VIDEO(2), MUSIC(1), IMAGE(3), OTHER(4), ALL(5);

	private int value;

	private FileType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static FileType getEnum(int value) {
		FileType[] types = values();
		int count = types.length;

		for (int i = 0; i < count; i++) {
			FileType cmd = types[i];
			if (cmd.getValue() == value) {
				return cmd;
			}
		}

		return IMAGE;
	}
}

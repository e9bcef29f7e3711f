/*
 * Maps integer kinds to constants: 0 is request, 1 is response and 2 is message. getCmdType
 * returns UNKNOWN for -1 and for any other unlisted value.
 */
package com.belnelia.enums;

public enum CmdType {
	UNKNOWN(-1), REQUEST(0), RESPONSE(1), MESSAGE(2);

	private int value;

	private CmdType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static CmdType getCmdType(int value) {
		CmdType[] types = values();
		int count = types.length;

		for (int i = 0; i < count; i++) {
			CmdType cmd = types[i];
			if (cmd.getValue() == value) {
				return cmd;
			}
		}

		return UNKNOWN;
	}
}

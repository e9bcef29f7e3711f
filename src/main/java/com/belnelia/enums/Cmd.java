/*
 * Gives each command an integer code. getCmd searches the constants one by one, so 105 gives
 * KEYEVENT and any unlisted code, such as 200, gives UNKNOWN.
 */
package com.belnelia.enums;

public enum Cmd {
	UNKNOWN(-1), CONNECT(100), PLAY(101), PULL(102), STATUS(103), CONTROL(104), KEYEVENT(105), HEARTBEAT(106),
	EASYSET(107), FLYAPP(108), UNIVERSAL(300);

	private int value;

	private Cmd(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static Cmd getCmd(int value) {
		Cmd[] cmds = values();
		int count = cmds.length;

		for (int i = 0; i < count; i++) {
			Cmd cmd = cmds[i];
			if (cmd.getValue() == value) {
				return cmd;
			}
		}

		return UNKNOWN;
	}
}

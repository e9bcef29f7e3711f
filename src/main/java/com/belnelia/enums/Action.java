/*
 * Maps each action's string code to a constant. getCmd checks every constant in order and returns
 * UNKNOWN when no code matches.
 */
package com.belnelia.enums;

public enum Action {
	UNKNOWN("-1"), HEARTBEAT("heartbeat"), EASYAPP("easyapp"), EASYPLAY("easyplay"), KEYEVENT("keyevent"),
	EASYSTATUS("easystatus"), EASYSET("easyset");

	private String value;

	private Action(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public static Action getCmd(String value) {
		Action[] actions = values();
		int count = actions.length;

		for (int i = 0; i < count; i++) {
			Action cmd = actions[i];
			// The call is equals on the stored code, so a null argument matches nothing and gives
			// UNKNOWN rather than throwing.
			if (cmd.getValue().equals(value)) {
				return cmd;
			}
		}

		return UNKNOWN;
	}
}

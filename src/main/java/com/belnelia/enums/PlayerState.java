/*
 * Maps player status codes to constants. getPlayerState checks every value and returns UNKNOWN,
 * which is code 0, when nothing matches, so 4 gives COMPLETE and 5 gives UNKNOWN.
 */
package com.belnelia.enums;

public enum PlayerState {
	UNKNOWN(0), PLAY(1), PAUSE(2), STOP(3), COMPLETE(4);

	private int value;

	private PlayerState(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static PlayerState getPlayerState(int value) {
		PlayerState[] states = values();
		int count = states.length;

		for (int i = 0; i < count; i++) {
			PlayerState playerState = states[i];
			if (playerState.getValue() == value) {
				return playerState;
			}
		}

		return UNKNOWN;
	}
}

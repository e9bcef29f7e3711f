/*
 * Three program kinds, each with a fixed int code returned by getValue.
 */
package com.belnelia.ffk.live.util;

public enum ProgramType {
	/** 直播节目类型 */
	LIVE(1),
	/** 回看节目类型 */
	PLAYBACK(2),
	/** 预约节目类型 */
	ORDER(3);

	private int value;

	private ProgramType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}

/*
 * Gives push message kinds the integer codes 0 to 2. getEnum falls back to LIVE_PROGRAM, the
 * code-0 kind, for any unlisted value.
 */
package com.belnelia.enums;

/**
 * 推送消息类型
 * 
 */
public enum PushMsgType {

	LIVE_PROGRAM(0), APP(1), ACTIVITIES(2);

	private int value;

	private PushMsgType(int v) {
		this.value = v;
	}

	public int getValue() {
		return value;
	}

	public static PushMsgType getEnum(int value) {
		for (PushMsgType cmd : values()) {
			if (cmd.getValue() == value) {
				return cmd;
			}
		}
		return LIVE_PROGRAM;
	}

}

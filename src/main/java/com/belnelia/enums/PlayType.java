/*
 * Lists playback sources with integer codes 0 to 7. getEnum returns VOD, not NONE, for any
 * unlisted code, for example 8.
 */
package com.belnelia.enums;

/**
 * 播放类型
 * 
 */
public enum PlayType {
	NONE(0), VOD(1), VOB(2), PLAYBACK(3), DELAY(4), LOCAL(5), DLNA_VOB(6), DLNA_LOCAL_VIDEO(7);

	private int value;

	private PlayType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static PlayType getEnum(int value) {
		for (PlayType cmd : values()) {
			if (cmd.getValue() == value) {
				return cmd;
			}
		}
		return VOD;
	}

}

/*
 * Pairs the two video quality levels with the codes 0 and 1. getEnum treats any other code, such
 * as 2, as SD.
 */
package com.belnelia.enums;

/**
 * 视频类型，有SD：标清；HD：高清
 * 
 */

public enum VideoType {
	SD(0), HD(1);

	private int value;

	private VideoType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static VideoType getEnum(int value) {
		for (VideoType cmd : values()) {
			if (cmd.getValue() == value) {
				return cmd;
			}
		}
		return SD;
	}

}

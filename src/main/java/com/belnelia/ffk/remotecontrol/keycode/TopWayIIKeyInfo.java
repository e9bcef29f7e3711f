/*
 * Holds TopWay key codes as int constants. Every value equals the entry of the same name in the
 * Type_TopWay_1 table built by KeyValue.getKeyValue, not the Type_TopWay_2 table.
 */
package com.belnelia.ffk.remotecontrol.keycode;

/**
 * Being static final primitives, these values are inlined into any class that reads them, so
 * changing one means recompiling those classes. The KeyValue table keeps its own copies and does
 * not change with them.
 */
public class TopWayIIKeyInfo {
	/**
	 * Codes repeat across names, for example POWER and GOV are both 0x57, so a code alone does not
	 * identify one key.
	 */
	public static final int KEYCODE_POWER = 0x57;
	public static final int KEYCODE_MUTE = 0x55;
	public static final int KEYCODE_RADIO = 0x42;
	public static final int KEYCODE_AUDIO = 0x44;
	public static final int KEYCODE_FAV = 0x48;
	public static final int KEYCODE_GUIDE = 0x4e;
	public static final int KEYCODE_VOD = 0x50;
	public static final int KEYCODE_GOV = 0x57;
	public static final int KEYCODE_SERV = 0x58;

	public static final int KEYCODE_VOLUME_UP = 0x4a;
	public static final int KEYCODE_VOLUME_DOWN = 0x4f;
	public static final int KEYCODE_BACK = 0x58;
	public static final int KEYCODE_INFO = 0x58;
	public static final int KEYCODE_UP = 0x50;
	public static final int KEYCODE_DOWN = 0x4f;
	public static final int KEYCODE_LEFT = 0x45;
	public static final int KEYCODE_RETURN = 0x4e;
	public static final int KEYCODE_RIGHT = 0x49;
	public static final int KEYCODE_OK = 0x4e;
	public static final int KEYCODE_RED = 0x45;
	public static final int KEYCODE_GREEN = 0x52;
	public static final int KEYCODE_YELLOW = 0x45;
	public static final int KEYCODE_BLUE = 0x4c;
	public static final int KEYCODE_MENU = 0x45;

	public static final int KEYCODE_PAGE_UP = 0x41;
	public static final int KEYCODE_PAGE_DOWN = 0x53;

	/**
	 * Digit codes are 0x30 plus the digit; for example KEYCODE_4 is 0x34.
	 */
	public static final int KEYCODE_1 = 0x31;
	public static final int KEYCODE_2 = 0x32;
	public static final int KEYCODE_3 = 0x33;
	public static final int KEYCODE_4 = 0x34;
	public static final int KEYCODE_5 = 0x35;
	public static final int KEYCODE_6 = 0x36;
	public static final int KEYCODE_7 = 0x37;
	public static final int KEYCODE_8 = 0x38;
	public static final int KEYCODE_9 = 0x39;
	public static final int KEYCODE_0 = 0x30;

}

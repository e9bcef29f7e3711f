/*
 * Holds only integer key-code constants, with no state or methods, and the trailing comments give
 * each value in hex. Many names share one value, so a code alone does not always map back to a
 * single key.
 */
package com.galtedex.multiscreen.remote;

public class TopWayIIKeyInfo {
	public final static int KEYCODE_POWER = 87;// ( 0X57 )

	public final static int KEYCODE_RETURN = 78;// ( 0X4E )

	public final static int KEYCODE_YELLOW = 69;// ( 0X45 )
	/**
	 * 69 is shared by YELLOW, RED, MENU and LEFT, and duplicate case labels do not compile, so a
	 * switch can list only one of them.
	 */
	public final static int KEYCODE_RED = 69;// (0X45 )
	public final static int KEYCODE_BACK = 88;// (0X58 ) 返回键
	public final static int KEYCODE_INFO = 88;// (0X58 )
	public final static int KEYCODE_SERV = 88;// (0X58 )

	public final static int KEYCODE_GREEN = 82;// (0X52 )
	public final static int KEYCODE_VOLUME_DOWN = 79;// ( 0X4F )

	public final static int KEYCODE_FAV = 72;// (0X48 )

	public final static int KEYCODE_BLUE = 76;// ( 0X4C )
	public final static int KEYCODE_VOLUME_UP = 74;// ( 0X4A )

	public final static int KEYCODE_RADIO = 66;// ( 0X42 )
	public final static int KEYCODE_MENU = 69;// ( 0X45 )

	public final static int KEYCODE_GUIDE = 78;// ( 0X4E )
	public final static int KEYCODE_GOV = 87;// (57 )

	public final static int KEYCODE_VOD = 80;// (50 )

	public final static int KEYCODE_DOWN = 79;// ( 0X4F )
	/**
	 * UP at 80 also matches VOD, and DOWN at 79 matches VOLUME_DOWN.
	 */
	public final static int KEYCODE_UP = 80;// ( 0X50 )

	public final static int KEYCODE_LEFT = 69;// ( 0X45 )
	public final static int KEYCODE_RIGHT = 73;// (0X49 )

	public final static int KEYCODE_PAGE_UP = 65;// ( 0X41 )

	public final static int KEYCODE_PAGE_DOWN = 83;// ( 0X53 )

	public final static int KEYCODE_MUTE = 85;// ( 0X55 )

	public final static int KEYCODE_OK = 78;// ( 0X4E )

	/* 数字键 */
	public final static int KEYCODE_0 = 48;

	/**
	 * With KEYCODE_0 at 48, the digits run to 57 in ASCII order, so KEYCODE_0 + n gives digit n,
	 * e.g. 49 for 1.
	 */
	public final static int KEYCODE_1 = 49;

	public final static int KEYCODE_2 = 50;

	public final static int KEYCODE_3 = 51;

	public final static int KEYCODE_4 = 52;

	public final static int KEYCODE_5 = 53;

	public final static int KEYCODE_6 = 54;

	public final static int KEYCODE_7 = 55;

	public final static int KEYCODE_8 = 56;

	public final static int KEYCODE_9 = 57;

	public final static int KEYCODE_AUDIO = 68;

}

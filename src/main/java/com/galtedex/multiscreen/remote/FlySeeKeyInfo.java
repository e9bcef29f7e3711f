/*
 * Holds only integer constants, with no state or methods: three input-source codes, bit flags for
 * modifier keys and for press or release, and key codes. The flags are distinct bits, so they can
 * be combined with bitwise OR and tested with AND.
 */
package com.galtedex.multiscreen.remote;

public class FlySeeKeyInfo {
	public final static int INPUT_REMOTECTRL	= 0x3001;
	public final static int INPUT_FRONTBOARD	= 0x3002;
	public final static int INPUT_KEYBOARD	    = 0x3003;
	
	/**
	 * Each modifier is a single bit, so KEY_SHIFT | KEY_ALT is 0x0005.
	 */
	public final static int KEY_SHIFT           = 0x0001;
	public final static int KEY_CTRL            = 0x0002;
	public final static int KEY_ALT             = 0x0004;

	/**
	 * These bits lie above the modifier bits, so a press with Shift and Ctrl combines to 0x0103
	 * without overlap.
	 */
	public final static int KEY_PRESS           = 0x0100;
	public final static int KEY_RELEASE         = 0x0200;

	public final static int VK_POWER			= 0xFFFF;
	/**
	 * Digit codes 48 to 57 follow ASCII '0' to '9' in order, so VK_0 + n gives digit n, e.g. VK_0
	 * + 7 = 55 = VK_7.
	 */
	public final static int VK_0                = 48;
	public final static int VK_1                = 49;
	public final static int VK_2                = 50;
	public final static int VK_3                = 51;
	public final static int VK_4                = 52;
	public final static int VK_5                = 53;
	public final static int VK_6                = 54;
	public final static int VK_7                = 55;
	public final static int VK_8                = 56;
	public final static int VK_9                = 57;
	public final static int VK_CANCEL			= 0x03;
	public final static int VK_OK				= 13;
	public final static int VK_LEFT				= 37;
	public final static int VK_UP				= 38;
	public final static int VK_RIGHT			= 39;
	public final static int VK_DOWN				= 40;
	public final static int VK_PAGE_UP			= 33;
	public final static int VK_PAGE_DOWN		= 34;
	public final static int VK_CHANNEL_UP		= 427;
	public final static int VK_CHANNEL_DOWN		= 428;
	public final static int VK_VOLUME_UP		= 447;
	public final static int VK_VOLUME_DOWN		= 448;
	public final static int VK_MUTE             = 449;
	public final static int VK_GUIDE            = 0x1CA;
	public final static int VK_COLORED_KEY_0    = 403;
	public final static int VK_COLORED_KEY_1    = 404;
	public final static int VK_COLORED_KEY_2    = 405;
	public final static int VK_COLORED_KEY_3    = 406;
	public final static int VK_AUDIO            = 407;
	public final static int VK_INFO             = 457;
	public final static int VK_TELETEXT	        = 459;
	public final static int VK_MENU	            = 468;
	public final static int VK_PROG_LIST	    = 641;
	public final static int VK_CARD_INFO	    = 643;
	public final static int VK_MAIL_INFO	    = 644;
	public final static int VK_TOGGLE           = 640;
	/**
	 * VK_RADIO and VK_TV_RADIO share 642, so a switch can use only one of them as a case label.
	 */
	public final static int VK_RADIO	        = 642;
	public final static int VK_TV_RADIO	        = 642;

}

package com.galtedex.easybus.util;

/**
 * String helpers of the easybus commands.
 */
public final class StringUtil {

	private StringUtil() {
	}

	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}

	/** The string itself, or "" for null. */
	public static String defaultString(String str) {
		return str == null ? EasyConstants.NULL_STRING : str;
	}

	/** The number of characters. */
	public static int stringLength(String str) {
		return str.length();
	}
}

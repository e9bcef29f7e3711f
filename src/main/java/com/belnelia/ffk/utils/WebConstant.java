/*
 * Holds one shared string constant used as a log tag.
 */
package com.belnelia.ffk.utils;

public class WebConstant {
	/**
	 * jsbar接口调用打印的行为
	 */
	public static final String TAG = "websdk";
}

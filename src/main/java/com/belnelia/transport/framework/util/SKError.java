/*
 * Carries a numeric result code, a message and an optional key for a failed request. The static
 * constants are the framework's own codes, each value from 16 to 25 used once.
 */
package com.belnelia.transport.framework.util;

public class SKError {
	private int ret;
	private String retInfo;
	private String key;
	//对应网络返回值得code码
	public static int NETWORKCONNECTED_ERROR = 16;
	public static int MODEL_ISNULL = 17;
	public static int NETWORK_ERROR = 19;
	public static int OTHER_ERROR = 20;
	public static int CHECK_ERROR = 18;
	public static int PHONE_NUM = 24;
	
	public static int NO_EXTRANETAUTH = 21;
	public static int IS_NO_LOGINED = 22;
	public static int CONTEXT_ISNULL = 23;
	public static int NO_SOURCE = 25;

	public SKError(int ret, String retInfo) {
		super();
		this.ret = ret;
		this.retInfo = retInfo;
	}

	/**
	 * With the two-argument constructor, the key stays null.
	 */
	public SKError(int ret, String key, String retInfo) {
		super();
		this.ret = ret;
		this.key = key;
		this.retInfo = retInfo;
	}

	public int getRet() {
		return ret;
	}

	public String getRetInfo() {
		return retInfo;
	}

	public String getKey() {
		return key;
	}
}

package com.belnelia.transport;

/**
 * 
 * 功能说明：用于构造Url地址
 * 
 */
public class RequestAppUpdateUrls {
	
	/**
	 * 应用市场自升版本
	 */
	public static final String VERSION_UPDATE = "versionupdate";
}

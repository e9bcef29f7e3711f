package com.belnelia.alibridge.model;

/**
 * An APK for the box to install from a URL.
 */
public class ApkInfo {
	public String packageName;
	public String appName;
	public String apkUrl;
	public String iconUrl;
	public long apkSize;
}

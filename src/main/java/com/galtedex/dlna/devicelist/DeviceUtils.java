/*
 * Static helpers that check the Wi-Fi connection through WifiManager and take the host out of a
 * UPnP location URL.
 */
package com.galtedex.dlna.devicelist;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class DeviceUtils {

	// 判断当前是否连接wifi
	public static boolean hasConnectWifi(Context context) {
		boolean hasConnected = false;
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		// An address of 0 means the connection info carries no IP, which is read as not connected.
		int ip = wifiInfo.getIpAddress();
		if (ip != 0) {
			hasConnected = true;
		}
		return hasConnected;
	}

	public static String getConnectWifi(Context context) {
		String ssid = null;
		if (hasConnectWifi(context)) {
			WifiManager mWifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
			// The SSID as WifiInfo reports it, which Android may wrap in double quotes.
			ssid = wifiInfo.getSSID();
		}
		return ssid;
	}

	public static String getIpFromLocation(String location) {
		String ip = null;
		String temp = null;
		if (location != null) {
			String[] ss = location.split(":");
			if (ss != null && ss.length >= 2) {
				temp = ss[1];
				ip = temp.substring(2);
			}
		}
		return ip;
	}
}

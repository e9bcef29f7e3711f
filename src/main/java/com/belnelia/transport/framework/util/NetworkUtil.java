/*
 * Static helpers that query Android system services for the app's foreground state, the connection
 * type and the device's IPv4 address. Each call reads the current system state, and no fields hold
 * results between calls.
 */
package com.belnelia.transport.framework.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.log.SKLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class NetworkUtil {
	
	/**
	 * Finds this app's process by matching its name to the package name. The process counts as
	 * background when its importance is neither FOREGROUND nor VISIBLE, or when the keyguard
	 * restricts input. Returns false if the process is not listed.
	 */
	public static Boolean isBackgroundRunning() {
		SKLog.d("=====isBackgroundRunning()=======");
		ActivityManager am = (ActivityManager) BaseApplication.getContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		KeyguardManager km = (KeyguardManager) BaseApplication.getContext()
				.getSystemService(Context.KEYGUARD_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equalsIgnoreCase(BaseApplication.getContext().getPackageName())) {
				boolean isBackground = appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				boolean isLockedState = km.inKeyguardRestrictedInputMode();

				if (isBackground || isLockedState)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * Wi-Fi wins whenever it is connected or still connecting, and mobile is checked only
	 * otherwise. Returns null when neither qualifies or no ConnectivityManager is available, so
	 * callers must check for null before unboxing.
	 */
	public static Integer getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Integer netWorkType = null;
		if (cm != null) {
			NetworkInfo.State s = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			if (s == NetworkInfo.State.CONNECTED
					|| s == NetworkInfo.State.CONNECTING) {
				netWorkType = ConnectivityManager.TYPE_WIFI;
			} else {
				NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				s = mobileInfo != null ? mobileInfo.getState() : null;
				if (s == NetworkInfo.State.CONNECTED
						|| s == NetworkInfo.State.CONNECTING) {
					netWorkType = ConnectivityManager.TYPE_MOBILE;
				}
			}
		}
		return netWorkType;
	}

	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order. An empty string
	 * means none was found or listing the interfaces threw SocketException.
	 */
	public static String getLocalHostIp() {
		String ipaddress = "";
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			// 遍历所用的网络接口
			while (en.hasMoreElements()) {
				// 得到每一个网络接口绑定的所有ip
				NetworkInterface nif = en.nextElement();
				Enumeration<InetAddress> inet = nif.getInetAddresses();
				// 遍历每一个接口绑定的所有ip
				while (inet.hasMoreElements()) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(ip
									.getHostAddress())) {
						ipaddress = ip.getHostAddress();
						return ipaddress;
					}
				}
			}
		} catch (SocketException e) {
			SKLog.e("feige", "获取本地ip地址失败");
			e.printStackTrace();
		}
		return ipaddress;
	}

	/**
	 * Side effect: turns Wi-Fi on if it is off, before reading the connection's IP.
	 */
	public static String getWifiIp() {
		// 获取wifi服务
		WifiManager wifiManager = (WifiManager) BaseApplication.getContext()
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intToIp(ipAddress);
		return ip;
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
}

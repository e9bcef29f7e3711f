package com.galtedex.multiscreen.devicelist.wifidevice;

import android.net.wifi.WifiConfiguration;

import com.galtedex.multiscreen.devicelist.WifiConnectListener;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;
import com.galtedex.multiscreen.devicelist.utils.WifiUtil;

/**
 * A Wi-Fi network to join (a box's network or its router): SSID, password and security
 * ("WPA", "WEP", "OPEN").
 */
public class WifiDevice {

	public static final int ERROR_CONNECT = 1;

	private String name;
	private String pwd;
	private String capabilities;
	private String bssid;

	public WifiDevice(String name, String pwd, String capabilities, String bssid, int level, String mac) {
		this.name = name;
		this.pwd = pwd;
		this.capabilities = capabilities;
		this.bssid = bssid;
	}

	/**
	 * Joins the network, with its saved configuration when the security matches, else a new
	 * one; the listener hears the outcome.
	 */
	public void connectWifi(WifiUtil wifiUtil, WifiConnectListener listener) {
		WifiConfiguration config = DeviceUtils.getWifiConfiguration(name, wifiUtil, capabilities);
		if (config == null) {
			config = new WifiConfiguration();
			config.SSID = "\"" + name + "\"";
			if ("WPA".equals(capabilities)) {
				config.preSharedKey = "\"" + pwd + "\"";
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			} else if ("WEP".equals(capabilities)) {
				config.wepKeys[0] = "\"" + pwd + "\"";
				config.wepTxKeyIndex = 0;
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			} else {
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			}
		}
		if (wifiUtil.connect(config)) {
			listener.doingAfterConnectWifi(this);
		} else {
			listener.wifiConnectError(ERROR_CONNECT, this);
		}
	}

	public String getName() {
		return name;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	@Override
	public String toString() {
		return "name = " + name + " && capabilities = " + capabilities + " && bssid = " + bssid;
	}
}

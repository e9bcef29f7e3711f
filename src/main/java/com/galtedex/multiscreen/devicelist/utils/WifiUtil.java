package com.galtedex.multiscreen.devicelist.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi: switching it on, scanning, saved networks and joining one.
 */
public class WifiUtil {

	private final WifiManager mWifiManager;

	public WifiUtil(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		mWifiManager.startScan();
	}

	/** The last scan's entry for an SSID, or null. */
	public ScanResult getScanResultBySsid(String ssid) {
		List<ScanResult> results = mWifiManager.getScanResults();
		if (results != null && ssid != null) {
			for (ScanResult result : results) {
				if (ssid.equals(result.SSID)) {
					return result;
				}
			}
		}
		return null;
	}

	/** The saved configuration of an SSID (quoted or not), or null. */
	public WifiConfiguration getWifiConfigurationBySsid(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null && ssid != null) {
			for (WifiConfiguration config : configs) {
				if (ssid.equals(config.SSID) || ("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	/** Adds (or, with a networkId, updates) a network and joins it; false when that failed. */
	public boolean connect(WifiConfiguration config) {
		int networkId = config.networkId >= 0 ? config.networkId : mWifiManager.addNetwork(config);
		return networkId >= 0 && mWifiManager.enableNetwork(networkId, true);
	}

	public boolean IsDualBandSupported() {
		return mWifiManager.is5GHzBandSupported();
	}

	public String getBSSID() {
		WifiInfo info = getmWifiInfo();
		return info == null ? null : info.getBSSID();
	}

	public int getIPAddress() {
		WifiInfo info = getmWifiInfo();
		return info == null ? 0 : info.getIpAddress();
	}

	public WifiInfo getmWifiInfo() {
		return mWifiManager.getConnectionInfo();
	}
}

package com.galtedex.multiscreen.devicelist;

import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;

/**
 * Outcome of joining a Wi-Fi network (WifiDevice.connectWifi).
 */
public interface WifiConnectListener {
	/** The join was handed to the system; the network is coming up. */
	void doingAfterConnectWifi(WifiDevice wifidevice);

	void wifiConnectError(int errorcode, WifiDevice wifidevice);
}

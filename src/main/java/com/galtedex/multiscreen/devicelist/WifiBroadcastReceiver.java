package com.galtedex.multiscreen.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;

/**
 * Keeps BaseApplication.wifiState (which the device list reads) at the Wi-Fi network's state and
 * curWifiSSID (which the device searches tag devices with) at its name, and tells the device list
 * of the change (event 7002).
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				BaseApplication.wifiState = info.getDetailedState();
				BaseApplication.curWifiSSID = DeviceUtils.getConnectWifiName(context);
				BaseApplication.eventBus.post(new EventAction(7002));
			}
		}
	}
}

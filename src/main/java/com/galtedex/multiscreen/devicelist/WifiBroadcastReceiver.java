package com.galtedex.multiscreen.devicelist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.belnelia.ffk.BaseApplication;

/**
 * Keeps BaseApplication.wifiState (which the device list reads) at the Wi-Fi network's state.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				BaseApplication.wifiState = info.getDetailedState();
			}
		}
	}
}

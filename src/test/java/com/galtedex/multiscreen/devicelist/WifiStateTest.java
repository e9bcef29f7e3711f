package com.galtedex.multiscreen.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A Wi-Fi change as the FFK version's MainActivity receives it: the state and network name that
 * the device list and the device searches read, and the device list's event 7002.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiStateTest {

	private final List<Integer> events = new ArrayList<Integer>();

	public void onEventMainThread(EventAction event) {
		events.add(event.getAction());
	}

	@After
	public void unregister() {
		BaseApplication.eventBus.unregister(this);
		BaseApplication.wifiState = null;
		BaseApplication.curWifiSSID = null;
	}

	@Test
	public void joiningANetworkSetsItsStateAndNameAndTellsTheDeviceList() {
		Context app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Home");
		shadowOf(wifi).setConnectionInfo(info);
		BaseApplication.eventBus.register(this);
		app.registerReceiver(new WifiBroadcastReceiver(), new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));

		NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(NetworkInfo.DetailedState.CONNECTED, BaseApplication.wifiState);
		assertEquals("Home", BaseApplication.curWifiSSID);
		assertTrue(events.contains(7002));
	}
}

package com.belnelia.tvengine.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.tvengine.util.LogUtil;
import com.belnelia.tvengine.util.Tools;

/**
 * Registered by TVServer for connectivity changes: once Wi-Fi is up again, the server is rebuilt
 * on the phone's new address (TVServer then reports its new port to the box).
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Tools.isWifiConnected(context)) {
            LogUtil.d(TAG, "wifi disconnected");
            return;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String ip = Tools.intIP2str(wifi.getConnectionInfo().getIpAddress());
            LogUtil.d(TAG, "wifi connected, ip : " + ip);
            STBHelperManager.getInstance(context).getTVServer().rebuildServer(ip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

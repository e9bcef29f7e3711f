/*
 * Reacts to network broadcasts. It records the wifi state from the "networkInfo" extra and posts
 * the network type as event 3021 on connectivity changes. When the dlna_enabled preference is on
 * and the action is a wifi state change, it starts the HTTP server on port 8195 and posts 2002
 * once wifi connects. On disconnect or failure it stops the server, clears the DLNA and set-top
 * device lists, disconnects, and posts 2003 then 2001. DlnaService listens for 2002 and 2003 to
 * start and stop discovery.
 */
package com.galtedex.dlna.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.galtedex.STBManager;
import com.galtedex.dlna.devicelist.DlnaDeviceManager;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.log.SKLog;

public class DlnaBroadcastReceiver extends BroadcastReceiver
{
  /**
   * Static, so it is shared by every receiver instance, and it is overwritten at the start of each
   * onReceive.
   */
  private static NetworkInfo.DetailedState wifiState;
  public static final int httpserverPort = 8195;
  
  @Override
public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    
    //获取DetailedState的三个状态  
    NetworkInfo infow = intent.getParcelableExtra("networkInfo");
    // A broadcast without the extra counts as FAILED, so a wifi state change that carries no info
    // runs the teardown branch below.
    if (infow != null) {
      wifiState = infow.getDetailedState();
    } else {
      wifiState = NetworkInfo.DetailedState.FAILED;
    }
    Integer networkState = NetworkUtil.getNetworkType(context);
    SKLog.d("===[onReceive] 网络发生变化了:" + intent.getAction() + "  " + networkState);
    if(intent.getAction().equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
    	BaseApplication.eventBus.post(new EventAction(3021, networkState));
    }
    // When the preference was never saved, the default comes from a boolean resource.
    boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean("dlna_enabled", BaseApplication.getContext().getResources().getBoolean(R.bool.default_dlna_enabled));
    if ((dlnaProtocolbox) && ("android.net.wifi.STATE_CHANGE".equals(action)) ) { 
    	SKLog.d("===[onReceive] wifiState = " + wifiState.toString());
    	if (wifiState == NetworkInfo.DetailedState.CONNECTED) {
	      MediaHandleUtil.startHttpServer(httpserverPort);
	      // Once handled, the state is cleared so that it is not left holding the last value.
	      wifiState = null;
	     if (BaseApplication.eventBus != null) {
	      	BaseApplication.eventBus.post(new EventAction(2002));
	      }
      }
      else if (wifiState == NetworkInfo.DetailedState.DISCONNECTED || wifiState == NetworkInfo.DetailedState.FAILED) {
        MediaHandleUtil.stopHttpServer();
        wifiState = null;
        DlnaDeviceManager.getInstance().clearDlnaList();
        // The lists are emptied before 2001 is posted, so any screen refreshing on that event
        // reads an empty list.
        STBManager.getInstance().getDeviceList().clear();
        STBManager.getInstance().disconnectDevice();
        if (BaseApplication.eventBus != null) {
        	BaseApplication.eventBus.post(new EventAction(2003));
        	BaseApplication.eventBus.post(new EventAction(2001));
        }
      } 
    }
  }
}

/*
 * Turns received broadcasts into event-bus posts. A "user_new_message" action calls
 * CommonUtils.increaseMsgCount before posting event 6001, so the count changes before subscribers
 * react. Any other action is handled as a connectivity change: the receiver reads the mobile and
 * Wi-Fi states and may post event 8002.
 */
package com.belnelia.ffk.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;

public class MsgBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
	if("user_new_message".equals(intent.getAction())){
	    CommonUtils.increaseMsgCount();
	    BaseApplication.eventBus.post(new EventAction(6001));
	} else {
	 ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         // A device without a given network type yields null here rather than a state.
         NetworkInfo.State mobile =connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
         NetworkInfo.State wifi =connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
         // Posting happens when either network is CONNECTED or DISCONNECTED. Null and transitional
         // states such as CONNECTING post nothing.
         if(mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.DISCONNECTED || wifi == NetworkInfo.State.DISCONNECTED)
         {
             System.out.println("------------> Network is validate");
             BaseApplication.eventBus.post(new EventAction(8002));
         }
	}
    }
}

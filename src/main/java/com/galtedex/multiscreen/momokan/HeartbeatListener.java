/*
 * Callback that receives each Message a HeartbeatManager passes to its listeners.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Message;

public interface HeartbeatListener {
	public abstract void onHeartBeatListener(Message message);
}

package com.belnelia.tvengine.listener;

import com.belnelia.tvengine.been.APPInfo;

import java.util.List;

public interface AppInfoListener {
	/**
	 * Receives the list of loaded app entries in one call.
	 */
	public void onAppInfoLoaded(List<APPInfo> apps);
}

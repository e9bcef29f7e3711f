package com.belnelia.tvengine.listener;

import com.belnelia.tvengine.been.DeviceInfo;

import java.util.List;

public interface DeviceInfoListener {
	/**
	 * Receives the list of loaded device entries in one call.
	 */
	public void onDeviceInfoLoaded(List<DeviceInfo> list);
}

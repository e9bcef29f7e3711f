package com.galtedex.multiscreen.devicelist.listener;

import com.galtedex.dlna.device.Device;

/**
 * Device state listener
 *
 */
public interface DeviceStateListener
{
    /**
     * Device state change,notify user
     * 
     * @param device
     *            device which state changed
     */
    public void deviceChange(Device device);
}

package com.galtedex.multiscreen.devicelist.listener;

import org.cybergarage.upnp.Device;

/**
 * Callback fired once a UPnP device object has been built; the argument is the cybergarage UPnP
 * Device.
 */
public interface CreateDLNAListener
{
    /**
     * create dlna device completed
     * 
     * @param device
     *            upnp device
     */
    public void createDeviceCompleted(Device device);
}

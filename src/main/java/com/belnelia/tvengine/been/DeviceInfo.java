package com.belnelia.tvengine.been;

/**
 * A box found on the network: its address, name and type.
 */
public class DeviceInfo {
    private String ipAddr;
    private String devicename;
    private String deviceType;

    public DeviceInfo(String ipAddr, String devicename, String deviceType) {
        this.ipAddr = ipAddr;
        this.devicename = devicename;
        this.deviceType = deviceType;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getDevicename() {
        return devicename;
    }

    public String getDeviceType() {
        return deviceType;
    }
}

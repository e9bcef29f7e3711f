package com.belnelia.tvengine.been;

/**
 * A box found on the network: its address, name and type.
 */
public class DeviceInfo {
    private String ipAddr;
    private String devicename;
    private String deviceType;

    public DeviceInfo() {
    }

    public DeviceInfo(String ipAddr, String devicename, String deviceType) {
        this.ipAddr = ipAddr;
        this.devicename = devicename;
        this.deviceType = deviceType;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}

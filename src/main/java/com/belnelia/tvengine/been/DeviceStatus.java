/*
 * Mutable holder for a device's input-access flag and channel id string, which are false and null
 * until set.
 */
package com.belnelia.tvengine.been;

public class DeviceStatus {
    private boolean acessInput;
    private String channelId;

    public boolean isAcessInput() {
        return acessInput;
    }

    public void setAcessInput(boolean acessInput) {
        this.acessInput = acessInput;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}

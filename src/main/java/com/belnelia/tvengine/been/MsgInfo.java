package com.belnelia.tvengine.been;

/**
 * The box's JSON answer to an action: {"status":"true","progress":"50","retInfo":...}; retInfo
 * is a string (requestVersion: "code,Vname,channel") or an object (the heartbeat's DeviceStatus).
 */
public class MsgInfo<T> {
    private String status;
    private String progress;
    private T retInfo;

    public String getStatus() {
        return status;
    }

    public String getProgress() {
        return progress;
    }

    public T getRetInfo() {
        return retInfo;
    }
}

package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A programme of the live lists (hot, live, btv, app), with its channel.
 */
public class LiveProgramsRelate implements Serializable {
    private String type;
    private String name;
    private String beginTime;
    private String endTime;
    private String poster;
    private String channelId;
    private String channelName;
    private String channelLogo;
    private String customTypes;
    private String logicNumber;
    private int networkID;
    private int tsID;
    private int serviceID;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getPoster() {
        return poster;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public String getLogicNumber() {
        return logicNumber;
    }

    public int getNetworkID() {
        return networkID;
    }

    public int getTsID() {
        return tsID;
    }

    public int getServiceID() {
        return serviceID;
    }
}

package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * An entry of the top channels, with its programme on air.
 */
public class TopChannelInfo implements Serializable {
    private String channelID;
    private String channelName;
    private String logo;
    private String poster;
    private String eventName;
    private String beginTime;
    private String endTime;
    private int rank;
    private int viewNum;
    private int networkID;
    private int tsID;
    private int serviceID;

    public String getChannelID() {
        return channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getLogo() {
        return logo;
    }

    public String getPoster() {
        return poster;
    }

    public String getEventName() {
        return eventName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRank() {
        return rank;
    }

    public int getViewNum() {
        return viewNum;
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

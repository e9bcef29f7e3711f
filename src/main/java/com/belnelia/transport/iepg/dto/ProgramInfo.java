package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A programme of a channel's schedule.
 */
public class ProgramInfo implements Serializable {
    private String programId;
    private Integer channelID;
    private String channelResourceCode;
    private String assetID;
    private String eventName;
    private String eventDate;
    private String eventDesc;
    private String beginTime;
    private String endTime;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public Integer getChannelID() {
        return channelID;
    }

    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
    }

    public String getAssetID() {
        return assetID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}

package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A pushed message; type is a PushMsgType value.
 */
public class PushMessageInfo implements Serializable {
    private String msgId;
    private int type;
    private String title;
    private String text;
    private String logo;
    private String poster;
    private String channelID;
    private String channelPath;
    private String appId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLogo() {
        return logo;
    }

    public String getPoster() {
        return poster;
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelPath() {
        return channelPath;
    }

    public String getAppId() {
        return appId;
    }
}

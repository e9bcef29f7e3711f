package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * A message of the app store.
 */
public class AppMessage implements Serializable {
    private int type;
    private String content;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

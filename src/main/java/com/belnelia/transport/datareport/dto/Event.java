package com.belnelia.transport.datareport.dto;

import java.io.Serializable;

/**
 * An event of a data report.
 */
public class Event implements Serializable {
    private String time;
    private String tag;
    private Content content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
}

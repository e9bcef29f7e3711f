package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

/**
 * A message of the app store.
 */
public class AppMessage implements Serializable {
    private int type;
    private String content;
    private long time;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

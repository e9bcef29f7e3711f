package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * A poster; type 1 is a logo, type 2 a channel icon.
 */
public class PosterInfo implements Serializable {
    private int type;
    private String localPath;

    public int getType() {
        return type;
    }

    public String getLocalPath() {
        return localPath;
    }
}

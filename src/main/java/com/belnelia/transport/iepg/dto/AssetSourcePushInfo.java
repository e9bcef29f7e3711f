package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * What the box is told to play a video source.
 */
public class AssetSourcePushInfo implements Serializable {
    private String cmd;

    public String getCmd() {
        return cmd;
    }
}

package com.belnelia.transport.iepg.dto;

import java.io.Serializable;

/**
 * An episode of a video source, with what the box needs to play it.
 */
public class AssetSourceEpisodesPushInfo implements Serializable {
    private String number;
    private String eTitle;
    private String desc;
    private String imgUrl;
    private AssetSourcePushInfo data;

    public String getNumber() {
        return number;
    }

    public String geteTitle() {
        return eTitle;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public AssetSourcePushInfo getData() {
        return data;
    }
}

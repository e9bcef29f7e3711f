package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A video of a catalogue list.
 */
public class AssetListVo implements Serializable {
    private String resourceCode;
    private String assetName;
    private List<PosterInfo> posterInfo;
    private String customTypes;
    private int totalChapters;
    private int updateInfo;

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public List<PosterInfo> getPosterInfo() {
        return posterInfo;
    }

    public String getCustomTypes() {
        return customTypes;
    }

    public int getTotalChapters() {
        return totalChapters;
    }

    public int getUpdateInfo() {
        return updateInfo;
    }
}

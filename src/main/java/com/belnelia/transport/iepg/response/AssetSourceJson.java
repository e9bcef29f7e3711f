package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetSource;

import java.util.List;

/**
 * The reply of getAssetSrc: the apps that can play a video.
 */
public class AssetSourceJson extends BaseJsonBean {
    private List<AssetSource> sources;

    public List<AssetSource> getSources() {
        return sources;
    }
}

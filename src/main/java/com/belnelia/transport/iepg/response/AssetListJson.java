package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetSimple;

import java.util.List;

/**
 * The reply of getRecommends: the recommended videos.
 */
public class AssetListJson extends BaseJsonBean {
    private List<AssetSimple> assetList;

    public List<AssetSimple> getAssetList() {
        return assetList;
    }
}

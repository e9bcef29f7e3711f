package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetListVo;

import java.util.List;

/**
 * A reply holding a list of videos.
 */
public class AssetListVoJson extends BaseJsonBean {
    private List<AssetListVo> assetList;

    public List<AssetListVo> getAssetList() {
        return assetList;
    }
}

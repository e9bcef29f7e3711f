package com.belnelia.tvengine.been;

import java.util.List;

/**
 * The box's answer to applist.action: {"appInfoData":[APPInfo, ...]}.
 */
public class AppInfoData {
    private List<APPInfo> appInfoData;

    public List<APPInfo> getAppInfoData() {
        return appInfoData;
    }
}

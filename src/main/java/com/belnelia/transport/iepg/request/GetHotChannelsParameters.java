/*
 * Builds the paged query for the list of popular channels and parses the reply into a
 * ChannelInfoListJson, the same result type as the plain channel list. Unlike that list, it
 * requires a user code as well as the channel version, and it adds no data-version objectID to its
 * map. In test-data mode the reply text is not parsed and an empty list object is returned.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取热播频道列表
 */
public class GetHotChannelsParameters extends BaseParameters {

    private Integer channelVersion;

    private Integer pageSize;

    private Integer curPage;

    private String networkType;

    private String userCode;

    public GetHotChannelsParameters() {
    }

    public Integer getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(Integer channelVersion) {
        this.channelVersion = channelVersion;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getCurPage() {
        return curPage;
    }

    public void setCurPage(Integer curPage) {
        this.curPage = curPage;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(channelVersion)) {
            return new SKError(SKError.CHECK_ERROR, "channelVersion", "channelVersion不能为空");
        }
        if (SKTextUtil.isNull(userCode)) {
            return new SKError(SKError.CHECK_ERROR, "userCode", "userCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The keys come out in alphabetical order, with null values for any optional field left
        // unset.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("channelVersion", channelVersion);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("networkType", networkType);
        params.put("userCode", userCode);
        return params;
    }

    @Override
    public ChannelInfoListJson fromJson(String jsonData) {
        ChannelInfoListJson json;
        // In test-data mode jsonData is not read and an empty ChannelInfoListJson is returned.
        if (isTestData()) {
            json = new ChannelInfoListJson();
        } else {
            json = null;
            try {
                json = gson.fromJson(jsonData, new TypeToken<ChannelInfoListJson>() {
                }.getType());
            } catch (Exception e) {
                // On a parse failure the error is logged, the stack trace printed and null
                // returned.
                SKLog.e("转换ChannelInfoListJson对象时出错" + e.getStackTrace());
                e.printStackTrace();
            }
        }
        return json;
    }
}

/*
 * Builds the paged query for the channel list and parses the reply into a ChannelInfoListJson. A
 * caller sets the version, paging, video type, network type and user code; checkParams insists
 * only on the channel version. getParamsMap adds an objectID from the shared
 * BaseApplication.dataVersion table keyed by the video type, and fromJson returns an empty list
 * object instead of parsing when the base class is in test-data mode.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 频道列表查询参数
 */
public class GetChannelsParameters extends BaseParameters {

    /**
     * Required: checkParams rejects the request while this is unset.
     */
    private Integer channelVersion;

    private Integer pageSize;

    private Integer curPage;

    /**
     * Besides being sent as is, this value selects the data-version entry used for objectID.
     */
    private Integer videoType;

    private String networkType;

    private String userCode;


    public GetChannelsParameters() {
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

    public Integer getVideoType() {
        return videoType;
    }

    public void setVideoType(Integer videoType) {
        this.videoType = videoType;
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
        // Only channelVersion is checked; paging, videoType, networkType and userCode may all stay
        // null.
        if (SKTextUtil.isNull(channelVersion)) {
            return new SKError(SKError.CHECK_ERROR, "channelVersion", "channelVersion不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The keys come out in alphabetical order, and fields left unset go in as null values.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("channelVersion", channelVersion);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("videoType", videoType);
        params.put("networkType", networkType);
        params.put("userCode", userCode);
        BaseApplication.getInstance();
        Map<String, Integer> dataVersion = BaseApplication.dataVersion;
        if (!SKTextUtil.isNull(dataVersion)) {
            // The key is the prefix 1 joined to the video type, e.g. videoType 2 gives "1|2" and a
            // null videoType gives "1|null"; if the table has no such entry, objectID is put as
            // null.
            params.put("objectID", dataVersion.get("1|" + videoType));
        }
        return params;
    }

    @Override
    public ChannelInfoListJson fromJson(String jsonData) {
        ChannelInfoListJson json;
        // In test-data mode jsonData is ignored and an empty ChannelInfoListJson is returned.
        if (isTestData()) {
            json = new ChannelInfoListJson();
        } else {
            json = null;
            try {
                json = gson.fromJson(jsonData, new TypeToken<ChannelInfoListJson>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is logged and null is returned instead of throwing.
                SKLog.e("转换ChannelInfoListJson对象时出错" + e.getStackTrace());
            }
        }
        return json;
    }

}

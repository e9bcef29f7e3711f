/*
 * Builds the query for a channel's programme list over a time span, page by page, and parses the
 * reply into a ProgramInfoListJson. The fields go into a sorted parameter map together with an
 * objectID taken from the shared BaseApplication.dataVersion table, keyed by the channel resource
 * code. When the base class reports test data, the reply text is ignored and an empty result
 * object is returned.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ProgramInfoListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 频道节目单 查询
 */
public class GetChannelProgramsParameters extends BaseParameters {

    private String userCode;


    private String channelResourceCode;

    private String beginTime;

    private String endTime;


    private Integer pageSize;

    private Integer curPage;


    public GetChannelProgramsParameters() {
    }

    public String getChannelResourceCode() {
        return channelResourceCode;
    }

    public void setChannelResourceCode(String channelResourceCode) {
        this.channelResourceCode = channelResourceCode;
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

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("userCode", userCode);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        params.put("channelResourceCode", channelResourceCode);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        BaseApplication.getInstance();
        Map<String, Integer> dataVersion = BaseApplication.dataVersion;
        if (!SKTextUtil.isNull(dataVersion)) {
            // The key is the prefix 2 joined to channelResourceCode by a bar, e.g. "xyz" gives
            // "2|xyz"; with no matching entry, objectID is put as null.
            params.put("objectID", dataVersion.get("2|" + channelResourceCode));
        }
        return params;
    }

    @Override
    public ProgramInfoListJson fromJson(String jsonData) {
        ProgramInfoListJson json;
        // In test-data mode jsonData is not read at all and a freshly built, empty result is
        // returned.
        if (isTestData()) {
            json = new ProgramInfoListJson();
        } else {
            json = null;
            try {
                json = gson.fromJson(jsonData, new TypeToken<ProgramInfoListJson>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is logged and null is returned instead of throwing.
                SKLog.e("转换GetChannelTypesJson对象时出错" + e.getMessage());
            }
        }
        return json;
    }
}

/*
 * Builds the request for one channel's detail and turns the reply into a ChannelDetailJson. A
 * caller sets the fields, checkParams tells whether the request may go out, getParamsMap gives the
 * query values, and fromJson parses the response text. The map also carries an objectID looked up
 * from the shared BaseApplication.dataVersion table under a key made from channelID, so the result
 * depends on whatever that table holds when the map is built.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 频道详情查询参数
 *
 */
public class GetChannelDetailParameters extends BaseParameters {

    private String userCode;
    private String channelID;
    private Integer tsID;
    private Integer networkID;
    private Integer serviceID;

    public GetChannelDetailParameters() {
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public Integer getTsID() {
        return tsID;
    }

    public void setTsID(Integer tsID) {
        this.tsID = tsID;
    }

    public Integer getNetworkID() {
        return networkID;
    }

    public void setNetworkID(Integer networkID) {
        this.networkID = networkID;
    }

    public Integer getServiceID() {
        return serviceID;
    }

    public void setServiceID(Integer serviceID) {
        this.serviceID = serviceID;
    }

    @Override
    public SKError checkParams() {
        if (SKTextUtil.isNull(getTerminalType())) {
            return new SKError(SKError.CHECK_ERROR, "terminalType", "terminalType不能为空");
        }
        // The request passes if either channelID or tsID is present; networkID and serviceID are
        // never checked, so tsID alone is enough.
        if (SKTextUtil.isNull(channelID) && SKTextUtil.isNull(tsID)) {
            return new SKError(SKError.CHECK_ERROR, "channelID", "channelID或者频道三要素不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // A TreeMap keeps the keys in alphabetical order and accepts null values, so fields never
        // set still go in as null entries.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("userCode", userCode);
        params.put("channelID", channelID);
        params.put("tsID", tsID);
        params.put("networkID", networkID);
        params.put("serviceID", serviceID);
        BaseApplication.getInstance();
        Map<String, Integer> dataVersion = BaseApplication.dataVersion;
        if (!SKTextUtil.isNull(dataVersion)) {
            // The lookup key is the prefix 4 joined to the channel by a bar, e.g. channelID "abc"
            // gives "4|abc"; a null channelID gives "4|null", and a key with no entry puts a null
            // objectID.
            params.put("objectID", dataVersion.get("4|" + channelID));
        }
        return params;
    }

    @Override
    public ChannelDetailJson fromJson(String jsonData) {
        // Returns null if the text cannot be parsed, after logging the error, so callers must
        // handle a null result.
        ChannelDetailJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<ChannelDetailJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetChannelTypesJson对象时出错");
        }
        return json;
    }

}

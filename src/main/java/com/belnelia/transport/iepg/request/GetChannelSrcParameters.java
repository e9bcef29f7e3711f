/*
 * Describes a request for a channel's playback source and parses the reply into a ChannelSrcJson.
 * Only resourceCode is required; the smart-card id, ticket and user id are passed through as they
 * stand. Unlike the channel list and detail requests, no objectID from the shared data-version
 * table is added.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ChannelSrcJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetChannelSrcParameters extends BaseParameters {

    //业务平台的节目/回看资源码
     private String resourceCode;
    //智能卡号
     private String smartCartId;
    //    *业务系统的验证票据
     private String ticket;
//    *用户ID
    private String userId;

    public GetChannelSrcParameters() {
    }
    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }
    public String getSmartCartId() {
        return smartCartId;
    }

    public void setSmartCartId(String smartCartId) {
        this.smartCartId = smartCartId;
    }
    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public SKError checkParams() {
        // Only resourceCode is required; the smart-card id, ticket and user id may all be empty.
        if (SKTextUtil.isNull(resourceCode)) {
            return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The map always holds exactly these four keys in alphabetical order, with null for any
        // field left unset.
        Map<String, Object> params = new TreeMap<String, Object>();

        params.put("resourceCode", resourceCode);
        params.put("smartCartId", smartCartId);
        params.put("ticket", ticket);
        params.put("userId", userId);
        return params;
    }

    @Override
    public ChannelSrcJson fromJson(String jsonData) {
        // On a parse failure the error is logged, the stack trace printed and null returned.
        ChannelSrcJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<ChannelSrcJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("ChannelSrcJson" + e.getStackTrace());
            e.printStackTrace();
        }
        return json;
    }

}

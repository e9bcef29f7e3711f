/*
 * Queries the programme a channel is showing, and parses the reply into a
 * GetCurrentProgramLogoJson. The channel id is required; the programme time is optional. Both go
 * into the parameter map unchanged, and no data-version objectID is added.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.GetCurrentProgramLogoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * 节目 查询，通过频道编码，查询该频道正在播放的节目信息
 */
public class GetCurrentProgramParameters extends BaseParameters {

    private String channelId;

    /**
     * Optional: when null it is still put into the map as a null value.
     */
    private Date programTime;

    public GetCurrentProgramParameters() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Date getProgramTime() {
        return programTime;
    }

    public void setProgramTime(Date programTime) {
        this.programTime = programTime;
    }

    @Override
    public SKError checkParams() {
        // Only channelId is required; programTime may be left unset.
        if (SKTextUtil.isNull(channelId)) {
            return new SKError(SKError.CHECK_ERROR, "channelId", "channelId不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("channelId", channelId);
        // The Date object itself goes into the map, so how it turns into text is left to whatever
        // code sends the map.
        params.put("programTime", programTime);
        return params;
    }

    @Override
    public GetCurrentProgramLogoJson fromJson(String jsonData) {
        // On a parse failure the error is logged, the stack trace printed and null returned.
        GetCurrentProgramLogoJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<GetCurrentProgramLogoJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("GetCurrentProgramJson" + e.getStackTrace());
            e.printStackTrace();
        }
        return json;
    }

}

package com.belnelia.transport.iepg.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.GetChannelRelateJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * The channel relation list.
 */
public class GetChannelRelateParameters extends BaseParameters {

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        return params;
    }

    @Override
    public GetChannelRelateJson fromJson(String jsonData) {
        GetChannelRelateJson getChannelRelateJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            getChannelRelateJson = gson.fromJson(jsonData, new TypeToken<GetChannelRelateJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetChannelRelateJson对象时出错" + e);
        }
        return getChannelRelateJson;
    }
}

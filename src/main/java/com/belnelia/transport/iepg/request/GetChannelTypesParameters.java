/*
 * Requests the list of channel groups for the current city and parses the reply into a
 * ChannelGroupInfoListJson. The request itself carries no fields of its own: its only entry is an
 * objectID read from the shared BaseApplication.dataVersion table under a key built from the base
 * class's city code.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询频道分类
 */
public class GetChannelTypesParameters extends BaseParameters {

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // If the data-version table is empty, the map stays empty and only the base parameters are
        // sent.
        Map<String, Object> params = new TreeMap<String, Object>();
        BaseApplication.getInstance();
        Map<String, Integer> dataVersion = BaseApplication.dataVersion;
        if (!SKTextUtil.isNull(dataVersion)) {
            // The key is the prefix 3 joined to the city code, e.g. city code "0571" gives
            // "3|0571"; a missing entry puts a null objectID.
            params.put("objectID", dataVersion.get("3|" + getCityCode()));
        }
        return params;
    }

    @Override
    public ChannelGroupInfoListJson fromJson(String jsonData) {
        ChannelGroupInfoListJson json;
        // In test-data mode an empty result object is returned without reading jsonData.
        if (isTestData()) {
            json = new ChannelGroupInfoListJson();
        } else {
            json = null;
            try {
                json = gson.fromJson(jsonData, new TypeToken<ChannelGroupInfoListJson>() {
                }.getType());
            } catch (Exception e) {
                SKLog.e("转换GetChannelTypesJson对象时出错");
            }
        }

        return json;
    }
}

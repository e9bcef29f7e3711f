package com.belnelia.transport.searchengine.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.searchengine.response.SearchJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * A search over all resources.
 */
public class SearchParameters extends BaseParameters {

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
    public SearchJson fromJson(String jsonData) {
        SearchJson searchJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            searchJson = gson.fromJson(jsonData, new TypeToken<SearchJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换SearchJson对象时出错" + e);
        }
        return searchJson;
    }
}

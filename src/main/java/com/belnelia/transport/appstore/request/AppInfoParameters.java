package com.belnelia.transport.appstore.request;

import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * The apps of a type, a page at a time: start is the page, limit its size.
 */
public class AppInfoParameters extends BaseParameters {
    private String typeId;
    private int start;
    private int limit;
    private int detail;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("typeId", typeId);
        params.put("start", start);
        params.put("limit", limit);
        params.put("detail", detail);
        return params;
    }

    @Override
    public AppInfoJson fromJson(String jsonData) {
        AppInfoJson appInfoJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            appInfoJson = gson.fromJson(jsonData, new TypeToken<AppInfoJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换AppInfoJson对象时出错" + e);
        }
        return appInfoJson;
    }
}

package com.belnelia.transport.iepg.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.GetLiveProgramsJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * The live programme lists of a programme type, a page at a time.
 */
public class GetLiveProgramsParameters extends BaseParameters {
    private String typeId;
    private int pageSize;
    private int curPage;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("typeId", typeId);
        params.put("pageSize", pageSize);
        params.put("curPage", curPage);
        return params;
    }

    @Override
    public GetLiveProgramsJson fromJson(String jsonData) {
        GetLiveProgramsJson getLiveProgramsJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            getLiveProgramsJson = gson.fromJson(jsonData, new TypeToken<GetLiveProgramsJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换GetLiveProgramsJson对象时出错" + e);
        }
        return getLiveProgramsJson;
    }
}

/*
 * Carries a single value k, rejects it when it is empty, sends it as the only entry of the
 * parameter map and parses the reply into a GetLongUrlJson. The object is filled only through
 * setK, because there is just the implicit no-argument constructor.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.GetLongUrlJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetLongUrlParameters extends BaseParameters {
    private String k;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    @Override
    public SKError checkParams() {
        // Returns a CHECK_ERROR naming field "k" when SKTextUtil.isNull reports k; otherwise
        // returns null, which means the request may go ahead.
        if (SKTextUtil.isNull(k)) {
            return new SKError(SKError.CHECK_ERROR, "k", "短二维码不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("k", k);
        return paramsMap;
    }

    @Override
    public GetLongUrlJson fromJson(String json) {
        GetLongUrlJson getLongUrlJson = null;
        try {
            TypeToken<GetLongUrlJson> type = new TypeToken<GetLongUrlJson>() {
            };
            getLongUrlJson = gson.fromJson(json, type.getType());
        } catch (Exception e) {
            SKLog.e("转换GetLongUrlJson对象时出错");
        }
        return getLongUrlJson;
    }
}

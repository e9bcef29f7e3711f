/*
 * Requests the city code and parses the reply into a CityCodeJson. It sends no parameters of its
 * own and replaces the base parameters with a single fixed ip entry, so no user details from the
 * base class go out with this request.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.CityCodeJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetCityCodeParameters extends BaseParameters {


    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // The request-specific map is always empty; all that is sent comes from getBaseParamsMap.
        Map<String, Object> params = new TreeMap<>();
        return params;
    }

    /**
     * 基础参数Map 查询城市代码时使用不带用户信息的参数
     *
     * @return Map
     */
    @Override
    public Map<String, Object> getBaseParamsMap() {
        System.out.println("GetCityCodeParameters.getBaseParamsMap");
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("ip", "myip");
        return params;
    }

    @Override
    public CityCodeJson fromJson(String jsonData) {
        // On a parse failure the error is logged, the stack trace printed and null returned.
        CityCodeJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<CityCodeJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("CityCodeJson" + e.getStackTrace());
            e.printStackTrace();
        }
        return json;
    }

}

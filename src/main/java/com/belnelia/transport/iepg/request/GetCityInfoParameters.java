/*
 * Requests region details by county, city or region id and parses the reply into a CityInfoJson.
 * At least one of the three ids must be set; all three are sent, with null for those left unset.
 * The base parameters are replaced by an empty map, so only these ids go out with the request.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.CityInfoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class GetCityInfoParameters extends BaseParameters {

    //县市编码，为空或者0或者-1时，则查询地市的数据
    private String countyId;

    //地市编码(可以为空或者0或者-1)
    private String cityId;

    //地区号(多级地区号为以;隔开的字符串)
    private String regionId;

    public GetCityInfoParameters() {
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    @Override
    public SKError checkParams() {
        // Fails only when all three ids are empty; any single one is enough. The error names the
        // field "cityCode" even though none of the ids has that name.
        if (SKTextUtil.isNull(countyId) && SKTextUtil.isNull(cityId) && SKTextUtil.isNull(regionId)) {
            return new SKError(SKError.CHECK_ERROR, "cityCode", "countyId, cityId, regionId不能同时为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("countyId", countyId);
        params.put("cityId", cityId);
        params.put("regionId", regionId);
        return params;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        return params;
    }

    @Override
    public CityInfoJson fromJson(String jsonData) {
        // On a parse failure the error is logged, the stack trace printed and null returned.
        CityInfoJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<CityInfoJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("CityInfoJson" + e.getStackTrace());
            e.printStackTrace();
        }
        return json;
    }

}

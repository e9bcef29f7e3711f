/*
 * Request parameters reporting a user's operation on an app: the five setters fill fields that
 * getParamsMap copies into a sorted map, checkParams accepts every value, and fromJson parses the
 * reply into a bare BaseJsonBean using the gson instance inherited from BaseParameters.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class APPUserOperaParameters extends BaseParameters {

    private String packageName;
    private String appId;
    private String optType;
    private String deviceMac;
    private String deviceSerialNo;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceSerialNo() {
        return deviceSerialNo;
    }

    public void setDeviceSerialNo(String deviceSerialNo) {
        this.deviceSerialNo = deviceSerialNo;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // TreeMap orders keys alphabetically, so the map iterates appId, deviceMac,
        // deviceSerialNo, optType, packageName no matter the put order; fields left unset are
        // still put, with null values.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("packageName", packageName);
        paramsMap.put("appId", appId);
        paramsMap.put("optType", optType);
        paramsMap.put("deviceMac", deviceMac);
        paramsMap.put("deviceSerialNo", deviceSerialNo);
        return paramsMap;
    }

    /**
     * Returns null, which here means no validation error; no field is required.
     */
    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public BaseJsonBean fromJson(String jsonData) {
        BaseJsonBean result = null;
        // Any parse exception is logged and swallowed, so the caller receives null rather than an
        // exception for malformed JSON.
        try {
            result = gson.fromJson(jsonData, new TypeToken<BaseJsonBean>() {
            }.getType());
        }catch (Exception e){
            SKLog.e("转换AppJson对象时出错");
        }
        return result;
    }
}

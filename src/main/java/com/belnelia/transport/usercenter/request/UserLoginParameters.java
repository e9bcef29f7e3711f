package com.belnelia.transport.usercenter.request;

import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.log.SKLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * Logs a user in.
 */
public class UserLoginParameters extends BaseParameters {
    private String name;
    private String password;
    private String userType;
    private String appId;
    private int verifyCount;
    private int loginDays;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVerifyCount(int verifyCount) {
        this.verifyCount = verifyCount;
    }

    public void setLoginDays(int loginDays) {
        this.loginDays = loginDays;
    }

    @Override
    public SKError checkParams() {
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("name", name);
        params.put("password", password);
        params.put("userType", userType);
        params.put("appId", appId);
        params.put("verifyCount", verifyCount);
        params.put("loginDays", loginDays);
        return params;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        UsertJson usertJson = null;
        // A reply that does not parse is logged and gives null.
        try {
            usertJson = gson.fromJson(jsonData, new TypeToken<UsertJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换UsertJson对象时出错" + e);
        }
        return usertJson;
    }
}

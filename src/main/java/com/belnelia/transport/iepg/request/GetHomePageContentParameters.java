/*
 * Requests the home page content for a given home page version and user, and parses the reply into
 * a HomePageJson. Values can be given through the three-argument constructor or through the
 * setters. checkParams requires only homePageVersion, and all three values go into the parameter
 * map unchanged.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.HomePageJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 首页内容查询参数
 */
public class GetHomePageContentParameters extends BaseParameters {

    private String userCode;

    private String homePageVersion;

    private String userName;


    public GetHomePageContentParameters() {
    }

    /**
     * The version comes first, before the user code and the user name, which differs from the
     * order the fields are declared in; swapping arguments is not detected by the compiler because
     * all three are Strings.
     */
    public GetHomePageContentParameters(String homePageVersion, String userCode, String userName) {
        this.homePageVersion = homePageVersion;
        this.userCode = userCode;
        this.userName = userName;
    }

    public String getHomePageVersion() {
        return homePageVersion;
    }

    public void setHomePageVersion(String homePageVersion) {
        this.homePageVersion = homePageVersion;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public SKError checkParams() {
        // Only homePageVersion is required, but the returned error names the field "keyWord"
        // rather than homePageVersion.
        if (SKTextUtil.isNull(homePageVersion)) {
            return new SKError(SKError.CHECK_ERROR, "keyWord", "keyWord不能为空");
        }
        return null;
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // userCode and userName are optional and are sent as null values when unset.
        Map<String, Object> params = new TreeMap<String, Object>();
        params.put("homePageVersion", homePageVersion);
        params.put("userName", userName);
        params.put("userCode", userCode);
        return params;
    }

    @Override
    public HomePageJson fromJson(String jsonData) {
        // A parse failure is logged with the exception message and null is returned.
        HomePageJson json = null;
        try {
            json = gson.fromJson(jsonData, new TypeToken<HomePageJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换" + "KeyWordJson" + "对象时出错" + e.getMessage());
        }
        return json;
    }

}

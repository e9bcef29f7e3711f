/*
 * Request parameters for one app's details: four string fields feed a sorted parameter map, no
 * field is validated, and fromJson logs the raw reply before parsing it into an AppDetailJson with
 * the inherited gson instance.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppDetailParameters extends BaseParameters {
	private static final String TAG = "AppDetailParameters";
	private String packageName;
	private String userCode;
    private String terminal;
    private String appId;
	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
    public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
	
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	@Override
	public Map<String, Object> getParamsMap() {
        // Keys iterate as appId, packageName, terminal, userCode; unset fields are sent as null
        // values rather than left out.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("packageName", packageName);
        paramsMap.put("userCode", userCode);
        paramsMap.put("terminal", terminal);
        paramsMap.put("appId", appId);
        return paramsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		// The raw reply is logged at debug level before parsing, so it appears in the logs even
		// when parsing then fails.
		SKLog.d(TAG, "jsonData=: "+jsonData);
        AppDetailJson result = null;
        // Parse errors are logged and swallowed; the method then returns null.
        try {
            result = gson.fromJson(jsonData, new TypeToken<AppDetailJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换AppJson对象时出错");
            SKLog.d(TAG, "转换APPjson对象时出错");
        }
        return result;
	}
	/**
	 * Always returns null, so even a request with neither a package name nor an app id passes.
	 */
	@Override
	public SKError checkParams() {
		return null;
	    
	}
}

/*
 * Request parameters for details of several apps at once: packageNames and appIds are single
 * strings alongside userCode, cityCode and terminal, all copied into a sorted map; nothing is
 * validated, and fromJson parses the logged reply into an AppDetailsJson, the same type
 * AppCheckVersionParameters produces.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppDetailsParameters extends BaseParameters {
	private static final String TAG = AppDetailsParameters.class.getName();
    private String packageNames;
    private String appIds;
	private String userCode;
    private String cityCode;
    private String terminal;
	public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
    public String getPackageNames() {
		return packageNames;
	}

	public void setPackageNames(String packageNames) {
		this.packageNames = packageNames;
	}
	
	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

    /**
     * Overrides the cityCode accessors declared in BaseParameters so they use this class's private
     * field, the one getParamsMap sends.
     */
    @Override
    public String getCityCode() {
        return cityCode;
    }

    @Override
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }

    @Override
	public Map<String, Object> getParamsMap() {
        // Iteration order is appIds, cityCode, packageNames, terminal, userCode, whatever order
        // the puts use; a null field is still sent as a key with a null value.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("packageNames", packageNames);
        paramsMap.put("userCode", userCode);
        paramsMap.put("cityCode", cityCode);
        paramsMap.put("terminal", terminal);
        paramsMap.put("appIds", appIds);
        return paramsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		SKLog.d(TAG, "jsonData=: "+jsonData);
        AppDetailsJson result = null;
        // A parse exception is logged twice and swallowed, leaving null as the result.
        try {
            result = gson.fromJson(jsonData, new TypeToken<AppDetailsJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换AppJson对象时出错");
            SKLog.d(TAG, "转换APPjson对象时出错");
        }
        return result;
	}
	/**
	 * Returns null, meaning no error, for any combination of fields.
	 */
	@Override
	public SKError checkParams() {
	    return null;
	}
}

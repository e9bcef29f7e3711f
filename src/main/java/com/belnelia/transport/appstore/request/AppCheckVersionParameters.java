/*
 * Request parameters for checking app versions: packageNames, appIds and weikanID go into a sorted
 * parameter map, checkParams insists that packageNames is present, and fromJson turns the reply
 * into an AppDetailsJson through the inherited gson instance.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppCheckVersionParameters extends BaseParameters {
	private static final String TAG = AppCheckVersionParameters.class.getName();

    private String packageNames;
    private String appIds;
    private String weikanID;

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public String getAppIds() {
        return appIds;
    }

    public void setAppIds(String appIds) {
        this.appIds = appIds;
    }


    /**
     * Overrides the BaseParameters accessor pair so they read and write this class's own weikanID
     * field, the one getParamsMap sends.
     */
    @Override
    public String getWeikanID() {
        return weikanID;
    }

    @Override
    public void setWeikanID(String weikanID) {
        this.weikanID = weikanID;
    }

    @Override
	public Map<String, Object> getParamsMap() {
        // Sorted keys give the order appIds, packageNames, weikanID; the two plural fields are
        // passed through as single strings without splitting.
        Map<String, Object> paramsMap = new TreeMap<String, Object>();
        paramsMap.put("packageNames", packageNames);
        paramsMap.put("appIds", appIds);
        paramsMap.put("weikanID", weikanID);
        return paramsMap;
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		SKLog.d(TAG, "jsonData=: "+jsonData);
        AppDetailsJson result = null;
        // On a parse failure a message goes to both logs and null is returned instead of the
        // exception.
        try {
            result = gson.fromJson(jsonData, new TypeToken<AppDetailsJson>() {
            }.getType());
        } catch (Exception e) {
            SKLog.e("转换AppJson对象时出错");
            SKLog.d(TAG, "转换APPjson对象时出错");
        }
        return result;
	}
	@Override
	public SKError checkParams() {
        // Only packageNames is required; when SKTextUtil.isNull flags it, a CHECK_ERROR naming
        // that field is returned, otherwise null signals success.
        if (SKTextUtil.isNull(packageNames)) {
            return new SKError(SKError.CHECK_ERROR, "packageNames", "packageNames不能为空");
        }
        return null;
	}
}

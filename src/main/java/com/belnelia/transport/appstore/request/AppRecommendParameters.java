/*
 * Paged request for recommended apps: start and limit go into a sorted map, every value passes
 * checkParams, and fromJson logs the reply and parses it into an AppInfoJson with the inherited
 * gson instance.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppRecommendParameters extends BaseParameters {
	private static final String TAG = "AppRecommendParameters";
	/**
	 * Both ints default to 0, so a request whose setters were never called sends start=0 and
	 * limit=0.
	 */
	private int start;
	private int limit;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}


	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}
	@Override
	public BaseJsonBean fromJson(String jsonData) {
		SKLog.d(TAG, "jsonData=: "+jsonData);
		AppInfoJson result = null;
		// Malformed JSON is logged and yields null rather than an exception.
		try {
			result = gson.fromJson(jsonData, new TypeToken<AppInfoJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e("转换AppJson对象时出错");
		}
		return result;
	}

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("start", start);
		paramsMap.put("limit", limit);
		return paramsMap;
	}
}

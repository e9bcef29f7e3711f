/*
 * Request parameters made of two ints, flag and osVersion, which getParamsMap sends boxed in a
 * sorted map and fromJson answers with an AppJson parsed by the inherited gson instance; no value
 * is validated.
 */
package com.belnelia.transport.appstore.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.appstore.response.AppJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppParameters extends BaseParameters {
	/**
	 * Primitive ints, so with the no-argument constructor both are sent as 0 until a setter
	 * changes them.
	 */
	private int flag;
	private int osVersion;

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}


	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public AppParameters(int flag, int osVersion, String channelId) {
		super();
		this.flag = flag;
		this.osVersion = osVersion;
	}

	public AppParameters() {
		super();
	}

	@Override
	public BaseJsonBean fromJson(String jsonData) {
		AppJson result = null;
		try {
			result = gson.fromJson(jsonData, new TypeToken<AppJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e("转换AppJson对象时出错");
		}
		return result;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		// Values are autoboxed to Integer, and the keys iterate flag, osVersion.
		paramsMap.put("flag", flag);
		paramsMap.put("osVersion", osVersion);
		return paramsMap;
	}

	@Override
	public SKError checkParams() {
		return null;
	}
}

/*
 * Requests the server's system time. There is nothing to validate and no parameter to send, and
 * the reply is parsed into SystemTimeJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.SystemTimeJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 *  获取系统时间
 */
public class GetSystemTimeParameters extends BaseParameters {

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// An empty map rather than null is returned, so callers can iterate it without a null
		// check.
		Map<String, Object> params = new TreeMap<String, Object>();

		return params;
	}

	@Override
	public SystemTimeJson fromJson(String jsonData) {
		SystemTimeJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<SystemTimeJson>() {
			}.getType());
		} catch (Exception e) {
			// Only this fixed message is logged, not the exception, and json stays null.
			SKLog.e("转换SystemTimeJson对象时出错");
		}
		return json;
	}

}

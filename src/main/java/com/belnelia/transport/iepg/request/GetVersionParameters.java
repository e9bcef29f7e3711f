/*
 * Asks for data version information of a given type and parses the reply into DataVersionJson.
 * checkParams never rejects the request, and a failed parse is logged and returns null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.DataVersionJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 *获取数据版本信息
 */
public class GetVersionParameters extends BaseParameters {

	/**
	 * Boxed Integer, so a type that was never set is put into the map as a null value rather than
	 * 0.
	 */
	private Integer type;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public SKError checkParams() {

		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("type", type);
		return params;
	}

	@Override
	public DataVersionJson fromJson(String jsonData) {
		DataVersionJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<DataVersionJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e("TopChannelInfoListJson" + e.getStackTrace());
			e.printStackTrace();
		}
		return json;
	}

}

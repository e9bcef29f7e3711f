/*
 * Builds the request that asks for one server configuration value. PramName is the only field:
 * checkParams rejects it when SKTextUtil.isNull flags it, and getParamsMap exports it under the
 * key PramName. fromJson parses the reply into GetPramJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.GetPramJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取服务器配置信息
 */
public class GetPramParameters extends BaseParameters {

	/**
	 * 要配置的参数名称
	 */
	private String PramName;

	public String getPramName() {
		return PramName;
	}

	public void setPramName(String pramName) {
		PramName = pramName;
	}


	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(PramName)) {
			return new SKError(SKError.CHECK_ERROR, "PramName", "PramName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// The key is spelled with a capital P, the same as the field name reported by checkParams.
		params.put("PramName", PramName);
		return params;
	}

	@Override
	public GetPramJson fromJson(String jsonData) {
		GetPramJson json = null;
		// On any parse exception a fixed message is logged and null is returned.
		try {
			json = gson.fromJson(jsonData, new TypeToken<GetPramJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e("转换GetPramJson对象时出错");
		}
		return json;
	}

}

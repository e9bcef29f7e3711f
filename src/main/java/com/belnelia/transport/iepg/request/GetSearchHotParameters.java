/*
 * Requests the hot search words with one optional maxSize limit and parses the reply into
 * SearchHotJson. checkParams never fails, and a parse exception is logged and yields null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.SearchHotJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取搜索热词
 */
public class GetSearchHotParameters extends BaseParameters {

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * A primitive int, so a maxSize that was never set is exported as 0.
	 */
	private int maxSize;

	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		// maxSize is the only key in the map.
		params.put("maxSize", maxSize);
		return params;
	}

	@Override
	public SearchHotJson fromJson(String jsonData) {
		SearchHotJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<SearchHotJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}

/*
 * Carries the request fields for fetching a live play link. The caller fills resourceCode,
 * smartCartId and ticket, plus cityCode through the base class. checkParams rejects the request
 * when SKTextUtil.isNull flags resourceCode. getParamsMap turns the fields into a key-sorted map,
 * and fromJson parses the reply into GetLivePlayUrlJson.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.GetLivePlayUrlJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取直播播放链接
 */
public class GetLivePlayURLParameters extends BaseParameters {

	private String resourceCode;
	private String smartCartId;
	private String ticket;

	public GetLivePlayURLParameters() {
	}

	/**
	 * cityCode goes through the inherited setter instead of a field of this class, so the base
	 * class keeps it and getParamsMap here does not add it.
	 */
	public GetLivePlayURLParameters(String resourceCode, String cityCode,
			String smartCartId, String ticket) {
		super();
		this.resourceCode = resourceCode;
		this.setCityCode(cityCode);
		this.smartCartId = smartCartId;
		this.ticket = ticket;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getSmartCartId() {
		return smartCartId;
	}

	public void setSmartCartId(String smartCartId) {
		this.smartCartId = smartCartId;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		// Only resourceCode is required; smartCartId and ticket may stay null.
		if (SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps keys in String order, so the map iterates resourceCode, smartCartId,
		// ticket, and fields left null stay in it as null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("resourceCode", resourceCode);
		params.put("smartCartId", smartCartId);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public GetLivePlayUrlJson fromJson(String jsonData) {
		GetLivePlayUrlJson json = null;
		// A parse exception is logged and swallowed, so a failed conversion reaches the caller as
		// null.
		try {
			json = gson.fromJson(jsonData,
					new TypeToken<GetLivePlayUrlJson>() {
					}.getType());
		} catch (Exception e) {
			SKLog.e("转换GetLivePlayUrlJson对象时出错" + e.getMessage());
		}
		return json;
	}
}

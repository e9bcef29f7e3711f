/*
 * Requests the top channel list for a subscriber, sending smartCartId and ticket. Neither is
 * validated, so both may be null. In test-data mode fromJson returns an empty
 * TopChannelInfoListJson and ignores the reply; otherwise it parses with Gson and returns null
 * after a failed parse.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.TopChannelInfoListJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 *  获取top的频道列表
 */
public class GetTopChannelsParameters extends BaseParameters {

	private String smartCartId;// 订户号
	private String ticket;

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

		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys iterate as smartCartId, then ticket, and null values are kept.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("smartCartId", smartCartId);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public TopChannelInfoListJson fromJson(String jsonData) {
		TopChannelInfoListJson json = null;
		// isTestData comes from the base class; when it is true, jsonData is not read at all.
		if (isTestData()) {
			json = new TopChannelInfoListJson();
		} else {
			try {
				json = gson.fromJson(jsonData,
						new TypeToken<TopChannelInfoListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e("TopChannelInfoListJson" + e.getStackTrace());
				e.printStackTrace();
			}
		}
		return json;
	}
}

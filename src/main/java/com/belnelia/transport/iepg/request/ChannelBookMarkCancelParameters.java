/*
 * Carries a channel code and ticket for cancelling a channel bookmark: checkParams requires both,
 * getParamsMap sends them under the keys id and ticket, and fromJson reads the reply as a plain
 * BaseJsonBean.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public class ChannelBookMarkCancelParameters extends BaseParameters {
	private String id; // 频道编码
	private String ticket; // 认证票据(必填)

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		// The channel code is checked before the ticket, so only the first missing field is
		// reported; null means valid.
		if (SKTextUtil.isNull(id))
			return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
		if (SKTextUtil.isNull(ticket))
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();

		map.put("id", id);
		map.put("ticket", ticket);
		return map;
	}

	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean jsonObject = null;
		// On a parse exception the error is logged and null is returned instead of throwing.
		try {
			Type type = new TypeToken<BaseJsonBean>() {
			}.getType();
			jsonObject = gson.fromJson(json, type);
		} catch (Exception e) {
			SKLog.e(e.toString() + "转换BaseJsonBean时出错");
		}
		return jsonObject;
	}
}

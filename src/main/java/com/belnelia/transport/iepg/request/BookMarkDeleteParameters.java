/*
 * Carries the id and ticket for deleting a user bookmark: checkParams rejects an incomplete
 * request, getParamsMap supplies the two fields, and fromJson reads the reply as a plain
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

/**
 * 删除用户书签接口
 * 
 * 
 */
public class BookMarkDeleteParameters extends BaseParameters {

	private String id; // 收藏的节目ID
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
		// Checks id first, so when both are missing the error names id; a null return means the
		// request passed.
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
		// Any parse failure is logged and swallowed, so callers get null and must check for it.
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

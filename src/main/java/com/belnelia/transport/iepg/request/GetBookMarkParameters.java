/*
 * Requests a user's bookmarks of one type with a ticket and parses the reply into
 * BookMarkInfoListJson. When isTestData() is true the JSON is ignored and a freshly constructed
 * result object is returned.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.BookMarkInfoListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取用户书签
 * 
 * 
 */
public class GetBookMarkParameters extends BaseParameters {

	private String type; // 书签类型 0-节目; 1海报; 2-频道(必填)
	private String ticket; // 认证票据(必填)

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public SKError checkParams() {
		// type is checked before ticket, so the first missing one is the error reported; both are
		// required.
		if (SKTextUtil.isNull(type))
			return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
		if (SKTextUtil.isNull(ticket))
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("type", type);

		map.put("ticket", ticket);
		return map;
	}

	@Override
	public BookMarkInfoListJson fromJson(String json) {
		BookMarkInfoListJson jsonObject = null;
		// Test mode skips parsing entirely, so the json argument is not read on this path.
		if (isTestData()) {
			jsonObject = new BookMarkInfoListJson();
		} else {
			try {
				Type type = new TypeToken<BookMarkInfoListJson>() {
				}.getType();
				jsonObject = (BookMarkInfoListJson) gson.fromJson(json, type);
			} catch (Exception e) {
				// Only a fixed message is logged here, without the exception, and null is
				// returned.
				SKLog.e("转换BookMarkInfoListJson对象时出错");
			}
		}
		return jsonObject;
	}
}

/*
 * Requires a ticket, sends it as the only map entry and parses the reply as a UserBindJson.
 * UserAccountListParameters sends a ticket without checking it, but checkParams here rejects a
 * missing ticket before anything is sent.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UserBindJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取当前绑定设备的列表
 *
 */
public class UserBindListParameters extends BaseParameters {
	
	private String ticket;

	public UserBindListParameters() {
		super();
	}

	public UserBindListParameters(String ticket) {
		super();
		this.ticket = ticket;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	
	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("ticket", ticket);
		return paramsMap;
	}
	@Override
	public SKError checkParams() {
		// A missing ticket gives a CHECK_ERROR on field "ticket"; any other value passes.
		if(SKTextUtil.isNull(ticket)) {
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		} 
		return null;
	}

	@Override
	public UserBindJson fromJson(String json) {
		UserBindJson userBindJson = null;
		try{
			TypeToken<UserBindJson> type = new TypeToken<UserBindJson>() {
			};
			userBindJson = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换GetBindDevice对象时出错");
		}
		return userBindJson;
	}

	

	
}

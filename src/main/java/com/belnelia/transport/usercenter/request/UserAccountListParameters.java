/*
 * Sends the caller's ticket as the only parameter and parses the reply as an AccountListJson.
 * checkParams does no validation, so a null ticket passes the check and is placed in the map as a
 * null value.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.AccountListJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取绑定的第三方账号列表
 *
 */
public class UserAccountListParameters extends BaseParameters {
	
	private String ticket;
	
	public UserAccountListParameters(String ticket) {
		super();
		this.ticket = ticket;
	}
	
	public UserAccountListParameters(){
		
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
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("ticket", ticket);
		return paramsMap;
	}
	
	@Override
	public AccountListJson fromJson(String json) {
		AccountListJson accountListJson = null;
		try{
			TypeToken<AccountListJson> type = new TypeToken<AccountListJson>() {
			};
			accountListJson = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换AccountListJson对象时出错"+e.getStackTrace());
		}
		return accountListJson;
	}

	
}

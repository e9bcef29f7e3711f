/*
 * Holds deviceId, type and ticket, requires all three, sends them as a three-entry key-sorted map
 * and parses the reply as a BaseJsonBean. The fields come from the three-argument constructor or
 * from the setters. After the no-argument constructor the first check fails until all three fields
 * are set.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 绑定设备
 *
 */
public class UserBindDeviceParameters extends BaseParameters {
	
	private String deviceId;
	private String type;
	private String ticket;
	
	
	
	public UserBindDeviceParameters() {
		super();
	}

	public UserBindDeviceParameters(String deviceId, String type, String ticket) {
		super();
		this.deviceId = deviceId;
		this.type = type;
		this.ticket = ticket;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	
	@Override
	public Map<String, Object> getParamsMap() {
		// The TreeMap orders the keys deviceId, ticket, type, which differs from the order of the
		// puts.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("deviceId", deviceId);
		paramsMap.put("type", type);
		paramsMap.put("ticket", ticket);
		return paramsMap;
	}
	@Override
	public SKError checkParams() {
		// Fields are checked in the order deviceId, type, ticket, and only the first failure is
		// returned. For example, with deviceId set and both type and ticket missing, the error
		// names "type".
		if(SKTextUtil.isNull(deviceId)) {
			return new SKError(SKError.CHECK_ERROR, "deviceId", "deviceId不能为空");
		}else if(SKTextUtil.isNull(type)) {
			return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
		}else if(SKTextUtil.isNull(ticket)) {
			return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
		}
		return null;
	}

	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean baseJsonBean = null;
		try{
			TypeToken<BaseJsonBean> type = new TypeToken<BaseJsonBean>() {
			};
			baseJsonBean = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换GetBindDevice对象时出错");
		}
		return baseJsonBean;
	}

	

	
}

/*
 * Holds one phone value, set by the constructor or the setter, and requires it to be present. It
 * sends the phone as the map's only key and parses the reply as a UsertJson. The no-argument
 * constructor leaves phone null, so checkParams fails until setPhone is called.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 检测手机号码是否存在
 *
 */
public class PhoneExistParameters extends BaseParameters {
	private String phone;

	public PhoneExistParameters(String phone) {
		super();
		this.phone = phone;
	}
	public PhoneExistParameters(){
		
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}


	@Override
	public SKError checkParams() {
		// Only presence is tested here; the number's format is not validated.
		if(SKTextUtil.isNull(phone)) {
			return new SKError(SKError.CHECK_ERROR, "phone", "phone不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("phone", phone);
		return paramsMap;
	}

	@Override
	public UsertJson fromJson(String json) {
		UsertJson phoneExistJson = null;
		try{
			TypeToken<UsertJson> type = new TypeToken<UsertJson>() {
			};
			phoneExistJson = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换GetChannelTypesJson对象时出错");
		}
		return phoneExistJson;
	}

	

}

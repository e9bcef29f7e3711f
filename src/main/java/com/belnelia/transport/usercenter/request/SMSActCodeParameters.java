/*
 * Carries a phone number and a template value, requires only the phone, and sends both under the
 * keys "phone" and "template". The reply is parsed as a plain BaseJsonBean with no
 * request-specific fields.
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

public class SMSActCodeParameters extends BaseParameters {
	private static final String IS_PHONE_NUM = "^1\\d{10}$";
	private String phone;
	private String template;
	
	
	public SMSActCodeParameters(String phone, String template) {
		super();
		this.phone = phone;
		this.template = template;
	}
	
	public SMSActCodeParameters(){
		
	}


	public String getPhone() {
		return phone;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}



	@Override
	public SKError checkParams() {
		// Only phone must be present. template may be null, and it is then sent as a null value
		// under "template".
		if(SKTextUtil.isNull(phone)) {
			return new SKError(SKError.CHECK_ERROR, "phone", "请输入手机号");
		} 
		return null;
	}
	
	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("phone", phone);
		paramsMap.put("template", template);
		return paramsMap;
	}
	
	@Override
	public BaseJsonBean fromJson(String json) {
		BaseJsonBean baseJsonBean = null;
		try{
			TypeToken<BaseJsonBean> type = new TypeToken<BaseJsonBean>() {
			};
			baseJsonBean = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换GetSMSActCode对象时出错");
		}
		return baseJsonBean;
	}

	
}

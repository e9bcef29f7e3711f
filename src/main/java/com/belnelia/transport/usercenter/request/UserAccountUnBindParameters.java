/*
 * Holds the openUserId of a third-party account, requires it to be present, sends it as the map's
 * single entry and parses the reply as a BaseJsonBean. Values come from the one-argument
 * constructor or from setOpenUserId. The no-argument constructor leaves the field null, so
 * checkParams fails until it is set.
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
 * 解除第三方账号绑定
 *
 */
public class UserAccountUnBindParameters extends BaseParameters {
	
	private String openUserId;
	
	
	
	public UserAccountUnBindParameters(String openUserId) {
		super();
		this.openUserId = openUserId;
	}

	public UserAccountUnBindParameters(){
		
	}

	public String getOpenUserId() {
		return openUserId;
	}

	public void setOpenUserId(String openUserId) {
		this.openUserId = openUserId;
	}



	@Override
	public SKError checkParams() {
		// A missing openUserId gives a CHECK_ERROR naming that field; otherwise null means the
		// request is valid.
		if(SKTextUtil.isNull(openUserId)) {
			return new SKError(SKError.CHECK_ERROR, "openUserId", "openUserId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("openUserId", openUserId);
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
			SKLog.e("转换user_unbindOpen对象时出错");
		}
		return baseJsonBean;
	}

	
}

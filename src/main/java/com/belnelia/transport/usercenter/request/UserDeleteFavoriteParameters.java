/*
 * Holds an id and a ticket, both required, sends them as a two-entry map and parses the reply as a
 * BaseJsonBean. There is only the implicit no-argument constructor, so both values must be set
 * through the setters before checkParams passes.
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
 * 
 * 删除收藏
 *
 */
public class UserDeleteFavoriteParameters extends BaseParameters {
private String id;
private String ticket;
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
	// id is checked before ticket; when both are missing, only the "id" error is returned.
	if(SKTextUtil.isNull(id)) {
		return new SKError(SKError.CHECK_ERROR, "id", "id不能为空");
	} else if(SKTextUtil.isNull(ticket)) {
		return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
	}
	return null;
}
@Override
public Map<String, Object> getParamsMap() {
	Map<String, Object> paramsMap = new TreeMap<String, Object>();
	paramsMap.put("id", id);
	paramsMap.put("ticket", ticket);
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
		SKLog.e("转换BaseJsonBean对象时出错");
	}
	return baseJsonBean;
}


}

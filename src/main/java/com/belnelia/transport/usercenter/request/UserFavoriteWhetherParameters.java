/*
 * Sends objId and ticket and parses the reply as a FavoriteJson. checkParams always returns null,
 * so either value may be missing and is then sent as a null map entry.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 判断当前内容是否收藏
 *
 */
public class UserFavoriteWhetherParameters extends BaseParameters{
	
	private String objId;
	private String ticket;
	
	public String getObjId() {
		return objId;
	}
	public void setObjId(String objId) {
		this.objId = objId;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * The declared return type is BaseJsonBean although the parsed object is a FavoriteJson, so
	 * callers who need FavoriteJson fields must cast. A parse failure is logged and gives null.
	 */
	@Override
	public BaseJsonBean fromJson(String json) {
		FavoriteJson baseJsonBean = null;
		try{
			TypeToken<FavoriteJson> type = new TypeToken<FavoriteJson>() {
			};
			baseJsonBean = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换FavoriteJson对象时出错");
		}
		return baseJsonBean;
	}
	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("objId", objId);
		paramsMap.put("ticket", ticket);
		return paramsMap;
	}
	
	
	@Override
	public SKError checkParams() {
		return null;
	}

}

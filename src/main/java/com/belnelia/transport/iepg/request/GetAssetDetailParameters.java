/*
 * Builds the request for one resource's details and parses the reply into AssetDetailJson. Only
 * resourceCode is required by checkParams; userCode, ticket and networkType are sent even when
 * unset.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.AssetDetailJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取资源信息
 * 
 * 
 */
public class GetAssetDetailParameters extends BaseParameters {

	/*
	 * Parameters:
	 * 
	 * resourceCode - 资源编码(必填)
	 * 
	 * userCode - 用户ID
	 * 
	 * ticket - 认证票据
	 * 
	 * networkType - 网络类型
	 */

	private String resourceCode; // 资源编码(必填)
	private String userCode; // 用户ID
	private String ticket; // 认证票据
	private String networkType; // 网络类型

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	@Override
	public SKError checkParams() {
		// Returns on the single required field; a null result means the optional fields are
		// accepted in any state.
		if (SKTextUtil.isNull(resourceCode))
			return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A TreeMap orders keys alphabetically, so entries come out as networkType, resourceCode,
		// ticket, userCode rather than in put order; TreeMap accepts null values, so unset
		// optional fields still appear as keys.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("resourceCode", resourceCode);
		map.put("userCode", userCode);
		map.put("ticket", ticket);
		map.put("networkType", networkType);
		return map;
	}

	@Override
	public AssetDetailJson fromJson(String json) {
		AssetDetailJson jsonObject = null;
		// Errors while parsing are logged with the exception and turned into a null return.
		try {
			Type type = new TypeToken<AssetDetailJson>() {
			}.getType();
			jsonObject = (AssetDetailJson) gson.fromJson(json, type);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return jsonObject;
	}
}

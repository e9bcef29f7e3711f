/*
 * Builds the request for a resource's play address and parses the reply into AssetSourceJson.
 * checkParams requires only resourceCode, while ticket and cmdEncrypt are optional and sent as
 * they are, null included.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取资源Url
 * 
 * 
 */
public class GetAssetSrcParameters extends BaseParameters {

	/*
	 * Parameters:
	 * 
	 * resourceCode - 资源编码
	 * 
	 * ticket - 认证票据
	 * 
	 * cmdEncrypt - cmd加密串
	 */

	private String resourceCode; // 资源编码(必填)
	private String ticket; // 认证票据
	private String cmdEncrypt; // cmd加密串(选填)

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getCmdEncrypt() {
		return cmdEncrypt;
	}

	public void setCmdEncrypt(String cmdEncrypt) {
		this.cmdEncrypt = cmdEncrypt;
	}

	@Override
	public SKError checkParams() {
		// Validation stops at resourceCode; a missing ticket is not reported here, so the request
		// can go out with a null ticket.
		if (SKTextUtil.isNull(resourceCode))
			return new SKError(SKError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Sorted by the TreeMap as cmdEncrypt, resourceCode, ticket; unset values stay in the map
		// as nulls rather than being left out.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("resourceCode", resourceCode);
		map.put("ticket", ticket);
		map.put("cmdEncrypt", cmdEncrypt);
		return map;
	}

	@Override
	public AssetSourceJson fromJson(String json) {
		AssetSourceJson jsonObject = null;
		// Any exception from parsing is logged with its details, and null is returned to the
		// caller.
		try {
			Type type = new TypeToken<AssetSourceJson>() {
			}.getType();
			jsonObject = (AssetSourceJson) gson.fromJson(json, type);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return jsonObject;
	}
}

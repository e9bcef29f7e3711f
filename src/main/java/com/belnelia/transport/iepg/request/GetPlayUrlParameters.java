/*
 * Holds the request fields for fetching a play URL list and moves them through the base-class
 * request steps. Setters or the all-field constructor fill the state, checkParams validates it,
 * getParamsMap exports every field except cityCode into a key-sorted map, and fromJson turns the
 * reply into PlayURLListJson. Validation depends on playType: it must be present, and resourceCode
 * is required unless playType is 1. When isTestData is true, fromJson returns an empty
 * PlayURLListJson without reading the reply.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.PlayURLListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取播放链接
 */
public class GetPlayUrlParameters extends BaseParameters {
	private String userCode;
	private String resourceCode;
	private String providerID;
	private String assetID;

	/**
	 * Boxed so that a play type that was never set stays null and can be caught by checkParams.
	 */
	private Integer playType;
	/**
	 * delay, shifttime and shiftend are boxed Longs, so an unset value goes into the map as null
	 * rather than 0.
	 */
	private Long delay;
	private Long shifttime;
	private Long shiftend;
	private String contentInfo;
	private String smartCartId;
	private String productType;
	private String ticket;

	public GetPlayUrlParameters() {
	}

	public GetPlayUrlParameters(String userCode, String resourceCode,
			String providerID, String assetID, Integer playType, Long delay,
			Long shifttime, Long shiftend, String contentInfo, String cityCode,
			String smartCartId, String productType, String ticket) {
		super();
		this.userCode = userCode;
		this.resourceCode = resourceCode;
		this.providerID = providerID;
		this.assetID = assetID;
		this.playType = playType;
		this.delay = delay;
		this.shifttime = shifttime;
		this.shiftend = shiftend;
		this.contentInfo = contentInfo;
		// cityCode goes to the inherited setter and is not one of the keys this class puts in its
		// map.
		this.setCityCode(cityCode);
		this.smartCartId = smartCartId;
		this.productType = productType;
		this.ticket = ticket;
	}

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getProviderID() {
		return providerID;
	}

	public void setProviderID(String providerID) {
		this.providerID = providerID;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public Integer getPlayType() {
		return playType;
	}

	public void setPlayType(Integer playType) {
		this.playType = playType;
	}

	public Long getDelay() {
		return delay;
	}

	public void setDelay(Long delay) {
		this.delay = delay;
	}

	public Long getShifttime() {
		return shifttime;
	}

	public void setShifttime(Long shifttime) {
		this.shifttime = shifttime;
	}

	public Long getShiftend() {
		return shiftend;
	}

	public void setShiftend(Long shiftend) {
		this.shiftend = shiftend;
	}

	public String getContentInfo() {
		return contentInfo;
	}

	public void setContentInfo(String contentInfo) {
		this.contentInfo = contentInfo;
	}

	public String getSmartCartId() {
		return smartCartId;
	}

	public void setSmartCartId(String smartCartId) {
		this.smartCartId = smartCartId;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	@Override
	public SKError checkParams() {
		// Checks run in order and the first failure is returned; a null result means every check
		// passed.
		if (SKTextUtil.isNull((playType))) {
			return new SKError(SKError.CHECK_ERROR, "playType", "playType不能为空");
		} else if (playType != 1) {
			if (SKTextUtil.isNull(resourceCode)) {
				return new SKError(SKError.CHECK_ERROR, "resourceCode",
						"resourceCode不能为空");
			}
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap orders keys by String comparison, so iteration runs assetID, contentInfo, delay,
		// playType, productType, providerID, resourceCode, shiftend, shifttime, smartCartId,
		// ticket, userCode; fields left null still appear as keys with null values.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("userCode", userCode);
		params.put("resourceCode", resourceCode);
		params.put("providerID", providerID);
		params.put("assetID", assetID);
		params.put("playType", playType);
		params.put("delay", delay);
		params.put("shifttime", shifttime);
		params.put("shiftend", shiftend);
		params.put("contentInfo", contentInfo);
		params.put("smartCartId", smartCartId);
		params.put("productType", productType);
		params.put("ticket", ticket);
		return params;
	}

	@Override
	public PlayURLListJson fromJson(String jsonData) {

		PlayURLListJson json = null;
		// In test-data mode jsonData is ignored and a PlayURLListJson from its no-arg constructor
		// is returned.
		if (isTestData()) {
			json = new PlayURLListJson();
		} else {
			// Parse errors are logged without the exception's details, and json stays null.
			try {
				json = gson.fromJson(jsonData,
						new TypeToken<PlayURLListJson>() {
						}.getType());
			} catch (Exception e) {
				SKLog.e("转换PlayURLJson对象时出错");
			}
		}
		return json;
	}
}

/*
 * Builds a paged asset list request for one catalog and parses the reply into AssetListVoJson, the
 * same result type the package based listing uses. catalogId is the only field checkParams
 * requires.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 根据目录id获取相应的媒资列表
 * 
 * 
 */
public class GetAssetListParameters extends BaseParameters {

	/*
	 * Parameters:
	 * 
	 * pageSize - 页面大小
	 * 
	 * curPage - 页码
	 * 
	 * userCode - 用户ID
	 * 
	 * catalogId - 目录id(必填)
	 * 
	 * orderTag - 分类
	 * 
	 * networkType - 激活状态
	 */

	private int pageSize; // 页面大小(选填)
	/**
	 * curPage, pageSize and orderTag are ints defaulting to 0, and getParamsMap sends them even
	 * when never set.
	 */
	private int curPage; // 页码(选填)
	private String userCode; // 用户ID
	private String catalogId; // 目录id(必填)
	private String networkType; // 激活状态(选填)
	private int orderTag;// 分类:1热播的(根据播放数),2最新(根据时间),3推荐,4最近播放,5等待播放

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getCatalogId() {
		return catalogId;
	}

	public void setCatalogId(String catalogId) {
		this.catalogId = catalogId;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public int getOrderTag() {
		return orderTag;
	}

	public void setOrderTag(int orderTag) {
		this.orderTag = orderTag;
	}

	@Override
	public SKError checkParams() {
		// A missing catalogId is the only rejection; other fields, including an orderTag of 0, are
		// not checked.
		if (SKTextUtil.isNull(catalogId))
			return new SKError(SKError.CHECK_ERROR, "catalogId", "catalogId不能为空");
		return null;

	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The TreeMap sorts the keys to catalogId, curPage, networkType, orderTag, pageSize,
		// userCode; null strings such as an unset userCode are kept as entries with null values.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("pageSize", pageSize);
		map.put("curPage", curPage);
		map.put("userCode", userCode);
		map.put("catalogId", catalogId);
		map.put("orderTag", orderTag);
		map.put("networkType", networkType);
		return map;
	}

	@Override
	public AssetListVoJson fromJson(String json) {
		AssetListVoJson jsonObject = null;
		// Parse errors are logged with the exception and produce a null result rather than a
		// thrown error.
		try {
			Type type = new TypeToken<AssetListVoJson>() {
			}.getType();
			jsonObject = (AssetListVoJson) gson.fromJson(json, type);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return jsonObject;
	}

}

/*
 * Builds a paged asset list request for a product or goods package and parses the reply into
 * AssetListVoJson. checkParams only requires resourceCode; page size, page number, order tag, user
 * and network type are passed through unchecked.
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
 * 根据产品包ID获取相应的媒资列表
 * 
 * 
 */
public class GetAssetListByPackageCodeParameters extends BaseParameters {

	/*
	 * Parameters:
	 * 
	 * pageSize - 页面大小
	 * 
	 * curPage - 页码
	 * 
	 * userCode - 用户ID
	 * 
	 * resourceCode - 商品包ID或产品包ID(必填)
	 * 
	 * orderTag - 分类:1热播的(根据播放数),2最新(根据时间),3推荐,4最近播放,5等待播放
	 * 
	 * networkType - 激活状态
	 */

	private int pageSize; // 页面大小(选填)
	/**
	 * Paging and ordering fields are ints that default to 0, so an unset page size, page number or
	 * order tag is still sent, as 0.
	 */
	private int curPage; // 页码(选填)
	private String userCode; // 用户ID
	private String resourceCode; // 商品包ID或产品包ID(必填)
	private int orderTag;// 分类:1热播的(根据播放数),2最新(根据时间),3推荐,4最近播放,5等待播放
	private String networkType; // 激活状态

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

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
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
		// Only resourceCode is validated; a negative page or an order tag outside 1 to 5 passes
		// through to the request.
		if (SKTextUtil.isNull(resourceCode))
			return new SKError(SKError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		return null;

	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys are sorted by the TreeMap as curPage, networkType, orderTag, pageSize,
		// resourceCode, userCode, and the int fields are autoboxed to Integer values.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("pageSize", pageSize);
		map.put("curPage", curPage);
		map.put("userCode", userCode);
		map.put("resourceCode", resourceCode);
		map.put("orderTag", orderTag);
		map.put("networkType", networkType);
		return map;
	}

	@Override
	public AssetListVoJson fromJson(String json) {
		AssetListVoJson jsonObject = null;
		// A parse exception is logged and null is returned, so callers must handle a null result.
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

/*
 * Builds a paged request for a catalog's recommended content. catalogId is required, while the
 * paging and user fields are optional. fromJson parses the reply into AssetListJson, logging any
 * parse exception and returning null.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 *  获取栏目的推荐内容
 */
public class GetRecommendsParameters extends BaseParameters {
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

	/**
	 * pageSize and curPage are primitive ints, so if never set they are 0 and reach the map as 0,
	 * never as null.
	 */
	private int pageSize;
	private int curPage;
	private String userCode;
	private String catalogId;
	private String networkType;

	@Override
	public SKError checkParams() {
		// Only catalogId is validated; userCode and networkType may be null.
		if (SKTextUtil.isNull(catalogId)) {
			return new SKError(SKError.CHECK_ERROR, "catalogId", "catalogId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys iterate in String order: catalogId, curPage, networkType, pageSize, userCode.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("userCode", userCode);
		params.put("catalogId", catalogId);
		params.put("networkType", networkType);
		return params;
	}

	@Override
	public AssetListJson fromJson(String jsonData) {
		AssetListJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<AssetListJson>() {
			}.getType());
		} catch (Exception e) {
			// Logs the exception object itself, and json stays null.
			SKLog.e(e);
		}
		return json;
	}

}

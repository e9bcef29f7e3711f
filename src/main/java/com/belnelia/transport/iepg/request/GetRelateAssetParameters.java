/*
 * Builds a paged request for assets related to one resource and parses the reply into
 * AssetListVoJson. checkParams tests resourceCode, then pageSize, then curPage, and returns the
 * first failure. getParamsMap exports all five fields, including type and networkType, which are
 * not checked.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取相关推荐
 */
public class GetRelateAssetParameters extends BaseParameters {

	/**
	 * The int fields default to 0 when their setters are never called, so pageSize, curPage and
	 * type are never null in the map.
	 */
	private int pageSize;
	private int curPage;
	private String resourceCode;
	private int type;
	private String networkType;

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

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(resourceCode)) {
			return new SKError(SKError.CHECK_ERROR, "resourceCode",
					"resourceCode不能为空");
		}
		// The int is autoboxed for this call; whether 0 counts as empty is decided inside
		// SKTextUtil.isNull.
		if (SKTextUtil.isNull(pageSize)) {
			return new SKError(SKError.CHECK_ERROR, "pageSize", "pageSize不能为空");
		}
		if (SKTextUtil.isNull(curPage)) {
			return new SKError(SKError.CHECK_ERROR, "curPage", "curPage不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Keys iterate in String order: curPage, networkType, pageSize, resourceCode, type.
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("pageSize", pageSize);
		params.put("curPage", curPage);
		params.put("resourceCode", resourceCode);
		params.put("type", type);
		params.put("networkType", networkType);
		return params;
	}

	@Override
	public AssetListVoJson fromJson(String jsonData) {
		AssetListVoJson json = null;
		try {
			// A parse exception is logged and null is returned.
			json = gson.fromJson(jsonData, new TypeToken<AssetListVoJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}

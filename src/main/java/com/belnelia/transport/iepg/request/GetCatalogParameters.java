/*
 * Builds a request for the child catalogs of one parent and parses the reply into CatalogInfoJson.
 * parentId must be present; iteration, the nesting depth, is a string passed through without a
 * numeric check, as is userCode.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 根据父目录Id来获取子目录列表
 * 
 * 
 */
public class GetCatalogParameters extends BaseParameters {

	/*
	 * Parameters:
	 * 
	 * parentId - 父目录id(必填)
	 * 
	 * iteration - 获取子目录下子目录的嵌套层数
	 * 
	 * userCode - 用户ID
	 */

	private String parentId; // 父目录id(必填)
	private String iteration; // 获取子目录下子目录的嵌套层数(选填)
	private String userCode; // 用户ID(选填)

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIteration() {
		return iteration;
	}

	public void setIteration(String iteration) {
		this.iteration = iteration;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	@Override
	public SKError checkParams() {
		// Only parentId is required; a null return lets the request proceed.
		if (SKTextUtil.isNull(parentId))
			return new SKError(SKError.CHECK_ERROR, "parentId", "parentId不能为空");
		return null;

	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap ordering puts the keys as iteration, parentId, userCode, and null optional
		// values are kept as entries.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("parentId", parentId);
		map.put("iteration", iteration);
		map.put("userCode", userCode);
		return map;
	}

	@Override
	public CatalogInfoJson fromJson(String json) {
		CatalogInfoJson jsonObject = null;
		// Parse exceptions are logged and swallowed, leaving a null result.
		try {
			Type type = new TypeToken<CatalogInfoJson>() {
			}.getType();
			jsonObject = (CatalogInfoJson) gson.fromJson(json, type);
		} catch (Exception e) {
			SKLog.e(e);
		}
		return jsonObject;
	}
}

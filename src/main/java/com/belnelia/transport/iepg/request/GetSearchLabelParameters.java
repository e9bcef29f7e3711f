/*
 * Requests search labels for one template. templateId must not be flagged by SKTextUtil.isNull,
 * and it is the only parameter exported. The reply is parsed into SearchLabelJson, and null is
 * returned after a logged parse exception.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.SearchLabelJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 *  获取搜索标签
 */
public class GetSearchLabelParameters extends BaseParameters {

	private String templateId;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	@Override
	public SKError checkParams() {
		if (SKTextUtil.isNull(templateId)) {
			// The returned SKError reports templateId as the failing field; a null return from
			// checkParams means the request passed.
			return new SKError(SKError.CHECK_ERROR, "templateId", "templateId不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> params = new TreeMap<String, Object>();
		params.put("templateId", templateId);
		return params;
	}

	@Override
	public SearchLabelJson fromJson(String jsonData) {
		SearchLabelJson json = null;
		try {
			json = gson.fromJson(jsonData, new TypeToken<SearchLabelJson>() {
			}.getType());
		} catch (Exception e) {
			SKLog.e(e);
		}
		return json;
	}
}

/*
 * Requests the current program information for a single channel by its resource code and parses
 * the reply into ChannelCurrentProgramInfoListJson. In test mode parsing is skipped and a newly
 * constructed result is returned.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

/**
 * 获取频道当前播放信息，单个频道
 * 
 */
public class GetChannelCurrentProgramsParameters extends BaseParameters {

	/*
	 * Parameters:
	 * 
	 * channelResourceCode - 频道Code(必填)
	 */

	private String channelResourceCode; // 频道Code(必填)

	public String getChannelResourceCode() {
		return channelResourceCode;
	}

	public void setChannelResourceCode(String channelResourceCode) {
		this.channelResourceCode = channelResourceCode;
	}

	@Override
	public SKError checkParams() {
		// The channel code is the sole parameter and must be present for the request to go ahead.
		if (SKTextUtil.isNull(channelResourceCode))
			return new SKError(SKError.CHECK_ERROR, "channelResourceCode",
					"channelResourceCode不能为空");
		return null;

	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("channelResourceCode", channelResourceCode);
		return map;
	}

	@Override
	public ChannelCurrentProgramInfoListJson fromJson(String json) {
		ChannelCurrentProgramInfoListJson jsonObject = null;
		// When isTestData() is true the json argument is ignored.
		if (isTestData()) {
			jsonObject = new ChannelCurrentProgramInfoListJson();
		} else {
			try {
				Type type = new TypeToken<ChannelCurrentProgramInfoListJson>() {
				}.getType();

				jsonObject = (ChannelCurrentProgramInfoListJson) gson.fromJson(
						json, type);
			} catch (Exception e) {
				// A parse failure logs a fixed message without the exception and leaves the result
				// null.
				SKLog.e("转换ChannelCurrentProgramInfoListJson对象时出错");
			}
		}
		return jsonObject;
	}
}

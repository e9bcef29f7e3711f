/*
 * Holds the fields of a feedback submission, checks them, turns them into request parameters and
 * parses the server's reply. A caller sets the fields and then calls checkParams. When that
 * returns null, the caller sends the map from getParamsMap and passes the response text to
 * fromJson. Of the nine fields, tvModel, boxModel and userId are sent but never checked.
 */
package com.belnelia.transport.iepg.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.HelpTweetJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/***
 * 提交意见反馈
 * @ClassName: HelpTweetParameters 
 *
 */
public class HelpTweetParameters extends BaseParameters
{
	
	/**
	 * Required by checkParams and sent under the key romVersion.
	 */
	private String romVersion;
	/**
	 * @return the romVersion
	 */
	public String getRomVersion() {
		return romVersion;
	}

	/**
	 * @param romVersion the romVersion to set
	 */
	public void setRomVersion(String romVersion) {
		this.romVersion = romVersion;
	}

	/**反馈类型**/
	private Integer type;

	/**正文**/
	private String detail;
	
	private String tvModel;
	
	private String boxModel;
	
	  /*** 联系方式*/
	private Integer contactWay;
	
	/***联系方式信息*/
	private String contactInfo;
	
	/**用户ID**/
	private String userId;
	
	private String appVersion;
	
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTvModel() {
		return tvModel;
	}

	public void setTvModel(String tvModel) {
		this.tvModel = tvModel;
	}

	public String getBoxModel() {
		return boxModel;
	}

	public void setBoxModel(String boxModel) {
		this.boxModel = boxModel;
	}

	public Integer getContactWay() {
		return contactWay;
	}

	public void setContactWay(Integer contactWay) {
		this.contactWay = contactWay;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	@Override
	public SKError checkParams()
	{
		// The checks run in a fixed order and stop at the first failure, so when both type and
		// detail are missing only the type error comes back. A null return means every required
		// field passed SKTextUtil.isNull.
		if (SKTextUtil.isNull(this.type))
			return new SKError(SKError.CHECK_ERROR, "type", "type不能为空");
		
		if (SKTextUtil.isNull(this.detail))
			return new SKError(SKError.CHECK_ERROR, "detail", "detail不能为空");
		
		if (SKTextUtil.isNull(this.contactWay))
			return new SKError(SKError.CHECK_ERROR, "contactWay", "contactWay不能为空");
		
		if (SKTextUtil.isNull(this.contactInfo))
			return new SKError(SKError.CHECK_ERROR, "contactInfo", "contactInfo不能为空");
		
		if (SKTextUtil.isNull(this.romVersion))
			return new SKError(SKError.CHECK_ERROR, "romVersion", "romVersion不能为空");
		
		if (SKTextUtil.isNull(this.appVersion))
			return new SKError(SKError.CHECK_ERROR, "appVersion", "appVersion不能为空");
		
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap()
	{
		// A TreeMap sorts its keys, so entries come out as appVersion, boxModel, contactInfo,
		// contactWay, detail, romVersion, tvModel, type, userId whatever the insertion order.
		// TreeMap also accepts null values, so unchecked fields such as userId may be sent as
		// null.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("type", this.type);
		map.put("detail", this.detail);
		map.put("tvModel", this.tvModel);
		map.put("boxModel", this.boxModel);
		map.put("contactWay", this.contactWay);
		map.put("contactInfo", this.contactInfo);
		map.put("userId", this.userId);
		map.put("romVersion", this.romVersion);
		map.put("appVersion", this.appVersion);
		return map;
	}

	@Override
	public HelpTweetJson fromJson(String json)
	{
		HelpTweetJson tjson = null;

		// In test-data mode the reply text is ignored and an empty HelpTweetJson is returned.
		if (isTestData())
		{
			tjson = new HelpTweetJson();
		}
		else
		{
			try
			{
				// An anonymous TypeToken subclass gives the inherited gson its target type. Any
				// parse exception is only logged and leaves tjson null, so callers must handle a
				// null result.
				tjson = gson.fromJson(json,
						new TypeToken<HelpTweetJson>()
						{
						}.getType());
			} catch (Exception e)
			{
				SKLog.e("转换HelpTweetJson对象时出错" + e.getStackTrace());
			}
		}
		return tjson;
	}
	
}

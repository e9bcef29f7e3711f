/*
 * Holds the fields of an app update query, checks the required ones, puts all nine fields into a
 * key-sorted map and parses the reply text into an AppUpdateJson. Values come in through the
 * eight-argument constructor or through the setters. activeType has no constructor argument and
 * can only be set with setActiveType. checkParams and getParamsMap only read the fields, so they
 * can be called in any order and more than once.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.AppUpdateJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

public class AppUpdateParameters extends BaseParameters {
	private String version;//	版本号
	private String mac;//	mac地址
	private String application;//	应用名称
	private String imei;//	imei
	private Integer terminaltype;//	设备类型
	private String system;//	类型
	private String channelId;//渠道ID
	private String areacode;//	地域编码
	/**
	 * With no constructor argument, activeType stays null unless setActiveType is called, and it
	 * is still put into the map under "activeType".
	 */
	private String activeType;//升级时机

	public AppUpdateParameters(String version, String mac, String application,
			String imei, Integer terminaltype, String system,
			String channelId, String areacode) {
		this.version = version;
		this.mac = mac;
		this.application = application;
		this.imei = imei;
		this.terminaltype = terminaltype;
		this.system = system;
		this.channelId = channelId;
		this.areacode = areacode;

	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}
	
	public AppUpdateParameters(){
		
	}

	/**
	 * Overrides the base class accessor so that the base sees this class's own version field;
	 * setVersion below writes the same field.
	 */
	@Override
	public String getVersion() {
		return version;
	}

	public String getMac() {
		return mac;
	}

	public String getApplication() {
		return application;
	}

	public String getImei() {
		return imei;
	}

	public Integer getTerminaltype() {
		return terminaltype;
	}

	@Override
	public void setVersion(String version) {
		this.version = version;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setTerminaltype(Integer terminaltype) {
		this.terminaltype = terminaltype;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getActiveType() {
		return activeType;
	}

	public void setActiveType(String activeType) {
		this.activeType = activeType;
	}

	/**
	 * Checks version, application, terminaltype and system in that order and returns only the
	 * first failure. For example, if version is set and application is missing, the error names
	 * "application" and terminaltype is never examined. Null means all four passed; mac, imei,
	 * channelId, areacode and activeType are never checked.
	 */
	@Override
	public SKError checkParams() {
		if(SKTextUtil.isNull(version)) {
			return new SKError(SKError.CHECK_ERROR, "version", "version不能为空");
		} else if(SKTextUtil.isNull(application)) {
			return new SKError(SKError.CHECK_ERROR, "application", "application不能为空");
		} else if(SKTextUtil.isNull(terminaltype)) {
			return new SKError(SKError.CHECK_ERROR, "terminaltype", "terminaltype不能为空");
		} else if(SKTextUtil.isNull(system)) {
			return new SKError(SKError.CHECK_ERROR, "system", "system不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// TreeMap keeps its keys in String order, so the map iterates activeType, application,
		// areacode, channelId, imei, mac, system, terminaltype, version whatever the put order.
		// Null values are stored, not skipped.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("version", version);
		paramsMap.put("mac", mac);
		paramsMap.put("application", application);
		paramsMap.put("imei", imei);
		paramsMap.put("terminaltype", terminaltype);
		paramsMap.put("system", system);
		paramsMap.put("channelId", channelId);
		paramsMap.put("areacode", areacode);
		paramsMap.put("activeType", activeType);
		return paramsMap;
	}

	@Override
	public AppUpdateJson fromJson(String json) {
		AppUpdateJson appUpdateJson = null;
		try{
			// The anonymous TypeToken subclass captures AppUpdateJson as the target type for the
			// inherited gson instance.
			TypeToken<AppUpdateJson> type = new TypeToken<AppUpdateJson>() {
			};
			appUpdateJson = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换getAppUpdate对象时出错"+e.getStackTrace());
		}
		return appUpdateJson;
	}

}

/*
 * Collects seventeen fields that describe an item to favorite, sends all of them in one key-sorted
 * map and parses the reply as a FavoriteJson. There is no validation: checkParams always returns
 * null, so unset String fields go out as null and unset numeric fields go out as zero. fromJson
 * branches on the inherited isTestData flag and skips parsing entirely in test mode.
 */
package com.belnelia.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.belnelia.transport.framework.BaseParameters;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.log.SKLog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * 添加收藏
 *
 */
public class UserAddFavoriteParameters extends BaseParameters {
	
	private String objId;
	private String name;
	/**
	 * A primitive long, so an unset time defaults to 0 and is sent as Long 0 rather than left out.
	 */
	private long time;
	private String logoUrl;
	private String type;
	private String ticket;
	private String objDesc;
	private String data;
	private String command;
	/**
	 * networkID, tsID, serviceID and playTime are primitive ints. An unset value is sent as
	 * Integer 0, which the map cannot tell apart from an explicit zero.
	 */
	private int networkID;
	private int tsID;
	private int serviceID;
	private String iconUrl;
	private String logicNumber;
	private String customTypes;
	private int playTime;
	private String chapters;
	

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getObjDesc() {
		return objDesc;
	}

	public void setObjDesc(String objDesc) {
		this.objDesc = objDesc;
	}

	

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getNetworkID() {
		return networkID;
	}

	public void setNetworkID(int networkID) {
		this.networkID = networkID;
	}

	public int getTsID() {
		return tsID;
	}

	public void setTsID(int tsID) {
		this.tsID = tsID;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	public String getCustomTypes() {
		return customTypes;
	}

	public void setCustomTypes(String customTypes) {
		this.customTypes = customTypes;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getChapters() {
		return chapters;
	}

	public void setChapters(String chapters) {
		this.chapters = chapters;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The TreeMap sorts keys by String comparison, from chapters, command, customTypes through
		// ticket, time, tsID, type. Primitive fields are autoboxed as they go in, and null Strings
		// are stored as null values.
		Map<String, Object> paramsMap = new TreeMap<String, Object>();
		paramsMap.put("objId", objId);
		paramsMap.put("name", name);
		paramsMap.put("time", time);
		paramsMap.put("logoUrl", logoUrl);
		paramsMap.put("type", type);
		paramsMap.put("ticket", ticket);
		paramsMap.put("objDesc", objDesc);
		paramsMap.put("data", data);
		paramsMap.put("command", command);
		paramsMap.put("networkID", networkID);
		paramsMap.put("tsID", tsID);
		paramsMap.put("serviceID", serviceID);
		paramsMap.put("iconUrl", iconUrl);
		paramsMap.put("logicNumber", logicNumber);
		paramsMap.put("customTypes", customTypes);
		paramsMap.put("playTime", playTime);
		paramsMap.put("chapters", chapters);
		return paramsMap;
	}


	/**
	 * No field is required, so every instance passes validation.
	 */
	@Override
	public SKError checkParams() {
		return null;
	}

	@Override
	public FavoriteJson fromJson(String json) {
		FavoriteJson favoriteJson=null;
		// When isTestData() is true, an empty FavoriteJson is returned and the json argument is
		// ignored, so test runs never depend on the reply text.
		if (isTestData()) {
			favoriteJson = new FavoriteJson();
		} else {
		try{
			TypeToken<FavoriteJson> type = new TypeToken<FavoriteJson>() {
			};
			favoriteJson = gson.fromJson(json, type.getType());
		}catch (Exception e) {
			SKLog.e("转换FavoriteJson对象时出错");
		}
		}
		return favoriteJson;
	}


}

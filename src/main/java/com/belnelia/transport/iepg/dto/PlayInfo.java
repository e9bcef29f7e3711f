/*
 * Holds what a player needs to tune one channel: its name, current and previous network type,
 * posters, resource code, the numeric network, service and transport stream ids, begin and end
 * time strings, and a delay. getChannelInfo turns this into a ChannelInfo by reusing the resource
 * code as the channel's id, code and resource code. The values are plain fields with getters and
 * setters and no checks, so any of them may be null or zero.
 */
package com.belnelia.transport.iepg.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 播放信息
 * 
 */
public class PlayInfo implements Serializable {

	private String channelName; // 频道名称
	private String networkType; // 网络类型
	private List<PosterInfo> poster; // 频道缩略图
	private String priorNetworkType; // 上一次网络类型
	/**
	 * Single source for three ChannelInfo fields in getChannelInfo, so changing it changes the
	 * channel id, channel code and resource code together.
	 */
	private String ResourceCode; // 频道码
	private String logicNumber; // 频道逻辑编号
	private String beginTime;// 频道开始时间
	private String  endTime;// 频道结束时间
	private int networkId; // 网络id
	private int serviceid; // 业务id
	private int TSID; // 传输流id
	private long delay; // 频道延时
	
	public PlayInfo() {
	}

	/**
	 * Sets every field except logicNumber, which stays null until setLogicNumber is called; the
	 * poster list reference is stored as given, so later changes to that list show through this
	 * object.
	 */
	public PlayInfo(String channelName, String networkType,
			List<PosterInfo> poster, String priorNetworkType,
			String resourceCode, int networkId, int serviceid, int tSID,
			String beginTime, String endTime, long delay) {
		this.channelName = channelName;
		this.networkType = networkType;
		this.poster = poster;
		this.priorNetworkType = priorNetworkType;
		ResourceCode = resourceCode;
		this.networkId = networkId;
		this.serviceid = serviceid;
		TSID = tSID;
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.delay = delay;
	}

	/**
	 * Builds a new ChannelInfo on each call from the resource code, the three numeric ids and the
	 * name; network types, posters, logic number, times and delay are not carried over. For
	 * example, a ResourceCode of "CH01" becomes channelID, channelCode and resourceCode "CH01".
	 */
	public ChannelInfo getChannelInfo() {
		ChannelInfo channelInfo = new ChannelInfo();
		channelInfo.setChannelID(ResourceCode);
		channelInfo.setChannelCode(ResourceCode);
		channelInfo.setResourceCode(ResourceCode);
		channelInfo.setNetworkId(networkId);
		channelInfo.setServiceid(serviceid);
		channelInfo.setTSID(TSID);
		channelInfo.setChannelName(channelName);
		// 直接设置该频道支持回看
		channelInfo.setBtvSupport(1);
		return channelInfo;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	public String getResourceCode() {
		return ResourceCode;
	}

	public void setResourceCode(String resourceCode) {
		ResourceCode = resourceCode;
	}

	public int getNetworkId() {
		return networkId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public int getTSID() {
		return TSID;
	}

	public void setTSID(int tSID) {
		TSID = tSID;
	}

	public int getServiceid() {
		return serviceid;
	}

	public void setServiceid(int serviceid) {
		this.serviceid = serviceid;
	}

	public List<PosterInfo> getPoster() {
		return poster;
	}

	public void setPoster(List<PosterInfo> poster) {
		this.poster = poster;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getPriorNetworkType() {
		return priorNetworkType;
	}

	public void setPriorNetworkType(String priorNetworkType) {
		this.priorNetworkType = priorNetworkType;
	}

	public String getLogicNumber() {
		return logicNumber;
	}

	public void setLogicNumber(String logicNumber) {
		this.logicNumber = logicNumber;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}

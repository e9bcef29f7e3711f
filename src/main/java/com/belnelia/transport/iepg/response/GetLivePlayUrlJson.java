/*
 * Response bean for a channel's play addresses, carrying the list of PlayUrlList entries plus
 * freshTime and channelVersion strings.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.PlayUrlList;

import java.util.List;

/***
 * 获取频道播放地址的对象
 * @ClassName: GetLivePlayUrlJson 
 *
 */
public class GetLivePlayUrlJson extends BaseJsonBean
{
	/**
	 * 所有的播放地址
	 */
	private List<PlayUrlList> playURLList;
	/**
	 * freshTime
	 */
	private String freshTime;
	/**
	 * channelVersion
	 */
	private String channelVersion;
	
	public GetLivePlayUrlJson()
	{
		super();
	}

	/**
	 * Only the address list is set here; freshTime and channelVersion stay null until their
	 * setters run.
	 */
	public GetLivePlayUrlJson(List<PlayUrlList> playURLList)
	{
		super();
		this.playURLList = playURLList;
	}

	public List<PlayUrlList> getPlayURLList()
	{
		return playURLList;
	}

	public void setPlayURLList(List<PlayUrlList> playURLList)
	{
		this.playURLList = playURLList;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public String getFreshTime() {
		return freshTime;
	}

	public void setFreshTime(String freshTime) {
		this.freshTime = freshTime;
	}
	
	
	
	
}

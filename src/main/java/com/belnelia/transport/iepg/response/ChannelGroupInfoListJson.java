/*
 * Response bean for the request that returns all channel groups, carrying the list of
 * ChannelGroupInfo entries and a group version number.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;

import java.util.List;

/***
 * 获取所有频道分组信息请求返回的bean对象
 * @ClassName: ChannelGroupInfoListJson 
 *
 */
public class ChannelGroupInfoListJson extends BaseJsonBean
{
	
	/**
	 * A primitive int, so it reads 0 rather than null when never set; the list constructor leaves
	 * it at 0.
	 */
	private int groupVersion;
	
	private List<ChannelGroupInfo> videoTypeList;

	public ChannelGroupInfoListJson()
	{
		super();
	}

	public ChannelGroupInfoListJson(List<ChannelGroupInfo> videoTypeList)
	{
		super();
		this.videoTypeList = videoTypeList;
	}

	public void setVideoTypeList(List<ChannelGroupInfo> videoTypeList)
	{
		this.videoTypeList = videoTypeList;
	}

	public List<ChannelGroupInfo> getVideoTypeList()
	{
		return videoTypeList;
	}

	public int getGroupVersion() {
		return groupVersion;
	}

	public void setGroupVersion(int groupVersion) {
		this.groupVersion = groupVersion;
	}
	
	
	
}

/*
 * Response bean holding the list of channel groups under videoTypeList. It has the same list field
 * as ChannelGroupInfoListJson but no group version, and the no-argument constructor leaves the
 * list null.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;

import java.util.List;

public class ChannelGroupInfoJson extends BaseJsonBean
{
	public ChannelGroupInfoJson(List<ChannelGroupInfo> videoTypeList)
	{
		super();
		this.videoTypeList = videoTypeList;
	}
	
	public ChannelGroupInfoJson() {
		
	}

	private List<ChannelGroupInfo> videoTypeList;

	public List<ChannelGroupInfo> getVideoTypeList()
	{
		return videoTypeList;
	}

	public void setVideoTypeList(List<ChannelGroupInfo> videoTypeList)
	{
		this.videoTypeList = videoTypeList;
	}

	
}

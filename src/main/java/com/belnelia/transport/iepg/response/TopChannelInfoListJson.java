/*
 * Response bean holding a list of TopChannelInfo under channelList, read and written through plain
 * accessors.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.TopChannelInfo;

import java.util.List;

public class TopChannelInfoListJson extends BaseJsonBean
{
	private List<TopChannelInfo> channelList;

	public List<TopChannelInfo> getChannelList()
	{
		return channelList;
	}

	public void setChannelList(List<TopChannelInfo> channelList)
	{
		this.channelList = channelList;
	}
}

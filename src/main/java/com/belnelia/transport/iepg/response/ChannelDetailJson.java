/*
 * Response bean for a single-channel request, wrapping one ChannelInfo. The one-argument
 * constructor fills it directly, while the no-argument one leaves it null until setChannelInfo
 * runs.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelInfo;

/***
 * 获取单个频道信息响应对象
 * @ClassName: ChannelDetailJson 
 *
 */
public class ChannelDetailJson extends BaseJsonBean
{
	/**
	 * 单个频道的信息
	 */
	private ChannelInfo channelInfo;

	public ChannelDetailJson()
	{
		super();
	}

	public ChannelDetailJson(ChannelInfo channelInfo)
	{
		super();
		this.channelInfo = channelInfo;
	}

	public ChannelInfo getChannelInfo()
	{
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo)
	{
		this.channelInfo = channelInfo;
	}


}

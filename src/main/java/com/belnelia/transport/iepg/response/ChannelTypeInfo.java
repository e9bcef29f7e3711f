/*
 * A small id-and-name pair for a channel group, built either directly or by copying from a
 * ChannelGroupInfo.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.iepg.dto.ChannelGroupInfo;

public class ChannelTypeInfo
{
	private String videoTypeId;

	private String name;

	public ChannelTypeInfo()
	{
	}

	/**
	 * The argument order is name first and then id, the reverse of the field declarations.
	 */
	public ChannelTypeInfo(String name, String videoTypeId)
	{
		super();
		this.name = name;
		this.videoTypeId = videoTypeId;
	}

	public String getVideoTypeId()
	{
		return videoTypeId;
	}

	public void setVideoTypeId(String videoTypeId)
	{
		this.videoTypeId = videoTypeId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public static ChannelTypeInfo fromChannelGroupInfo(
			ChannelGroupInfo channelGroupInfo)
	{
		// Copies only videoTypeId and videoTypeName into a fresh object. A null channelGroupInfo
		// throws NullPointerException at the first getter call.
		ChannelTypeInfo temp = new ChannelTypeInfo();

		temp.setVideoTypeId(channelGroupInfo.getVideoTypeId());
		temp.setName(channelGroupInfo.getVideoTypeName());

		return temp;
	}
}

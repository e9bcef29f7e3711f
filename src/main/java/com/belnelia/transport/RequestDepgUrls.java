/*
 * Holds the action names that SKDepgAgent sends for live program, channel relation and current
 * program requests.
 */
package com.belnelia.transport;

/**
 * 
 * 功能描述：用于在app模块按接口文档的URL及请求参数构造请求接口
 *
 */
public class RequestDepgUrls {

	public static final String GET_LIVE_PROGRAMS = "getLivePrograms";  //获取直播列表列表
	public static final String GET_CHANNEL_RELATE = "getChannelRelate";  //获取频道关联列表(根据频道名或关联类别)
	public static final String GET_CURRENT_PROGRAM = "getCurrentProgram";  //获取频道当前节目
}

/*
 * Response bean for the channel-relation request, holding a list of ChannelRelateInfo in result.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ChannelRelateInfo;

import java.util.List;

/***
 * 获取频道关联请求返回的对象
 * @ClassName: GetChannelRelateJson 
 *
 */
public class GetChannelRelateJson extends BaseJsonBean
{

	/**
	 * 频道关联列表
	 */
	private List<ChannelRelateInfo> result;


	public GetChannelRelateJson()
	{
		super();
	}

	/**
	 * The list passed as datas becomes result. The parameter name differs from the field, but both
	 * this constructor and setResult fill the same field.
	 */
	public GetChannelRelateJson(List<ChannelRelateInfo> datas)
	{
		super();
		this.result = datas;
	}

	public List<ChannelRelateInfo> getResult()
	{
		return result;
	}

	public void setResult(List<ChannelRelateInfo > result)
	{
		this.result = result;
	}
	
}

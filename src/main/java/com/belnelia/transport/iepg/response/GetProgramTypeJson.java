/*
 * Response bean for the video-type request, holding all program categories as a list of
 * ProgramType in result. The one-argument constructor stores the supplied list as result.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramType;

import java.util.List;

/***
 * 获取视频类型请求返回的json
 * @ClassName: GetProgramTypeJson 
 *
 */
public class GetProgramTypeJson extends BaseJsonBean
{
	/***
	 * 所有的节目分类
	 */
	private List<ProgramType> result;

	public GetProgramTypeJson()
	{
		super();
	}

	public GetProgramTypeJson(List<ProgramType> datas)
	{
		super();
		this.result = datas;
	}

	public List<ProgramType> getResult()
	{
		return result;
	}

	public void setResult(List<ProgramType> result)
	{
		this.result = result;
	}

	
	
}

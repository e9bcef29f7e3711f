/*
 * Response bean for the current-program constraint request, carrying a single ProgramLogoInfo in
 * result rather than a list. The no-argument constructor leaves result null until it is set.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.ProgramLogoInfo;

/***
 * 获取当前节目约束返回的对象
 * @ClassName: GetCurrentProgramLogoJson 
 *
 */
public class GetCurrentProgramLogoJson extends BaseJsonBean
{
	 /**
	  * 约束属性
	  */
	private ProgramLogoInfo result;

	public GetCurrentProgramLogoJson()
	{
		super();
	}

	public GetCurrentProgramLogoJson(ProgramLogoInfo result)
	{
		super();
		this.result = result;
	}

	public ProgramLogoInfo getResult()
	{
		return result;
	}

	public void setResult(ProgramLogoInfo result)
	{
		this.result = result;
	}
	
	
}

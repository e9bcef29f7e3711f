/*
 * Response bean for the configuration-parameter request, holding its entries as a list of Pram in
 * datas. The no-argument constructor leaves the list null.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.Pram;

import java.util.List;

/***
 * 获取配置属性的参数返回json对象
 * @ClassName: GetPramJson 
 *
 */
public class GetPramJson extends BaseJsonBean
{
	private List<Pram> datas;

	public GetPramJson()
	{
		super();
	}

	public GetPramJson(List<Pram> datas)
	{
		super();
		this.datas = datas;
	}

	public List<Pram> getDatas()
	{
		return datas;
	}

	public void setDatas(List<Pram> datas)
	{
		this.datas = datas;
	}

	
}

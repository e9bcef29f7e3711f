/*
 * Response bean for the data-version request, holding the list of DataVersion entries in result.
 * The list constructor stores the given reference, and the no-argument one leaves result null.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.DataVersion;

import java.util.List;

/**
 * @ClassName: DataVersionJson
 * @Description: 获取数据版本返回JSON对象
 */
public class DataVersionJson extends BaseJsonBean
{
	// 存放版本数据的集合
	private List<DataVersion> result;

	public DataVersionJson()
	{

	}

	public DataVersionJson(List<DataVersion> result)
	{
		this.result = result;
	}

	public List<DataVersion> getResult()
	{
		return result;
	}

	public void setResult(List<DataVersion> result)
	{
		this.result = result;
	}

}

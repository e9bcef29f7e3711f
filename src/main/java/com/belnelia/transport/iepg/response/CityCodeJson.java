/*
 * Response bean carrying a code string alongside a CityCodeInfo payload in data, on top of the
 * fields BaseJsonBean already holds.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.CityCodeInfo;

public class CityCodeJson extends BaseJsonBean
{
	private String code;
	
	private CityCodeInfo data;
	
	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public CityCodeInfo getData()
	{
		return data;
	}

	public void setData(CityCodeInfo data)
	{
		this.data = data;
	}
}

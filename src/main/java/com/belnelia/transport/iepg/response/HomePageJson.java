/*
 * Response bean for home-page initialisation, carrying one HomePage in data.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.HomePage;

/***
 * 获取首页的初始化的json对象
 * @ClassName: HomePageJson 
 *
 */
public class HomePageJson extends BaseJsonBean
{
	/**
	 * 首页信息
	 */
	private HomePage data;

	public HomePageJson()
	{
		super();
	}

	/**
	 * Passes ret and retInfo to the BaseJsonBean constructor, then stores the page through
	 * setData.
	 */
	public HomePageJson(int ret, String retInfo,HomePage datas)
	{
		super(ret,retInfo);
		setData(datas);
	}

	public HomePage getData()
	{
		return data;
	}

	public void setData(HomePage data)
	{
		this.data = data;
	}
	
}

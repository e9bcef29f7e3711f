/*
 * Response bean for a play-address request, holding one main address in palyURL and further
 * addresses in playURLList, which is exposed as getOtherUrls.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;

/**
 * @ClassName: PlayURLListJson
 * @Description: 获取播放地址返回JSON对象
 */
public class PlayURLListJson extends BaseJsonBean
{
	private String palyURL;

	private ArrayList<String> playURLList;

	public PlayURLListJson()
	{

	}

	public PlayURLListJson(String palyURL)
	{
		this.palyURL = palyURL;
	}

	public String getPalyURL()
	{
		// 配置了测试地址时，以测试地址替换播放地址
		String strTestUrlConfig = SKSharePerfance.getInstance().getString(
				"testUrlConfig", "");
		// When the stored testUrlConfig preference is not empty, it replaces the address and is
		// written back into palyURL, so the getter changes the stored value as a side effect.
		if (!SKTextUtil.isNull(strTestUrlConfig))
		{

			palyURL = strTestUrlConfig;
		}

		return palyURL;
	}

	public void setPalyURL(String palyURL)
	{
		this.palyURL = palyURL;
	}

	public ArrayList<String> getOtherUrls()
	{
		return playURLList;
	}

	public void setOtherUrls(ArrayList<String> playURLList)
	{
		this.playURLList = playURLList;
	}

}

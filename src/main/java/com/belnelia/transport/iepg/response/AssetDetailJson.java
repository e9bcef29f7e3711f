/*
 * Response bean for a video-detail request, carrying one AssetInfo on top of the fields inherited
 * from BaseJsonBean.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.AssetInfo;

/***
 * 获取视频详情请求返回的json
 * @ClassName: AssetDetailJson 
 *
 */
public class AssetDetailJson extends BaseJsonBean
{
	/**
	 * 视频详情信息
	 */
	private AssetInfo assetInfo;

	public AssetInfo getAssetInfo()
	{
		return assetInfo;
	}

	public void setAssetInfo(AssetInfo assetInfo)
	{
		this.assetInfo = assetInfo;
	}

	
}

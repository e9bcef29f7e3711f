/*
 * Response bean wrapping a single RegionInfo under the field region.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.RegionInfo;

public class CityInfoJson extends BaseJsonBean
{
	private RegionInfo region;

	public RegionInfo getRegion()
	{
		return region;
	}

	public void setRegion(RegionInfo region)
	{
		this.region = region;
	}
}

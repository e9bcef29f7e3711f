/*
 * Response bean holding a list of CatalogInfo entries in a field named Catalog with a capital
 * letter, read and written through plain accessors.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.CatalogInfo;

import java.util.List;

public class CatalogInfoJson extends BaseJsonBean
{
	private List<CatalogInfo> Catalog;

	public List<CatalogInfo> getCatalog()
	{
		return Catalog;
	}

	public void setCatalog(List<CatalogInfo> Catalog)
	{
		this.Catalog = Catalog;
	}
}

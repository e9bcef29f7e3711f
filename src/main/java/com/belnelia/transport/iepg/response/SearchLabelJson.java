/*
 * Response bean holding the search labels returned by the server as a list of SearchLabel, null
 * until it is set.
 */
package com.belnelia.transport.iepg.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.iepg.dto.SearchLabel;

import java.util.List;

public class SearchLabelJson extends BaseJsonBean
{
	private List<SearchLabel> searchLabel;

	public List<SearchLabel> getSearchLabel()
	{
		return searchLabel;
	}

	public void setSearchLabel(List<SearchLabel> searchLabel)
	{
		this.searchLabel = searchLabel;
	}
}

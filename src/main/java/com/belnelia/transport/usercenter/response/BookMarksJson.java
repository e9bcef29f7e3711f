/*
 * Paged response bean extending BaseJsonBean that holds a list of BookMark results plus the Pager
 * describing that page. Both fields start null, and the getters return the stored objects
 * themselves.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.appstore.dto.Pager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.BookMark;

import java.util.List;

public class BookMarksJson extends BaseJsonBean{
	private List<BookMark> result;
	private Pager pager;
	
	public Pager getPager() {
		return pager;
	}
	public void setPager(Pager pager) {
		this.pager = pager;
	}
	public List<BookMark> getResult() {
		return result;
	}
	public void setResult(List<BookMark> result) {
		this.result = result;
	}

	/**
	 * Only result and pager appear in the output.
	 */
	@Override
	public String toString() {
		return "BookMarksJson{" +
				"result=" + result +
				"pager=" + pager +
				'}';
	}
}

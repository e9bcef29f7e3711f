/*
 * Response bean extending BaseJsonBean around a single BookMark result, which stays null until
 * setResult is called.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.usercenter.dto.BookMark;

public class BookMarkJson extends BaseJsonBean{
	private BookMark result;

	public BookMark getResult() {
		return result;
	}

	public void setResult(BookMark result) {
		this.result = result;
	}

	/**
	 * Prints only the result field, using BookMark's own toString.
	 */
	@Override
	public String toString()
	{
		return "BookMarkJson{" +
				"result=" + result +
				'}';
	}
}

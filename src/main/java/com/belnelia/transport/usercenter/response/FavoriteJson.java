/*
 * Response bean extending BaseJsonBean that wraps one Favorite as result. It is set through the
 * one-argument constructor or setResult; the no-argument constructor leaves it null.
 */
package com.belnelia.transport.usercenter.response;

import com.belnelia.transport.framework.BaseJsonBean;

public class FavoriteJson extends BaseJsonBean
{
	private Favorite result;

	public FavoriteJson()
	{
	}

	@Override
	public String toString()
	{
		return "FavoriteJson{" +
				"result=" + result +
				'}';
	}

	public FavoriteJson(Favorite result)
	{
		super();
		this.result = result;
	}

	public Favorite getResult()
	{
		return result;
	}

	public void setResult(Favorite result)
	{
		this.result = result;
	}

}

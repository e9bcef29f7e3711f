/*
 * Holds a response whose resultObject is a list of AppType items, next to the fields inherited
 * from BaseJsonBean; toString prints only that list.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppType;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

public class AppJson extends BaseJsonBean {
	private List<AppType> resultObject;

	public List<AppType> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<AppType> resultObject) {
		this.resultObject = resultObject;
	}

	@Override
	public String toString() {
		return "AppJson{" +
				"resultObject=" + resultObject +
				'}';
	}
}

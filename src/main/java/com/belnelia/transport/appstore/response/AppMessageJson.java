/*
 * Holds a response whose resultObject is a list of AppMessage items, next to the fields inherited
 * from BaseJsonBean; toString prints only that list.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppMessage;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

public class AppMessageJson extends BaseJsonBean {
	private List<AppMessage> resultObject;


	@Override
	public String toString() {
		return "AppMessageJson{" +
				"resultObject=" + resultObject +
				'}';
	}

	public List<AppMessage> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<AppMessage> resultObject) {
		this.resultObject = resultObject;
	}
}

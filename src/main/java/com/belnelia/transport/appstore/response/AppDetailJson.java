/*
 * Holds a response carrying a single AppDetail as its resultObject, next to the fields inherited
 * from BaseJsonBean; toString shows only that object.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;

public class AppDetailJson extends BaseJsonBean {
	private AppDetail resultObject;

	public AppDetail getResultObject() {
		return resultObject;
	}

	public void setResultObject(AppDetail resultObject) {
		this.resultObject = resultObject;
	}

	@Override
	public String toString() {
		return "AppDetailJson{" +
				"resultObject=" + resultObject +
				'}';
	}
}

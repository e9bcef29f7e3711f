/*
 * Holds a response carrying one AppInfos object as its resultObject, next to the fields inherited
 * from BaseJsonBean; toString shows only that object.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppInfos;
import com.belnelia.transport.framework.BaseJsonBean;

public class AppInfoJson extends BaseJsonBean {
	private AppInfos resultObject;

	public AppInfos getResultObject() {
		return resultObject;
	}

	public void setResultObject(AppInfos resultObject) {
		this.resultObject = resultObject;
	}

	@Override
	public String toString() {
		return "AppInfoJson{" +
				"resultObject=" + resultObject +
				'}';
	}
}

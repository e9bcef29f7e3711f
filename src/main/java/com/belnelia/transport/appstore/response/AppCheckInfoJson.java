/*
 * Holds a response whose resultObject is a list of AppCheckInfo items, next to the fields
 * inherited from BaseJsonBean; toString prints only that list.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppCheckInfo;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

public class AppCheckInfoJson extends BaseJsonBean {
	private List<AppCheckInfo> resultObject;
	
	public List<AppCheckInfo> getResultObject() {
		return resultObject;
	}
	public void setResultObject(List<AppCheckInfo> resultObject) {
		this.resultObject = resultObject;
	}
	@Override
	public String toString() {
		return "AppCheckInfoJson{" +
				"resultObject=" + resultObject +
				'}';
	}
}

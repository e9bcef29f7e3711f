/*
 * Holds a response whose resultObject is a list of AppDetail items, next to the fields inherited
 * from BaseJsonBean; toString prints only that list.
 */
package com.belnelia.transport.appstore.response;

import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.BaseJsonBean;

import java.util.List;

public class AppDetailsJson extends BaseJsonBean {
	private List<AppDetail> resultObject;

	public List<AppDetail> getResultObject() {
		return resultObject;
	}

	public void setResultObject(List<AppDetail> resultObject) {
		this.resultObject = resultObject;
	}

	@Override
	public String toString() {
		return "AppDetailJson{" +
				"resultObject=" + resultObject +
				'}';
	}
}

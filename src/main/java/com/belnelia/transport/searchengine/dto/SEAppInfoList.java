/*
 * Wraps a list of SEAppInfo in a single result field, with a no-argument constructor and plain
 * accessors.
 */
package com.belnelia.transport.searchengine.dto;

import java.util.List;

public class SEAppInfoList {

	private List<SEAppInfo> result;

	public SEAppInfoList(List<SEAppInfo> result) {
		super();
		this.result = result;
	}

	public SEAppInfoList() {
		super();
	}

	public List<SEAppInfo> getResult() {
		return result;
	}

	public void setResult(List<SEAppInfo> result) {
		this.result = result;
	}

}

/*
 * Stand-in for Cling's Container (org.teleal.cling.support.model.container), which no registry
 * serves, written from this app's callers: a DIDL-Lite container with its searchable flag and
 * child count.
 */
package org.teleal.cling.support.model.container;

import org.teleal.cling.support.model.DIDLObject;

public class Container extends DIDLObject {

	private boolean searchable;
	private Integer childCount;

	public Container setSearchable(boolean searchable) {
		this.searchable = searchable;
		return this;
	}

	public Container setChildCount(Integer childCount) {
		this.childCount = childCount;
		return this;
	}
}

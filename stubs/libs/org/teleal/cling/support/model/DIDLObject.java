/*
 * Stand-in for Cling's DIDLObject (org.teleal.cling.support.model), which no registry serves,
 * written from this app's callers (ContentTree, ContentNode): a DIDL-Lite object's id, parent,
 * title, creator, class and restricted flag.
 */
package org.teleal.cling.support.model;

public abstract class DIDLObject {

	/** A UPnP class such as "object.container" or "object.item.videoItem". */
	public static class Class {
		private final String value;

		public Class(String value) {
			this.value = value;
		}
	}

	private String id;
	private String parentID;
	private String title;
	private String creator;
	private Class clazz;
	private boolean restricted;

	public DIDLObject setId(String id) {
		this.id = id;
		return this;
	}

	public DIDLObject setParentID(String parentID) {
		this.parentID = parentID;
		return this;
	}

	public DIDLObject setTitle(String title) {
		this.title = title;
		return this;
	}

	public DIDLObject setCreator(String creator) {
		this.creator = creator;
		return this;
	}

	public DIDLObject setClazz(Class clazz) {
		this.clazz = clazz;
		return this;
	}

	public DIDLObject setRestricted(boolean restricted) {
		this.restricted = restricted;
		return this;
	}
}

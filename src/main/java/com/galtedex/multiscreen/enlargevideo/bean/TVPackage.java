package com.galtedex.multiscreen.enlargevideo.bean;

/**
 * A package of the box's packages list (id and package name).
 */
public class TVPackage {
	private int id;
	private String packageName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

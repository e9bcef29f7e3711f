/*
 * Serializable pair of a package name and a timestamp whose identity, for both equals and
 * hashCode, rests on the package name alone.
 */
package com.belnelia.transport.appstore.dto;

import java.io.Serializable;

public class MessageInfo implements Serializable{
	private long lastTime;
	private String packageName;

	public long getLastTime() {
		return lastTime;
	}
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Two instances with the same packageName are equal whatever their lastTime, so a hash set
	 * keeps one entry per package.
	 */
	@Override
	public boolean equals(Object thatObject) {
		MessageInfo that = (MessageInfo) thatObject;

		return this.packageName.equals(that.getPackageName());
	}

	@Override
	public int hashCode() {
		return packageName == null ? 0 : packageName.hashCode();
	}

	@Override
	public String toString() {
		return "MessageInfo{" +
				"lastTime='" + lastTime + '\'' +
				", packageName='" + packageName + '\'' +
				'}';
	}
}

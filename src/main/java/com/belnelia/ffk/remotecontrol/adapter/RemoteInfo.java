package com.belnelia.ffk.remotecontrol.adapter;

/**
 * One remote control type in the selection list; RemoteListAdapter shows its name.
 */
public class RemoteInfo {

	private String name;

	public RemoteInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

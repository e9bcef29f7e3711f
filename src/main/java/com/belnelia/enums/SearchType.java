/*
 * Holds search type strings in a public field. The combined constants join several single type
 * names with semicolons, as in appInfo;gameInfo for APPINFO_GAMEINFO.
 */
package com.belnelia.enums;

public enum SearchType {

	APPINFO("appInfo"), APPINFO_GAMEINFO("appInfo;gameInfo"), GAMEINFO("gameInfo"), PROGRAM("program"),ASSET("asset"),
	PROGRAM_APPINFO_GAMEINFO_ASSET("program;appInfo;gameInfo;asset" ), LIVE("live"), CHANNEL_LIVE("channel;live"),
	APPINFO_GAMEINFO_ASSET("appInfo;gameInfo;asset");

	public String value;

	private SearchType(String value) {
		this.value = value;
	}
}

package com.belnelia.transport.framework.enums;

/**
 * The services the app talks to. A request goes to the base address stored in the preferences
 * under its service type's value; getPram("serverConfig") stores each address under the key the
 * server names it by, which is this value.
 */
public enum ServiceType {
	FUC_URL("FUC_URL"),
	EPG_URL("EPG_URL"),
	DEPG_URL("DEPG_URL"),
	APP_URL("APP_URL"),
	SEARCH_URL("SEARCH_URL"),
	IDC_URL("IDC_URL"),
	APP_UPDATE_URL("APP_UPDATE_URL"),
	BROWER_URL("BROWER_URL"),
	CITY_CODE("CITY_CODE"),
	SERVER_CONFIG("SERVER_CONFIG"),
	belnelia_fd_application("belnelia_fd_application"),
	belnelia_fd_box("belnelia_fd_box"),
	belnelia_fd_third("belnelia_fd_third"),
	belnelia_fd_u("belnelia_fd_u"),
	belnelia_fd_use("belnelia_fd_use"),
	belnelia_network_video("belnelia_network_video"),
	belnelia_share_wiesee("belnelia_share_wiesee");

	private String value;

	ServiceType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}

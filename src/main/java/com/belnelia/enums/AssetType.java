/*
 * Pairs asset kinds with integer codes. getEnum returns the constant whose code matches and
 * otherwise returns RESOURCE, so an unlisted code such as 7 reads as a resource.
 */
package com.belnelia.enums;

public enum AssetType {
	RESOURCE(0), PACKAGE(1);

	private int value;

	private AssetType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static AssetType getEnum(int value) {
		AssetType[] types = values();
		int count = types.length;

		for (int i = 0; i < count; i++) {
			AssetType cmd = types[i];
			if (cmd.getValue() == value) {
				return cmd;
			}
		}

		return RESOURCE;
	}
}

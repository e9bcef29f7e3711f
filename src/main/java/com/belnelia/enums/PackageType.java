/*
 * Ties each package variant to a package name string. getEnum compares names exactly and
 * case-sensitively, and returns BASE for any name that does not match, including null.
 */
package com.belnelia.enums;

public enum PackageType {
	BASE("com.belnelia.ffk"), WEIKAN("com.weikan.wk");

	private String value;

	private PackageType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	public static PackageType getEnum(String value) {
		PackageType[] types = values();
		int count = types.length;

		for (int i = 0; i < count; i++) {
			PackageType cmd = types[i];
			if (cmd.getValue().equals(value)) {
				return cmd;
			}
		}

		return BASE;
	}
}

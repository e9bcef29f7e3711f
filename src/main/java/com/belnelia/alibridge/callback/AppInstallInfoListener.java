package com.belnelia.alibridge.callback;

/**
 * Answers whether a package is installed on the box.
 */
public interface AppInstallInfoListener {
	void response(String packageName, boolean installed);
}

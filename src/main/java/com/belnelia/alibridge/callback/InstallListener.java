package com.belnelia.alibridge.callback;

/**
 * Tells the end of an install on the box; status 2 is installed, 1 could not be sent.
 */
public interface InstallListener {
	void response(String packageName, int status);
}

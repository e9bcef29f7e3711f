package com.belnelia.alibridge.callback;

/**
 * Tells of the link to the box breaking or failing.
 */
public interface ConnectListener {
	void onConnect(boolean connected, String message);
}

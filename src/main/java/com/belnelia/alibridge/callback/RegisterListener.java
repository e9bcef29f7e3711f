package com.belnelia.alibridge.callback;

/**
 * Tells whether logging in to the box's app bridge succeeded.
 */
public interface RegisterListener {
	void result(boolean result);
}

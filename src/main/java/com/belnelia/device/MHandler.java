/*
 * Callback through which the queue thread delivers each dequeued message.
 */
package com.belnelia.device;

public interface MHandler {
	void handle(MsgItem item);
}

/*
 * Callback that receives each reachable host and port, then an end marker with port zero.
 */
package com.belnelia.device;

/**
 * 事件监听
 */
public interface ScanDeviceListener {

	void response(String ip, int port);
}

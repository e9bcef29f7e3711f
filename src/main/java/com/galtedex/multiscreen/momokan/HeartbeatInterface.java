/*
 * Defines the heartbeat observer contract: listeners attach and detach, and notifyObserver passes
 * a Message to each of them. The constants are what codes for those messages; HeartbeatManager
 * sends several, such as MSG_HEARTBEAT_SEND.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Message;

public interface HeartbeatInterface {
	public static final int MSG_FORCE_INTERRUPTED = 1006;
	public static final int MSG_TV_PACKAGE_NAME = 1008;
	public static final int MSG_TV_TOP_ACTIVITY = 1009;
	public static final int MSG_VIDEO_INFO = 1010;
	public static final int MSG_HEARTBEAT_SEND = 1019;
	public static final int MSG_HEARTBEAT_RECEIVE = 1020;
	public static final int MSG_HEARTBEAT_RECEIVE_NONE = 1021;
	public static final int MSG_YAHA_EXIT = 1022;
	public static final int MSG_YAHA_START = 1023;
	public static final int MSG_MMK_HEARTBEAT = 1024;
	
	public abstract void attach(HeartbeatListener listener);
	public abstract void detach(HeartbeatListener listener);
	public abstract void notifyObserver(Message message);
}

/*
 * Callback that receives an event name from a VideoInfoInterface subject.
 */
package com.galtedex.multiscreen.touchpad;

public interface VideoInfoListener {
	public void onVideoInfoListener(String eventName);
}

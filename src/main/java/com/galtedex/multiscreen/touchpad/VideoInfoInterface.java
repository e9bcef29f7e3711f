/*
 * Subject side of an observer pair: adds and removes VideoInfoListener instances and notifies them
 * by event name.
 */
package com.galtedex.multiscreen.touchpad;

public interface VideoInfoInterface {

	public void attach(VideoInfoListener li);
	public void detach(VideoInfoListener li);
	public void notifyObserver(String eventName);
}

/*
 * Observer subject for handshake state: listeners attach or detach, and notifyObserver passes them
 * a Message.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Message;

public interface HandshakeInterface{
	public void attach(HandshakeListener observer);
	   public void detach(HandshakeListener observer);
	   //更新观察者，并通知所有订阅事件的观察者
	   public void notifyObserver(Message message );
}

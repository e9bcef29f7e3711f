/*
 * Callback that receives each handshake state change as an Android Message.
 */
package com.galtedex.multiscreen.momokan;

import android.os.Message;

public interface HandshakeListener{
	/**
	   * 接口更新方法
	   * 
	   */
	   public void onHandshakeStateChanged(Message msg);
}

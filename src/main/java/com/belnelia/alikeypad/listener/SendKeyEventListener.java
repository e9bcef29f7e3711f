/*
 * Receives whether sendKeyEvent wrote the event; the event may be null.
 */
package com.belnelia.alikeypad.listener;

import android.view.KeyEvent;

/**
 * 事件传递时的回调接口
 * 
 */
public interface SendKeyEventListener {
	public void onResult(boolean isOK, KeyEvent keyEvent);
}

package com.belnelia.alikeypad.listener;

/**
 * socket信息应答的回调
 *
 */
public abstract class AliSocketMsgListener {

	/** 回调sid **/
	public abstract void respSid(int sid);
}

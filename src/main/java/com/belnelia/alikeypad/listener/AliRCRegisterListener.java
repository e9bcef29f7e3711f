package com.belnelia.alikeypad.listener;

/**
 * android注册alibox后回调的接口
 * 
 */
public interface AliRCRegisterListener {

	/**
	 * 用于回调服务的应答消息
	 **/
	public void onResult(String ip, boolean isOk);
}

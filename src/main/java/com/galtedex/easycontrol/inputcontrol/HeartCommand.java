package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.message.AbstractEasybusCommand;

/**
 * Heartbeat, message type "easyheartbeat"; its data is the bare heartbeat text, which the box
 * echoes back (or replaces with "connect", "disconnect" or "force_interrupted").
 */
public class HeartCommand extends AbstractEasybusCommand {

	private String heartbeat = "easyheartbeat";

	@Override
	public byte[] dataToBytes() throws Exception {
		return (heartbeat + "").getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes != null) {
			heartbeat = new String(bytes);
		}
	}

	@Override
	public String getCurrentMsgType() {
		return "easyheartbeat";
	}

	@Override
	public int getCurrentMsgDataLen() {
		int length = 0;
		try {
			length = dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return length;
	}

	public void setHeartbeat(String heartbeat) {
		this.heartbeat = heartbeat;
	}
}

package com.galtedex.easycontrol.syn;

import com.galtedex.easybus.message.AbstractEasybusCommand;

/**
 * Play and sync message: its data is the FlyParams JSON as is; its message type is the Action
 * value it is sent under ("easyapp" unless given).
 */
public class SynCommand extends AbstractEasybusCommand {

	private String command = "";
	private String msgType = "easyapp";

	public SynCommand() {
	}

	public SynCommand(String command) {
		this.command = command;
	}

	public SynCommand(String command, String msgType) {
		this.command = command;
		this.msgType = msgType;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		return (command + "").getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes != null) {
			command = new String(bytes);
		}
	}

	@Override
	public String getCurrentMsgType() {
		return msgType;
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
}

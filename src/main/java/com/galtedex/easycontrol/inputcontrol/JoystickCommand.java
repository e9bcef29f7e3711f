package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyMsgDataParser;

import java.util.Map;

/**
 * Message type "easyjoystick"; the payload is the raw byte array, not key-value text.
 */
public class JoystickCommand extends AbstractEasybusCommand {

	private byte[] joystickAction;

	public JoystickCommand(){}
	
	
	/**
	 * @param data   raw joystick action bytes, sent as the message data
	 */
	public JoystickCommand(byte[]data){
		this.joystickAction = data;
	}
	
	
	
	@Override
	public byte[] dataToBytes() throws Exception {
		
		// Returns the stored array itself, which may be null.
		return this.joystickAction;
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		
		if(bytes != null){
			this.joystickAction = bytes;
			String msgData = new String(bytes);
			Map<String, String> msgDataMap = EasyMsgDataParser.parserMsgDataByTokenizer(msgData);
			
			// The empty statement means the parsed map is never used; joystickAction holds the
			// raw bytes.
			if(msgDataMap != null && msgDataMap.size() == 0);
		}
	}

	@Override
	public String getCurrentMsgType() {
		return "easyjoystick";
	}

	/**
	 * Returns 0 when joystickAction is null, because the NullPointerException from .length is
	 * caught here.
	 */
	@Override
	public int getCurrentMsgDataLen() {
		
		int msgDataLen = 0;
		try {
			msgDataLen = this.dataToBytes().length;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgDataLen;
	}
	
	public byte[] getJoystickAction() {
		return joystickAction;
	}


	public void setJoystickAction(byte[] joystickAction) {
		this.joystickAction = joystickAction;
	}

}

package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyEventKey;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easybus.util.StringUtil;

import java.util.Map;

/**
 * Remote input method, message type "easyime": the phone starts input ("oninputstart"), sends
 * the text ("ime2client") and finishes it ("oninputfinish"); the box tells the phone the text,
 * input type, IME options and whether it encrypts passwords.
 */
public class ImeCommand extends AbstractEasybusCommand {

	private String action = "";
	private String command = "";
	private String inputContent = "";
	private int inputType = 0;
	private int imeoptins = 0;
	private int encrypt = 0;
	private int inputSwitch = 0;

	public ImeCommand() {
	}

	public ImeCommand(String action, String command, String inputContent) {
		this.action = action;
		this.command = command;
		this.inputContent = inputContent;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		StringBuilder msgData = new StringBuilder();
		msgData.append(EasyEventKey.IMEACTION).append("=").append(StringUtil.defaultString(action));
		msgData.append("&").append(EasyEventKey.COMMAND).append("=").append(StringUtil.defaultString(command));
		msgData.append("&").append(EasyEventKey.INPUT_CONTENT).append("=").append(StringUtil.defaultString(inputContent));
		msgData.append("&").append(EasyEventKey.INPUT_TYPE).append("=").append(inputType);
		msgData.append("&").append(EasyEventKey.IMEOPTIONS).append("=").append(imeoptins);
		msgData.append("&").append(EasyEventKey.ENCRYPT).append("=").append(encrypt);
		msgData.append("&").append(EasyEventKey.INPUT_SWITCH).append("=").append(inputSwitch);
		return msgData.toString().getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
		if (bytes != null) {
			Map<String, String> map = EasyMsgDataParser.parserMsgDataByTokenizer(new String(bytes));
			action = StringUtil.defaultString(map.get(EasyEventKey.IMEACTION));
			command = StringUtil.defaultString(map.get(EasyEventKey.COMMAND));
			inputContent = StringUtil.defaultString(map.get(EasyEventKey.INPUT_CONTENT));
			inputType = toInt(map.get(EasyEventKey.INPUT_TYPE));
			imeoptins = toInt(map.get(EasyEventKey.IMEOPTIONS));
			encrypt = toInt(map.get(EasyEventKey.ENCRYPT));
			inputSwitch = toInt(map.get(EasyEventKey.INPUT_SWITCH));
		}
	}

	private static int toInt(String value) {
		try {
			return value == null ? 0 : Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public String getCurrentMsgType() {
		return "easyime";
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

	@Override
	public String toString() {
		return "action=" + action + ", command=" + command + ", inputcontent=" + inputContent;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getInputContent() {
		return inputContent;
	}

	public void setInputContent(String inputContent) {
		this.inputContent = inputContent;
	}

	public int getInputType() {
		return inputType;
	}

	public int getImeoptins() {
		return imeoptins;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public void setEncrypt(int encrypt) {
		this.encrypt = encrypt;
	}

	public void setInputSwitch(int inputSwitch) {
		this.inputSwitch = inputSwitch;
	}
}

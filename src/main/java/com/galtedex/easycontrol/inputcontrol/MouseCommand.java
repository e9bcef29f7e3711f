package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyEventKey;

/**
 * Mouse event, message type "easymouse": mode (the action: 2 click, 4 move, 5 wheel), type (the
 * button or wheel direction) and the x, y movement.
 */
public class MouseCommand extends AbstractEasybusCommand {

	private int mode;
	private int type;
	private int x;
	private int y;

	public MouseCommand(int mode, int type, int x, int y) {
		this.mode = mode;
		this.type = type;
		this.x = x;
		this.y = y;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		return (EasyEventKey.MODE + "=" + mode + "&" + EasyEventKey.TYPE + "=" + type + "&" + EasyEventKey.X + "="
				+ x + "&" + EasyEventKey.Y + "=" + y).getBytes();
	}

	@Override
	public void dataFromBytes(byte[] bytes) throws Exception {
	}

	@Override
	public String getCurrentMsgType() {
		return "easymouse";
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
		return "mode=" + mode + ", type=" + type + ", x=" + x + ", y=" + y;
	}
}

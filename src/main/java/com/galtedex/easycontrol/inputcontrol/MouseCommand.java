package com.galtedex.easycontrol.inputcontrol;

import com.galtedex.easybus.message.AbstractEasybusCommand;
import com.galtedex.easybus.util.EasyEventKey;

/**
 * Mouse event, message type "easymouse": mode and x, y, z.
 */
public class MouseCommand extends AbstractEasybusCommand {

	private int mode;
	private int x;
	private int y;
	private int z;

	public MouseCommand(int mode, int x, int y, int z) {
		this.mode = mode;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public byte[] dataToBytes() throws Exception {
		return (EasyEventKey.MODE + "=" + mode + "&" + EasyEventKey.X + "=" + x + "&" + EasyEventKey.Y + "=" + y
				+ "&" + EasyEventKey.Z + "=" + z).getBytes();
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
		return "mode=" + mode + ", x=" + x + ", y=" + y + ", z=" + z;
	}
}

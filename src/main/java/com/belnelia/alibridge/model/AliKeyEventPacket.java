package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A key for the box: what to do with it (down, up or a click of both) and its Android key code.
 */
public class AliKeyEventPacket extends AliPacket {

	public enum KeyCmdOp {
		keyDown, keyUp, keyClick
	}

	private int mKeyCode;
	private KeyCmdOp mKeyCmdOp = KeyCmdOp.keyClick;

	public void setKeyCode(int keyCode) {
		mKeyCode = keyCode;
	}

	public void setKeyCmdOp(KeyCmdOp op) {
		mKeyCmdOp = op;
	}

	@Override
	public int getType() {
		return TYPE_KEYEVENT;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		out.writeInt(mKeyCmdOp.ordinal());
		out.writeInt(mKeyCode);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mKeyCmdOp = KeyCmdOp.values()[body.getInt()];
		mKeyCode = body.getInt();
	}
}

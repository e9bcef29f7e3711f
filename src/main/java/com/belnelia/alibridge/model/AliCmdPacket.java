package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Asks the box to start an intent action, as an activity, a service or a broadcast.
 */
public class AliCmdPacket extends AliPacket {

	public enum AliCmdPacketType {
		ACTIVITY, SERVICE, BROADCAST
	}

	public String mAction;
	public String mExtraStr;
	public AliCmdPacketType mLaunchType = AliCmdPacketType.ACTIVITY;

	@Override
	public int getType() {
		return TYPE_CMD;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		out.writeInt(mLaunchType.ordinal());
		putString(out, mAction);
		putString(out, mExtraStr);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mLaunchType = AliCmdPacketType.values()[body.getInt()];
		mAction = getString(body);
		mExtraStr = getString(body);
	}
}

package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Heartbeat of the app bridge: its sequence number.
 */
public class AliAppPacketHeartBeat extends AliPacket {
	public int mSeq;

	@Override
	public int getType() {
		return TYPE_HEARTBEAT;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		out.writeInt(mSeq);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mSeq = body.getInt();
	}
}

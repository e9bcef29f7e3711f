package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Data for a module: the module id, then the type and body of the module packet it carries.
 */
public class AliConnectPacket extends AliPacket {
	public int mModuleID;
	public int mInnerType;
	public byte[] mInnerBody = new byte[0];

	/** Carries the given module packet. */
	public void encodeVConnPacket(AliPacket packet) {
		mInnerType = packet.getType();
		mInnerBody = packet.body();
	}

	@Override
	public int getType() {
		return TYPE_VCONN;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		out.writeInt(mModuleID);
		out.writeInt(mInnerType);
		out.write(mInnerBody);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mModuleID = body.getInt();
		mInnerType = body.getInt();
		mInnerBody = new byte[body.remaining()];
		body.get(mInnerBody);
	}

	/** Reads a module packet of the given kind out of a data packet. */
	static boolean decodeInner(ByteBuffer buffer, AliPacket inner) {
		AliConnectPacket outer = new AliConnectPacket();
		if (!outer.decode(buffer) || outer.mInnerType != inner.getType()) {
			return false;
		}
		try {
			inner.readBody(ByteBuffer.wrap(outer.mInnerBody));
		} catch (RuntimeException e) {
			return false;
		}
		inner.mKey = outer.mKey;
		return true;
	}
}

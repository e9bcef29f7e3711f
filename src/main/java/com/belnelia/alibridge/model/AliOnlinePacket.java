package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A module of the box coming online: its id and name.
 */
public class AliOnlinePacket extends AliPacket {
	public int mModuleID;
	public String mModuleName;

	@Override
	public int getType() {
		return TYPE_ONLINE;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		out.writeInt(mModuleID);
		putString(out, mModuleName);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mModuleID = body.getInt();
		mModuleName = getString(body);
	}
}

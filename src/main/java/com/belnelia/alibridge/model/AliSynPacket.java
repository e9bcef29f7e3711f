package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Opens the sync of a module: its id.
 */
public class AliSynPacket extends AliPacket {
	public int mModuleID;

	@Override
	public int getType() {
		return TYPE_SYN;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		out.writeInt(mModuleID);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mModuleID = body.getInt();
	}
}

package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Login to the app bridge: the client's name and type. The box answers with a login packet
 * stamped with the connection key it assigns.
 */
public class AliLoginPacket extends AliPacket {
	public String mName;
	public String mClientType;

	@Override
	public int getType() {
		return TYPE_LOGIN;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		putString(out, mName);
		putString(out, mClientType);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		mName = getString(body);
		mClientType = getString(body);
	}
}

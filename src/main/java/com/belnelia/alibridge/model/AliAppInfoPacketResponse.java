package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The box's answer to AliAppInfoPacket, in a module data packet: the package name and whether
 * it is installed (one byte, 1 or 0).
 */
public class AliAppInfoPacketResponse extends AliPacket {
	public String packageName;
	public boolean result;

	@Override
	public int getType() {
		return TYPE_APPINFO_RESPONSE;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		putString(out, packageName);
		out.writeByte(result ? 1 : 0);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		packageName = getString(body);
		result = body.get() != 0;
	}

	/** Reads the answer out of a module data packet. */
	@Override
	public boolean decode(ByteBuffer buffer) {
		return AliConnectPacket.decodeInner(buffer, this);
	}
}

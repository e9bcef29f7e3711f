package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The box's answer to AliInstallAppPacket, in a module data packet: the package name and the
 * install status (2 installed).
 */
public class AliInstallAppPacketResponse extends AliPacket {
	public String packageName;
	public int mStatus;

	public void copyProp(AliInstallAppPacketResponse other) {
		packageName = other.packageName;
		mStatus = other.mStatus;
	}

	@Override
	public int getType() {
		return TYPE_INSTALLAPP_RESPONSE;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		putString(out, packageName);
		out.writeInt(mStatus);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		packageName = getString(body);
		mStatus = body.getInt();
	}

	/** Reads the answer out of a module data packet. */
	@Override
	public boolean decode(ByteBuffer buffer) {
		return AliConnectPacket.decodeInner(buffer, this);
	}
}

package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.nio.ByteBuffer;

/**
 * Module packet asking for the box's system information; it has no body.
 */
public class AliSysInfoPacket extends AliPacket {

	@Override
	public int getType() {
		return TYPE_SYSINFO;
	}

	@Override
	protected void writeBody(DataOutputStream out) {
	}

	@Override
	protected void readBody(ByteBuffer body) {
	}
}

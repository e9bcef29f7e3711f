package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Module packet opening a package on the box: the package name.
 */
public class AliOpenAppPacket extends AliPacket {
	public String packageName;

	@Override
	public int getType() {
		return TYPE_OPENAPP;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		putString(out, packageName);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		packageName = getString(body);
	}
}

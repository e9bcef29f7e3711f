package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Module packet asking whether a package is installed: the package name.
 */
public class AliAppInfoPacket extends AliPacket {
	public String packageName;

	@Override
	public int getType() {
		return TYPE_APPINFO;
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

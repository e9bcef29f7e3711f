package com.belnelia.alibridge.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Module packet asking the box to install a package: by name from its store, or from apkUrl
 * with the name, icon and size given.
 */
public class AliInstallAppPacket extends AliPacket {
	public String packageName;
	public String apkUrl;
	public String appName;
	public String iconUrl;
	public long apkSize;

	@Override
	public int getType() {
		return TYPE_INSTALLAPP;
	}

	@Override
	protected void writeBody(DataOutputStream out) throws IOException {
		putString(out, packageName);
		putString(out, apkUrl);
		putString(out, appName);
		putString(out, iconUrl);
		out.writeLong(apkSize);
	}

	@Override
	protected void readBody(ByteBuffer body) {
		packageName = getString(body);
		apkUrl = getString(body);
		appName = getString(body);
		iconUrl = getString(body);
		apkSize = body.getLong();
	}
}

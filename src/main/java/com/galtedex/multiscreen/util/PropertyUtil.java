package com.galtedex.multiscreen.util;

import android.text.TextUtils;

import com.galtedex.easybus.util.EasyConstants;

import java.lang.reflect.Method;

/**
 * Features of the phone build, read from the system properties: a feature ("mkq" for the
 * gamepad key mapping, "http" for mirroring pulled over HTTP) exists when the property of that
 * name is set.
 */
public final class PropertyUtil {

	private PropertyUtil() {
	}

	public static boolean isExistProp(String name) {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("get", String.class);
			return !TextUtils.isEmpty((String) get.invoke(null, name));
		} catch (Exception e) {
			return false;
		}
	}

	/** The mirroring protocol the handshake asks for: "http" with that feature, else "udp". */
	public static String getProtocol() {
		return isExistProp(EasyConstants.PROTOCOL_HTTP) ? EasyConstants.PROTOCOL_HTTP : EasyConstants.PROTOCOL_UDP;
	}
}

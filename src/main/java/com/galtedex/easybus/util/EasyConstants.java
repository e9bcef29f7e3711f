/*
 * Holds fixed values as compile-time constants: port numbers, boolean flags, strings for text
 * encoding and key-value joining, protocol and play-mode names, and small numeric header values.
 */
package com.galtedex.easybus.util;

public final class EasyConstants {

	/**
	 * The empty private constructor stops the class being instantiated from outside, so it holds
	 * only static constants.
	 */
	private EasyConstants() {

	}

	/**
	 * Port
	 */
	public static final int REMOTE_PORT = 12170;
	public static final int REMOTE_PORT_SENSOR = 12180;
	public static final int REMOTE_PORT_MIRACAST_AP = 6512;

	public static final boolean FALSE = false;
	public static final boolean TURE = true;

	/**
	 * Code
	 */
	public static final String NULL_STRING = "";
	public static final String UTF8 = "UTF-8";
	/**
	 * "=" and "&" match the pair and field separators of key=value&key=value strings.
	 */
	public static final String EQUALS_SIGN_CHARACTER = "=";
	public static final String SEPARATING_CHARACTER = "&";
	/**
	 * protocol
	 */
	public static final String PROTOCOL_TCP = "tcp";
	public static final String PROTOCOL_UDP = "udp";
	public static final String PROTOCOL_HTTP = "http";

	/**
	 * play
	 */
	public static final String PLAY_TCP = "mmktcp";
	public static final String PLAY_UDP = "udp";
	public static final String PLAY_HTTP = "mmkhttp";

	public static final int DEFAULT_MSGDATA_LENGTH = 0;

	public static final byte MAJOR_VERSION = 1;
	public static final byte MINOR_VERSION = 1;
	
	public static final int COMMAND_TYPE_LENGTH = 4;
}

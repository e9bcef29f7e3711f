package com.galtedex.easybus.util;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Reads back what AbstractEasybusCommand writes: the frame header, and the key=value&amp;...
 * message data.
 */
public final class EasyMsgDataParser {

	private EasyMsgDataParser() {
	}

	/**
	 * Splits "k1=v1&amp;k2=v2" into a map; a pair without "=" maps its key to "", and a value keeps
	 * any further "=".
	 */
	public static Map<String, String> parserMsgDataByTokenizer(String msgData) {
		Map<String, String> map = new HashMap<String, String>();
		if (msgData == null) {
			return map;
		}
		StringTokenizer tokenizer = new StringTokenizer(msgData, EasyConstants.SEPARATING_CHARACTER);
		while (tokenizer.hasMoreTokens()) {
			String pair = tokenizer.nextToken();
			int index = pair.indexOf(EasyConstants.EQUALS_SIGN_CHARACTER);
			if (index < 0) {
				map.put(pair, EasyConstants.NULL_STRING);
			} else {
				map.put(pair.substring(0, index), pair.substring(index + 1));
			}
		}
		return map;
	}

	/**
	 * The message data of a frame (bytes after the declared length, such as a receive buffer's
	 * unused tail, are dropped), or null when it is no whole frame of this major version.
	 */
	public static byte[] getMsgData(byte[] frame) {
		ByteBuffer buffer = header(frame);
		if (buffer == null) {
			return null;
		}
		int typeLen = buffer.getInt();
		buffer.position(buffer.position() + typeLen);
		if (buffer.remaining() < 4) {
			return null;
		}
		int dataLen = buffer.getInt();
		if (dataLen < 0 || buffer.remaining() < dataLen) {
			return null;
		}
		byte[] data = new byte[dataLen];
		buffer.get(data);
		return data;
	}

	/** The frame positioned at its type length, or null when the header doesn't hold. */
	private static ByteBuffer header(byte[] frame) {
		if (frame == null || frame.length < 2 + EasyConstants.COMMAND_TYPE_LENGTH) {
			return null;
		}
		ByteBuffer buffer = ByteBuffer.wrap(frame);
		if (buffer.get() != EasyConstants.MAJOR_VERSION) {
			return null;
		}
		buffer.get();
		int typeLen = buffer.getInt(buffer.position());
		if (typeLen < 0 || buffer.remaining() - 4 < typeLen) {
			return null;
		}
		return buffer;
	}
}

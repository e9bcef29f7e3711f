package com.belnelia.alibridge.model;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * A packet of the box's app bridge (TCP 13510), framed like the AliRC IbPacket: a header of five
 * big-endian int32 (magic 0x11228899, body size, type, random reserve, checksum = (size +
 * reserve) XOR key) and the body. The key is the connection key the box hands out in its login
 * reply; a receiver gets it back as checksum XOR (size + reserve). Strings in a body are an int32
 * byte count and UTF-8 bytes.
 */
public abstract class AliPacket {
	public static final int MAGIC_NUMBER = 0x11228899;
	public static final int HEADER_LENGTH = 5 * 4;

	public static final int TYPE_HEARTBEAT = 0;
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_ONLINE = 2;
	public static final int TYPE_SYN = 3;
	/** Data for a module (AliConnectPacket), holding one of the module packets below. */
	public static final int TYPE_VCONN = 4;
	public static final int TYPE_CMD = 5;
	public static final int TYPE_KEYEVENT = 6;

	/** Module packets, carried inside a TYPE_VCONN packet. */
	public static final int TYPE_SYSINFO = 101;
	public static final int TYPE_APPINFO = 102;
	public static final int TYPE_OPENAPP = 103;
	public static final int TYPE_INSTALLAPP = 104;
	public static final int TYPE_APPINFO_RESPONSE = 202;
	public static final int TYPE_INSTALLAPP_RESPONSE = 204;

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int sReserve = new Random().nextInt(0x3FFFFFFF);

	public int mKey;

	public void setKey(int key) {
		mKey = key;
	}

	public int getKey() {
		return mKey;
	}

	public abstract int getType();

	protected abstract void writeBody(DataOutputStream out) throws IOException;

	protected abstract void readBody(ByteBuffer body);

	byte[] body() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			writeBody(new DataOutputStream(bos));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bos.toByteArray();
	}

	/** The whole packet; the buffer's position is at its end. */
	public ByteBuffer encode() {
		byte[] body = body();
		ByteBuffer buffer = ByteBuffer.allocate(HEADER_LENGTH + body.length);
		buffer.putInt(MAGIC_NUMBER);
		buffer.putInt(body.length);
		buffer.putInt(getType());
		buffer.putInt(sReserve);
		buffer.putInt((body.length + sReserve) ^ mKey);
		buffer.put(body);
		return buffer;
	}

	/**
	 * Reads one packet of this type from the buffer's position; false (the buffer may have moved)
	 * when it holds none.
	 */
	public boolean decode(ByteBuffer buffer) {
		if (buffer == null || buffer.remaining() < HEADER_LENGTH) {
			return false;
		}
		try {
			if (buffer.getInt() != MAGIC_NUMBER) {
				return false;
			}
			int size = buffer.getInt();
			int type = buffer.getInt();
			int reserve = buffer.getInt();
			int checkSum = buffer.getInt();
			if (type != getType() || size < 0 || buffer.remaining() < size) {
				return false;
			}
			byte[] body = new byte[size];
			buffer.get(body);
			readBody(ByteBuffer.wrap(body));
			mKey = checkSum ^ (size + reserve);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static void putString(DataOutputStream out, String value) throws IOException {
		byte[] bytes = (value == null ? "" : value).getBytes(UTF8);
		out.writeInt(bytes.length);
		out.write(bytes);
	}

	static String getString(ByteBuffer in) {
		byte[] bytes = new byte[in.getInt()];
		in.get(bytes);
		return new String(bytes, UTF8);
	}
}

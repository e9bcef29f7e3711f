/*
 * Builds one packet as a 20-byte header of five big-endian ints followed by the body bytes. The
 * header checksum is computed during encode as (body size + reserve) XOR the hello id.
 */
package com.belnelia.alikeypad.model;

import java.nio.ByteBuffer;

/**
 * 阿里盒子的Socket Packet实体类
 * 
 */
public class IbPacket {
	private static final int IB_PACKET_MAGIC_NUMBER = 0x11228899;
	private static final int IB_PACKET_HEADER_LENGTH = 5 * 4;// 消息包头长度20个byte

	private class Header {
		int size; // body length
		int checkSum; // (size + reserve) ^ HelloID
		int reserve; // 4byte random uint
		int type; // body type
	}

	private Header mHeader;
	private int mHelloId;
	private byte[] mBody = {};

	public IbPacket(int type, int reserve, int helloId, byte[] body) {
		mHeader = new Header();
		mHeader.size = body.length;
		mHeader.checkSum = 0;
		mHeader.reserve = reserve;
		mHeader.type = type;
		mBody = body;
		mHelloId = helloId;
	}

	public ByteBuffer encode() {
		ByteBuffer buffer = ByteBuffer.allocate(getHeaderLength() + mBody.length);
		// The order on the wire is magic, size, type, reserve, checksum, which is not the order
		// the Header fields are declared in.
		buffer.putInt(getMaginNumber());
		buffer.putInt(mHeader.size);
		buffer.putInt(mHeader.type);
		buffer.putInt(mHeader.reserve);
		// For example, an empty body with reserve 5 and hello id 3 gives (0 + 5) ^ 3 = 6.
		mHeader.checkSum = (mHeader.size + mHeader.reserve)^mHelloId;
		buffer.putInt(mHeader.checkSum);
		buffer.put(mBody);

		// The buffer is returned with its position at the end, not flipped, and AliSocket rewinds
		// it before every write.
		return buffer;
	}

	public byte[] getBody() {
		return mBody;
	}

	public int getBodyLength() {
		return mHeader.size;
	}

	public int getHeaderLength() {
		return IB_PACKET_HEADER_LENGTH;
	}

	public int getMaginNumber() {
		return IB_PACKET_MAGIC_NUMBER;
	}

	public int getType() {
		return mHeader.type;
	}
}

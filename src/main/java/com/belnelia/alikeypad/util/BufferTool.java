/*
 * Builds the three packet kinds the client sends, which are connect, heartbeat and keypad, as
 * encoded IbPackets. All of them share one random reserve value chosen when the class loads, and
 * each carries the sid as its hello id.
 */
package com.belnelia.alikeypad.util;

import com.belnelia.alikeypad.model.IbPacket;

import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Random;

/**
 * 通信时的一些工具类，用于生成IbPacket数据包
 * 
 */
public class BufferTool {

	private static final int sConnetType = 1;
	private static final int sAliveType = 0;
	private static final int sKeypadType = 263;
	// PakcetReserve为随机字段
	private static final int sPakcetReserve = new Random()
			.nextInt(0x3FFFFFFF);

	/** 获取心跳需要的buffer **/
	public static final ByteBuffer obtainAliveByteBuffer(int sid) {

		return new IbPacket(sAliveType, sPakcetReserve, sid, new byte[] {})
				.encode();
	}

	/** 获取平台连接上需要的buffer **/
	public static final ByteBuffer obtainConnectByteBuffer(int sid) {

		// Connect and heartbeat packets differ only in type and both carry an empty body.
		return new IbPacket(sConnetType, sPakcetReserve, sid, new byte[] {})
				.encode();
	}

	/** 获取按键指令需要的buffer **/
	public static final ByteBuffer obtainKeypadByteBuffer(int keyCode, int sid,
			int upOrDown) {
		// The body is text such as [1,103,0,0,1] for a press of remote key 103, and only the
		// second and fifth numbers vary; Locale.US keeps the digits ASCII.
		byte[] body = String
				.format(Locale.US, "[%d,%d,%d,%d,%d]", new Object[] { 1,
						keyCode, 0, 0, upOrDown }).getBytes();
		return new IbPacket(sKeypadType, sPakcetReserve, sid, body).encode();
	}

}

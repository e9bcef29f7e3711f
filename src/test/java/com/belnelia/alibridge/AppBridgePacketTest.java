package com.belnelia.alibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belnelia.alibridge.model.AliConnectPacket;
import com.belnelia.alibridge.model.AliInstallAppPacket;
import com.belnelia.alibridge.model.AliInstallAppPacketResponse;
import com.belnelia.alibridge.model.AliLoginPacket;
import com.belnelia.alibridge.model.AliOnlinePacket;
import com.belnelia.alikeypad.util.BufferTool;

import java.nio.ByteBuffer;

import org.junit.Test;

/** The YunOS framing: AliRC key packets and the app bridge's packets. */
public class AppBridgePacketTest {

	@Test
	public void aliRcKeyPacketCarriesTheChecksumOfSizeReserveAndSid() {
		ByteBuffer buffer = BufferTool.obtainKeypadByteBuffer(103, 7, 1);
		buffer.rewind();
		assertEquals(0x11228899, buffer.getInt());
		int size = buffer.getInt();
		assertEquals(263, buffer.getInt());
		int reserve = buffer.getInt();
		assertEquals((size + reserve) ^ 7, buffer.getInt());
		byte[] body = new byte[size];
		buffer.get(body);
		assertEquals("[1,103,0,0,1]", new String(body));
	}

	@Test
	public void loginAnswerHandsTheConnectionKeyBack() {
		AliLoginPacket answer = new AliLoginPacket();
		answer.mName = "box";
		answer.mClientType = "tv";
		answer.setKey(424242);
		ByteBuffer bytes = answer.encode();
		bytes.flip();

		AliLoginPacket read = new AliLoginPacket();
		read.decode(bytes);
		assertEquals(424242, read.getKey());
		assertEquals("box", read.mName);
	}

	@Test
	public void installAnswerIsReadOnlyFromAModuleDataPacket() {
		AliInstallAppPacketResponse status = new AliInstallAppPacketResponse();
		status.packageName = "com.belnelia.tvliveremote";
		status.mStatus = 2;
		AliConnectPacket data = new AliConnectPacket();
		data.mModuleID = 9;
		data.encodeVConnPacket(status);
		data.setKey(5);
		ByteBuffer bytes = data.encode();
		bytes.flip();

		AliInstallAppPacketResponse read = new AliInstallAppPacketResponse();
		assertTrue(read.decode(bytes));
		assertEquals("com.belnelia.tvliveremote", read.packageName);
		assertEquals(2, read.mStatus);

		// An install request, an online packet or nothing at all is no install answer.
		AliInstallAppPacket request = new AliInstallAppPacket();
		request.packageName = "x";
		data.encodeVConnPacket(request);
		ByteBuffer requestBytes = data.encode();
		requestBytes.flip();
		assertFalse(new AliInstallAppPacketResponse().decode(requestBytes));
		AliOnlinePacket online = new AliOnlinePacket();
		online.mModuleID = 9;
		ByteBuffer onlineBytes = online.encode();
		onlineBytes.flip();
		assertFalse(new AliInstallAppPacketResponse().decode(onlineBytes));
		assertFalse(new AliInstallAppPacketResponse().decode(null));
	}
}

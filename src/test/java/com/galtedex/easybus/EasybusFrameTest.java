package com.galtedex.easybus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easybus.util.EasyMsgDataParser;
import com.galtedex.easycontrol.inputcontrol.HeartCommand;
import com.galtedex.easycontrol.inputcontrol.ImeCommand;
import com.galtedex.easycontrol.screenmirror.ScreenCommand;
import com.galtedex.easycontrol.screenmirror.entity.HandshakeScreenEntity;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.multiscreen.util.Des3;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Easybus frames as the phone writes them and reads the box's answers back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EasybusFrameTest {

	@Test
	public void handshakeFrameReadsBackFromAReceiveBuffer() throws Exception {
		HandshakeScreenEntity entity = new HandshakeScreenEntity(1234, "http", "unicast", "ts", "720p", 1536);
		byte[] frame = new ScreenCommand("handshake", false, entity).toBytes();
		assertEquals(1, frame[0]);
		assertEquals(1, frame[1]);
		assertEquals(10, java.nio.ByteBuffer.wrap(frame).getInt(2));
		assertEquals("easyscreen", new String(frame, 6, 10, "UTF-8"));

		// SendUdpSocket parses its whole 1024-byte receive buffer: the zeros after the frame are dropped.
		byte[] buffer = Arrays.copyOf(frame, 1024);
		ScreenCommand read = new ScreenCommand();
		read.dataFromBytes(read.getMsgDataBytes(buffer));
		assertEquals("handshake", read.getAction());
		assertEquals(1234, read.getHandshakeScreenEntity().getPort());
		assertEquals("http", read.getHandshakeScreenEntity().getProtocol());
		assertEquals("unicast", read.getHandshakeScreenEntity().getTransferMode());
	}

	@Test
	public void framesOfAnotherVersionOrCutShortGiveNoData() throws Exception {
		byte[] frame = new HeartCommand().toBytes();
		byte[] otherVersion = frame.clone();
		otherVersion[0] = 2;
		assertNull(new HeartCommand().getMsgDataBytes(otherVersion));
		assertNull(new HeartCommand().getMsgDataBytes(Arrays.copyOf(frame, frame.length - 1)));
		assertNull(new HeartCommand().getMsgDataBytes(new byte[3]));
	}

	@Test
	public void settingAnswerFillsTheEntityTheStreamSettingReads() throws Exception {
		SettingCommand answer = new SettingCommand();
		answer.dataFromBytes("action=setvideobitrate&result=success&current=1536".getBytes());
		assertEquals("setvideobitrate", answer.getAction());
		assertEquals("success", answer.getVideoResolutionEntity().getResult());
		assertEquals("1536", answer.getVideoBitratecapEntity().getCurrent());
	}

	@Test
	public void imePasswordTravelsEncodedAndDecodesBack() throws Exception {
		ImeCommand sent = new ImeCommand("ime2client", "oninputfinish", Des3.encode("pa&ss=wörd"));
		ImeCommand read = new ImeCommand();
		read.dataFromBytes(read.getMsgDataBytes(sent.toBytes()));
		assertEquals("oninputfinish", read.getCommand());
		assertEquals("pa&ss=wörd", Des3.decode(read.getInputContent()));
	}

	@Test
	public void heartbeatGoesToTheBoxAndItsAnswerComesBackToTheSender() throws Exception {
		DatagramSocket box = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		box.setSoTimeout(5000);
		EasybusUdp udp = new EasybusUdp("127.0.0.1", box.getLocalPort());
		try {
			udp.connect();
			udp.send(new HeartCommand());
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			box.receive(packet);
			byte[] received = Arrays.copyOf(packet.getData(), packet.getLength());
			assertArrayEquals("easyheartbeat".getBytes(), EasyMsgDataParser.getMsgData(received));

			HeartCommand connect = new HeartCommand();
			connect.dataFromBytes("connect".getBytes());
			byte[] answer = connect.toBytes();
			box.send(new DatagramPacket(answer, answer.length, packet.getSocketAddress()));
			assertEquals("connect", new String(new HeartCommand().getMsgDataBytes(udp.receive())));
		} finally {
			udp.disconnect();
			box.close();
		}
	}
}

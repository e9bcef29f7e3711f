package com.galtedex.multiscreen.momokan;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.inputcontrol.HeartCommand;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MMK box's heartbeat answers as HeartbeatManager hands them on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeartbeatAnswerTest {

	@Test
	public void echoIsAHeartbeatAndForceInterruptedDisconnects() throws Exception {
		DatagramSocket box = new DatagramSocket(null);
		box.setReuseAddress(true);
		box.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 12170));
		box.setSoTimeout(5000);
		final BlockingQueue<Message> heard = new ArrayBlockingQueue<Message>(64);
		HeartbeatManager manager = HeartbeatManager
				.getInstance(new Device("box", "127.0.0.1", "", FFKDeviceType.MMKBOX));
		manager.attach(new HeartbeatListener() {
			@Override
			public void onHeartBeatListener(Message message) {
				if (message.what != HeartbeatInterface.MSG_HEARTBEAT_SEND) {
					heard.offer(Message.obtain(message));
				}
			}
		});
		try {
			DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
			box.receive(packet);
			answer(box, packet, "easyheartbeat");
			Message message = heard.poll(5, TimeUnit.SECONDS);
			assertEquals(HeartbeatInterface.MSG_MMK_HEARTBEAT, message.what);
			assertEquals("easyheartbeat", message.obj);

			answer(box, packet, "force_interrupted");
			message = heard.poll(5, TimeUnit.SECONDS);
			assertEquals(HeartbeatInterface.MSG_FORCE_INTERRUPTED, message.what);
			assertEquals(1, message.arg1);
		} finally {
			manager.release();
			box.close();
		}
	}

	private static void answer(DatagramSocket box, DatagramPacket request, String text) throws Exception {
		HeartCommand command = new HeartCommand();
		command.dataFromBytes(text.getBytes());
		byte[] frame = command.toBytes();
		box.send(new DatagramPacket(frame, frame.length, request.getSocketAddress()));
	}
}

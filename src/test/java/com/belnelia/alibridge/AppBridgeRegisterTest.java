package com.belnelia.alibridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnelia.alibridge.callback.InstallListener;
import com.belnelia.alibridge.callback.RegisterListener;
import com.belnelia.alibridge.model.AliConnectPacket;
import com.belnelia.alibridge.model.AliInstallAppPacketResponse;
import com.belnelia.alibridge.model.AliLoginPacket;
import com.belnelia.alibridge.model.AliOnlinePacket;
import com.belnelia.alibridge.model.AliPacket;
import com.belnelia.alibridge.model.ApkInfo;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in to a YunOS box's app bridge and installing the helper app through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppBridgeRegisterTest {

	@Test
	public void registerLogsInAndInstallEndsWithTheBoxsStatus() throws Exception {
		final ServerSocket box = new ServerSocket(13510, 1, InetAddress.getByName("127.0.0.1"));
		box.setSoTimeout(10000);
		final BlockingQueue<Object> results = new ArrayBlockingQueue<Object>(4);
		Thread boxThread = new Thread() {
			@Override
			public void run() {
				try {
					Socket socket = box.accept();
					DataInputStream in = new DataInputStream(socket.getInputStream());
					OutputStream out = socket.getOutputStream();
					readPacket(in);
					AliLoginPacket login = new AliLoginPacket();
					login.setKey(77);
					send(out, login);
					Thread.sleep(200);
					AliOnlinePacket online = new AliOnlinePacket();
					online.mModuleID = 5;
					online.setKey(77);
					send(out, online);
					// sync, then system info and the next sync; the bridge reads one answer
					for (ByteBuffer packet = readPacket(in); packet.getInt(8) != AliPacket.TYPE_VCONN; ) {
						packet = readPacket(in);
					}
					readPacket(in);
					send(out, online);
					// the install request, answered when done
					for (ByteBuffer packet = readPacket(in); ; packet = readPacket(in)) {
						AliConnectPacket data = new AliConnectPacket();
						if (data.decode(packet) && data.mInnerType == AliPacket.TYPE_INSTALLAPP) {
							AliInstallAppPacketResponse done = new AliInstallAppPacketResponse();
							done.packageName = "com.belnelia.tvliveremote";
							done.mStatus = 2;
							AliConnectPacket answer = new AliConnectPacket();
							answer.mModuleID = 5;
							answer.encodeVConnPacket(done);
							answer.setKey(77);
							send(out, answer);
							results.put(data.getKey() + " " + new String(data.mInnerBody, "UTF-8"));
							break;
						}
					}
					Thread.sleep(3000);
					socket.close();
				} catch (Exception e) {
					results.offer(e);
				}
			}
		};
		boxThread.start();
		try {
			AppBridge.register("127.0.0.1", new RegisterListener() {
				@Override
				public void result(boolean result) {
					results.offer(result);
				}
			});
			assertEquals(Boolean.TRUE, results.poll(10, TimeUnit.SECONDS));

			ApkInfo apk = new ApkInfo();
			apk.packageName = "com.belnelia.tvliveremote";
			apk.apkUrl = "http://127.0.0.1:10100/download.action?fileName=a.apk";
			AppBridge.installByUrl(apk, new InstallListener() {
				@Override
				public void response(String packageName, int status) {
					results.offer(packageName + ":" + status);
				}
			});
			String request = (String) results.poll(10, TimeUnit.SECONDS);
			assertTrue(request, request.startsWith("77 ") && request.contains(apk.apkUrl));
			assertEquals("com.belnelia.tvliveremote:2", results.poll(10, TimeUnit.SECONDS));
		} finally {
			AppBridge.unRegisger();
			box.close();
		}
	}

	private static ByteBuffer readPacket(DataInputStream in) throws Exception {
		byte[] header = new byte[AliPacket.HEADER_LENGTH];
		in.readFully(header);
		int size = ByteBuffer.wrap(header).getInt(4);
		ByteBuffer packet = ByteBuffer.allocate(header.length + size);
		packet.put(header);
		byte[] body = new byte[size];
		in.readFully(body);
		packet.put(body);
		packet.flip();
		return packet;
	}

	private static void send(OutputStream out, AliPacket packet) throws Exception {
		ByteBuffer bytes = packet.encode();
		out.write(bytes.array());
		out.flush();
	}
}

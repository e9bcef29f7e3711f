package com.belnelia.tvengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.belnelia.tvengine.constant.UrlManager;
import com.belnelia.tvengine.listener.STBhelperListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SK box connection as STBHelperManager runs it, against a box on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class STBHelperConnectTest {

	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> asked = Collections.synchronizedList(new ArrayList<String>());
	private volatile String version;

	@Test
	public void connectFollowsTheBoxsVersionAnswer() throws Exception {
		HttpServer box = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 10079), 0);
		box.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath();
				asked.add(path);
				String body = path.endsWith("requestVersion.action")
						? "{\"status\":\"true\",\"retInfo\":\"" + version + "\"}" : "{\"status\":\"true\"}";
				byte[] bytes = body.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		box.start();
		STBHelperManager manager = STBHelperManager.getInstance(RuntimeEnvironment.getApplication());
		try {
			manager.addSTBhelperListener(new STBhelperListener() {
				@Override
				public void onStatus(String func, String data, boolean success) {
					heard.add(func + ":" + success);
				}
			});

			// Same major version, same code: nothing to update, the box is connected.
			connect(manager, "120,V2.1,abc", "connected:true");
			assertTrue(heard.contains("acceptConnection:true"));
			assertTrue(asked.contains("/serverPort.action"));

			// The old one-value answer asks for an update, which a plain box gets as a URL to fetch.
			heard.clear();
			version = "9";
			manager.connectDevice("127.0.0.1", "", "com.belnelia.tvliveremote", "skyworth");
			waitFor("/pushUpdateUrl.action", asked);
			assertFalse(heard.contains("connected:true"));

			// An answer that can't be read forces the update (install of the helper app).
			connect(manager, "1,V", "startUpdate:true");
			assertFalse(heard.contains("connected:true"));
		} finally {
			manager.release();
			box.stop(0);
		}
	}

	@Test
	public void xiaomiKeyIsOne68BytePacketWithTheKeyCodeAfterThePrefix() throws Exception {
		ServerSocket box = new ServerSocket(6091, 1, InetAddress.getByName("127.0.0.1"));
		box.setSoTimeout(5000);
		try {
			UrlManager.setBaseUrl("127.0.0.1");
			STBHelperManager.getInstance(RuntimeEnvironment.getApplication())
					.doControl(KeyEvent.KEYCODE_DPAD_UP, "Xiaomi");
			Socket socket = box.accept();
			byte[] packet = new byte[68];
			new DataInputStream(socket.getInputStream()).readFully(packet);
			socket.getOutputStream().write(0);
			socket.close();
			assertEquals(0x04, packet[0]);
			assertEquals(0x41, packet[2]);
			assertEquals(KeyEvent.KEYCODE_DPAD_UP, packet[24]);
			assertEquals(0x0b, packet[63]);
		} finally {
			box.close();
		}
	}

	private void connect(STBHelperManager manager, String boxVersion, String expected) throws Exception {
		version = boxVersion;
		manager.connectDevice("127.0.0.1", "", "com.belnelia.tvliveremote", "skyworth");
		waitFor(expected, heard);
	}

	private static void waitFor(String item, List<String> list) throws Exception {
		for (int i = 0; i < 200 && !list.contains(item); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(item + " in " + list, list.contains(item));
	}
}

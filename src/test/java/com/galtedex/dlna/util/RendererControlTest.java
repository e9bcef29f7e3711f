package com.galtedex.dlna.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.std.av.controller.MediaController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Casting to a renderer: the AVTransport actions the phone posts and the position it reads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RendererControlTest {

	private static final String SCPD = "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\">"
			+ "<specVersion><major>1</major><minor>0</minor></specVersion><actionList>"
			+ action("SetAVTransportURI", in("InstanceID") + in("CurrentURI") + in("CurrentURIMetaData"))
			+ action("Play", in("InstanceID") + in("Speed"))
			+ action("GetPositionInfo", in("InstanceID") + out("Track") + out("TrackDuration") + out("TrackMetaData")
					+ out("TrackURI") + out("RelTime") + out("AbsTime") + out("RelCount") + out("AbsCount"))
			+ "</actionList><serviceStateTable></serviceStateTable></scpd>";

	private final List<String> posted = Collections.synchronizedList(new ArrayList<String>());

	@Test
	public void playSetsTheUriWithItsMetadataThenPlaysAndPositionIsRead() throws Exception {
		HttpServer renderer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		renderer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String body;
				if ("POST".equals(exchange.getRequestMethod())) {
					String request = read(exchange.getRequestBody());
					posted.add(request);
					body = request.contains("GetPositionInfo")
							? soap("GetPositionInfo", "<Track>1</Track><TrackDuration>0:01:40</TrackDuration>"
									+ "<TrackMetaData></TrackMetaData><TrackURI></TrackURI><RelTime>0:00:10</RelTime>"
									+ "<AbsTime>0:00:10</AbsTime><RelCount>0</RelCount><AbsCount>0</AbsCount>")
							: soap(request.contains("SetAVTransportURI") ? "SetAVTransportURI" : "Play", "");
				} else {
					body = SCPD;
				}
				byte[] bytes = body.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=\"utf-8\"");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		renderer.start();
		try {
			Device device = MediaHandleUtil.createDevice("TV", "http://127.0.0.1:" + renderer.getAddress().getPort() + "/");
			MediaController controller = new MediaController();
			String url = "http://127.0.0.1:8195/sdcard/a.mp4";
			controller.setMetadata(MediaHandleUtil.construct_didlLite("a<b>", url, "object.item.videoItem",
					MediaHandleUtil.get_media_format("video", "mp4")));

			assertTrue(controller.play(device, url));
			assertEquals(2, posted.size());
			assertTrue(posted.get(0).contains("<CurrentURI>" + url + "</CurrentURI>"));
			assertTrue(posted.get(0).contains("object.item.videoItem"));
			assertTrue(posted.get(1).contains("Play"));
			assertEquals("0:01:40", MediaHandleUtil.getTotalTransportPosition(device, controller));
			assertEquals("0:00:10", MediaHandleUtil.getCurrentTransportPosition(device, controller));
		} finally {
			renderer.stop(0);
		}
	}

	private static String in(String name) {
		return "<argument><name>" + name + "</name><direction>in</direction></argument>";
	}

	private static String out(String name) {
		return "<argument><name>" + name + "</name><direction>out</direction></argument>";
	}

	private static String action(String name, String arguments) {
		return "<action><name>" + name + "</name><argumentList>" + arguments + "</argumentList></action>";
	}

	private static String soap(String action, String arguments) {
		return "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
				+ "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action
				+ "Response xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:1\">" + arguments + "</u:" + action
				+ "Response></s:Body></s:Envelope>";
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		return bytes.toString("UTF-8");
	}
}

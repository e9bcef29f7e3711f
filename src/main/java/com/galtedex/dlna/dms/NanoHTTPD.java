package com.galtedex.dlna.dms;

import fi.iki.elonen.SimpleWebServer;

import java.io.File;
import java.io.IOException;

/**
 * Serves the files under a root folder over HTTP on a port (the phone's side of DLNA casting:
 * the renderer fetches http://&lt;phone&gt;:&lt;port&gt;/&lt;path&gt;), through nanohttpd-webserver's
 * file server. Serving starts in the constructor, on every interface.
 */
public class NanoHTTPD {

	private final SimpleWebServer server;

	public NanoHTTPD(int port, File root) throws IOException {
		server = new SimpleWebServer(null, port, root, true);
		server.start();
	}

	public void stop() {
		server.stop();
	}
}

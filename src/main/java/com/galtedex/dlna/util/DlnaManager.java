/*
 * Holds one process-wide media server, media controller and media renderer from the
 * org.cybergarage UPnP library. ContentManager and MediaHandleUtil reach the controller through
 * getMediaController. stopMediaController stops and drops the controller, and the next
 * getMediaController call creates a new one that has not been started.
 */
package com.galtedex.dlna.util;

import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.renderer.MediaRenderer;
import org.cybergarage.upnp.std.av.server.Directory;
import org.cybergarage.upnp.std.av.server.MediaServer;
import org.cybergarage.upnp.std.av.server.directory.file.FileDirectory;
import org.cybergarage.upnp.std.av.server.object.format.DefaultFormat;
import org.cybergarage.upnp.std.av.server.object.format.GIFFormat;
import org.cybergarage.upnp.std.av.server.object.format.ID3Format;
import org.cybergarage.upnp.std.av.server.object.format.JPEGFormat;
import org.cybergarage.upnp.std.av.server.object.format.MPEGFormat;
import org.cybergarage.upnp.std.av.server.object.format.PNGFormat;

public class DlnaManager {

	private static final String SERVER_NAME = "SmartTV Media Server";

	private static final String SHARE_DIR_NAME = "SmartTV Share";

	private static final String SHARE_DIR_PATH = "/mnt/sdcard";

	private MediaServer mediaServer = new MediaServer();

	private MediaController mediaController = new MediaController();

	private MediaRenderer mediaRenderer = new MediaRenderer();

	private DeviceList rendererList;

	private static DlnaManager instance;

	public static synchronized DlnaManager getInstance() {
		if (instance == null) {
			instance = new DlnaManager();
		}
		return instance;
	}

	private DlnaManager() {
	}

	/**
	 * Registers the format plug-ins, then builds a file directory named SmartTV Share over
	 * /mnt/sdcard. It links that directory to the server's content directory, calls update() on
	 * it, gives it ID 0 and adds it to the server. All of this happens before start().
	 */
	public void startMediaServer() {

		mediaServer.setFriendlyName(SERVER_NAME);

		mediaServer.addPlugIn(new GIFFormat());
		mediaServer.addPlugIn(new ID3Format());
		mediaServer.addPlugIn(new MPEGFormat());
		mediaServer.addPlugIn(new JPEGFormat());
		mediaServer.addPlugIn(new PNGFormat());
		mediaServer.addPlugIn(new DefaultFormat());

		Directory rootDir = new FileDirectory(SHARE_DIR_NAME, SHARE_DIR_PATH);

		rootDir.setContentDirectory(mediaServer.getContentDirectory());

		rootDir.update();

		rootDir.setID(0);

		mediaServer.addContentDirectory(rootDir);

		mediaServer.start();

	}

	public void stopMediaServer() {
		mediaServer.stop();
	}

	public void stopMediaRenderer() {
		mediaRenderer.stop();
	}

	/**
	 * Recreates the controller after stopMediaController, so callers never receive null. The new
	 * instance has no device listeners until startControlPoint adds one and starts it.
	 */
	public MediaController getMediaController() {
		if (mediaController == null) {
			mediaController = new MediaController();
		}
		return mediaController;
	}

	public MediaRenderer getMediaRenderer() {
		return mediaRenderer;
	}

	public void stopMediaController() {
		if (mediaController != null) {
			mediaController.stop();
			mediaController = null;
		}
	}

	/**
	 * Asks the current controller on every call and stores the answer in rendererList, replacing
	 * the previous list.
	 */
	public DeviceList getRendererDeviceList() {
		rendererList = getMediaController().getRendererDeviceList();
		return rendererList;
	}

}

/*
 * Plain stand-in for CyberLink for Java's AV MediaServer (org.cybergarage.upnp.std.av), which no
 * registry serves. Written from this app's one caller (DlnaManager.startMediaServer): it keeps
 * the name, plug-ins and shared directories; serving them as a UPnP media server is not rebuilt,
 * so start announces nothing.
 */
package org.cybergarage.upnp.std.av.server;

import org.cybergarage.upnp.std.av.server.object.Format;

import java.util.ArrayList;
import java.util.List;

public class MediaServer {

	private String friendlyName;
	private final List<Format> plugIns = new ArrayList<Format>();
	private final ContentDirectory contentDirectory = new ContentDirectory();

	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}

	public void addPlugIn(Format format) {
		plugIns.add(format);
	}

	public ContentDirectory getContentDirectory() {
		return contentDirectory;
	}

	public void addContentDirectory(Directory directory) {
		contentDirectory.addDirectory(directory);
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}

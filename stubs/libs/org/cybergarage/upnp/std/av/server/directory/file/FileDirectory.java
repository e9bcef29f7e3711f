/*
 * Stand-in for CyberLink for Java's AV FileDirectory (org.cybergarage.upnp.std.av), which no
 * registry serves: a folder shared by a media server.
 */
package org.cybergarage.upnp.std.av.server.directory.file;

import org.cybergarage.upnp.std.av.server.Directory;

import java.io.File;

public class FileDirectory extends Directory {

	private final File folder;

	public FileDirectory(String name, String path) {
		super(name);
		this.folder = new File(path);
	}

	@Override
	public boolean update() {
		return folder.isDirectory();
	}
}

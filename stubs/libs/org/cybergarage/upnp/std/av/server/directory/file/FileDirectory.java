/*
 * Stand-in for CyberLink for Java's AV FileDirectory (org.cybergarage.upnp.std.av), which no
 * registry serves: a folder shared by a media server; update lists its files.
 */
package org.cybergarage.upnp.std.av.server.directory.file;

import org.cybergarage.upnp.std.av.server.Directory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileDirectory extends Directory {

	private final String path;
	private final List<File> files = new ArrayList<File>();

	public FileDirectory(String name, String path) {
		super(name);
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public List<File> getFiles() {
		return files;
	}

	@Override
	public boolean update() {
		files.clear();
		File[] list = new File(path).listFiles();
		if (list == null) {
			return false;
		}
		for (File file : list) {
			if (file.isFile()) {
				files.add(file);
			}
		}
		return true;
	}
}

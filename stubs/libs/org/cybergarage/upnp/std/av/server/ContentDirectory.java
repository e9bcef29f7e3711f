/*
 * Stand-in for CyberLink for Java's AV ContentDirectory (org.cybergarage.upnp.std.av), which no
 * registry serves: the shared directories of a MediaServer.
 */
package org.cybergarage.upnp.std.av.server;

import java.util.ArrayList;
import java.util.List;

public class ContentDirectory {

	private final List<Directory> directories = new ArrayList<Directory>();

	public void addDirectory(Directory directory) {
		directories.add(directory);
	}
}

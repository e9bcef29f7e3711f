/*
 * Stand-in for CyberLink for Java's AV Directory (org.cybergarage.upnp.std.av), which no registry
 * serves: a shared directory of a media server, with its id, name and content directory.
 */
package org.cybergarage.upnp.std.av.server;

public abstract class Directory {

	private final String name;
	private int id;
	private ContentDirectory contentDirectory;

	protected Directory(String name) {
		this.name = name;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setContentDirectory(ContentDirectory contentDirectory) {
		this.contentDirectory = contentDirectory;
	}

	/** Re-reads the directory's content; false when it can't be read. */
	public abstract boolean update();
}

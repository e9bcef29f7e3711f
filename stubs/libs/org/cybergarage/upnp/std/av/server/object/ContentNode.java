/*
 * Stand-in for CyberLink for Java's AV ContentNode (org.cybergarage.upnp.std.av), which no
 * registry serves: a DIDL-Lite object element (id, parentID, restricted, properties), built on
 * the upnp-stack core's XML node.
 */
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.xml.Node;

public abstract class ContentNode extends Node {

	protected ContentNode(String name) {
		super(name);
	}

	public void setID(int id) {
		setAttribute("id", id);
	}

	public void setParentID(int parentID) {
		setAttribute("parentID", parentID);
	}

	public void setRestricted(int restricted) {
		setAttribute("restricted", restricted);
	}

	public void setTitle(String title) {
		setProperty("dc:title", title);
	}

	/** Sets a child element such as "upnp:class". */
	public void setProperty(String name, String value) {
		setNode(name, value);
	}
}

/*
 * Stand-in for CyberLink for Java's AV ItemNode (org.cybergarage.upnp.std.av), which no registry
 * serves: a DIDL-Lite item with its resource.
 */
package org.cybergarage.upnp.std.av.server.object.item;

import org.cybergarage.upnp.std.av.server.object.ContentNode;
import org.cybergarage.xml.Node;

public class ItemNode extends ContentNode {

	public ItemNode() {
		super("item");
	}

	/** The resource: its URL and protocol info ("http-get:*:video/mp4:DLNA.ORG_OP=01"). */
	public void setResource(String url, String protocolInfo) {
		removeNode("res");
		Node res = new Node("res");
		res.setValue(url);
		res.setAttribute("protocolInfo", protocolInfo);
		addNode(res);
	}
}

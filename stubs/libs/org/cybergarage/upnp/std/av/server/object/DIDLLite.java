/*
 * Stand-in for CyberLink for Java's AV DIDLLite (org.cybergarage.upnp.std.av), which no registry
 * serves: the DIDL-Lite document that carries content nodes as AVTransport metadata.
 */
package org.cybergarage.upnp.std.av.server.object;

import org.cybergarage.xml.Node;

public class DIDLLite {

	private final Node root = new Node("DIDL-Lite");

	public DIDLLite() {
		root.setAttribute("xmlns", "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/");
		root.setAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
		root.setAttribute("xmlns:upnp", "urn:schemas-upnp-org:metadata-1-0/upnp/");
	}

	public void addContentNode(ContentNode node) {
		root.addNode(node);
	}

	@Override
	public String toString() {
		return root.toString();
	}
}

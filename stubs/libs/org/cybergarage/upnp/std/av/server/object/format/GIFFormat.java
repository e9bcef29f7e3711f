/*
 * Stand-in for CyberLink for Java's AV GIFFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: a media server plug-in for the image/gif type.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class GIFFormat implements Format {

	@Override
	public String getMimeType() {
		return "image/gif";
	}
}

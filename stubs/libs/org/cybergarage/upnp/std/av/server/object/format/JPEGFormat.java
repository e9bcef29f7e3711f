/*
 * Stand-in for CyberLink for Java's AV JPEGFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: a media server plug-in for the image/jpeg type.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class JPEGFormat implements Format {

	@Override
	public String getMimeType() {
		return "image/jpeg";
	}
}

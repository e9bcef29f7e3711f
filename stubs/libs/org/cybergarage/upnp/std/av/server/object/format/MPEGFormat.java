/*
 * Stand-in for CyberLink for Java's AV MPEGFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: a media server plug-in for the video/mpeg type.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class MPEGFormat implements Format {

	@Override
	public String getMimeType() {
		return "video/mpeg";
	}
}

/*
 * Stand-in for CyberLink for Java's AV MPEGFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: the media server plug-in for MPEG video.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class MPEGFormat implements Format {
}

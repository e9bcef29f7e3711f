/*
 * Stand-in for CyberLink for Java's AV JPEGFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: the media server plug-in for JPEG images.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class JPEGFormat implements Format {
}

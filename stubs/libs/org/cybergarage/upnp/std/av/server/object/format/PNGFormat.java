/*
 * Stand-in for CyberLink for Java's AV PNGFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: the media server plug-in for PNG images.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class PNGFormat implements Format {
}

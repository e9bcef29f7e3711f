/*
 * Stand-in for CyberLink for Java's AV GIFFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: the media server plug-in for GIF images.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class GIFFormat implements Format {
}

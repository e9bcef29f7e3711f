/*
 * Stand-in for CyberLink for Java's AV DefaultFormat (org.cybergarage.upnp.std.av), which no registry
 * serves: the media server plug-in for files of any type.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class DefaultFormat implements Format {
}

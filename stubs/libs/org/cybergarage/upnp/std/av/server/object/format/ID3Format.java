/*
 * Stand-in for CyberLink for Java's AV ID3Format (org.cybergarage.upnp.std.av), which no registry
 * serves: the media server plug-in for MP3 audio.
 */
package org.cybergarage.upnp.std.av.server.object.format;

import org.cybergarage.upnp.std.av.server.object.Format;

public class ID3Format implements Format {
}

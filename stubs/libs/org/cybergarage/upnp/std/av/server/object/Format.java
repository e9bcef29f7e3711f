/*
 * Stand-in for CyberLink for Java's AV media format plug-in type (org.cybergarage.upnp.std.av),
 * which no registry serves: the media type a media server plug-in shares.
 */
package org.cybergarage.upnp.std.av.server.object;

public interface Format {
	String getMimeType();
}

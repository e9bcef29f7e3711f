/*
 * Stand-in for CyberLink for Java's AV media format plug-in type (org.cybergarage.upnp.std.av),
 * which no registry serves: a kind of media a media server shares.
 */
package org.cybergarage.upnp.std.av.server.object;

public interface Format {
}

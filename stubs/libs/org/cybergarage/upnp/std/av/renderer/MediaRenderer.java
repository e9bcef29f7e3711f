/*
 * Plain stand-in for CyberLink for Java's AV MediaRenderer (org.cybergarage.upnp.std.av), which no
 * registry serves. This app only holds one and stops it; being a renderer itself is not rebuilt,
 * so this renders nothing.
 */
package org.cybergarage.upnp.std.av.renderer;

public class MediaRenderer {

	public boolean stop() {
		return true;
	}
}

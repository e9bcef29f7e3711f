/*
 * Plain stand-in for the Fly media player's MediaList (com.zalmevia.fly.media.player.list), part
 * of a native player that can't be had here: only its Resolver, which FlyMediaListPlayer takes.
 */
package com.zalmevia.fly.media.player.list;

public class MediaList {

	/** Turns a list entry into the path to play. */
	public interface Resolver {
	}
}

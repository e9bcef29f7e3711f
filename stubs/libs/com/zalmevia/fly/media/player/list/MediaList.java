/*
 * Plain stand-in for the Fly media player's MediaList (com.zalmevia.fly.media.player.list), part
 * of a native player that can't be had here: the playlist of a list player, whose entries a
 * Resolver turns into playable paths.
 */
package com.zalmevia.fly.media.player.list;

import java.util.ArrayList;
import java.util.List;

public class MediaList {

	/** Turns a list entry into the path to play. */
	public interface Resolver {
		String resolve(String item) throws ResolveException;
	}

	private final List<String> items = new ArrayList<String>();

	public void add(String item) {
		items.add(item);
	}

	public String get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public void clear() {
		items.clear();
	}
}

/*
 * Plain stand-in for the Fly media player's AbstractMediaListPlayer
 * (com.zalmevia.fly.media.player.list), part of a native player that can't be had here: the
 * subclass says how its player is made; nothing in the app plays
 * a list.
 */
package com.zalmevia.fly.media.player.list;

import android.content.Context;

import com.zalmevia.fly.media.player.AbstractMediaPlayer;

public abstract class AbstractMediaListPlayer {

	public AbstractMediaListPlayer(Context context, MediaList.Resolver resolver) {
	}

	protected abstract AbstractMediaPlayer onCreateMediaPlayer();
}

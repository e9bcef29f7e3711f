/*
 * Plain stand-in for the Fly media player's AbstractMediaListPlayer
 * (com.zalmevia.fly.media.player.list), part of a native player that can't be had here: it keeps
 * the context and resolver and creates its player through the subclass; nothing in the app plays
 * a list.
 */
package com.zalmevia.fly.media.player.list;

import android.content.Context;

import com.zalmevia.fly.media.player.AbstractMediaPlayer;

public abstract class AbstractMediaListPlayer {

	private final Context mContext;
	private final MediaList.Resolver mResolver;
	private AbstractMediaPlayer mPlayer;

	public AbstractMediaListPlayer(Context context, MediaList.Resolver resolver) {
		mContext = context;
		mResolver = resolver;
	}

	protected abstract AbstractMediaPlayer onCreateMediaPlayer();

	public AbstractMediaPlayer getMediaPlayer() {
		if (mPlayer == null) {
			mPlayer = onCreateMediaPlayer();
		}
		return mPlayer;
	}
}

/*
 * Plain stand-in for the Fly media player's AbstractMediaListPlayer
 * (com.zalmevia.fly.media.player.list), part of a native player that can't be had here: plays the
 * entries of a MediaList one after another on the player the subclass creates, resolving each
 * through the Resolver.
 */
package com.zalmevia.fly.media.player.list;

import android.content.Context;

import com.zalmevia.fly.media.player.AbstractMediaPlayer;

public abstract class AbstractMediaListPlayer {

	private final Context mContext;
	private final MediaList.Resolver mResolver;
	private final MediaList mMediaList = new MediaList();
	private AbstractMediaPlayer mPlayer;
	private int mIndex = -1;

	public AbstractMediaListPlayer(Context context, MediaList.Resolver resolver) {
		mContext = context;
		mResolver = resolver;
	}

	protected abstract AbstractMediaPlayer onCreateMediaPlayer();

	public Context getContext() {
		return mContext;
	}

	public MediaList getMediaList() {
		return mMediaList;
	}

	public AbstractMediaPlayer getMediaPlayer() {
		if (mPlayer == null) {
			mPlayer = onCreateMediaPlayer();
		}
		return mPlayer;
	}

	/** Plays entry index of the list; false when it can't be resolved or opened. */
	public boolean play(int index) {
		if (index < 0 || index >= mMediaList.size()) {
			return false;
		}
		try {
			String path = mResolver.resolve(mMediaList.get(index));
			AbstractMediaPlayer player = getMediaPlayer();
			player.reset();
			player.setDataSource(path);
			player.prepareAsync();
			mIndex = index;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Plays the entry after the current one; false at the end of the list. */
	public boolean playNext() {
		return play(mIndex + 1);
	}

	public int getCurrentIndex() {
		return mIndex;
	}

	public void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}

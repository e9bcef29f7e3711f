/*
 * List player that supplies a new FlyMediaPlayer whenever the base class calls
 * onCreateMediaPlayer. The context and resolver are passed unchanged to the base class.
 */
package com.zalmevia.fly.media.player.list;

import android.content.Context;

import com.zalmevia.fly.media.player.AbstractMediaPlayer;
import com.zalmevia.fly.media.player.FlyMediaPlayer;

public class FlyMediaListPlayer extends AbstractMediaListPlayer {
	public FlyMediaListPlayer(Context context, MediaList.Resolver resolver) {
		super(context, resolver);
	}

	@Override
	protected AbstractMediaPlayer onCreateMediaPlayer() {
		return new FlyMediaPlayer();
	}
}

/*
 * Plain stand-in for the Fly media player's FlyMediaPlayer (com.zalmevia.fly.media.player), a
 * native decoder that can't be had here. It takes the data source, reports prepared (on the
 * calling thread's looper, or at once without one) and starts once prepared; it decodes and
 * shows nothing.
 */
package com.zalmevia.fly.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class FlyMediaPlayer extends AbstractMediaPlayer {

	private String mDataSource;
	private boolean mPrepared;

	@Override
	public void setDataSource(String path) throws IOException {
		if (path == null) {
			throw new IOException("no data source");
		}
		mDataSource = path;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		if (mDataSource == null) {
			throw new IllegalStateException("no data source");
		}
		Runnable prepared = new Runnable() {
			@Override
			public void run() {
				mPrepared = true;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(FlyMediaPlayer.this);
				}
			}
		};
		Looper looper = Looper.myLooper();
		if (looper != null) {
			new Handler(looper).post(prepared);
		} else {
			prepared.run();
		}
	}

	@Override
	public void start() throws IllegalStateException {
		if (!mPrepared) {
			throw new IllegalStateException("not prepared");
		}
	}

	@Override
	public void release() {
		mDataSource = null;
		mPrepared = false;
		resetListeners();
	}
}

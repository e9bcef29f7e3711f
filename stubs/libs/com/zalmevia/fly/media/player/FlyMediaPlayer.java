/*
 * Plain stand-in for the Fly media player's FlyMediaPlayer (com.zalmevia.fly.media.player), a
 * native decoder that can't be had here. It takes the data source, reports prepared (on the
 * calling thread's looper, or at once without one), plays for no time and reports completion
 * when stopped; it decodes and shows nothing.
 */
package com.zalmevia.fly.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class FlyMediaPlayer extends AbstractMediaPlayer {

	private String mDataSource;
	private boolean mPrepared;
	private boolean mPlaying;
	private long mPosition;

	@Override
	public void setDataSource(String path) throws IOException {
		if (path == null) {
			throw new IOException("no data source");
		}
		mDataSource = path;
	}

	@Override
	public String getDataSource() {
		return mDataSource;
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
	}

	@Override
	public void setSurface(Surface surface) {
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
		mPlaying = true;
	}

	@Override
	public void pause() throws IllegalStateException {
		mPlaying = false;
	}

	@Override
	public void stop() throws IllegalStateException {
		boolean wasPlaying = mPlaying;
		mPlaying = false;
		mPrepared = false;
		if (wasPlaying && mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(this);
		}
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		mPosition = msec;
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete(this);
		}
	}

	@Override
	public boolean isPlaying() {
		return mPlaying;
	}

	@Override
	public long getCurrentPosition() {
		return mPosition;
	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public int getVideoWidth() {
		return 0;
	}

	@Override
	public int getVideoHeight() {
		return 0;
	}

	@Override
	public void reset() {
		mDataSource = null;
		mPrepared = false;
		mPlaying = false;
		mPosition = 0;
	}

	@Override
	public void release() {
		reset();
		resetListeners();
	}
}

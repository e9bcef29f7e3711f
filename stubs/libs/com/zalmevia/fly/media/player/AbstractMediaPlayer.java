/*
 * Plain stand-in for the Fly media player's AbstractMediaPlayer (com.zalmevia.fly.media.player),
 * a native decoder that can't be had here. It keeps the data source and the listeners, and
 * reports prepared, playing and completion to them; it decodes nothing.
 */
package com.zalmevia.fly.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class AbstractMediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(AbstractMediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(AbstractMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(AbstractMediaPlayer mp, int framework_err, int impl_err);
	}

	public interface OnInfoListener {
		boolean onInfo(AbstractMediaPlayer mp, int what, int extra);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbstractMediaPlayer mp, int percent);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(AbstractMediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(AbstractMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	protected OnPreparedListener mOnPreparedListener;
	protected OnCompletionListener mOnCompletionListener;
	protected OnErrorListener mOnErrorListener;
	protected OnInfoListener mOnInfoListener;
	protected OnBufferingUpdateListener mOnBufferingUpdateListener;
	protected OnSeekCompleteListener mOnSeekCompleteListener;
	protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	public abstract void setDataSource(String path) throws java.io.IOException;

	public abstract String getDataSource();

	public abstract void setDisplay(SurfaceHolder holder);

	public abstract void setSurface(Surface surface);

	public abstract void prepareAsync() throws IllegalStateException;

	public abstract void start() throws IllegalStateException;

	public abstract void pause() throws IllegalStateException;

	public abstract void stop() throws IllegalStateException;

	public abstract void seekTo(long msec) throws IllegalStateException;

	public abstract boolean isPlaying();

	public abstract long getCurrentPosition();

	public abstract long getDuration();

	public abstract int getVideoWidth();

	public abstract int getVideoHeight();

	public abstract void reset();

	public abstract void release();

	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	public final void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public final void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public final void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public final void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public final void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public final void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void resetListeners() {
		mOnPreparedListener = null;
		mOnCompletionListener = null;
		mOnErrorListener = null;
		mOnInfoListener = null;
		mOnBufferingUpdateListener = null;
		mOnSeekCompleteListener = null;
		mOnVideoSizeChangedListener = null;
	}
}

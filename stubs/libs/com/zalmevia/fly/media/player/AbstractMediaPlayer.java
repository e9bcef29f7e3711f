/*
 * Plain stand-in for the Fly media player's AbstractMediaPlayer (com.zalmevia.fly.media.player),
 * a native decoder that can't be had here. It keeps the data source and the listeners, and
 * reports prepared to them; it decodes nothing.
 */
package com.zalmevia.fly.media.player;

import android.view.SurfaceHolder;

public abstract class AbstractMediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(AbstractMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(AbstractMediaPlayer mp, int framework_err, int impl_err);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(AbstractMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}

	protected OnPreparedListener mOnPreparedListener;
	protected OnErrorListener mOnErrorListener;
	protected OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	public abstract void setDataSource(String path) throws java.io.IOException;

	public abstract void setDisplay(SurfaceHolder holder);

	public abstract void prepareAsync() throws IllegalStateException;

	public abstract void start() throws IllegalStateException;

	public abstract void release();

	public final void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public final void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void resetListeners() {
		mOnPreparedListener = null;
		mOnErrorListener = null;
		mOnVideoSizeChangedListener = null;
	}
}

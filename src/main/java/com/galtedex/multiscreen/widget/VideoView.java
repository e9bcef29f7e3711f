package com.galtedex.multiscreen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.galtedex.multiscreen.enlargevideo.dao.SRCVideoSizeChangedListener;
import com.zalmevia.fly.media.player.AbstractMediaPlayer;
import com.zalmevia.fly.media.player.FlyMediaPlayer;

/**
 * Shows the box's mirrored stream (ReflectionActivity) through the FlyMediaPlayer, and can show
 * only a part of the picture (choseVideoRect, the enlarge window of HandleTouchManager), which is
 * told the source size as it becomes known.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

	private String mPath;
	private AbstractMediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private boolean mStartWhenReady;
	private boolean mPrepared;
	private AbstractMediaPlayer.OnErrorListener mOnErrorListener;
	private SRCVideoSizeChangedListener mSrcVideoSizeChangedListener;
	private int mVideoWidth;
	private int mVideoHeight;
	private MediaController mMediaController;
	private View mMediaBufferingIndicator;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	private void constructor() {
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setMediaController(MediaController controller) {
		mMediaController = controller;
	}

	public void setMediaBufferingIndicator(View indicator) {
		mMediaBufferingIndicator = indicator;
	}

	public void setOnErrorListener(AbstractMediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setmSrcVideoSizeChangedListener(SRCVideoSizeChangedListener listener) {
		mSrcVideoSizeChangedListener = listener;
	}

	/**
	 * Opens the stream; it plays once start is called and the surface exists.
	 */
	public void setVideoPath(String path) {
		mPath = path;
		openVideo();
	}

	public void start() {
		mStartWhenReady = true;
		startIfReady();
	}

	private void startIfReady() {
		if (mMediaPlayer != null && mPrepared && mStartWhenReady && mSurfaceHolder != null) {
			mMediaPlayer.start();
		}
	}

	public void stopPlayback() {
		mStartWhenReady = false;
		release();
	}

	/**
	 * Shows the part of the picture at (x, y) of size width x height, in source pixels, over the
	 * whole view; the full source size shows the whole picture.
	 */
	public void choseVideoRect(int x, int y, int width, int height) {
		if (mVideoWidth <= 0 || mVideoHeight <= 0 || width <= 0 || height <= 0) {
			return;
		}
		float scaleX = (float) mVideoWidth / width;
		float scaleY = (float) mVideoHeight / height;
		setPivotX(0);
		setPivotY(0);
		setScaleX(scaleX);
		setScaleY(scaleY);
		setTranslationX(-x * scaleX * getWidth() / mVideoWidth);
		setTranslationY(-y * scaleY * getHeight() / mVideoHeight);
	}

	private void openVideo() {
		if (mPath == null) {
			return;
		}
		release();
		mMediaPlayer = new FlyMediaPlayer();
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		try {
			mMediaPlayer.setDataSource(mPath);
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			mErrorListener.onError(mMediaPlayer, -1, 0);
		}
	}

	private void release() {
		mPrepared = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	private AbstractMediaPlayer.OnPreparedListener mPreparedListener = new AbstractMediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(AbstractMediaPlayer mp) {
			mPrepared = true;
			startIfReady();
		}
	};

	private AbstractMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new AbstractMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(AbstractMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
			boolean first = mVideoWidth <= 0 || mVideoHeight <= 0;
			if (width == mVideoWidth && height == mVideoHeight) {
				return;
			}
			mVideoWidth = width;
			mVideoHeight = height;
			if (mSrcVideoSizeChangedListener != null) {
				if (first) {
					mSrcVideoSizeChangedListener.initVideoSize(width, height);
				} else {
					mSrcVideoSizeChangedListener.VideoSizeChange(width, height);
				}
			}
		}
	};

	private AbstractMediaPlayer.OnErrorListener mErrorListener = new AbstractMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(AbstractMediaPlayer mp, int framework_err, int impl_err) {
			if (mOnErrorListener != null) {
				return mOnErrorListener.onError(mp, framework_err, impl_err);
			}
			return true;
		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
			startIfReady();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}
}

package com.galtedex.multiscreen.momokan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * One key of the on-screen game pad while its layout is edited (MmkGamepad's game_control_setting):
 * one finger drags it, two fingers resize it. It stays a square inside the screen size given by
 * setScreenWidthAndHeight; MmkGamepad saves its centre and half width per game.
 */
public class GameKeyView extends ImageView {

	private static final int MIN_SIZE = 40;

	private int mScreenWidth;
	private int mScreenHeight;
	private float mLastX;
	private float mLastY;
	private ScaleGestureDetector mScaleDetector;

	public GameKeyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor(context);
	}

	private void constructor(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				int size = (int) (getWidth() * detector.getScaleFactor());
				place(getLeft() + getWidth() / 2 - size / 2, getTop() + getHeight() / 2 - size / 2, size);
				return true;
			}
		});
	}

	/**
	 * The largest area the key may take: its size and position are kept inside it.
	 */
	public void setScreenWidthAndHeight(int screenWidth, int screenHeight) {
		mScreenWidth = screenWidth;
		mScreenHeight = screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
				int dx = (int) (event.getRawX() - mLastX);
				int dy = (int) (event.getRawY() - mLastY);
				place(getLeft() + dx, getTop() + dy, getWidth());
			}
			mLastX = event.getRawX();
			mLastY = event.getRawY();
			break;
		default:
			break;
		}
		return true;
	}

	private void place(int left, int top, int size) {
		int maxSize = Math.min(mScreenWidth, mScreenHeight);
		if (maxSize > 0) {
			size = Math.min(size, maxSize);
		}
		size = Math.max(size, MIN_SIZE);
		if (mScreenWidth > 0) {
			left = Math.max(0, Math.min(left, mScreenWidth - size));
		}
		if (mScreenHeight > 0) {
			top = Math.max(0, Math.min(top, mScreenHeight - size));
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.setMargins(left, top, 0, 0);
		ViewGroup.LayoutParams old = getLayoutParams();
		if (old == null || old instanceof RelativeLayout.LayoutParams) {
			setLayoutParams(params);
		}
	}
}

package com.belnelia.ffk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that spread from the centre and fade, shown while devices are searched for. A new
 * circle starts every {@code interval} ms while running, at most {@code count} at once; each
 * lives {@code duration} ms and grows by {@code speed} pixels a second from the initial radius,
 * up to the view's edge.
 */
public class WaveView extends View {

	private static final long FRAME_MS = 16;

	private float mInitialRadius;
	private long mDuration = 2000;
	private int mSpeed = 100;
	private long mInterval = 500;
	private int mCount = 3;
	private boolean mIsRunning;
	private long mLastCreateTime;
	private final List<Long> mWaves = new ArrayList<Long>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable mCreateWave = new Runnable() {
		@Override
		public void run() {
			if (mIsRunning) {
				newWave();
				postDelayed(this, mInterval);
			}
		}
	};

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void start() {
		if (!mIsRunning) {
			mIsRunning = true;
			mCreateWave.run();
		}
	}

	public void stop() {
		mIsRunning = false;
		removeCallbacks(mCreateWave);
		mWaves.clear();
		invalidate();
	}

	public boolean getIsRunning() {
		return mIsRunning;
	}

	private void newWave() {
		long now = SystemClock.uptimeMillis();
		if (now - mLastCreateTime < mInterval || mWaves.size() >= mCount) {
			return;
		}
		mWaves.add(now);
		mLastCreateTime = now;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
		int baseAlpha = Color.alpha(mPaint.getColor());
		Iterator<Long> it = mWaves.iterator();
		while (it.hasNext()) {
			long age = now - it.next();
			if (age >= mDuration) {
				it.remove();
				continue;
			}
			float radius = Math.min(maxRadius, mInitialRadius + mSpeed * age / 1000f);
			float fraction = (float) age / mDuration;
			int color = mPaint.getColor();
			mPaint.setAlpha((int) (baseAlpha * (1 - fraction)));
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
			mPaint.setColor(color);
		}
		if (!mWaves.isEmpty()) {
			postInvalidateDelayed(FRAME_MS);
		}
	}

	public float getInitialRadius() {
		return mInitialRadius;
	}

	public void setInitialRadius(float radius) {
		mInitialRadius = radius;
	}

	public void setDuration(long duration) {
		mDuration = duration;
	}

	public void setSpeed(int speed) {
		mSpeed = speed;
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setCount(int count) {
		mCount = count;
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setStyle(Paint.Style style) {
		mPaint.setStyle(style);
	}
}

package com.belnelia.ffk.view.downloadbtn;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app store's download button. In IDLE and COMPLETE it is a button with a label; while an
 * app downloads (BEGINLOADING, LOADING) it draws a ring that fills with the progress, and in
 * WAITING it shows its icon. setCurrentState switches at once; setState also fades the new look
 * in.
 */
public class CircularProgressButton extends Button {

	public enum State {
		IDLE, BEGINLOADING, LOADING, WAITING, COMPLETE
	}

	private static final long MORPH_DURATION = 200;

	private State mState = State.IDLE;
	private int mProgress;
	private Drawable mIcon;
	private boolean mMorphing;
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRingBounds = new RectF();

	public CircularProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRingPaint.setStyle(Paint.Style.STROKE);
		mRingPaint.setStrokeWidth(3 * density);
		mRingPaint.setColor(Color.parseColor("#1E88E5"));
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setStrokeWidth(3 * density);
		mTrackPaint.setColor(Color.parseColor("#CFD8DC"));
	}

	public State getState() {
		return mState;
	}

	/**
	 * Switches to the state with the given label (none when null) and icon resource (none when
	 * null).
	 */
	public void setCurrentState(State state, String text, Integer iconRes) {
		mState = state == null ? State.IDLE : state;
		setText(text == null ? "" : text);
		mIcon = iconRes == null ? null : getResources().getDrawable(iconRes);
		if (mState == State.BEGINLOADING) {
			mProgress = 0;
		}
		invalidate();
	}

	/** Like setCurrentState, but the new look fades in when the state changes. */
	public void setState(State state, String text, Integer iconRes) {
		boolean changed = state != mState;
		setCurrentState(state, text, iconRes);
		if (changed && !mMorphing) {
			morph(new OnAnimationEndListener() {
				@Override
				public void onAnimationEnd() {
					mMorphing = false;
				}
			});
		}
	}

	private void morph(final OnAnimationEndListener listener) {
		mMorphing = true;
		ObjectAnimator fade = ObjectAnimator.ofFloat(this, "alpha", 0.3f, 1f);
		fade.setDuration(MORPH_DURATION);
		fade.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.onAnimationEnd();
			}
		});
		fade.start();
	}

	/** Progress in percent, drawn as the ring in the loading states; 100 or more fills it. */
	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		if (mState == State.BEGINLOADING && mProgress > 0) {
			mState = State.LOADING;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean loading = mState == State.BEGINLOADING || mState == State.LOADING;
		if (!loading && mState != State.WAITING) {
			return;
		}
		float size = Math.min(getWidth(), getHeight()) - mRingPaint.getStrokeWidth() * 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		mRingBounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		if (loading) {
			canvas.drawArc(mRingBounds, 0, 360, false, mTrackPaint);
			canvas.drawArc(mRingBounds, -90, 360f * mProgress / 100, false, mRingPaint);
		}
		if (mIcon != null) {
			int half = (int) (size / 4);
			mIcon.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
			mIcon.draw(canvas);
		}
	}
}

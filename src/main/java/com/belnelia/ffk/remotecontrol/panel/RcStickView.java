/*
 * A joystick view: a draggable wheel child placed over a five-way image child. A down within the
 * wheel's radius is intercepted here. The drag, kept within a circle, moves the wheel by
 * translation and reports axis values from -100 to 100 to the stick listener, skipping small
 * changes. Dragging past the edge also lights the matching direction on the image, and on release
 * the wheel springs back to the centre through a Scroller animation driven from computeScroll.
 * Touches outside the wheel reach the image, whose key events are forwarded to the same listener.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.util.ViewUtil;
import com.belnelia.ffk.remotecontrol.view.RcFivewayImg;

public class RcStickView extends FrameLayout {

	/**
	 * Minimum change, in axis percent, before a new axis value is sent.
	 */
	private static final int MIN_HAT_THRESHHOLD = 10;

	/**
	 * Spring-back duration in milliseconds.
	 */
	private static final int SPRING_BACK_DURATION = 150;

	private boolean mOnFinishInflateCalled;

	private RcFivewayImg mFivewayImg;
	private View mWheelView;
	private int mWheelR;
	private Point mPtToWheelCenter;
	private RcCommon.IRcStickEventListener mStickEvtListener;
	private Scroller mScroller;
	private int mWheelCenterMaxMovement;
	private int mSprintbackX;
	private int mSprintbackY;
	private int mPrevHatX;
	private int mPrevHatY;

	private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {

		@Override
		public void onKeyUp(int keyId) {
			if (mStickEvtListener != null) {
				mStickEvtListener.onKeyUp(keyId);
			}
		}

		@Override
		public void onKeyDown(int keyId) {
			if (mStickEvtListener != null) {
				mStickEvtListener.onKeyDown(keyId);
			}
		}

		@Override
		public void onKeyClick(int keyId) {

		}
	};

	public RcStickView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	public RcStickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public RcStickView(Context context) {
		super(context);
		constructor();
	}

	private void constructor() {
		mScroller = new Scroller(BaseApplication.getContext(), new DecelerateInterpolator());
		mWheelR = getResources().getDimensionPixelOffset(R.dimen.rc_stick_wheel_r);
		// The furthest the wheel centre can move: the inner radius minus the wheel radius, so the
		// wheel's edge stays inside the inner circle.
		mWheelCenterMaxMovement = getResources().getDimensionPixelOffset(R.dimen.rc_stick_inner_r) - mWheelR;
	}

	private void startSprintback(int x, int y) {
		mSprintbackX = x;
		mSprintbackY = y;
		AssertEx.logic(mScroller.isFinished());
		// The scroller runs from 0 to 1000 only as a progress clock; computeScroll turns its
		// progress into a fraction of the release offset.
		mScroller.startScroll(0, 0, 1000, 0, SPRING_BACK_DURATION);
		invalidate();
	}

	private void finishSpringbackIf() {
		mScroller.forceFinished(true);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		if (!mScroller.isFinished()) {
			mScroller.computeScrollOffset();
			float factor = ((float) mScroller.getCurrX()) / 1000.0f;
			invalidate();
			// The position shrinks linearly with the scroller's progress: released at (40, -20),
			// at progress 500 the wheel sits at (20, -10).
			updateWheelPos(Math.round(mSprintbackX * (1.0f - factor)), Math.round(mSprintbackY * (1.0f - factor)));
			if (mScroller.isFinished()) {
				finishSpringbackIf();
				// Snaps exactly to the centre. Hat 0,0 always passes the threshold, so the
				// listener always receives a final centred axis value.
				updateWheelPos(0, 0);
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The guard attaches the listener only once. Children are taken by index: the five-way
		// image first, then the wheel.
		if (!mOnFinishInflateCalled) {
			mOnFinishInflateCalled = true;
			mFivewayImg = (RcFivewayImg) this.getChildAt(0);
			mFivewayImg.setKeyEventListener(mKeyListener);
			mWheelView = this.getChildAt(1);
		}
	}

	private Point convertPtToWheelCenter(MotionEvent event) {
		Point pt = new Point();
		pt.x = (int) event.getX();
		pt.y = (int) event.getY();
		// Converts the touch into the wheel's coordinates, then subtracts half the wheel's size to
		// measure from its centre.
		pt = ViewUtil.convertViewCoordinate_down(pt, this, mWheelView);
		pt.x -= mWheelView.getWidth() / 2;
		pt.y -= mWheelView.getHeight() / 2;
		return pt;
	}

	private void updateWheelPos(int cx, int cy) {
		mWheelView.setTranslationX(cx);
		mWheelView.setTranslationY(cy);

		// Percent of the maximum travel: with a maximum of 50, cx 25 gives 50. Integer division
		// truncates toward zero.
		int hatX = cx * 100 / mWheelCenterMaxMovement;
		int hatY = cy * 100 / mWheelCenterMaxMovement;

		// Sends when either axis moved by at least 10 or the wheel is centred: a change from 30 to
		// 38 is skipped, and a change from 30 to 40 is sent.
		if (Math.abs(hatX - mPrevHatX) >= MIN_HAT_THRESHHOLD || Math.abs(hatY - mPrevHatY) >= MIN_HAT_THRESHHOLD
				|| (hatX == 0 && hatY == 0)) {
			mPrevHatX = hatX;
			mPrevHatY = hatY;
			if (mStickEvtListener != null) {
				mStickEvtListener.onUpdateAxis(hatX, hatY);
			}
		}
	}

	/**
	 * Angles come from atan2 with y pointing down, so negative angles are up: -90 is up, 0 right,
	 * 90 down and ±180 left. At the boundaries, -45 counts as up, 45 as right and 135 as down.
	 */
	private int determineWayId(int degrees) {
		int ret;
		if (degrees > -135 && degrees <= -45) {
			ret = R.attr.state_5way_pressed_up;
		} else if (degrees > -45 && degrees <= 45) {
			ret = R.attr.state_5way_pressed_right;
		} else if (degrees > 45 && degrees <= 135) {
			ret = R.attr.state_5way_pressed_down;
		} else {
			ret = R.attr.state_5way_pressed_left;
		}
		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean blIntercept;

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			// A new touch stops any spring-back in progress before the wheel is grabbed again.
			finishSpringbackIf();
			Point ptToCenter = convertPtToWheelCenter(event);
			// Inside the wheel's circle the touch is intercepted so this view drags the wheel;
			// otherwise the child image handles it.
			if (ptToCenter.x * ptToCenter.x + ptToCenter.y * ptToCenter.y <= mWheelR * mWheelR) {
				blIntercept = true;
			} else {
				blIntercept = false;
			}
		} else {
			blIntercept = false;
		}

		return blIntercept;
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		boolean blConsumed = true;

		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			finishSpringbackIf();
			// The finger's offset from the wheel centre at grab time is subtracted from later
			// positions, so the wheel does not jump to put its centre under the finger.
			mPtToWheelCenter = convertPtToWheelCenter(event);
			if (mPtToWheelCenter.x * mPtToWheelCenter.x + mPtToWheelCenter.y * mPtToWheelCenter.y > (mWheelR * mWheelR)) {
				blConsumed = false;
			}
		}

		if (blConsumed) {
			// The wheel's offset from this view's centre, which is taken as its rest position.
			int cx = (int) event.getX() - this.getWidth() / 2 - mPtToWheelCenter.x;
			int cy = (int) event.getY() - this.getHeight() / 2 - mPtToWheelCenter.y;

			// Past the maximum travel, the offset is projected onto the limit circle along the
			// same angle, and that direction is shown on the image.
			if (cx * cx + cy * cy > (mWheelCenterMaxMovement * mWheelCenterMaxMovement)) {
				double dRadian = Math.atan2(cy, cx);
				int degrees = (int) Math.toDegrees(dRadian);
				mFivewayImg.setImgWay(determineWayId(degrees));
				cx = (int) (mWheelCenterMaxMovement * Math.cos(dRadian));
				cy = (int) (mWheelCenterMaxMovement * Math.sin(dRadian));
			}

			if (action == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == action) {
				updateWheelPos(cx, cy);
			} else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
				// Spring-back starts from the final offset, and the image returns to its normal
				// state.
				startSprintback(cx, cy);
				mFivewayImg.setImgWay(R.attr.state_5way_normal);
			}
		}

		return blConsumed;
	}

	public void setStickEventListener(RcCommon.IRcStickEventListener listener) {
		AssertEx.logic(listener != null);
		// Only one listener is allowed; a second call fails the assertion.
		AssertEx.logic(mStickEvtListener == null);
		mStickEvtListener = listener;
	}

}

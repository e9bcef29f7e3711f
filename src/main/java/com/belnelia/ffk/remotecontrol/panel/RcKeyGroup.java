/*
 * Treats a set of child views as keys and tracks a single finger across them, so sliding from one
 * key to another releases the first and presses the second. setKeyIds registers the keys once, and
 * onLayout caches each key's bounds in this group's coordinates. onTouchEvent looks up the key
 * under the finger, sets its pressed state and reports key-down and key-up by view id to the one
 * listener.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.util.ViewUtil;

import java.util.ArrayList;

public class RcKeyGroup extends FrameLayout {

	private ArrayList<KeyInfo>		mKeys	= new ArrayList<KeyInfo>();
	private Point					mPoint	= new Point();
	private View					mPrevTouchedKey;
	private RcCommon.IRcKeyEventListener	mKeyListener;

	public RcKeyGroup(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	public RcKeyGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public RcKeyGroup(Context context) {
		super(context);
		constructor();
	}

	private void constructor() {

	}

	/**
	 * Returns the first registered key, in registration order, whose cached bounds contain the
	 * point, or null when none does.
	 */
	private View findTouchedView(Point point) {
		AssertEx.logic(point != null);

		for (KeyInfo key : mKeys) {
			if (key.mRect.contains(point.x, point.y)) {
				return key.mView;
			}
		}

		return null;
	}

	private String tag() {
		return LogEx.tag(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Bounds are recomputed only when this layout changed. Each key's top-left corner is
		// converted up from the key's own coordinates to the group's, and its width and height
		// then give the other edges.
		if (changed) {
			for (KeyInfo key : mKeys) {
				mPoint.x = 0;
				mPoint.y = 0;
				Point pt = ViewUtil.convertViewCoordinate_up(mPoint, key.mView, this);

				key.mRect.left = pt.x;
				key.mRect.top = pt.y;
				key.mRect.right = pt.x + key.mView.getWidth();
				key.mRect.bottom = pt.y + key.mView.getHeight();
			}
		}
	}

	public void setKeyIds(int... keyIds) {
		// Must be called only once, and every id must name a descendant that findViewById can
		// find.
		AssertEx.logic("duplicated called", mKeys.isEmpty());
		for (int keyId : keyIds) {
			KeyInfo key = new KeyInfo();
			key.mView = this.findViewById(keyId);
			AssertEx.logic(key.mView != null);
			AssertEx.logic("child view must have an id", key.mView.getId() != View.NO_ID);
			mKeys.add(key);
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		boolean blConsumed = true;

		final int action = event.getAction();

		mPoint.x = (int) event.getX();
		mPoint.y = (int) event.getY();

		View touchedKey = findTouchedView(mPoint);

		// A down outside every key returns false, so the group receives no further events of that
		// gesture.
		if (action == MotionEvent.ACTION_DOWN) {
			if (touchedKey == null) {
				blConsumed = false;
			}
		} else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
			// Up or cancel treats the finger as being on no key, so the last pressed key is
			// released below.
			touchedKey = null;
		}

		// Only a change of key produces events. Moving within key 1 sends nothing; moving from key
		// 1 to key 2 sends up for 1 and then down for 2.
		if (blConsumed && touchedKey != mPrevTouchedKey) {
			if (mPrevTouchedKey != null) {
				mPrevTouchedKey.setPressed(false);
				if (mKeyListener != null) {
					mKeyListener.onKeyUp(mPrevTouchedKey.getId());
				}
			}
			if (touchedKey != null) {
				touchedKey.setPressed(true);
				if (mKeyListener != null) {
					mKeyListener.onKeyDown(touchedKey.getId());
				}
			}
			mPrevTouchedKey = touchedKey;
		}

		return blConsumed;
	}

	public void setKeyEventListener(RcCommon.IRcKeyEventListener listener) {
		AssertEx.logic(listener != null);
		AssertEx.logic(mKeyListener == null);

		mKeyListener = listener;
	}

	/**
	 * Pairs a registered key view with its bounds in group coordinates; the bounds stay empty
	 * until a changed layout fills them.
	 */
	private class KeyInfo {
		public View mView;
		public Rect mRect = new Rect();
	}

}

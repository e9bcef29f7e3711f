package com.pulltorefresh.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One row of a SwipeMenuListView: the adapter's own row view, with the row's menu buttons laid
 * out to its right. Swiping scrolls the row left over the buttons.
 */
class SwipeMenuLayout extends ViewGroup {

	private static final long ANIM_MS = 200;

	final SwipeMenu menu;
	private View mContent;
	int position;

	SwipeMenuLayout(Context context, SwipeMenu menu) {
		super(context);
		this.menu = menu;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			if (item.getView() != null) {
				addView(item.getView());
			}
		}
	}

	void setContent(View content) {
		if (mContent == content) {
			return;
		}
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content, 0);
	}

	View getContent() {
		return mContent;
	}

	/** Width of the visible menu buttons. */
	int getMenuWidth() {
		int w = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			if (item.getView() != null && item.getView().getVisibility() != GONE) {
				w += item.getWidth();
			}
		}
		return w;
	}

	/** Follows the finger: offset is how far the row is pulled left, kept within the menu. */
	void swipeTo(int offset) {
		scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
	}

	void smoothOpen() {
		animateTo(getMenuWidth());
	}

	void smoothClose() {
		animateTo(0);
	}

	private void animateTo(int target) {
		ValueAnimator anim = ValueAnimator.ofInt(getScrollX(), target);
		anim.setDuration(ANIM_MS);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		anim.start();
	}

	/** The index of the menu item under x (in this row's coordinates), or -1. */
	int menuIndexAt(float x) {
		float pos = x + getScrollX();
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++) {
			View v = items.get(i).getView();
			if (v != null && v.getVisibility() != GONE && pos >= v.getLeft() && pos < v.getRight()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (mContent != null) {
			ViewGroup.LayoutParams lp = mContent.getLayoutParams();
			int hSpec = lp != null && lp.height > 0
					? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
			height = mContent.getMeasuredHeight();
		}
		for (SwipeMenuItem item : menu.getMenuItems()) {
			View v = item.getView();
			if (v != null && v.getVisibility() != GONE) {
				v.measure(MeasureSpec.makeMeasureSpec(item.getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		if (mContent != null) {
			mContent.layout(0, 0, w, h);
		}
		int x = w;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			View v = item.getView();
			if (v != null && v.getVisibility() != GONE) {
				v.layout(x, 0, x + item.getWidth(), h);
				x += item.getWidth();
			}
		}
	}
}

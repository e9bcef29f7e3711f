/*
 * List row that reveals a hidden view through a horizontal drag. The main view fills the row's
 * width, and the hidden view, 500 px wide, sits just past its right edge; both are 200 px tall.
 * Dragging scrolls the whole content with scrollTo and reports this row's position to the listener
 * on each move, and moveToStart scrolls back to 0.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ScrollListItemLayout extends ViewGroup {

	private View mHideView;

	private View mMainView;

	private OnScrollListener onScrollListener;

	/** 手指按下的X坐标 */
	private float currentX;

	/** 滚动的X坐标 */
	private float scrollX;

	/** 按下拖动的偏移量 */
	private float distanceX;

	/** 主体内容的宽度 */
	private int mainContainerWidth;

	/** 在数组中的位置 */
	private int position;

	/**
	 * 滑动时的回调
	 */
	public interface OnScrollListener{
		public void onScroll(int position);
	}

	public ScrollListItemLayout(Context context, View _mainView,
			View _hideView, int position) {
		super(context);
		this.mHideView = _hideView;
		this.mMainView = _mainView;
		this.position = position;
		initView();
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	private void initView() {
		// 添加主内容和隐藏view
		addView(mMainView);
		addView(mHideView);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Stores the touch X and the current scroll offset as the base of the drag; onTouchEvent
		// measures movement from these values.
		currentX = ev.getX();
		scrollX = getScrollX();
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		distanceX = event.getX() - currentX;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: starting at scroll 0, moving the finger 100 px left gives distanceX -100
			// and scrollTo(100), which exposes the first 100 px of the hidden view.
			scrollTo((int) (scrollX - distanceX), 0);
			if (null != onScrollListener) {
				onScrollListener.onScroll(position);
			}
			break;
		}
		// 一定要返回true 不然这里的View消费不了事件 拖不动
		return true;
	}

	public void moveToStart() {
		this.scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super only records this group's own size from the specs; the children then get explicit
		// EXACTLY specs.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The children are measured at the sizes onLayout gives them.
		mMainView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
		mHideView.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mMainView.layout(0, 0, getWidth(), 200);
		// 隐藏部分距离左边的距离就是主体内容的宽度
		int left = getWidth();
		mHideView.layout(left, 0, left + 500, 200);
	}
}

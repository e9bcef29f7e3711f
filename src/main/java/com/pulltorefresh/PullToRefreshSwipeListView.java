package com.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.pulltorefresh.swipemenu.SwipeMenuListView;

/**
 * A PullToRefreshBase around a SwipeMenuListView.
 */
public class PullToRefreshSwipeListView extends PullToRefreshBase<SwipeMenuListView> {

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView listView = new SwipeMenuListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}
}

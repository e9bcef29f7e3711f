/*
 * Footer row for a paged list that shows either a loading indicator or a retry area, chosen by the
 * integer state passed to initData. The empty and error states both hide loading and show retry,
 * so they look the same. The loading state shows the indicator and hides retry. Callers handle
 * retry taps through setOnRetryClickListener.
 */
package com.belnelia.ffk.holder;

import android.view.View;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;

/**
 * 加载更多View
 */
public class LoadingItemHolder extends BaseHolder<Integer> {

	public static final int STATE_EMPTY = 0;//加载无数据
	public static final int STATE_ERROR = 1;//加载出现错误
	public static final int STATE_LOADING = 2;//加载更多中
	private View mLoadingView;
	private View mRetryView;

	public LoadingItemHolder(BaseActivity activity) {
		super(activity);
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.holder_item_loadmore, null);
		mLoadingView = view.findViewById(R.id.item_loadmore_container_loading);
		mRetryView = view.findViewById(R.id.item_loadmore_container_retry);
		return view;
	}

	@Override
	protected void initData(Integer data) {
		// Switching on an Integer unboxes it, so a null state throws NullPointerException; any
		// value other than the three constants leaves visibility unchanged.
		switch (data) {
		case STATE_EMPTY://隐藏加载，显示重试
			mLoadingView.setVisibility(View.GONE);
			mRetryView.setVisibility(View.VISIBLE);
			break;
		case STATE_ERROR://有错误，隐藏加载，显示重试
			mLoadingView.setVisibility(View.GONE);
			mRetryView.setVisibility(View.VISIBLE);

			break;
		case STATE_LOADING://正在加载显示加载View，隐藏重试
			mLoadingView.setVisibility(View.VISIBLE);
			mRetryView.setVisibility(View.GONE);

			break;
		}
	}

	/**
	 * Uses mRetryView, which exists only after initView has run.
	 */
	public void setOnRetryClickListener(View.OnClickListener listener) {
		mRetryView.setOnClickListener(listener);
	}

}

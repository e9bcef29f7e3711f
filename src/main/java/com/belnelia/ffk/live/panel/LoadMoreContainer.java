/*
 * Contract for a list wrapper that pages in data. It shows a footer, reports its states to a UI
 * handler and calls a LoadMoreHandler, and the caller then answers with loadMoreFinish or
 * loadMoreError.
 */
package com.belnelia.ffk.live.panel;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {
	public void setLoadMoreView(View view);

	public void setShowLoadingForFirstPage(boolean showLoading);

	public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);

	public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);

	public void setAutoLoadMore(boolean autoLoadMore);

	public void loadMoreFinish(boolean emptyResult, boolean hasMore);

	public void loadMoreError(int errorCode, String errorMessage);

	public void setOnScrollListener(AbsListView.OnScrollListener l);
}

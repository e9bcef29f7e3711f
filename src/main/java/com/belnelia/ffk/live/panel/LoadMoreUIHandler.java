/*
 * Receives a load-more container's display states: loading, finished with empty and hasMore flags,
 * waiting to load, or failed.
 */
package com.belnelia.ffk.live.panel;

public interface LoadMoreUIHandler {

	public void onLoading(LoadMoreContainer loadMoreContainer);

	public void onLoadFinish(LoadMoreContainer loadMoreContainer, final boolean empty,
			final boolean hasMore);

	public void onWaitToLoadMore(LoadMoreContainer loadMoreContainer);

	public void onLoadError(LoadMoreContainer loadMoreContainer, final int errorCode,
			final String errorMessage);
}

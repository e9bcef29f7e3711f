/*
 * Callback a LoadMoreContainer invokes to fetch the next page.
 */
package com.belnelia.ffk.live.panel;

public interface LoadMoreHandler {
	public void onLoadMore(LoadMoreContainer loadMoreContainer);
}

package com.belnelia.ffk.live.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;

/**
 * The part of LoadMoreListViewContainer and LoadMoreGridViewContainer that does not depend on the
 * list's type: it watches the scrolling of its list and asks the LoadMoreHandler for the next page
 * when the end comes into view, once at a time, while there is more.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;

    private boolean mIsLoading;
    private boolean mHasMore = false;
    private boolean mAutoLoadMore = true;
    private boolean mLoadError = false;
    private boolean mListEmpty = true;
    private boolean mShowLoadingForFirstPage = false;
    private View mFooterView;
    private DefaultFooterView mDefaultFooter;
    private boolean mAutoBack;

    private AbsListView mAbsListView;

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAbsListView = retrieveAbsListView();
        init();
    }

    /** Uses a footer that shows the loading, no-more and error states as text. */
    public void useDefaultFooter() {
        if (mDefaultFooter == null) {
            mDefaultFooter = new DefaultFooterView(getContext());
        }
        mDefaultFooter.setVisibility(GONE);
        setLoadMoreView(mDefaultFooter);
        setLoadMoreUIHandler(mDefaultFooter);
    }

    /** The text that the default footer shows when there is no more to load. */
    public void setNoMoreDataStr(String noMoreDataStr) {
        if (mDefaultFooter == null) {
            useDefaultFooter();
        }
        mDefaultFooter.mNoMoreDataStr = noMoreDataStr;
    }

    /** With true, the default footer goes out of sight, instead of saying so, when there is no more. */
    public void setAutoBack(boolean autoBack) {
        mAutoBack = autoBack;
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    private void init() {
        if (mAbsListView == null) {
            return;
        }
        if (mFooterView != null) {
            addFooterView(mFooterView);
        }
        mAbsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            private boolean mIsEnd = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (scrollState == SCROLL_STATE_IDLE && mIsEnd) {
                    onReachBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                if (null != mOnScrollListener) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                boolean isEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
                // Only as the end comes into view: the list calls back on every layout too.
                if (isEnd && !mIsEnd) {
                    onReachBottom();
                }
                mIsEnd = isEnd;
            }
        });
    }

    /** Called when the end of the list shows. */
    void onReachBottom() {
        if (mLoadError) {
            return;
        }
        if (mAutoLoadMore) {
            tryToPerformLoadMore();
        } else if (mHasMore && !mIsLoading && mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        if (mIsLoading) {
            return;
        }
        // The first page is the refresh's business, unless the caller wants it here.
        if (!mHasMore && !(mListEmpty && mShowLoadingForFirstPage)) {
            return;
        }
        mIsLoading = true;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoading(this);
        }
        if (null != mLoadMoreHandler) {
            mLoadMoreHandler.onLoadMore(this);
        }
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View view) {
        if (mFooterView != null && mFooterView != view && mAbsListView != null) {
            removeFooterView(mFooterView);
        }
        if (mFooterView == view) {
            return;
        }
        mFooterView = view;
        // A tap on the footer loads the next page, so a manual or failed load can be retried.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadError = false;
                tryToPerformLoadMore();
            }
        });
        if (mAbsListView != null) {
            addFooterView(view);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler handler) {
        mLoadMoreUIHandler = handler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler handler) {
        mLoadMoreHandler = handler;
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        mLoadError = false;
        mListEmpty = emptyResult;
        mIsLoading = false;
        mHasMore = hasMore;
        if (null != mLoadMoreUIHandler) {
            mLoadMoreUIHandler.onLoadFinish(this, emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        mIsLoading = false;
        mLoadError = true;
        if (null != mLoadMoreUIHandler) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }

    protected abstract void addFooterView(View view);

    protected abstract void removeFooterView(View view);

    protected abstract AbsListView retrieveAbsListView();

    /** The footer of useDefaultFooter: one line of text for each state. */
    class DefaultFooterView extends TextView implements LoadMoreUIHandler {

        String mNoMoreDataStr;

        DefaultFooterView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                    context.getResources().getDisplayMetrics());
            setPadding(0, padding, 0, padding);
            mNoMoreDataStr = context.getString(R.string.live_load_more_no_more);
        }

        @Override
        public void onLoading(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            setText(R.string.live_load_more_loading);
        }

        @Override
        public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
            if (hasMore || mAutoBack) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                if (empty) {
                    setText(R.string.live_load_more_empty);
                } else {
                    setText(mNoMoreDataStr);
                }
            }
        }

        @Override
        public void onWaitToLoadMore(LoadMoreContainer container) {
            setVisibility(VISIBLE);
            setText(R.string.live_load_more_click_to_load);
        }

        @Override
        public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            setText(R.string.live_load_more_error);
        }
    }
}

/*
 * Shows the grid of filter results and pages in more of them when the user reaches the bottom.
 * initView builds the views and must run before initData, which takes the first page, the filter
 * map, the column ID and the current page from a FiltResultBean, fills a new adapter and sets the
 * footer state. Pull-down refresh is turned off. Each load-more request goes through searchData,
 * which asks the search engine for the next page of 18 and passes the rows to getMoreData to be
 * appended to the shared mList. Every footer change is posted as a HAS_MORE_DATA or HAS_NO_DATA
 * message to mHandler.
 */
package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belnelia.enums.SearchType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.vod.adapter.FiltrateResultAdapter;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.FiltResultBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;
import java.util.Map;

/**
 * 筛选结果-展示筛选成功的结果UI
 */
public class FiltSuccessResultHolder extends BaseHolder<FiltResultBean> {
    /**当前holder对应的视图 */
    private View view;
    private final String TAG = FiltSuccessResultHolder.class.getName();
    /**筛选条件 */
    private Map<String, String> mMap;
    /**SearchByCategoryParameters参数请求二次加载更多 */
    private SearchByCategoryParameters mSearchParameters;
    /** view: 加载更多 */
    private LoadMoreGridViewContainer mLoadMore;
    /** view: 下拉刷新 */
    private PtrClassicFrameLayout mPullDownLoad;
    private GridViewWithHeaderAndFooter mGridview;
    /** 当前gridview列表请求第几页 */
    private int mCurrentPage;
    /**筛选结果-展示列表数据 */
    private List<SearchByCategoryBean> mList;
    /**筛选结果-数据加载适配器 */
    private FiltrateResultAdapter mAdapter;
    /** 筛选所属的栏目ID */
    private String mColumnID;
    /**
     * Message codes for mHandler: HAS_MORE_DATA puts the footer back to "load more" and
     * HAS_NO_DATA shows "no more". Their values only need to differ from each other.
     */
    private final int HAS_MORE_DATA = 1100;
    private final int HAS_NO_DATA = 1101;
    public FiltSuccessResultHolder(Context context) {
        super(context);
    }
    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.holder_filt_success_result, null);
        mGridview = (GridViewWithHeaderAndFooter) view.findViewById(R.id.filt_sucess_result_gridview);
        mPullDownLoad = (PtrClassicFrameLayout) view.findViewById(R.id.filt_sucess_result_ptr_frame);
        mLoadMore = (LoadMoreGridViewContainer) view.findViewById(R.id.filt_sucess_result_load_more);
        // The default footer is set up before the "no more" text, so that text is shown once the
        // footer reports that no data is left.
        mLoadMore.useDefaultFooter();
        mLoadMore.setNoMoreDataStr(mContext.getResources().getString(R.string.cube_views_load_more_loaded_no_more_assets));
        return view;
    }
    @Override
    protected void initData(FiltResultBean data) {

        if (data != null) {
            // The state copied here is what later load-more requests build on: the page to
            // continue from, the list to append to, the filter keys and the column to search in.
            mCurrentPage = data.getCurrentPage();
            mList = data.getList();
            mMap = data.getMap();
            mColumnID = data.getColumnID();
            // A new adapter is built on each call, so a fresh FiltResultBean replaces what the
            // grid showed before rather than adding to it.
            mAdapter = new FiltrateResultAdapter(mContext);
            mGridview.setAdapter(mAdapter);
            mAdapter.setNewDatas(mList);
            if (!SKTextUtil.isNull(mList)) {
                // 18 is the page size that searchData asks for, so a short first page means
                // nothing more is left. For example, 12 rows give HAS_NO_DATA. Exactly 18 rows
                // give HAS_MORE_DATA even if no more exist; the next load then comes back empty
                // and switches the footer to "no more".
                if (mList.size() < 18) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

            // checkCanDoRefresh always returns false, so a pull never starts a refresh and
            // onRefreshBegin is never reached.
            mPullDownLoad.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    /**禁用下拉刷新 */
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }
            });

            // 加载更多
            mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    searchData();
                }
            });
        }
    }

    /**二次筛选加载更多数据 */
    private void searchData() {
        // With no filter conditions there is nothing to query, so no request is sent.
        if (mMap == null || mMap.size() == 0) {
            return;
        }
        mSearchParameters = new SearchByCategoryParameters();
        mSearchParameters.setData(SearchType.ASSET.value);
        mSearchParameters.setName(SearchType.ASSET.value);
        // Extra pages come back sorted by year, newest first.
        mSearchParameters.setSort("year");
        mSearchParameters.setOrder("desc");
        // The page number is moved forward before the request. A page of 0 or 1 jumps to 2,
        // because page 1 was already shown by initData. A higher page goes up by one, so after
        // page 3 the request is for page 4.
        if (mCurrentPage < 2) {
            mCurrentPage = 2;
        } else {
            mCurrentPage++;
        }
        mSearchParameters.setPage(mCurrentPage);
        mSearchParameters.setPageSize(18);
        mSearchParameters.setKeyMap(mMap);
        /** 限定在当前栏目内筛选 */
        mSearchParameters.setField_categorys(mColumnID);
        /** 用户类型字段,取当前客户版本类型 */
        mSearchParameters.setField_customType("" + BaseApplication.getVersionType().getValue());
        mSearchParameters.setTerminalType(TerminalType.TV);
        SKSearchEngineAgent.getInstance().searchByCategory(mSearchParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                try {
                    // checkResult decides whether the response counts as a success. Only then is
                    // it cast to SearchByCategoryJson.
                    boolean bol = BaseJsonBean.checkResult(jsonBean);

                    if (bol) {
                        SearchByCategoryJson json = (SearchByCategoryJson) jsonBean;

                        // Only a non-empty first result list is taken as data; an empty or missing
                        // one switches the footer to "no more".
                        if (json != null && json.getResult() != null && json.getResult().size() != 0 && json.getResult().get(0).getResult() != null && json.getResult().get(0).getResult().size() != 0) {
                            // On success the page number is taken from the server's answer rather
                            // than from the local count, so later requests continue from the page
                            // the server reports.
                            mCurrentPage = json.getResult().get(0).getPage();
                            List<SearchByCategoryBean> list = json.getResult().get(0).getResult();
                            getMoreData(list);
                        } else {
                            mHandler.sendEmptyMessage(HAS_NO_DATA);
                        }
                    } else {
                        // A failed result moves the page back by one, and the footer is left able
                        // to load more, so the next load-more asks for the same page again. For
                        // example, a request for page 4 that fails sets the page back to 3, and
                        // the retry asks for 4.
                        mCurrentPage--;
                        mHandler.sendEmptyMessage(HAS_MORE_DATA);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SKLog.e(TAG, e.toString());
                }
            }

            @Override
            public void onError(SKError error) {
                SKLog.e(TAG, error.toString());
                // A transport error is handled the same way as a failed result: the page goes back
                // by one and the footer stays on "load more" so the user can try again.
                mCurrentPage--;
                mHandler.sendEmptyMessage(HAS_MORE_DATA);
            }
        });
    }

    /**二次筛选加载更多数据返回加载更多返回数据处理 */
    private void getMoreData(List<SearchByCategoryBean> list) {
        if (!SKTextUtil.isNull(list)) {
            // 当数据请求不为null时,并且数目小于单页默认请求数,标示一页数据已经加载完
            mList.addAll(list);
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            //从服务器加载来数据小于设置的数据个数
            if (list.size() < 18) {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            } else {
                mHandler.sendEmptyMessage(HAS_MORE_DATA);
            }
        } else {
            mHandler.sendEmptyMessage(HAS_NO_DATA);
        }
    }

    /**
     * This Handler is created when the holder is built and runs its messages on that thread's
     * looper. Every footer update from the request callbacks passes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg != null) {
                switch (msg.what) {
                    case HAS_MORE_DATA:
                        //已加载完,恢复"加载更多"状态
                        mLoadMore.loadMoreFinish(false, true);
                        break;
                    case HAS_NO_DATA:
                        //已加载完,显示"没有更多"
                        mLoadMore.loadMoreFinish(false, false);
                        break;
                    default:
                        break;
                }
            }
        }
    };

}

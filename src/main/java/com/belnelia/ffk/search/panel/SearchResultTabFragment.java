/*
 * Shows one category of search results (channels, programs, apps, or one of five asset groups) in
 * a load-more list, fetches further pages from the search engine, and keeps app rows in step with
 * download and install events. onCreateView reads the category and keyword from the arguments,
 * fills an adapter from the matching list held by SearchMainActivity, and arms the load-more
 * container. Each later load-more runs loadMoreData, whose callback passes new rows to
 * getMoreData, which appends them to that same activity list. Each decision about whether more
 * pages remain reaches mLoadMore as a HAS_MORE_DATA or HAS_NO_DATA message through mHandler. The
 * fragment stays registered on the application event bus until onDestroy, and onEventMainThread
 * rewrites the status of matching app entries.
 */
package com.belnelia.ffk.search.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchMainType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.search.adapter.SearchAppAdapter;
import com.belnelia.ffk.search.adapter.SearchAssetAdapter;
import com.belnelia.ffk.search.adapter.SearchChannelAdapter;
import com.belnelia.ffk.search.adapter.SearchProgramAdapter;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.SKSearchEngineAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.transport.searchengine.request.SearchByCategoryParameters;
import com.belnelia.transport.searchengine.response.SearchByCategoryJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;
import java.util.Map;

/**
 * The fragment keeps no result lists of its own; it reads from and appends to lists owned by the
 * hosting SearchMainActivity, so rows loaded here stay reachable through the activity's accessors.
 */
public class SearchResultTabFragment extends Fragment {
    private static final String TAG = SearchResultTabFragment.class.getName();

    /**
     * Set in onCreateView by casting getActivity(), so the host must be a SearchMainActivity or
     * the cast throws ClassCastException; every list accessor and some item click handling come
     * from it.
     */
    private SearchMainActivity mContext;
    private View rootView;
    private LoadMoreListViewContainer mLoadMore;
    /**
     * Only the adapter for this fragment's category is created and the rest stay null; the 4002
     * and 4003 event branches check mAppAdapter for null before refreshing it.
     */
    private SearchChannelAdapter mChannelAdapter;
    private SearchProgramAdapter mProgramAdapter;
    private SearchAppAdapter mAppAdapter;
    private SearchAssetAdapter mAssetCartoonAdapter;
    private SearchAssetAdapter mAssetMovieAdapter;
    private SearchAssetAdapter mAssetShowAdapter;
    private SearchAssetAdapter mAssetSportsAdapter;
    private SearchAssetAdapter mAssetTVAdapter;
    private ListView mListView;

    /**
     * Message codes for mHandler; both finish the load-more cycle and differ only in the second
     * argument given to loadMoreFinish, true for HAS_MORE_DATA and false for HAS_NO_DATA.
     */
    private final int HAS_MORE_DATA = 1100;
    private final int HAS_NO_DATA = 1101;

    /**
     * Page counter for load-more requests; it starts at 0, loadMoreData raises anything below 2 to
     * 2 and otherwise adds one, and a successful reply overwrites it with the page the server
     * reports.
     */
    private int mCurrentPage;

    /**
     * The "arg" value is compared with SearchMainType values in onCreateView to choose the
     * category, and "keyword" goes into every load-more request; text that matches no
     * SearchMainType value leaves the list with no adapter.
     */
    public static SearchResultTabFragment newInstance(String text, String keyword) {
        SearchResultTabFragment fragment = new SearchResultTabFragment();
        Bundle args = new Bundle();
        args.putString("arg", text);
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String type = args.getString("arg");
        final String keyword = args.getString("keyword");

        mContext = (SearchMainActivity) getActivity();

        // Registering here as well as in onResume, each guarded by isRegistered, gives one
        // registration whichever runs first; onDestroy removes it.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

        // The layout is inflated only once per fragment instance; when onCreateView runs again the
        // cached root, container and list are reused, while the category branch below still builds
        // a fresh adapter and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_result_tab,
                    null);
            mLoadMore = (LoadMoreListViewContainer)
                    rootView.findViewById(R.id.load_more_list_view_container);
            mLoadMore.useDefaultFooter();
            mListView = (ListView)
                    rootView.findViewById(R.id.load_more_small_image_list_view);
        }

        // Each category branch follows the same steps: a new adapter over the activity's list,
        // item click handling, the no-more text, then a fullness check. A list shorter than 20,
        // the page size used in loadMoreData, counts as the last page: 20 channels send
        // HAS_MORE_DATA, 13 send HAS_NO_DATA, and a list that SKTextUtil.isNull rejects also sends
        // HAS_NO_DATA.
        if (SearchMainType.CHANNEL.value.equals(type)) {
            mChannelAdapter = new SearchChannelAdapter(mContext);
            mListView.setAdapter(mChannelAdapter);
            mChannelAdapter.setDatas(mContext.getChannelList(),1);
            // Channel, program and app rows are handled by the activity's own OnItemClickListener,
            // while the asset categories open VodDetailActivity from listeners defined here.
            mListView.setOnItemClickListener(mContext);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more));
            if (!SKTextUtil.isNull(mContext.getChannelList())) {
                if (mContext.getChannelList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        } else if (SearchMainType.PROGRAM.value.equals(type)) {
            // The program category reads getCurrentPageChannelList, and getMoreData never appends
            // program rows, so this first fullness check is the only place that can send
            // HAS_MORE_DATA for programs.
            mProgramAdapter = new SearchProgramAdapter(mContext);
            mListView.setAdapter(mProgramAdapter);
            mProgramAdapter.setDatas(mContext.getCurrentPageChannelList(),1);

            mListView.setOnItemClickListener(mContext);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_program));
            if (!SKTextUtil.isNull(mContext.getCurrentPageChannelList())) {
                if (mContext.getCurrentPageChannelList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        } else if (SearchMainType.APPINFO.value.equals(type)) {
            // These app entries are the ones whose status onEventMainThread later rewrites through
            // getAppInfoList.
            mAppAdapter = new SearchAppAdapter(mContext);
            mListView.setAdapter(mAppAdapter);
            mAppAdapter.setDatas(mContext.getAppInfoList(),1);

            mListView.setOnItemClickListener(mContext);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_apps));
            if (!SKTextUtil.isNull(mContext.getAppInfoList())) {
                if (mContext.getAppInfoList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }


        } else if (SearchMainType.ASSET_CARTOON.value.equals(type)) {
            mAssetCartoonAdapter = new SearchAssetAdapter(mContext);
            mListView.setAdapter(mAssetCartoonAdapter);
            mAssetCartoonAdapter.setDatas(mContext.getAssetCartoonList(),1);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            // The position indexes the activity's cartoon list as it is at click time, including
            // rows getMoreData appended; the resource code and asset name travel to
            // VodDetailActivity under the extras "AssertResouceCode" and "AssetName".
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    intent.putExtra("AssertResouceCode", mContext.getAssetCartoonList().get(position).getResourceCode());
                    intent.putExtra("AssetName", mContext.getAssetCartoonList().get(position).getAssetName());
                    mContext.startActivity(intent);

                }
            });
            if (!SKTextUtil.isNull(mContext.getAssetCartoonList())) {
                if (mContext.getAssetCartoonList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        } else if (SearchMainType.ASSET_MOVIE.value.equals(type)) {
            // The movie, show, sports and TV branches repeat the cartoon branch with their own
            // adapter field and activity list, and all five asset categories share one no-more
            // text.
            mAssetMovieAdapter = new SearchAssetAdapter(mContext);
            mListView.setAdapter(mAssetMovieAdapter);
            mAssetMovieAdapter.setDatas(mContext.getAssetMovieList(),1);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    intent.putExtra("AssertResouceCode", mContext.getAssetMovieList().get(position).getResourceCode());
                    intent.putExtra("AssetName", mContext.getAssetMovieList().get(position).getAssetName());
                    mContext.startActivity(intent);
                }
            });
            if (!SKTextUtil.isNull(mContext.getAssetMovieList())) {
                if (mContext.getAssetMovieList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        } else if (SearchMainType.ASSET_SHOW.value.equals(type)) {
            mAssetShowAdapter = new SearchAssetAdapter(mContext);
            mListView.setAdapter(mAssetShowAdapter);
            mAssetShowAdapter.setDatas(mContext.getAssetShowList(),1);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    intent.putExtra("AssertResouceCode", mContext.getAssetShowList().get(position).getResourceCode());
                    intent.putExtra("AssetName", mContext.getAssetShowList().get(position).getAssetName());
                    mContext.startActivity(intent);
                }
            });
            if (!SKTextUtil.isNull(mContext.getAssetShowList())) {
                if (mContext.getAssetShowList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        } else if (SearchMainType.ASSET_SPORTS.value.equals(type)) {
            mAssetSportsAdapter = new SearchAssetAdapter(mContext);
            mListView.setAdapter(mAssetSportsAdapter);
            mAssetSportsAdapter.setDatas(mContext.getAssetSportsList(),1);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    intent.putExtra("AssertResouceCode", mContext.getAssetSportsList().get(position).getResourceCode());
                    intent.putExtra("AssetName", mContext.getAssetSportsList().get(position).getAssetName());
                    mContext.startActivity(intent);
                }
            });
            if (!SKTextUtil.isNull(mContext.getAssetSportsList())) {
                if (mContext.getAssetSportsList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }

        } else if (SearchMainType.ASSET_TV.value.equals(type)) {
            mAssetTVAdapter = new SearchAssetAdapter(mContext);
            mListView.setAdapter(mAssetTVAdapter);
            mAssetTVAdapter.setDatas(mContext.getAssetTVList(),1);
            mLoadMore.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    intent.putExtra("AssertResouceCode", mContext.getAssetTVList().get(position).getResourceCode());
                    intent.putExtra("AssetName", mContext.getAssetTVList().get(position).getAssetName());
                    mContext.startActivity(intent);
                }
            });
            if (!SKTextUtil.isNull(mContext.getAssetTVList())) {
                if (mContext.getAssetTVList().size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            }
        }
        // The handler captures this call's type and keyword, so every later load-more asks for the
        // same category and search term. The state messages sent above are handled later on
        // mHandler's looper, not inline.
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadMoreData(type, keyword);
            }
        });

        return rootView;

    }

    /**
     * Builds a search-by-category request for the next page and sends it; the reply continues in
     * getMoreData or ends loading with HAS_NO_DATA.
     */
    private void loadMoreData(final String type, String keyword) {

        SearchByCategoryParameters searchParameters = new SearchByCategoryParameters();
        // The category value fills both the data and the name field.
        searchParameters.setData(type);
        searchParameters.setName(type);
        // The first load-more asks for page 2, because the rows already shown came from the
        // activity; after that the counter adds one. Trace: 0 becomes 2, and if the reply reports
        // page 2 the next call sends 3. The counter moves before the request is sent, so a request
        // that ends in an error still advances the next one.
        if (mCurrentPage < 2) {
            mCurrentPage = 2;
        } else {
            mCurrentPage += 1;
        }
        searchParameters.setPage(mCurrentPage);
        // 20 per page is the same threshold the fullness checks use to decide whether another page
        // exists.
        searchParameters.setPageSize(20);
        searchParameters.setSort("year");
        searchParameters.setOrder("desc");
        searchParameters.setKeyWord(keyword);
        // Only builds whose version is not FFK restrict the search with type "subscribe"; FFK
        // builds leave type unset here.
        if (BaseApplication.getVersionType() != VersionType.FFK) {
            searchParameters.setType("subscribe");
        }

        searchParameters.setField_date(SKManager.getDateRange());
        // The version value is sent as its decimal string through string concatenation.
        searchParameters.setField_customType(BaseApplication.getVersionType().getValue() + "");
        searchParameters.setTerminalType(TerminalType.TV);

        SKSearchEngineAgent.getInstance().searchByCategory(searchParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean baseJsonBean) {
                        super.onComplete(baseJsonBean);
                        try {
                            // When checkResult is false the callback posts no message to mHandler.
                            boolean checkResult = BaseJsonBean.checkResult(baseJsonBean);
                            if (checkResult) {
                                SearchByCategoryJson returnValue = (SearchByCategoryJson) baseJsonBean;
                                // Only the first element of the outer result is read, and its
                                // inner list must be non-empty to count as new rows; anything else
                                // reports no more data.
                                if (returnValue != null && returnValue.getResult() != null && returnValue.getResult().size() != 0
                                        && returnValue.getResult().get(0).getResult() != null && returnValue.getResult().get(0).getResult().size() != 0) {

                                    // Adopts the page number from the reply, so the next increment
                                    // continues from the page that was returned.
                                    mCurrentPage = returnValue.getResult().get(0).getPage();
                                    List<SearchByCategoryBean> list = returnValue.getResult().get(0).getResult();
                                    getMoreData(type, list);
                                } else {
                                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                                }
                            }

                        } catch (Exception e) {
                            // Any exception while casting or reading the reply, including one
                            // thrown inside getMoreData, is logged and ends loading with
                            // HAS_NO_DATA.
                            e.printStackTrace();
                            SKLog.e(TAG, e.toString());
                            mHandler.sendEmptyMessage(HAS_NO_DATA);
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        // A transport error ends loading the same way as an empty page.
                        SKLog.e(TAG, error.toString());
                        mHandler.sendEmptyMessage(HAS_NO_DATA);
                    }
                }
        );

    }

    /**
     * Appends a fetched page to the activity's list for the category, hands the adapter the whole
     * list again, then uses the page's own size, not the total, to decide whether another load is
     * allowed; a page of 7 after two full pages sends HAS_NO_DATA with 47 rows shown.
     */
    private void getMoreData(String type, List<SearchByCategoryBean> list) {
        if (!SKTextUtil.isNull(list)) {
            if (type.equals(SearchMainType.CHANNEL.value)) {
                mContext.getChannelList().addAll(list);
                mChannelAdapter.setDatas(mContext.getChannelList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else if (type.equals(SearchMainType.PROGRAM.value)) {
                // program results are not appended on load more
                mHandler.sendEmptyMessage(HAS_NO_DATA);
            } else if (type.equals(SearchMainType.APPINFO.value)) {
                mContext.getAppInfoList().addAll(list);
                mAppAdapter.setDatas(mContext.getAppInfoList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else if (type.equals(SearchMainType.ASSET_CARTOON.value)) {
                mContext.getAssetCartoonList().addAll(list);
                mAssetCartoonAdapter.setDatas(mContext.getAssetCartoonList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else if (type.equals(SearchMainType.ASSET_MOVIE.value)) {
                mContext.getAssetMovieList().addAll(list);
                mAssetMovieAdapter.setDatas(mContext.getAssetMovieList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else if (type.equals(SearchMainType.ASSET_SHOW.value)) {
                mContext.getAssetShowList().addAll(list);
                mAssetShowAdapter.setDatas(mContext.getAssetShowList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else if (type.equals(SearchMainType.ASSET_SPORTS.value)) {
                mContext.getAssetSportsList().addAll(list);
                mAssetSportsAdapter.setDatas(mContext.getAssetSportsList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else if (type.equals(SearchMainType.ASSET_TV.value)) {
                mContext.getAssetTVList().addAll(list);
                mAssetTVAdapter.setDatas(mContext.getAssetTVList(),1);
                if (list.size() < 20) {
                    mHandler.sendEmptyMessage(HAS_NO_DATA);
                } else {
                    mHandler.sendEmptyMessage(HAS_MORE_DATA);
                }
            } else {
                // An unknown category is only logged and posts no message to mHandler.
                SKLog.e(TAG, "搜索结果分类错误");
            }
        } else {
            mHandler.sendEmptyMessage(HAS_NO_DATA);
        }
    }

    /**
     * Built with the no-argument constructor during fragment construction, so messages run on the
     * looper of the thread that created the fragment; whatever thread the request callback uses,
     * mLoadMore is updated only from that looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case HAS_MORE_DATA:
                        mLoadMore.loadMoreFinish(false, true);
                        break;
                    case HAS_NO_DATA:
                        mLoadMore.loadMoreFinish(false, false);
                        break;
                    // Unrecognised codes are ignored.
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Re-registers on the event bus if needed, and for builds whose version is not FFK calls
     * STBManager.loadStbAppList.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            STBManager.getInstance().loadStbAppList();
        }

    }

    /**
     * Handles three EventAction codes, each touching only app entries matched by package name:
     * 4004 carries download or install progress for one package, 4002 a list of installed APPInfo,
     * and 4003 the outcome of an app method call. A null action and other codes are ignored.
     */
    public void onEventMainThread(EventAction action) {
        if (action != null) {
            int type = action.getAction();
            if (type == 4004) {
                // The map must hold a Double under "progress", an Integer under "status" and a
                // String under "packageName"; values of other types fail these casts.
                Map<String, Object> map = (Map<String, Object>) action.getObject();
                Double progress = (Double) map.get("progress");
                // intValue truncates toward zero, so 99.9 becomes 99 and stays in the downloading
                // range, and only values from 100.0 to just below 101.0 become exactly 100.
                int progressInt = progress.intValue();
                Integer status = (Integer) map.get("status");
                final String packageNameT = (String) map.get("packageName");

                System.out.println("SearchActivity.onEvent : progress:" + progress + ":" + progressInt + "packageName" + packageNameT + "status:" + status);

                // Every entry with the same package is updated, not only the first, and each match
                // is redrawn through updateProgressPartly.
                if(mContext.getAppInfoList() != null){
                    for (int i = 0; i < mContext.getAppInfoList().size(); i++) {
                        String packageName = mContext.getAppInfoList().get(i).getAppFilePackage();
                        if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                            // With status 0, progress below 100 marks the entry as downloading
                            // (1), exactly 100 as downloaded (3), and -1 as failed (0). The first
                            // branch takes only non-negative progress, so -1 reaches its own branch.
                            if (status == 0) {//下载
                                if (progressInt >= 0 && progressInt < 100) {
                                    mContext.getAppInfoList().get(i).setStatus(1);
                                    SKToast.makeTextShort(getActivity(), R.string.app_start_download);
                                } else if (progressInt == 100) {
                                    mContext.getAppInfoList().get(i).setStatus(3);
                                    SKToast.makeTextShort(getActivity(), R.string.app_download_success);
                                } else if (progressInt == -1) {
                                    mContext.getAppInfoList().get(i).setStatus(0);
                                    SKToast.makeTextShort(getActivity(), R.string.app_download_fail);
                                }
                            } else if (status == 1) {//安装
                                // During installation, progress 0 sets status 6, the value the
                                // 4002 branch gives installed apps, and -1 only shows a failure
                                // toast, leaving the status unchanged; other combinations change
                                // nothing but still reach the redraw below.
                                if (progressInt == 0) {
                                    mContext.getAppInfoList().get(i).setStatus(6);
                                } else if (progressInt == -1) {
                                    SKToast.makeTextShort(getActivity(), R.string.app_install_fail);
                                }
                            }
                            updateProgressPartly(i);
                        }
                    }
                }

            } else if (type == 4002) {
                // Each app entry with a package becomes 6 when the installed list contains that
                // package; otherwise its status is copied from the BaseApplication.appDownloads
                // record for that package, or set to 0 when there is none. When SKTextUtil.isNull
                // rejects appDownloads, entries that are not installed keep their current status,
                // and entries with a null package are never changed.
                List<APPInfo> appInfoInstals = (List<APPInfo>) action.getObject();
                SKLog.d(TAG, "获取安装列表" + appInfoInstals.size());
                if (appInfoInstals != null) {
                    List<SearchByCategoryBean> appInfoDownloads = mContext.getAppInfoList();
                    if (appInfoDownloads != null && appInfoInstals != null) {
                        for (int i = 0; i < appInfoDownloads.size(); i++) {
                            String packageName = appInfoDownloads.get(i).getAppFilePackage();
                            boolean isInstall = false;
                            if(packageName != null) {
                                for (APPInfo appInfo : appInfoInstals) {
                                    if (packageName.equals(appInfo.getAppFilePackage())) {
                                        appInfoDownloads.get(i).setStatus(6);
                                        isInstall = true;
                                        break;
                                    }
                                }
                                if (!isInstall && !SKTextUtil.isNull(BaseApplication.appDownloads)) {
                                    DownloadInfo downloadInfo = BaseApplication.appDownloads.get(appInfoDownloads.get(i).getAppFilePackage());
                                    if (downloadInfo != null) {
                                        SKLog.d(TAG, "下载列表：" + downloadInfo.getAppFilePackage() + "  " + downloadInfo.getStatus());
                                        appInfoDownloads.get(i).setStatus(downloadInfo.getStatus());
                                    } else {
                                        appInfoDownloads.get(i).setStatus(0);
                                    }
                                }
                            }
                        }
                        // Unlike the 4004 branch, this refreshes the whole list instead of single
                        // visible rows.
                        if (mAppAdapter != null) {
                            mAppAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (type == 4003) {
                Map<String, Object> map = (Map<String, Object>) action.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                Log.d(TAG, "onEvent :" + "status:" + status + "methodName:" + methodName + "packageName:" + packageName);

                // Only a successful "unInstallApp" call changes anything; matching entries return
                // to status 0, the same value the 4002 branch gives an app with no install or
                // download record.
                if ("unInstallApp".equals(methodName) && status && mContext.getAppInfoList() != null) {
                    for (int i = 0; i < mContext.getAppInfoList().size(); i++) {
                        if (mContext.getAppInfoList().get(i).getAppFilePackage() != null && mContext.getAppInfoList().get(i).getAppFilePackage().equals(packageName)) {
                            mContext.getAppInfoList().get(i).setStatus(0);
                        }
                    }
                    if (mAppAdapter != null) {
                        mAppAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Redraws one app row in place instead of notifying the whole adapter. getChildAt counts only
     * the views on screen, so the adapter position is shifted by the first visible position: with
     * rows 5 to 11 visible, position 8 is child 3. Rows outside that range, and children whose tag
     * is not a CommonUtils.ViewHolder, are left alone.
     */
    public void updateProgressPartly(int realPosition) {
        // 第一个可见的ITEM
        int visibleFirstPosi = mListView.getFirstVisiblePosition();
        // 最后一个可见的ITEM
        int visibleLastPosi = mListView.getLastVisiblePosition();
        SKLog.i(TAG, "updateProgressPartly :" + visibleFirstPosi + " " + visibleLastPosi);
        if (realPosition >= visibleFirstPosi && realPosition <= visibleLastPosi) {
            // 得到要更新的item的view
            View view = mListView.getChildAt(realPosition - visibleFirstPosi);
            //判断是否存在
            if (view != null && view.getTag() instanceof CommonUtils.ViewHolder) {
                int status = mContext.getAppInfoList().get(realPosition).getStatus();
                mAppAdapter.updateDownLoadView(view, status);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops event delivery to this fragment and balances
        // the registration made in onCreateView or onResume.
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        super.onDestroy();
    }
}

/*
 * Builds and shows the list of installed apps for which the app store has a newer version, and
 * starts their downloads one at a time or all at once. The list is first seeded from the
 * "downloadList" intent extra. Pull-down and load-more then refresh it through getNetData. On the
 * FFK version type this fetches paged bookmarks from the user center. Otherwise it asks STBManager
 * for the box's app list, which returns later as event 4002. Either way mBookMarks goes to
 * getNewData, which looks up store details by package name, and initAppInfoDownloads keeps only
 * the newer versions in updateList. Download and install events (4004) update toasts and remove
 * rows, and mHandler closes the refresh header and load-more footer after each request.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppUpdateAdapter;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailsParameters;
import com.belnelia.transport.appstore.response.AppDetailsJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.request.UserGetBookMarkListParameters;
import com.belnelia.transport.usercenter.response.BookMarksJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用更新列表
 */

public class UpdateAppActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = UpdateAppActivity.class.getName();
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Only used in onCreate to seed updateList from the intent; each element gives its appInfo
     * detail.
     */
    private List<AppInfoDownload> appInfoDownloads = new ArrayList<>();
    /**
     * True from onCreate until the end of the first onResume, so the first resume does not reload
     * the box app list.
     */
    private boolean isFirst;
    private ListView mAppListView;
    /**
     * Holds the running bookmark request so that a new page request cancels the previous one
     * first.
     */
    private AsyncTask mLoadBookMarkListTask;
    private AppUpdateAdapter mAdapter;
    private boolean mHasMore;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Sent after every bookmark or version request, whatever its outcome, so the pull-down header
     * and load-more footer never stay spinning.
     */
    private final int REFRESH_BOOKMARK_FINISH = 1;
    /**
     * 1-based page sent to the bookmark list; a pull-down resets it to 1 and load-more advances
     * it.
     */
    private int currentPage = 1;
    /**
     * Set from the bookmark pager total and used by load-more as the last page number; 0 means no
     * bookmark response has arrived yet, so load-more always sends a request.
     */
    private int mTotalPage = 0;
    /**
     * Installed apps as known so far, from bookmark pages or from the box app list; the input to
     * the version lookup in getNewData.
     */
    private List<BookMark> mBookMarks = new ArrayList<>();
    /**
     * Rows shown by the adapter; initAppInfoDownloads clears and refills it, and an install
     * success removes its row.
     */
    private List<AppDetail> updateList = new ArrayList<>();
    /**
     * Latest store details for the packages in mBookMarks, replaced on each successful lookup.
     */
    private List<AppDetail> mNewAppInfo = new ArrayList<>();
    private FrameLayout mFlTitleBar;
    private TextView mTvAppNull;
    private LinearLayout mAllUpdateLl;

    /**
     * Holds the running store-detail lookup so a newer lookup cancels it.
     */
    private AsyncTask mLoadAppVersionListTask;

    private TextView mAllUpdateTextView;
    /**
     * Created on the main thread, so the refresh and footer calls it makes run on the UI thread
     * even when the message is sent from a request callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_BOOKMARK_FINISH:
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreListViewContainer.loadMoreFinish(false, true);
                    break;
            }
        }
    };
    /**
     * Stays true after the update-all loop only if every listed app already had a download entry
     * whose status is not 3; otherwise it is reset to true once the loop ends, ready for the next
     * click.
     */
    private boolean isAllDownloading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //setContentView 方法放到 onCreate 第一行
        setContentView(R.layout.activity_recommend);
        super.onCreate(savedInstanceState);
        // Marks the coming first onResume so that it skips the box app list reload.
        isFirst = true;

        Intent intent = getIntent();

        // Without the extra the list stays empty until a refresh arrives.
        if ((List<AppInfoDownload>) intent.getSerializableExtra("downloadList") != null) {
            appInfoDownloads = (List<AppInfoDownload>) intent.getSerializableExtra("downloadList");
            if (!SKTextUtil.isNull(appInfoDownloads)) {
                for (AppInfoDownload appInfoDownload : appInfoDownloads) {
                    updateList.add(appInfoDownload.appInfo);
                }
            }
        }
        SKLog.d(TAG, "updateList " + updateList.size());

        mAllUpdateTextView = (TextView) findViewById(R.id.app_my_app_update_tip_all_text2);
        mTvAppNull = (TextView) findViewById(R.id.app_null);
        mAllUpdateLl = (LinearLayout) findViewById(R.id.app_my_app_update_tip);
        mAppListView = (ListView) findViewById(R.id.listview_list);
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);

        // 上拉加载更多
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_apps));
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                SKLog.d(TAG, "onPullUpToRefresh!");
                // currentPage is advanced before the check. When no request is sent, it is rolled
                // back and the footer is finished with no more data.
                currentPage++;
                // Example: with mTotalPage 3 and currentPage 3, currentPage becomes 4, the check
                // fails, and the else branch sets it back to 3.
                if (mTotalPage > 0 && currentPage <= mTotalPage) {
                    getNetData(false);
                } else if (mTotalPage == 0) {
                    getNetData(false);
                } else {
                    currentPage--;
                    mLoadMoreListViewContainer.loadMoreFinish(false, false);
                }
            }
        });

        // 下拉刷新
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing true makes the FFK path restart at page 1 and clear the adapter and
                // bookmarks before adding results.
                getNetData(true);
            }
        });


        mAdapter = new AppUpdateAdapter(this);
        mAppListView.setAdapter(mAdapter);
        // The adapter is given the same list object that later code clears, refills and removes
        // rows from.
        mAdapter.setApps(updateList);
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Statuses 7 and 1 count as already downloading, and the click stops after a
                // toast; any other status, or no entry at all, starts the install with the item's
                // URL, package, name and version code.
                AppDetail info = mAdapter.getItem(position);
                if (!SKTextUtil.isNull(BaseApplication.appDownloads)) {
                    if (BaseApplication.appDownloads.get(info.getAppFilePackage()) != null) {
                        if (BaseApplication.appDownloads.get(info.getAppFilePackage()).getStatus() == 7 ||
                                BaseApplication.appDownloads.get(info.getAppFilePackage()).getStatus() == 1) {//下载中
                            SKToast.makeTextShort(mActivity, R.string.app_is_downloading);
                            return;
                        } else if (BaseApplication.appDownloads.get(info.getAppFilePackage()).getStatus() == 7) {//下载中
                            SKToast.makeTextShort(mActivity, R.string.app_is_downloading);
                        }
                    }
                }
                SKToast.makeTextShort(mActivity, R.string.app_download_start);
                STBManager.getInstance().installApp(info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
            }
        });

        mAllUpdateTextView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty list makes the click do nothing, not even a toast.
                        if (!SKTextUtil.isNull(updateList)) {
                            // 下载更新列表
                            for (int i = 0; i < updateList.size(); i++) {
                                AppDetail info = updateList.get(i);
                                // An app is sent to install when the download map is empty, when
                                // it has no entry, or when its entry has status 3; other statuses
                                // leave it alone.
                                if (!SKTextUtil.isNull(BaseApplication.appDownloads)) {
                                    if (BaseApplication.appDownloads.get(info.getAppFilePackage()) == null) {
                                        isAllDownloading = false;
                                        STBManager.getInstance().installApp(info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                                        // 判断状态
                                    } else if (BaseApplication.appDownloads.get(info.getAppFilePackage()).getStatus() == 3) {
                                        //没有全部在下载中
                                        isAllDownloading = false;
                                        STBManager.getInstance().installApp(info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());

                                    }
                                } else {
                                    //没有全部在下载中
                                    isAllDownloading = false;
                                    STBManager.getInstance().installApp(info.getApkFileUrl(), info.getAppFilePackage(), info.getName(), info.getVersionCode());
                                }
                            }
                            SKLog.d(TAG, "是否正在全部下载" + isAllDownloading);
                            if (isAllDownloading) {
                                SKToast.makeTextShort(UpdateAppActivity.this, R.string.apps_is_downloading);
                            } else {
                                isAllDownloading = true;
                            }

                            // Redraws the rows so they reflect the download states just started.
                            mAdapter.notifyDataSetChanged();

                        }
                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the network bar on every resume, since the network may have changed while the
        // screen was hidden.
        wifiStateChanged();
        SKLog.d(TAG, "onResume()" + BaseApplication.appDownloads.toString());
        // On later resumes of non-FFK builds the box app list is reloaded; its result comes back
        // as event 4002 and rebuilds the update list.
        if (!isFirst) {
            if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                STBManager.getInstance().loadStbAppList();
            }
        }
        isFirst = false;
    }


    @Override
    protected void initView() throws Exception {
        // initTitleBar adds the title bar holder into this container, so it relies on the field
        // being set here.
        mFlTitleBar = (FrameLayout) findViewById(R.id.recom_app_fl_titlebar);

    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        // The back button is routed to onClick, which finishes the activity.
        mFlBack.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.update_app));
    }

    @Override
    protected void initData() throws Exception {

    }


    @Override
    protected void setListener() throws Exception {

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy...");
        super.onDestroy();

    }

    /**
     * Single entry point for both pull-down (true) and load-more (false).
     */
    private void getNetData(boolean isPullDown) {
        getBookMarkList(isPullDown);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.app_my_app_disconnect:
                Intent intent = new Intent(this, ConnectDeviceActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.holder_com_fl_back:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * Rebuilds updateList by pairing each store detail with the bookmarks of the same package and
     * keeping the detail when its version code is higher. Example: store version 12 against
     * bookmark version 10 is listed, while bookmark version 12 is not. Because of the nested
     * loops, two bookmarks for one package with lower versions add the detail twice.
     */
    private void initAppInfoDownloads() {
        List<BookMark> apps = mBookMarks;
        if (apps != null || mNewAppInfo.size() != 0) {
            // Cleared in place before refilling, and the adapter is then handed the same list.
            updateList.clear();

            SKLog.d(TAG, "重新加载更新列表数据：" + updateList.size());

            for (AppDetail newAppInfo : mNewAppInfo) {
                String packageName = newAppInfo.getAppFilePackage();
                for (BookMark bookMark : apps) {
                    if (packageName != null && packageName.equals(bookMark.getAppFilePackage())) {
                        if (newAppInfo.getVersionCode() > bookMark.getVersionCode()) {
                            updateList.add(newAppInfo);
                        }
                    }
                }
            }
            SKLog.d(TAG, "最新的更新列表" + updateList.size());
            mAdapter.setApps(updateList);
        }
    }


    /**
     * isRefresh only matters on the FFK path; on the box path the whole app list is reloaded and
     * arrives later as event 4002.
     */
    private void getBookMarkList(boolean isRefresh) {
        if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            STBManager.getInstance().loadStbAppList();
        } else {
            getBookMarkList_FFK(isRefresh);
        }
    }


    /**
     * Requests one page of 20 app bookmarks for currentPage, adding the session ticket when a user
     * is logged in.
     */
    private void getBookMarkList_FFK(final boolean isPullDown) {
        if (isPullDown) {
            currentPage = 1;
        }
        UserGetBookMarkListParameters parameters = new UserGetBookMarkListParameters();
        parameters.setType("app");
        parameters.setPageSize(20);
        parameters.setPage(currentPage);
        if (Session.getInstance().getUserInfo() != null) {
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }

        // Keeps at most one bookmark request running, so overlapping gestures do not both append
        // pages.
        if (mLoadBookMarkListTask != null) {
            mLoadBookMarkListTask.cancel(true);
        }

        mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkList(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                BookMarksJson json = (BookMarksJson) jsonBean;
                SKLog.d(TAG, "json=: " + json);
                // Data is only taken when ret is 0 and the adapter exists; the finish message
                // below is sent in every case.
                if (json != null
                        && json.getRet() == 0 && mAdapter != null) {
                    mTotalPage = json.getPager().getTotal();
                    if (isPullDown)
                        mAdapter.clear();
                    // mBookMarks is reset on pull-down only, so on load-more the update list is
                    // rebuilt from all pages loaded so far.
                    if (isPullDown)
                        mBookMarks.clear();
                    mBookMarks.addAll(json.getResult());
                    // Starts a second request; its own completion also sends the finish message,
                    // so the handler may run twice for one gesture.
                    getNewData(mBookMarks);
                }
                mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
            }

            @Override
            public void onError(SKError error) {
                mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
            }
        });
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        super.onEventMainThread(eventAction);
        if (eventAction != null) {
            int action = eventAction.getAction();

            // 下载/安装进度
            if (action == 4004) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                // Progress is truncated toward zero, so 99.7 becomes 99 and counts as still
                // downloading.
                int progress = (int) (double) progressDouble;
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");

                Log.d(TAG, "onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT + "status:" + status);
                if (updateList != null) {
                    // An empty list swaps the header and list for the empty-state text.
                    if (updateList.size() == 0) {
                        mAllUpdateLl.setVisibility(View.GONE);
                        mAppListView.setVisibility(View.GONE);
                        mTvAppNull.setVisibility(View.VISIBLE);


                    } else {
                        // 判断包名在哪一条上
                        for (int i = 0; i < updateList.size(); i++) {
                            String packageName = updateList.get(i).getAppFilePackage();
                            if (packageName != null && packageNameT != null && packageNameT.equals(packageName)) {
                                // Status 0 reports download progress: -1 is a failure, other
                                // values below 100 are in progress, and 100 is done.
                                if (status == 0) {
                                    if (progress == -1) {
                                        // 下载失败
                                        SKToast.makeTextShort(this, R.string.app_download_fail);
                                    } else if (progress < 100) {
                                        SKToast.makeTextShort(this, R.string.app_start_download);
                                    } else if (progress == 100) {
                                        SKToast.makeTextShort(this, R.string.app_download_success);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                } else if (status == 1) {
                                    if (progress == 0) {
                                        updateList.remove(i);//删除更新应用
                                        mAdapter.setApps(updateList);
                                        // Removing the last row switches to the empty-state view
                                        // right away, without waiting for another event.
                                        if (updateList.size() == 0) {
                                            mAllUpdateLl.setVisibility(View.GONE);
                                            mAppListView.setVisibility(View.GONE);
                                            mTvAppNull.setVisibility(View.VISIBLE);
                                        }
                                        SKToast.makeTextShort(this, R.string.app_update_success);

                                    } else if (progress == -1) {
                                        SKToast.makeTextShort(this, R.string.app_install_fail);
                                    }
                                }
                            }

                        }

                    }


                }


            } else if (action == 4003) {
                // 应用操作结果
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");

                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);
                if ("unInstallApp".equals(methodName) && status) {
                }

            } else if (action == 4002) {
                // 机顶盒应用列表
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();

                if (appInfoList != null) {
                    // The box list replaces the bookmarks entirely, converted field by field
                    // (label to name, package, icon, version code), and then drives the same
                    // version lookup as the FFK path.
                    mBookMarks.clear();
                    BookMark bookMark = null;
                    for (APPInfo appInfo : appInfoList) {
                        bookMark = new BookMark();
                        bookMark.setName(appInfo.getLabel());
                        bookMark.setAppFilePackage(appInfo.getAppFilePackage());
                        bookMark.setIconUrl(appInfo.getIconUrl());
                        bookMark.setVersionCode(appInfo.getVersionCode());
                        mBookMarks.add(bookMark);

                    }
                    getNewData(mBookMarks);

                }

            } else if (action == 8002) {
                // 网络状态变化
                wifiStateChanged();
            }
        }

    }

    /**
     * Errors from updating the title bar are logged rather than thrown, so an event or resume is
     * not aborted by them.
     */
    private void wifiStateChanged() {
        Integer wifiState = NetworkUtil.getNetworkType(this);
        try {
            mTitleBarHolder.changeNetworkStateBar(wifiState);
        } catch (Exception e) {
            SKLog.e(e);
        }
    }

    /**
     * Asks the store for details of every bookmarked package, joined with a trailing comma, for
     * example "a.b,c.d,". Bookmarks with no package are skipped. An empty or null list sends
     * nothing, and so this method does not send a finish message.
     */
    private void getNewData(List<BookMark> bookMarks){
        if (!SKTextUtil.isNull(bookMarks)) {
            final StringBuffer packageNames = new StringBuffer();
            for (BookMark bookMark : bookMarks) {
                if (bookMark.getAppFilePackage() !=null)
                packageNames.append(bookMark.getAppFilePackage() + ",");
            }

            // A new lookup cancels any one still running, so results from an older bookmark set do
            // not overwrite newer ones.
            if (mLoadAppVersionListTask != null) {
                mLoadAppVersionListTask.cancel(true);
            }
            AppDetailsParameters parameters = new AppDetailsParameters();
            parameters.setPackageNames(packageNames.toString());
            parameters.setTerminalType(TerminalType.TV);
            mLoadAppVersionListTask = SKAppStoreAgent.getInstance().getDetailBYPackageNames(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    AppDetailsJson bean = (AppDetailsJson) jsonBean;
                    SKLog.d(TAG, "onComplete");

                    if (bean != null) {
                        if (bean.getResultObject() != null) {
                            // The previous details are replaced only when the result object is
                            // present; a null bean sends no finish message.
                            mNewAppInfo = bean.getResultObject();
                            initAppInfoDownloads();
                        }
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    // On failure the list is rebuilt from the previous store details against the
                    // current bookmarks, so new bookmarks still drop apps that have no newer
                    // version.
                    initAppInfoDownloads();
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                }
            });
        }
    }



}

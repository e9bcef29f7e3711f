/*
 * Shows one app category as a pull-to-refresh list that loads further pages of 20 as the user
 * scrolls, and keeps each row's download or install state in step with event-bus messages. Rows
 * come from getNetData, whose callback wraps each AppDetail in an AppInfoDownload, appends it to
 * the adapter and then posts REFRESH_BOOKMARK_FINISH to close the refresh header and load-more
 * footer. A row's state is merged from three sources: the box's installed list in mAppInfoList,
 * the shared BaseApplication.appDownloads map, and progress events handled in onEventMainThread.
 * Delayed reloads go through the main-thread handler, and AllAppFragment.isRefresh lets a row
 * click skip one of them.
 */
package com.belnelia.ffk.app.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.app.adapter.AppAdapter1;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppInfoParameters;
import com.belnelia.transport.appstore.response.AppInfoJson;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameFragment extends Fragment {
    private static final String TAG = "GameFragment";
    /**
     * Message codes for mHandler: the first closes the refresh header and load-more footer, the
     * second queues a reload of page 1.
     */
    private static final int REFRESH_BOOKMARK_FINISH = 0;
    private static final int REFRESH_DATA = 1;
    private ListView mAppListView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private BaseActivity mActivity;
    private AppAdapter1 mAdapter;
    /**
     * Argument key for the category id; newInstance callers put it in the bundle and onCreateView
     * reads it into typeId.
     */
    public static final String TYPE_ID = "TYPE_ID";
    /**
     * Sent as the type id of every page request; it stays null when the argument is missing or
     * SKTextUtil.isNull reports it empty.
     */
    private String typeId;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Page number sent as the request start. It resets to 1 on refresh, goes up by one per
     * load-more, and goes back down by one when a load-more fails or returns no rows.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Page size sent with every request, so page 3 asks for the rows after the first 40.
     */
    private static final int LIMIT = 20;
    /**
     * Holds only the batch built from the latest response, not every loaded row; the adapter keeps
     * the full list.
     */
    private List<AppInfoDownload> appInfoDownloads = null;
    private View view;
    /**
     * Delay in milliseconds before a queued REFRESH_DATA runs.
     */
    private int delayTime = 1;
    /**
     * Passed to the load-more footer; it goes false only when a load-more page comes back empty,
     * and a refresh sets it true again.
     */
    private boolean mHasMore = true;
    /**
     * The fragment's own copy of the box's installed apps, filled from event 4002 and compared by
     * package name and version code.
     */
    private List<APPInfo> mAppInfoList = new ArrayList<APPInfo>();
    private SKAsyncTask mAsyncTask;

    /**
     * onCreateView calls getString on getArguments(), so a bundle must be passed here.
     */
    public static GameFragment newInstance(Bundle bundle) {
        GameFragment fragment = new GameFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * The view, listeners and adapter are built once here, and onCreateView returns this same view
     * rather than inflating a new one.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        view = View.inflate(mActivity, R.layout.app_game1, null);
        mAppListView = (ListView) view.findViewById(R.id.listview_list);
        mPtrFrameLayout = (PtrClassicFrameLayout) view
                .findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view
                .findViewById(R.id.load_more_list_view_container);

        // The footer shows the no-more text once loadMoreFinish is given mHasMore false.
        mLoadMoreListViewContainer.useDefaultFooter();
        mLoadMoreListViewContainer.setNoMoreDataStr(getActivity().getString(
                R.string.cube_views_load_more_loaded_no_more_apps));
        mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // load more listview
                getNetData(false);

            }
        });
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            // A pull starts a refresh only when the list is already scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 检查是否有listview顶部是否有数据
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAppListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNetData(true);
            }
        });
        initAdapterData();
        // Dropping any pending REFRESH_DATA first means posts that come close together lead to a
        // single reload.
        mHandler.removeMessages(REFRESH_DATA);
        mHandler.sendEmptyMessageDelayed(REFRESH_DATA, delayTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SKLog.d(TAG, "onCreateView!");
        // Both calls read the same key; typeId keeps its old value when the argument is empty.
        if (!SKTextUtil.isNull(getArguments().getString(TYPE_ID))) {
            typeId = getArguments().getString(TYPE_ID);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Every resume reloads page 1, and builds other than FFK also ask STBManager for the box's app
     * list again.
     */
    @Override
    public void onResume() {
        super.onResume();
        SKLog.d(TAG, "onResume()  " + AllAppFragment.isRefresh);
        // The guard keeps the fragment from being registered twice, since onHiddenChanged
        // registers it as well.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        if (!VersionType.FFK.equals(BaseApplication.getVersionType())) {
            STBManager.getInstance().loadStbAppList();//获取STB应用列表信息
        }
        getNetData(true);
    }

    /**
     * Hiding stops bus events; showing again resumes them and queues a reload through the handler.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SKLog.d(TAG, "onHiddenChanged()" + hidden);
        if (hidden) {
            BaseApplication.eventBus.unregister(this);
        } else {
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
            mHandler.removeMessages(REFRESH_DATA);
            mHandler.sendEmptyMessageDelayed(REFRESH_DATA, delayTime);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so no bus events reach the fragment while it
        // is paused.
        BaseApplication.eventBus.unregister(this);
    }

    /**
     * 获取网络数据
     *
     * @param isRefresh
     */
    private void getNetData(final boolean isRefresh) {
        // A refresh restarts at page 1 and allows more pages again; a load-more moves to the next
        // page, e.g. from 2 to 3, before the request is built.
        if (isRefresh) {
            mCurrentPageIndex = 1;
            mHasMore = true;

        } else {
            mCurrentPageIndex++;
        }
        // detail 0 and terminal type TV are fixed; only the type id and page number vary between
        // requests.
        final AppInfoParameters parameters = new AppInfoParameters();
        parameters.setTypeId(typeId);
        parameters.setStart(mCurrentPageIndex);
        parameters.setLimit(LIMIT);
        parameters.setTerminalType(TerminalType.TV);
        parameters.setDetail(0);
        // The callbacks capture isRefresh, so each one knows whether it ends a refresh or a
        // load-more when it adjusts the page index.
        mAsyncTask = SKAppStoreAgent.getInstance().getAppsBYTypeId(null, parameters,
                HttpMethod.GET, new RequestListener() {

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        AppInfoJson bean = (AppInfoJson) jsonBean;
                        SKLog.d(TAG, "onComplete");
                        if(bean != null){
                            // A missing result object and an empty result list are both handled as
                            // an empty page.
                            if(bean.getResultObject() == null){
                                noMoreData(isRefresh);
                            }else{
                                List<AppDetail> apps = bean.getResultObject().getResultList();
                                if (SKTextUtil.isNull(apps)) {
                                    noMoreData(isRefresh);
                                } else {
                                    if (isRefresh) {
                                        // Old rows are cleared only once new rows are in hand, so
                                        // a refresh that fails or comes back empty leaves the
                                        // current list on screen.
                                        mAdapter.clear();
                                    }
                                    // Builds the new batch and marks its installed rows from
                                    // mAppInfoList before the adapter receives it.
                                    initAppInfoDownloads(apps);
                                    mAdapter.addApps(appInfoDownloads);
                                    // The box's list may have come before this page.
                                    if (!mAppInfoList.isEmpty()) {
                                        updateDownLoadStatus(true);
                                    }
                                    // Closes the header and footer only after the new rows are in
                                    // the adapter.
                                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(SKError error) {
                        // Undoes a load-more page step so the same page is asked for again. A
                        // refresh keeps the index at 1.
                        if (!isRefresh) {
                            mCurrentPageIndex--;
                        }
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
                    }
                });

    }

    private void noMoreData(boolean isRefresh) {
        // The empty page was not used, so a load-more page step is undone. A refresh that comes
        // back empty keeps mHasMore true.
        if (isRefresh) {

            mHasMore = true;
            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
        } else {
            // E.g. page 3 comes back empty: the index goes back to 2 and the footer is told there
            // is no more, so it shows the no-more text.
            mCurrentPageIndex--;
            mHasMore = false;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);
        }
    }

    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs the
     * fragment, and the network callbacks reach the UI through it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_BOOKMARK_FINISH:
                    mPtrFrameLayout.refreshComplete();
                    // Passing mHasMore lets the footer stop asking for pages after an empty
                    // load-more.
                    mLoadMoreListViewContainer.loadMoreFinish(false, mHasMore);
                    break;
                case REFRESH_DATA:
                    if (!VersionType.FFK.equals(BaseApplication.getVersionType())) {
                        STBManager.getInstance().loadStbAppList();//获取STB应用列表信息
                    }
                    // A row click sets the flag false, so the next REFRESH_DATA skips its reload
                    // once and sets the flag back to true.
                    if (AllAppFragment.isRefresh) {
                        getNetData(true);
                        if (appInfoDownloads != null && appInfoDownloads.size() > 0) {
                        }

                    } else {
                        AllAppFragment.isRefresh = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 设置应用商店导航listview的点击事件
     */
    private void initAdapterData() {
        // One adapter serves every page load and every bus event for the life of the fragment.
        mAdapter = new AppAdapter1(mActivity);
        mAppListView.setAdapter(mAdapter);
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                if (mAdapter != null) {
                    AppDetail info = mAdapter.getItem(position);
                    // Makes the next REFRESH_DATA skip its reload.
                    AllAppFragment.isRefresh = false;
                    // AppDetailActivity gets the app id and package name of the tapped row.
                    intent.putExtra("appId", info.getAppId());
                    intent.putExtra("packageName", info.getAppFilePackage());
                }
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 处理DownloadInfo
     *
     * @param apps 商店网络请求回来的应用信息
     */
    private void initAppInfoDownloads(List<AppDetail> apps) {
        // 下载信息处理
        appInfoDownloads = new ArrayList<AppInfoDownload>();
        for (int i = 0; i < apps.size(); i++) {
            // Each AppDetail is wrapped with its own load info, whose status the later steps
            // overwrite.
            AppInfoDownload appInfoDownload = new AppInfoDownload(apps.get(i));
            appInfoDownloads.add(appInfoDownload);
            SKLog.d(TAG, "initAppInfoDownloads() APP==" + appInfoDownload.appInfo.getAppFilePackage() + "status"
                    + appInfoDownload.loadInfo.getStatus());
        }
        // Runs with false, so only this new batch is marked from mAppInfoList and no row is
        // redrawn; rows not on the box's list keep the status the wrapper gave them.
        updateDownLoadStatus(false);

    }

    /**
     * eventBus eventBus处理
     *
     * @param eventAction
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            // Event 4004 carries progress as a Double, status as an Integer and a package name.
            // Status 0 is a download: -1 (failed) sets 0, other progress under 100 sets state 1,
            // and exactly 100 sets 3. Status 1 is an install: progress 0 sets 6 and removes the
            // package from appDownloads, and -1 only shows a toast.
            if (action == 4004) {// 更新明细Item操作
                // Progress and status must both be present, since they are unboxed; e.g. progress
                // 45.7 becomes 45 and, with status 0, sets state 1.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                int progress = progressDouble.intValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");
                Log.d(TAG, "onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT + "status:" + status);
                // Scans the adapter's rows rather than the latest batch, so rows from every loaded
                // page can match; each match is updated and redrawn.
                List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
                if (appInfoDownloads != null) {
                    for (int i = 0; i < appInfoDownloads.size(); i++) {
                        String packageName = appInfoDownloads.get(i).appInfo
                                .getAppFilePackage();
                        if (packageName != null
                                && packageNameT != null
                                && packageNameT.equals(packageName)) {
                            if (status.intValue() == 0) {
                                if (progress == -1) {
                                    appInfoDownloads.get(i).loadInfo.setStatus(0);
                                    SKToast.makeTextShort(getActivity(),R.string.app_download_fail);
                                } else if (progress < 100) {
                                    appInfoDownloads.get(i).loadInfo.setStatus(1);
                                    SKToast.makeTextShort(getActivity(),R.string.app_start_download);
                                } else if (progress == 100) {
                                    appInfoDownloads.get(i).loadInfo.setStatus(3);
                                    SKToast.makeTextShort(getActivity(),R.string.app_download_success);

                                }
                            } else if (status.intValue() == 1) {
                                if (progress == 0) {
                                    appInfoDownloads.get(i).loadInfo.setStatus(6);
                                    // Removing the package from appDownloads means
                                    // updateDownLoadStatus(true) and listRefresh no longer find a
                                    // download entry for it.
                                    if (!SKTextUtil.isNull(BaseApplication.appDownloads)) {
                                        if(BaseApplication.appDownloads.get(packageName)
                                                != null){
                                            BaseApplication.appDownloads.remove(packageName);
                                        }
                                    }
                                } else if (progress == -1) {
                                    SKToast.makeTextShort(getActivity(),R.string.app_install_fail);
                                }
                            }
                            // Redraws only row i instead of the whole list.
                            mAdapter.updateProgressPartly(mAppListView, i);
                        }

                    }
                }
            } else if (action == 4003) {// 更新卸载状态
                // Only a true status for unInstallApp resets the row to 0; status is unboxed only
                // after the method name matches, so it must be present then.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");
                Log.d(TAG,"onEvent :status:" + status + "methodName:" + methodName+ "packageName:" + packageName);
                if ("unInstallApp".equals(methodName) && status)
                    updateListviewItem(packageName, 0);// 更新安装失败
            } else if (action == 4002) {// 更新当前应用
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                // A null list is logged as size 0.
                SKLog.d(TAG, "获取安装列表" + (appInfoList == null ? 0 : appInfoList.size()));
                // A null list is ignored and the previous box list stays in use.
                if (appInfoList != null) {
                    // Entries are copied into the fragment's own list, replacing the old ones,
                    // before every loaded row is checked against them.
                    mAppInfoList.clear();
                    mAppInfoList.addAll(appInfoList);
                    updateDownLoadStatus(true);
                }
            } else if (action == 7012) {
                // Event 7012 only redraws the list from the adapter's current data.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 更新下载，安装，卸载状态
     *
     * @param isUpdateView
     */
    public void updateDownLoadStatus(boolean isUpdateView) {
        // With true, each adapter row whose package is in mAppInfoList gets state 4 or 6 as below. Otherwise
        // it takes its status from appDownloads, or 0 when the package is absent.
        if (isUpdateView) {
            // Reads the adapter's rows, so every loaded page is checked; appDownloads is read
            // without a null check, so it must exist here.
            List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
            if (appInfoDownloads != null && mAppInfoList != null) {
                for (int i = 0; i < appInfoDownloads.size(); i++) {
                    String packageName = appInfoDownloads.get(i).appInfo.getAppFilePackage();
                    if (packageName != null) {
                        boolean isInstalled = false;
                        for (APPInfo appInfo : mAppInfoList) {
                            if (packageName.equals(appInfo.getAppFilePackage())) {
                                isInstalled = true;
                                // E.g. a row with version code 5 against a box entry with 7 gets
                                // 4; with 5 or lower on the box it gets 6.
                                if (appInfoDownloads.get(i).appInfo.getVersionCode() < appInfo
                                        .getVersionCode()) {// 可更新
                                    appInfoDownloads.get(i).loadInfo.setStatus(4);
                                } else {// 已安装
                                    appInfoDownloads.get(i).loadInfo.setStatus(6);
                                }
                                break;
                            }
                        }
                        if (!isInstalled) {
                            DownloadInfo downloadInfo = BaseApplication.appDownloads.get(packageName);
                            if(downloadInfo != null){
                                SKLog.d(TAG,"下载列表："+downloadInfo.getAppFilePackage() + "  " + downloadInfo.getStatus());
                                appInfoDownloads.get(i).loadInfo.setStatus(downloadInfo.getStatus());
                            }else{
                                appInfoDownloads.get(i).loadInfo.setStatus(0);
                            }
                        }
                    }
                }
                // One full redraw follows after all rows are set.
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // This branch works on the appInfoDownloads field, the batch just built, and changes
            // only rows found in mAppInfoList; the others are not reset to 0.
            if (appInfoDownloads != null && mAppInfoList != null) {

                for (int i = 0; i < appInfoDownloads.size(); i++) {
                    String packageName = appInfoDownloads.get(i).appInfo
                            .getAppFilePackage();
                    if (packageName != null) {
                        for (APPInfo appInfo : mAppInfoList) {
                            if (packageName.equals(appInfo.getAppFilePackage())) {
                                appInfoDownloads.get(i).loadInfo.setStatus(6);
                                if (appInfoDownloads.get(i).appInfo.getVersionCode() < appInfo
                                        .getVersionCode()) {// 可更新
                                    appInfoDownloads.get(i).loadInfo.setStatus(4);
                                } else {// 已安装
                                    appInfoDownloads.get(i).loadInfo.setStatus(6);
                                }
                                if (isUpdateView) {
                                    mAdapter.updateProgressPartly(mAppListView, i);
                                }
                                // Stops at the first box entry with the same package.
                                break;
                            }
                        }


                    }
                }
            }

        }

    }

    /**
     * 根据消息刷新UI
     *
     * @param packageNameT
     */
    private void updateListviewItem(String packageNameT, int status) {
        // Sets the given status on every adapter row with that package and redraws each one alone;
        // a null package name matches nothing.
        List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
        if (appInfoDownloads != null) {
            for (int i = 0; i < appInfoDownloads.size(); i++) {
                String packageName = appInfoDownloads.get(i).appInfo
                        .getAppFilePackage();
                if (packageName != null && packageNameT != null
                        && packageNameT.equals(packageName)) {
                    appInfoDownloads.get(i).loadInfo.setStatus(status);
                    mAdapter.updateProgressPartly(mAppListView, i);
                }
            }
        }
    }

    private void listRefresh() {
        SKLog.d(TAG, BaseApplication.appDownloads.size());
        if (mAdapter != null) {
            // Rows with no appDownloads entry keep their current status, unlike
            // updateDownLoadStatus(true), which sets them to 0.
            List<AppInfoDownload> appInfoDownloads = mAdapter.getApps();
            for (AppInfoDownload downloadInfo : appInfoDownloads) {
                // 判断新的item是否存在下载列表中并更新状态
                DownloadInfo download = BaseApplication.appDownloads
                        .get(downloadInfo.appInfo.getAppFilePackage());
                if (download != null) {
                    SKLog.d(TAG,"下载列表："+download.getAppFilePackage() + "  " + download.getStatus());
                    downloadInfo.loadInfo.setStatus(download.getStatus());
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows the apps installed on the currently connected set-top device as a grid, and lets the user
 * open them, uninstall them and see how many have newer versions in the app store. A reload goes
 * through STBManager.loadStbAppList(), and its results come back on the event bus, where
 * onEventMainThread splits them into user apps and system apps. It then asks the app store for
 * details of the user apps and compares version codes to build the update list behind the tip
 * banner. A single Handler ends refresh and load-more states, shows a one-time hint and drives the
 * icon shake. The shake runs while the adapter is in delete mode.
 */
package com.belnelia.ffk.app.panel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.UpdateAppActivity;
import com.belnelia.ffk.app.adapter.MyAppAdapter;
import com.belnelia.ffk.app.adapter.SystemAppAdapter;
import com.belnelia.ffk.app.download.bean.AppInfoDownload;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.GridViewWithHeaderAndFooter;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreGridViewContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.transport.SKAppStoreAgent;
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
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAppFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag for the event-bus traces in onEventMainThread.
     */
    private final static String TAG = MyAppFragment.class.getName();
    /**
     * Nominal icon size; shakeAnimation scales it by mDensity to place the rotation pivot.
     */
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 80;
    /**
     * Message codes handled by mHandler; the adapter receives the same Handler, so
     * START_SHAKE_ONE_ITEM is expected to carry the item View in msg.obj.
     */
    private final int LOAD_MORE_DATA_FINISH = 10;
    private final int REFRESH_BOOKMARK_FINISH = 11;
    private final int STOP_SHAKE = 12;
    private final int START_SHAKE_ONE_ITEM = 14;

    /**
     * Apps whose store version code is higher than the installed one; rebuilt by
     * checkUpdateAppList and passed whole to UpdateAppActivity.
     */
    private List<AppInfoDownload> appInfoDownloads = new ArrayList<AppInfoDownload>();
    /**
     * App-store details for the installed user apps, replaced on each successful getNewData
     * response.
     */
    private List<AppDetail> mNewAppInfo = new ArrayList<AppDetail>();
    private FragmentActivity mActivity;
    private LinearLayout mMyAppUpdateTip;
    private TextView mMyAppUpdateTipTxt;
    private LinearLayout mMyAppDeviceDisconnect;
    private GridViewWithHeaderAndFooter mGridView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreGridViewContainer mLoadMoreGridViewContainer;
    /**
     * User apps and system apps from the last device list; these same list objects are handed to
     * the adapter through setApps.
     */
    private List<BookMark> mBookMarks;
    private List<BookMark> mSystemBookMarks;
    private MyAppAdapter mGridViewAdapter;
    /**
     * Pending app-store request, kept so a newer getNewData call can cancel one that has not
     * finished.
     */
    private AsyncTask mLoadAppVersionListTask;
    /**
     * Bookmark of the grid item last clicked.
     */
    BookMark mark;
    /**
     * Set to false after an uninstall is confirmed, so that the next onResume keeps delete mode
     * once instead of leaving it; onResume then sets it back to true.
     */
    private boolean isFreshShake = true;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, so every case may touch views directly.
            switch (msg.what) {
                case LOAD_MORE_DATA_FINISH:
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                    // Ends both the pull-to-refresh and the load-more footer state once the
                    // adapter has the data.
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreGridViewContainer.loadMoreFinish(false, false);
                    break;
                case REFRESH_BOOKMARK_FINISH:
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreGridViewContainer.loadMoreFinish(false, false);

                    // Waits 500 ms so the grid has laid out its children before the first item's
                    // icon is measured.
                    mLoadMoreGridViewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //提示我的应用删除功能
                            if (SKSharePerfance.getInstance().getBoolean("HAS_SHOW_DELETE_APP_COVER", false)
                                    || SKTextUtil.isNull(mBookMarks) || isHidden()) {
                                return;
                            } else {
                                View view = mGridView.getChildAt(0);
                                if (SKTextUtil.isNull(view)) {
                                    return;
                                } else {
                                    View appIcon = view.findViewById(R.id.itemImage);
                                    if (SKTextUtil.isNull(appIcon)) {
                                        return;
                                    } else {
                                        int[] location = new int[2];
                                        appIcon.getLocationOnScreen(location);

                                        // Centre of the icon on screen; for example, an 80×80 icon
                                        // at (100, 200) gives x = 140 and y = 240.
                                        int x = location[0] + appIcon.getWidth() / 2;
                                        int y = location[1] + appIcon.getHeight() / 2;

                                        LiveUtils.showCastCover(x, y, "HAS_SHOW_DELETE_APP_COVER");
                                    }
                                }
                            }
                        }
                    }, 500);
                    break;
                case STOP_SHAKE:
                    // Clearing this flag stops the shake loop at the end of the current 50 ms
                    // animation step.
                    mStartShake = false;
                    break;
                case START_SHAKE_ONE_ITEM:
                    View view = (View) msg.obj;
                    shakeAnimation(view);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false so that every key event keeps its default handling in the grid.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };

    public static MyAppFragment newInstance() {
        MyAppFragment fragment = new MyAppFragment();
        return fragment;
    }

    public static MyAppFragment newInstance(BaseActivity baseActivity) {
        MyAppFragment fragment = new MyAppFragment();
        return fragment;
    }

    /**
     * Supplies an empty argument bundle.
     */
    public static MyAppFragment newInstance(BaseActivity baseActivity, String param1, String param2) {
        MyAppFragment fragment = newInstance(baseActivity);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MyAppFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cached here because listeners and dialogs use it later.
        mActivity = getActivity();
        View rootView = inflater.inflate(R.layout.app_fragment_my_appl, container, false);
        // An exception from view setup is logged and not rethrown, so the root view is still
        // returned.
        try {
            initView(rootView);
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }
        mGridView.setOnKeyListener(keyListener);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume updates the disconnect banner and asks the device for a fresh app list,
        // which arrives later as event 4002.
        checkDeviceStatus();
        getBookMarkList();
        if (mBookMarks != null && mBookMarks.size() > 0) {
            mGridView.setSelection(0);
            mGridViewAdapter.notifyDataSetChanged();
        }
        
        // Normally leaves delete mode on resume. Right after an uninstall is confirmed,
        // isFreshShake is false, so delete mode stays on this one time and the flag is reset.
        if (isFreshShake) {
            if (mGridViewAdapter != null && mGridViewAdapter.isDeleteStatus()) {
                mGridViewAdapter.setDeleteStatus(false);
                mHandler.sendEmptyMessage(STOP_SHAKE);
                mGridViewAdapter.notifyDataSetChanged();
            }
        } else {
            isFreshShake = true;
        }

        // Registers for the device-list, uninstall, progress and connection events handled by
        // onEventMainThread.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * A hidden fragment stops receiving events. On becoming visible it registers again, reloads
     * the list and leaves delete mode.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            BaseApplication.eventBus.unregister(this);
        } else if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }

        if (!hidden) {
            checkDeviceStatus();

            // 重新拉取一次数据
            getBookMarkList();

            if (mGridViewAdapter != null && mGridViewAdapter.isDeleteStatus()) {
                mGridViewAdapter.setDeleteStatus(false);
                mHandler.sendEmptyMessage(STOP_SHAKE);
                mGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the views and wires the adapter, the refresh and load-more handlers and the click
     * listeners. It creates both bookmark lists before handing them to the adapter.
     */
    private void initView(View rootView) throws Exception {
        mMyAppUpdateTip = (LinearLayout) rootView.findViewById(R.id.app_my_app_update_tip);
        mMyAppUpdateTipTxt = (TextView) rootView.findViewById(R.id.app_my_app_update_tip_text);
        mMyAppDeviceDisconnect = (LinearLayout) rootView.findViewById(R.id.app_my_app_disconnect);
        mMyAppDeviceDisconnect.setOnClickListener(this);

        mGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.app_my_app_grid_view);
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.load_more_list_view_ptr_frame);
        mLoadMoreGridViewContainer = (LoadMoreGridViewContainer) rootView.findViewById(R.id.load_more_grid_view_container);

        mLoadMoreGridViewContainer.useDefaultFooter();
        mLoadMoreGridViewContainer.setNoMoreDataStr(getResources().getString(R.string.cube_views_load_more_loaded_no_more_apps));

        mBookMarks = new ArrayList<BookMark>();
        mSystemBookMarks = new ArrayList<BookMark>();
        mGridViewAdapter = new MyAppAdapter(mActivity, mHandler);
        mGridView.setAdapter(mGridViewAdapter);
        mGridViewAdapter.setApps(mBookMarks, mSystemBookMarks);

        // Load-more reloads the whole list rather than a next page, and the 4002 handler then ends
        // the footer state.
        mLoadMoreGridViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                getBookMarkList();
            }
        });

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
            }

            // With no network the refresh ends at once. Otherwise REFRESH_BOOKMARK_FINISH is
            // posted 5 s later as a timeout, which the 4002 handler replaces with an immediate
            // one.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (NetworkUtil.getNetworkType(mActivity) != null) {
                    getBookMarkList();
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                    mHandler.sendEmptyMessageDelayed(REFRESH_BOOKMARK_FINISH, 5000);
                } else {
                    mPtrFrameLayout.refreshComplete();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows the user apps followed by one extra cell. The cell at index
                // mBookMarks.size() opens the system-app dialog; for example, with 3 user apps,
                // position 3 is that cell and positions above 3 are ignored.
                if (position <= mBookMarks.size()) {
                    if (position == mBookMarks.size()) {
                        // show system apps in a dialog
                        showSystemDialog(mSystemBookMarks);
                    } else {
                        mark = mGridViewAdapter.getItem(position);
                        // In delete mode a tap asks for uninstall confirmation instead of
                        // launching the app.
                        if (mGridViewAdapter.isDeleteStatus()) {
                            showDialog(getString(R.string.the_app_is_delete), mark);
                        } else {
                            SKToast.makeTextShort(mActivity, R.string.app_open_string);

                            HashMap<String, String> map = new HashMap<String, String>();

                            if (mark != null) {
                                map.put("appName:", mark.getName());
                            } else {
                                map.put("appName:", "");
                            }

                            // Asks the device to start the app, then opens the remote-control
                            // screen with the app's operation mode and file URL.
                            STBManager.getInstance().startApp(mActivity, mark.getAppFilePackage(), mark.getName(), null);
                            AppDetail appDetail = new AppDetail();
                            appDetail.setOpMode(mark.getOpMode());
                            appDetail.setOpFileUrl(mark.getOpFileUrl());

                            CommonUtils.startTvRemoteActivity(mActivity, appDetail, false);

                            UMengEventUtil.registerEvent(getActivity(), UMengEvent.MYAPP_FRAGMENT_ONITEMCLICK.getValue(), map);
                        }
                    }

                }
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Only user-app cells can start delete mode; returning true consumes the long
                // press so no click follows it.
                if (position < mBookMarks.size()) {
                    if (!mGridViewAdapter.isDeleteStatus()) {
                        mGridViewAdapter.setDeleteStatus(true);
                        // Lets shakeAnimation keep looping for the items it is asked to shake.
                        mStartShake = true;
                        mGridViewAdapter.notifyDataSetChanged();
                    }
                }
                return true;
            }
        });

        // Touching an empty area of the grid behaves like back and leaves delete mode.
        mGridView.setOnTouchInvalidPositionListener(new GridViewWithHeaderAndFooter.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int position) {
                backPressed();
                return false;
            }
        });

        mMyAppUpdateTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, UpdateAppActivity.class);
                // The list is passed as Serializable in the intent extras.
                intent.putExtra("downloadList", (Serializable) appInfoDownloads);
                startActivity(intent);
            }
        });

    }

    /**
     * The result is delivered asynchronously as event 4002, not returned.
     */
    private void getBookMarkList() {
        STBManager.getInstance().loadStbAppList();
    }

    /**
     * Dispatches device events by action code: 4002 is a new app list, 4003 a method result, 4004
     * a progress report and 4005 a connection change.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == 4002) {
                List<APPInfo> appInfoList = (List<APPInfo>) eventAction.getObject();
                if (appInfoList != null) {
                    // Clears the adapter and both lists before refilling, so each event replaces
                    // the grid content.
                    mGridViewAdapter.clear();
                    mBookMarks.clear();
                    mSystemBookMarks.clear();

                    for (APPInfo appInfo : appInfoList) {
                        BookMark bookMark = new BookMark();
                        bookMark.setName(appInfo.getLabel());
                        bookMark.setAppFilePackage(appInfo.getAppFilePackage());
                        bookMark.setIconUrl(appInfo.getIconUrl());
                        bookMark.setVersionCode(appInfo.getVersionCode());

                        // An APK under a path starting with "/system/" is treated as a system app
                        // and shown only in the system dialog.
                        if (appInfo.getApkFileDir() != null && appInfo.getApkFileDir().indexOf("/system/") == 0) {
                            mSystemBookMarks.add(bookMark);
                        } else {
                            mBookMarks.add(bookMark);
                        }
                    }
                    mGridViewAdapter.setApps(mBookMarks, mSystemBookMarks);
                    if (mGridViewAdapter != null) {
                        mGridViewAdapter.notifyDataSetChanged();
                    }

                    // Drops the pending 5 s refresh timeout and ends the refresh now that data has
                    // arrived.
                    mHandler.removeMessages(REFRESH_BOOKMARK_FINISH);
                    mHandler.sendEmptyMessage(REFRESH_BOOKMARK_FINISH);

                    // Only user apps are checked for store updates.
                    getNewData(mBookMarks);
                }
            } else if (action == 4003) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean) map.get("status");
                String methodName = (String) map.get("methodName");
                String packageName = (String) map.get("packageName");

                Log.d(TAG, "onEvent :status:" + status + "methodName:" + methodName + "packageName:" + packageName);

                // On success the matching bookmark is removed locally and the update count is
                // recomputed, so the grid changes without waiting for a new list.
                if ("unInstallApp".equals(methodName)) {
                    if (status) {
                        SKToast.makeTextShort(getActivity(), R.string.app_delete_success);
                        if (mBookMarks != null && packageName != null) {
                            for (int i = 0; i < mBookMarks.size(); i++) {
                                if (packageName.equals(mBookMarks.get(i).getAppFilePackage())) {
                                    mBookMarks.remove(i);
                                    checkUpdateAppList();
                                    mGridViewAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        SKToast.makeTextShort(getActivity(), R.string.app_delete_error);
                    }

                }
            } else if (action == 4004) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Double progressDouble = (Double) map.get("progress");
                // The progress arrives as a Double and is truncated to an int.
                final int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT = (String) map.get("packageName");

                Log.d(TAG, "onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT + "status:" + status);


                // Status 1 with progress 0 triggers a list reload after 500 ms.
                if (status == 1 && progress == 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getBookMarkList();
                        }
                    }, 500);
                }

            } else if (action == 4005) {
                // No current device means the box disconnected: all lists are cleared, the
                // disconnect banner is shown and the update tip is hidden.
                if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                    //机顶盒断开
                    appInfoDownloads.clear();
                    mNewAppInfo.clear();
                    mBookMarks.clear();
                    mSystemBookMarks.clear();
                    mMyAppDeviceDisconnect.setVisibility(View.VISIBLE);
                    showTipTxt();
                    mGridViewAdapter.notifyDataSetChanged();
                } else {
                    //机顶盒连接成功，重新拉数据
                    getBookMarkList();
                }
            }
        }

    }


    /**
     * The confirmation dialog cannot be cancelled with back, so it closes only through its two
     * buttons.
     */
    private void showDialog(String des, final BookMark mark) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.common_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.common_native_btn);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.common_title_tv);
        tvTitle.setText(des);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Builds of the FFK version type do nothing on confirm. Other builds send the
                // uninstall request, whose result comes back as event 4003, and open the
                // remote-control screen.
                if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
                    STBManager.getInstance().unInstallApp(mark.getAppFilePackage(), mark.getCommand());

                    AppDetail appDetail = new AppDetail();
                    appDetail.setOpMode(mark.getOpMode());
                    appDetail.setOpFileUrl(mark.getOpFileUrl());

                    CommonUtils.startTvRemoteActivity(mActivity, appDetail, false);
                    // Keeps delete mode through the onResume that follows returning from the
                    // remote-control screen.
                    isFreshShake = false;
                }
            }
        });

    }

    /**
     * Returns true only when it consumed the back press by leaving delete mode.
     */
    public boolean backPressed() {


        boolean bRet = false;
        if (mGridViewAdapter != null && mGridViewAdapter.isDeleteStatus()) {
            mGridViewAdapter.setDeleteStatus(false);
            mHandler.sendEmptyMessage(STOP_SHAKE);
            mGridViewAdapter.notifyDataSetChanged();
            bRet = true;
        }

        return bRet;
    }

    /**
     * Builds a new appInfoDownloads list. A store entry is added when its package name or app id
     * equals an installed package and its version code is higher; for example, store 12 against
     * installed 10 is added, and 10 against 10 is not. The inner loop stops at the first matching
     * bookmark.
     */
    private void checkUpdateAppList() {
        List<BookMark> apps = mBookMarks;
        if (apps != null || mNewAppInfo.size() != 0) {
            appInfoDownloads = new ArrayList<AppInfoDownload>();
            for (int i = 0; i < mNewAppInfo.size(); i++) {
                AppInfoDownload appInfoDownload = new AppInfoDownload(mNewAppInfo.get(i));
                String packageName = appInfoDownload.appInfo.getAppFilePackage();
                String appID = appInfoDownload.appInfo.getAppId();

                for (BookMark bookMark : apps) {
                    if ((packageName != null && packageName.equals(bookMark.getAppFilePackage())) || (appID != null && appID.equals(bookMark.getAppFilePackage()))) {
                        if (appInfoDownload.appInfo.getVersionCode() > bookMark.getVersionCode()) {
                            appInfoDownloads.add(appInfoDownload);
                        }
                        break;
                    }
                }

                SKLog.i(TAG, "initAppInfoDownloads :" + appInfoDownload.loadInfo.getStatus() + " " + appInfoDownload.loadInfo.getProgress() + " url:" + appInfoDownload.loadInfo.getUrl());
                // Refreshes the tip text after each store entry, so the banner count matches the
                // list built so far.
                showTipTxt();
            }
        }
    }

    /**
     * Sends the user-app package names to the app store as one comma-joined string, for example
     * "a.b,c.d," with a trailing comma. The response feeds checkUpdateAppList. Null or empty input
     * sends no request.
     */
    private void getNewData(List<BookMark> bookMarks) {
        if (!SKTextUtil.isNull(bookMarks)) {
            StringBuffer packageNames = new StringBuffer();

            for (BookMark bookMark : bookMarks) {
                if (bookMark.getAppFilePackage() != null) {
                    packageNames.append(bookMark.getAppFilePackage() + ",");
                }
            }

            // Cancels an earlier request that is still running before issuing the new one.
            if (mLoadAppVersionListTask != null && mLoadAppVersionListTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoadAppVersionListTask.cancel(true);
            }

            AppDetailsParameters parameters = new AppDetailsParameters();
            parameters.setPackageNames(packageNames.toString());
            parameters.setTerminalType(TerminalType.TV);

            mLoadAppVersionListTask = SKAppStoreAgent.getInstance().getDetailBYPackageNames(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        AppDetailsJson bean = (AppDetailsJson) jsonBean;
                        // Replaces the store list with the new result before the update check
                        // reads it.
                        mNewAppInfo = bean.getResultObject();
                        checkUpdateAppList();
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }

    }

    /**
     * Writes the update count into the tip text and shows the banner only when the count is above
     * zero.
     */
    private void showTipTxt() {
        if (mMyAppUpdateTipTxt != null) {
            String text = String.format(getString(R.string.app_update_tip_text), appInfoDownloads.size());
            mMyAppUpdateTipTxt.setText(text);
            if (appInfoDownloads.size() > 0) {
                mMyAppUpdateTip.setVisibility(View.VISIBLE);
            } else {
                mMyAppUpdateTip.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Changes views only when the banner state actually changes. On disconnect it also clears the
     * update list and the tip.
     */
    private void checkDeviceStatus() {
        if (STBManager.getInstance().getCurrentDevice() == null) {
            if (mMyAppDeviceDisconnect.getVisibility() == View.GONE) {
                appInfoDownloads.clear();
                showTipTxt();
                mMyAppDeviceDisconnect.setVisibility(View.VISIBLE);
            }
        } else {
            if (mMyAppDeviceDisconnect.getVisibility() == View.VISIBLE) {
                mMyAppDeviceDisconnect.setVisibility(View.GONE);
            }
        }
    }

    // 这里模拟的是图标抖动
    private static final float DEGREE_0 = 1.8f;
    /**
     * Start angles for the shake. They are picked by shakeAnimation from a counter cycling through
     * 0 to 14.
     */
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;
    private static final int ANIMATION_DURATION = 50;
    /**
     * Multiplier that turns the icon size into the rotation pivot offset.
     */
    private float mDensity = 4.0f;
    /**
     * Counts shake starts so that successive items get different starting angles.
     */
    private int mCount = 0;

    /**
     * 让该item抖动.
     *
     * @param v
     */
    private void shakeAnimation(View v) {
        // Values 0 to 3 get their own angle and 4 to 14 all get DEGREE_4, so 11 of every 15 items
        // rotate by 1.5 degrees.
        int c = mCount++ % 15;
        float rotate;
        if (c == 0) {
            rotate = DEGREE_0;
        } else if (c == 1) {
            rotate = DEGREE_1;
        } else if (c == 2) {
            rotate = DEGREE_2;
        } else if (c == 3) {
            rotate = DEGREE_3;
        } else {
            rotate = DEGREE_4;
        }
        // Two 50 ms rotations swing the view from +rotate to -rotate and back; with mDensity 4.0
        // the pivot is 4.0 * 80 / 4 = 80 px from the view's left and top.
        final RotateAnimation mra = new RotateAnimation(rotate, -rotate,
                mDensity * ICON_WIDTH / 4, mDensity * ICON_HEIGHT / 4);
        final RotateAnimation mrb = new RotateAnimation(-rotate, rotate,
                mDensity * ICON_WIDTH / 4, mDensity * ICON_HEIGHT / 4);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);
        mra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each animation starts the other when it ends, so the swing repeats until
                // mStartShake or mNeedShake turns false.
                if (mNeedShake && mStartShake) {
                    mra.reset();
                    v.startAnimation(mrb);
                }
            }
        });
        mrb.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNeedShake && mStartShake) {
                    mrb.reset();
                    v.startAnimation(mra);
                }

            }
        });
        // Starts the loop with the first swing.
        v.startAnimation(mra);
    }

    // control shake
    boolean mStartShake = false;
    boolean mNeedShake = true;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The disconnect banner opens the device-connection screen.
            case R.id.app_my_app_disconnect:
                Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
                mActivity.startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Takes the screenshot before the dialog is shown, so the blurred background shows the
     * fragment's own screen under a full-screen dialog.
     */
    private void showSystemDialog(List<BookMark> marks) {
        Bitmap bitmap = myShot(getActivity());

        final Dialog dialog = new Dialog(mActivity, R.style.APP_Dialog_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_system_layout);

        GridView mGridView = (GridView) dialog.findViewById(R.id.app_system_app_grid_view);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.app_system_layout);
        ImageView img = (ImageView) dialog.findViewById(R.id.system_app_layout_backgroud);
        blur(bitmap, img);

        final SystemAppAdapter systemAppAdapter = new SystemAppAdapter(dialog.getContext());
        mGridView.setAdapter(systemAppAdapter);

        systemAppAdapter.setApps(marks);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Launches the tapped system app the same way as a user app; delete mode does not
                // apply here.
                BookMark mark = systemAppAdapter.getItem(position);
                SKToast.makeTextShort(mActivity, R.string.app_open_string);
                STBManager.getInstance().startApp(mActivity, mark.getAppFilePackage(), mark.getName(), null);
                AppDetail appDetail = new AppDetail();
                appDetail.setOpMode(mark.getOpMode());
                appDetail.setOpFileUrl(mark.getOpFileUrl());
                CommonUtils.startTvRemoteActivity(mActivity, appDetail, false);
            }
        });

        // Tapping the dialog's root layout closes it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    @TargetApi(17)
    private void blur(Bitmap bkg, View view) {
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        float radius = 25;
        Bitmap overlay = Bitmap.createBitmap(bkg.getWidth(), bkg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts the drawing by the view's position so that the part of the screenshot behind the
        // view lands at the overlay's origin.
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bkg, 0, 0, null);
        RenderScript rs = RenderScript.create(getActivity());
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        blur.setRadius(radius);
        // Blurs the allocation in place, then copies the pixels back into the overlay bitmap.
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        view.setBackground(new BitmapDrawable(getResources(), overlay));
        // Releases the RenderScript context after the blurred bitmap has been copied out.
        rs.destroy();
    }

    /**
     * Captures the activity's whole window from the decor view's drawing cache.
     */
    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();

        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);

        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);

        Bitmap bmp1 = view.getDrawingCache();

        // Copies the cached bitmap before destroyDrawingCache releases the cache, so the returned
        // bitmap stays usable.
        Bitmap bmp2 = Bitmap.createBitmap(bmp1);
        view.destroyDrawingCache();
        return bmp2;
    }
}

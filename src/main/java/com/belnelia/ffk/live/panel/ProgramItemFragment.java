/*
 * Shows a paged grid of live programs for one type id, with pull-to-refresh and load-more. A
 * refresh resets the page counter to 1 and fetches one page, while load-more fetches the next
 * page. The network callbacks update the shared list and page counter, then post a message code to
 * mHandler, which switches between the empty view and the grid, ends the refresh and footer
 * indicators and redraws the adapter. Clicking an item opens TVDetailsActivity with that channel's
 * fields. Event bus registration follows create, resume, hidden and destroy, and device-list
 * events redraw the grid.
 */
package com.belnelia.ffk.live.panel;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.adapter.ProgramItemAdapter;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.LiveProgramsRelate;
import com.belnelia.transport.iepg.request.GetLiveProgramsParameters;
import com.belnelia.transport.iepg.response.GetLiveProgramsJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class ProgramItemFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Key of the fragment argument holding the program type id; onCreateView loads nothing when
     * SKTextUtil.isNull reports it null.
     */
    public static final String TYPE_ID = "type_id";
    /**
     * Page size sent with each paged request; also the unit used to size the full reload and to
     * decide whether more pages may follow.
     */
    private static final int LOAD_COUNT = 20;

    private LinearLayout rootView;

    private PtrFrameLayout mPtrFrameLayout;
    private GridViewWithHeaderAndFooter mGridView;
    private LoadMoreGridViewContainer mLoadMoreContainer;
    private View emptyView;

    private Activity mContext;
    private String typeId;
    /**
     * Next page to request: 1 during a refresh and bumped after each non-empty page, so once the
     * first page arrives it is 2 and load-more asks for page 2.
     */
    private int mCurrentPageIndex;
    /**
     * Page index saved before a request, restored on error.
     */
    private int mOldPageIndex;

    private ProgramItemAdapter mProgramItemAdapter;

    /**
     * Message codes posted from the request callbacks to mHandler, which performs the matching UI
     * change for each.
     */
    private final int REFRESH_DATA_FINISH = 0x01;
    private final int LOAD_DATA_FINISH = 0x02;
    private final int REFRESH_DATA_EMPTY = 0x03;
    private final int LOAD_DATA_EMPTY = 0x04;
    private final int LOAD_DATA_ERROR = 0x05;
    private final int REFRESH_DATA_FAILED = 0x06;

    /**
     * The same list instance is handed to the adapter, so callbacks change it in place and then
     * have the adapter redrawn through mHandler.
     */
    private ArrayList<LiveProgramsRelate> mProgramList = new ArrayList<>();
    /**
     * Device list seen at the last device-change event, compared with the current one to detect a
     * switch between empty and non-empty.
     */
    private ArrayList<Device> oldDlnaDeviceList;
    /**
     * Most recent request task, kept so a newer request or onDestroy can cancel it.
     */
    private SKAsyncTask asyncTask;

    /**
     * Factory that attaches the arguments bundle; callers put the type id under TYPE_ID.
     */
    public static ProgramItemFragment newInstance(Bundle bundle) {
        ProgramItemFragment programItemFragment = new ProgramItemFragment();
        programItemFragment.setArguments(bundle);
        return programItemFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();

        // The view tree is built here rather than in onCreateView, so the same rootView and loaded
        // list are reused when the view is requested again.
        rootView = (LinearLayout) View.inflate(mContext, R.layout.fragment_program, null);
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.load_more_grid_view);
        mLoadMoreContainer = (LoadMoreGridViewContainer) rootView.findViewById(R.id.load_more_grid_view_container);

        // footer
        mLoadMoreContainer.useDefaultFooter();
        //设置没有更多数据的文案
        mLoadMoreContainer.setNoMoreDataStr(mContext.getResources().getString(R.string.cube_views_load_more_loaded_no_more_program));
        // 设置adapter
        mProgramItemAdapter = new ProgramItemAdapter(mContext, mProgramList);
        mGridView.setAdapter(mProgramItemAdapter);
        //条目的点击事件
        mGridView.setOnItemClickListener(this);
        //加载更多机制
        mLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                //首页数据尚未加载成功时不加载更多
                if (mCurrentPageIndex > 1) {
                    mOldPageIndex = mCurrentPageIndex;
                    // getLivePrograms reads the page number from mCurrentPageIndex itself; the
                    // argument is only compared against it when the response arrives.
                    getLivePrograms(mCurrentPageIndex, false);
                }
            }
        });
        //刷新机制
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused when NetworkUtil reports no network type; otherwise
                // PtrDefaultHandler's check on the grid decides.
                if (NetworkUtil.getNetworkType(mContext) != null) {
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridView, header);
                }
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshPrograms();
            }
        });

        emptyView = rootView.findViewById(R.id.program_empty_view);

        //保存当前的dlna设备列表
        oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
        // Registered here so onEventMainThread receives events; onResume and onHiddenChanged
        // register again only when needed.
        BaseApplication.eventBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Nothing loads without a type id. An empty list means a first load from page 1, and a
        // non-empty list reloads every page already shown in one request, so the grid keeps its
        // length.
        if (!SKTextUtil.isNull(getArguments().getString(TYPE_ID))) {
            typeId = getArguments().getString(TYPE_ID);
            if (SKTextUtil.isNull(mProgramList)) {
                refreshPrograms();
            } else {
                regetLivePrograms();
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards against registering the same subscriber twice, for example after onHiddenChanged
        // has already registered it again.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the fragment stops receiving events; the adapter is redrawn in both cases.
        if (hidden) {
            // 隐藏
            BaseApplication.eventBus.unregister(this);
        } else {
            // 显示
            if (!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        }
        if (mProgramItemAdapter != null) {
            mProgramItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending request when the fragment goes away.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        BaseApplication.eventBus.unregister(this);
    }

    private void refreshPrograms() {
        // The current index is saved first so a failed refresh puts it back; a list at page 3
        // stays at 3 rather than dropping to 1.
        mOldPageIndex = mCurrentPageIndex;
        mCurrentPageIndex = 1;
        getLivePrograms(mCurrentPageIndex, true);
    }

    /**
     * Requests one page; pageIndex records which page this call was made for, while the page sent
     * is read from mCurrentPageIndex.
     */
    private void getLivePrograms(final int pageIndex, final boolean isRefresh) {
        GetLiveProgramsParameters parameters = new GetLiveProgramsParameters();
        parameters.setTypeId(typeId);
        parameters.setPageSize(LOAD_COUNT);
        parameters.setCurPage(mCurrentPageIndex);

        // Only a load-more, where the index is above 1, cancels the previous task; a refresh
        // starts without cancelling.
        if (asyncTask != null && mCurrentPageIndex > 1) {
            asyncTask.cancel(true);
        }
        asyncTask = SKDepgAgent.getInstance().getLivePrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(final BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // Drops a response whose page is no longer current, for example a page-3 load
                // finishing after a refresh has reset the index to 1.
                if (pageIndex == mCurrentPageIndex) {
                    try {
                        if (null != jsonBean) {
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                GetLiveProgramsJson result = (GetLiveProgramsJson) jsonBean;
                                List<LiveProgramsRelate> programList = result.getLiveResult();
                                if (SKTextUtil.isNull(programList)) {
                                    // An index below 2 means this was the first page, so an empty
                                    // result shows the empty state instead of only ending
                                    // load-more.
                                    if (mCurrentPageIndex < 2) {
                                        mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                                    } else {
                                        mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                                    }
                                } else {
                                    // The first page replaces the list and the index moves to 2,
                                    // so the next load-more asks for page 2.
                                    if (mCurrentPageIndex < 2) {
                                        mProgramList.clear();
                                        mCurrentPageIndex++;
                                        mProgramList.addAll(programList);
                                        mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                                        mHandler.obtainMessage(REFRESH_DATA_FINISH, mProgramList).sendToTarget();
                                    } else {
                                        // Later pages append; page 2 adds its items and moves the
                                        // index to 3.
                                        mCurrentPageIndex++;
                                        mProgramList.addAll(programList);
                                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                                    }
                                }
                            } else {
                                // A result that fails checkResult is handled the same way as an
                                // empty one.
                                if (mCurrentPageIndex < 2) {
                                    mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                                } else {
                                    mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                                }
                            }
                        } else {
                            if (mCurrentPageIndex < 2) {
                                mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                            } else {
                                mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                            }
                        }
                    } catch (Exception e) {
                        SKLog.e(e);
                    }
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Restores the index saved before the request, then reports a failed refresh or a
                // failed load-more according to isRefresh.
                mCurrentPageIndex = mOldPageIndex;
                if (isRefresh) {
                    mHandler.sendEmptyMessage(REFRESH_DATA_FAILED);
                } else {
                    mHandler.sendEmptyMessage(LOAD_DATA_ERROR);
                }
            }
        });
    }

    /**
     * Reloads everything shown so far as one page-1 request and leaves mCurrentPageIndex
     * unchanged.
     */
    private void regetLivePrograms() {
        GetLiveProgramsParameters parameters = new GetLiveProgramsParameters();
        parameters.setTypeId(typeId);
        //一次重新拉取此前已加载的所有页
        parameters.setPageSize(LOAD_COUNT * ((mProgramList.size() + LOAD_COUNT - 1) / LOAD_COUNT));
        parameters.setCurPage(1);

        // Any unfinished task is cancelled so an older response cannot arrive after this reload.
        if (asyncTask != null && !asyncTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            asyncTask.cancel(true);
        }
        asyncTask = SKDepgAgent.getInstance().getLivePrograms(parameters, new RequestListener() {
            @Override
            public void onComplete(final BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                try {
                    if (null != jsonBean) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            GetLiveProgramsJson result = (GetLiveProgramsJson) jsonBean;
                            List<LiveProgramsRelate> programList = result.getLiveResult();
                            if (SKTextUtil.isNull(programList)) {
                                mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                            } else {
                                mProgramList.clear();
                                mProgramList.addAll(programList);
                                mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                                mHandler.obtainMessage(REFRESH_DATA_FINISH, mProgramList).sendToTarget();
                            }
                        } else {
                            // Without a valid result, the unchanged page index chooses between the
                            // empty state and ending load-more.
                            if (mCurrentPageIndex < 2) {
                                mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                            } else {
                                mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                            }
                        }
                    } else {
                        if (mCurrentPageIndex < 2) {
                            mHandler.sendEmptyMessage(REFRESH_DATA_EMPTY);
                        } else {
                            mHandler.sendEmptyMessage(LOAD_DATA_EMPTY);
                        }
                    }
                } catch (Exception e) {
                    SKLog.e(e);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // Any failure is reported as a failed refresh, which keeps the current list on
                // screen unless it is empty.
                mHandler.sendEmptyMessage(REFRESH_DATA_FAILED);
            }
        });
    }

    /**
     * Created without a Looper argument, so messages run on the thread that constructed the
     * fragment; every view change from the callbacks passes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Hides the empty view, shows the grid on a white background, ends the refresh
                // indicator and redraws.
                case REFRESH_DATA_FINISH:
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (View.GONE == mPtrFrameLayout.getVisibility()) {
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                    }
                    rootView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreContainer.loadMoreFinish(false, true);
                    mProgramItemAdapter.notifyDataSetChanged();
                    break;
                case LOAD_DATA_FINISH:
                    mPtrFrameLayout.refreshComplete();
                    //列表不是整页时表示没有更多数据
                    mLoadMoreContainer.loadMoreFinish(false, mProgramList.size() % LOAD_COUNT == 0);
                    mProgramItemAdapter.notifyDataSetChanged();
                    break;
                // Clears the list and replaces the grid with the empty view on a gray background.
                case REFRESH_DATA_EMPTY:
                    mProgramList.clear();
                    mProgramItemAdapter.notifyDataSetChanged();
                    if (View.GONE == emptyView.getVisibility()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    if (mPtrFrameLayout.getVisibility() == View.VISIBLE) {
                        mPtrFrameLayout.setVisibility(View.GONE);
                    }
                    rootView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreContainer.loadMoreFinish(false, true);
                    break;
                // Ends load-more with false as the second argument, where REFRESH_DATA_EMPTY
                // passes true.
                case LOAD_DATA_EMPTY:
                    mPtrFrameLayout.refreshComplete();
                    mLoadMoreContainer.loadMoreFinish(false, false);
                    break;
                case LOAD_DATA_ERROR:
                    mPtrFrameLayout.refreshComplete();
                    // Sets hasMore back to true before reporting the error to the footer.
                    mLoadMoreContainer.setHasMore(true);
                    mLoadMoreContainer.loadMoreError(5, "");
                    break;
                case REFRESH_DATA_FAILED:
                    // With nothing loaded, the empty view replaces the grid; otherwise the list
                    // stays and only the pull header is told the refresh failed.
                    if (mProgramList.isEmpty()) {
                        if (View.GONE == emptyView.getVisibility()) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if (mPtrFrameLayout.getVisibility() == View.VISIBLE) {
                            mPtrFrameLayout.setVisibility(View.GONE);
                        }
                        rootView.setBackgroundColor(mContext.getResources().getColor(R.color.color_gray));
                    } else {
                        mPtrFrameLayout.refreshFailed();
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the list are ignored.
        if (position <= mProgramList.size() - 1) {
            LiveProgramsRelate programInfo = mProgramList.get(position);
            Intent intent = new Intent(mContext, TVDetailsActivity.class);
            String channelName = programInfo.getChannelName();
            String resourceCode = programInfo.getChannelId();
            String localPath = programInfo.getChannelLogo();
            // Channel fields go to TVDetailsActivity as extras keyed by package-prefixed names.
            intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
            intent.putExtra("com.belnelia.ffk.live.name", channelName);
            intent.putExtra("com.belnelia.ffk.live.logo_url", localPath);
            intent.putExtra("com.belnelia.ffk.live.ts_id", programInfo.getTsID());
            intent.putExtra("com.belnelia.ffk.live.network_id", programInfo.getNetworkID());
            intent.putExtra("com.belnelia.ffk.live.service_id", programInfo.getServiceID());
            intent.putExtra("com.belnelia.ffk.live.logic_number", programInfo.getLogicNumber());
            startActivity(intent);
        }
    }

    /**
     * eventbus事件处理
     */
    public void onEventMainThread(EventAction eventAction) {
        // Delivered by the event bus on the main thread, per its onEventMainThread naming
        // convention.
        if (eventAction != null) {
            int action = eventAction.getAction();
            //设备列表变化
            if (action == 2001) {
                // Redraws only when the device list goes from non-empty to empty or the reverse; a
                // change inside a non-empty list causes no redraw.
                if (!SKTextUtil.isNull(oldDlnaDeviceList) && SKTextUtil.isNull(DLNAManager.getInstance().getDLNADeviceList())) {
                    //设备由有变无
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgramItemAdapter != null) {
                                mProgramItemAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else if (SKTextUtil.isNull(oldDlnaDeviceList) && !SKTextUtil.isNull(DLNAManager.getInstance().getDLNADeviceList())) {
                    //设备由无变有
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgramItemAdapter != null) {
                                mProgramItemAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                // Stored after every device-list event so the next comparison uses the latest
                // list.
                oldDlnaDeviceList = DLNAManager.getInstance().getDLNADeviceList();
            } else if (action == 7012) {
                if (mProgramItemAdapter != null) {
                    mProgramItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

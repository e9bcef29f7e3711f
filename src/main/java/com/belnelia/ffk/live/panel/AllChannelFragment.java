/*
 * Shows a two-pane live TV channel browser: a left list of channel categories fetched through
 * SKIepgAgent, and a right pull-to-refresh list of the selected category's channels, requested
 * page by page through SKManager. The first successful category response builds the right pane,
 * and binding the checked row in ChannelTypeAdapter fires its listener, which starts the first
 * channel request. getChannelList merges results into mChannelInfos, the list the channel adapter
 * draws, and into mChannelTypeMaps, a per-category cache reused when switching categories or when
 * a refresh fails. Completion goes through refreshChannel or mHandler, which end the pull or
 * load-more state and may place a cast hint, gated by a stored preference flag, over the first
 * row.
 */
package com.belnelia.ffk.live.panel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.live.adapter.ChannelListAdapter;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.SKAsyncTask;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelGroupInfo;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.transport.iepg.request.GetChannelTypesParameters;
import com.belnelia.transport.iepg.response.ChannelGroupInfoListJson;
import com.belnelia.transport.iepg.response.ChannelInfoListJson;
import com.belnelia.transport.iepg.response.ChannelTypeInfo;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部频道列表
 * 
 */
public class AllChannelFragment extends Fragment
{

    private final String TAG = this.getTag();

    /**
     * Taken in onCreateView and used for adapters, intents, network checks and result checks.
     */
    private FragmentActivity mActivity;

    /**
     * Right pane listing channels; its first visible child is where the cast hint is anchored.
     */
    private ListView mRightListView;

    private ListView mChannelTypeListView;

    /**
     * Category rows read by ChannelTypeAdapter; cleared and refilled in place on each successful
     * category response.
     */
    private List<ChannelTypeInfo> mChannelTypeInfos;

    private View mRootView;

    /**
     * Backing list handed to ChannelListAdapter; the code mutates this same instance with clear
     * and addAll rather than replacing it, so the adapter keeps drawing the current rows.
     */
    private List<ChannelInfo> mChannelInfos = new ArrayList<ChannelInfo>();

    /**
     * 1-based page sent with each channel request; reset to 1 on pull-to-refresh and on category
     * change, and incremented before each load-more request.
     */
    private int mCurrentPageIndex = 1;

    private ChannelListAdapter mChannelAdapter;

    private ChannelTypeAdapter mChannelTypeAdapter;

    /**
     * Index into mChannelTypeInfos of the checked category; it starts at 0, so the first row
     * becomes checked the first time it is bound.
     */
    private int mCurrentSelectedIndex = 0;

    /**
     * Total pages reported by the last accepted channel response, compared with mCurrentPageIndex
     * to decide hasMore.
     */
    private int mPageCount = 0;

    /**
     * Channels cached per category, keyed by the parsed videoTypeId. A refresh replaces an entry,
     * a load-more appends to it, and it feeds both category switching and the detail-screen
     * lookup.
     */
    private Map<Integer, List<ChannelInfo>> mChannelTypeMaps = new HashMap<Integer, List<ChannelInfo>>();

    // 刷新收藏刷新失败
    private final int              REFRESH_FAVORITE_FAILED  = 1;

    // 加载更多完成
    private final int              LOAD_MORE_DATA_FINISH    = 2;

    // 刷新数据完成
    private final int              REFRESH_DATA_FINISH      = 3;

    // 频道标签id
    private int                    mCurrentVideoTypeId;

    /**
     * Passed to loadMoreFinish after a load-more so the footer knows whether another page can be
     * requested.
     */
    private boolean hasMore                 = true;

    /**
     * Null until initRightListView runs; the category callback uses that null as its build-once
     * check.
     */
    private PtrClassicFrameLayout mPtrFrameLayout;

    // 加载更多
    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    /**
     * Pending channel-list request; only a refresh cancels it before starting another, a load-more
     * leaves it running.
     */
    private SKAsyncTask asyncTask;

    /**
     * Pending category request, cancelled when onCreateView, onResume or onHiddenChanged starts a
     * newer one.
     */
    private SKAsyncTask asyncTask2;

    private    ArrayList<Device>        oldDlnaDeviceList;
    
    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * constructs the fragment; the channel error path posts here instead of touching views itself.
     */
    private Handler                mHandler                 = new Handler()
                                                            {
                                                                @Override
                                                                public void handleMessage(Message msg)
                                                                {
                                                                    switch (msg.what)
                                                                    {
                                                                        case REFRESH_FAVORITE_FAILED: // 刷新收藏失败
                                                                            mPtrFrameLayout
                                                                                    .refreshFailed();
                                                                            break;
                                                                        case LOAD_MORE_DATA_FINISH: // 加载更多完成
                                                                            // Load-more finished, whether it succeeded or
                                                                            // failed: redraw, close the header, and report
                                                                            // hasMore so the footer stops after the last page.
                                                                            if (mChannelAdapter != null)
                                                                            {
                                                                                mChannelAdapter
                                                                                        .notifyDataSetChanged();
                                                                            }

                                                                            mPtrFrameLayout
                                                                                    .refreshComplete();
                                                                            mLoadMoreListViewContainer
                                                                                    .loadMoreFinish(
                                                                                            false,
                                                                                            hasMore);
                                                                            break;
                                                                        // Sent only from a failed refresh, after the cached
                                                                        // rows for the category were copied back; the steps
                                                                        // match refreshChannel.
                                                                        case REFRESH_DATA_FINISH: // 刷新数据完成
                                                                            SKLog.d("TAG",
                                                                                    "handler执行频道列表刷新");
                                                                            if (mChannelAdapter != null)
                                                                            {
                                                                                mChannelAdapter
                                                                                        .notifyDataSetChanged();
                                                                            }

                                                                            mPtrFrameLayout
                                                                                    .refreshComplete();
                                                                            mLoadMoreListViewContainer
                                                                                    .loadMoreFinish(
                                                                                            false,
                                                                                            true);
                                                                            // The 100 ms delay gives the ListView time to lay
                                                                            // out rows after notifyDataSetChanged, so
                                                                            // getChildAt(0) and the icon's screen position can
                                                                            // be read.
                                                                            mLoadMoreListViewContainer
                                                                                    .postDelayed(
                                                                                            new Runnable()
                                                                                            {

                                                                                                @Override
                                                                                                public void run()
                                                                                                {
                                                                                                    // The hint is attempted only while the stored flag
                                                                                                    // is false, there are channels, and this fragment is
                                                                                                    // not hidden.
                                                                                                    if (!SKSharePerfance
                                                                                                            .getInstance()
                                                                                                            .getBoolean("HAS_SHOW_CAST_COVER",
                                                                                                                    false)
                                                                                                            && !SKTextUtil
                                                                                                                    .isNull(mChannelInfos)
                                                                                                            && !isHidden())
                                                                                                    {
                                                                                                        // First visible row of the channel list; a null
                                                                                                        // child, as before layout, skips the hint.
                                                                                                        View view = mRightListView
                                                                                                                .getChildAt(0);
                                                                                                        if (!SKTextUtil
                                                                                                                .isNull(view))
                                                                                                        {
                                                                                                            View castImage = view
                                                                                                                    .findViewById(R.id.iv_channel_bookmark_cast);
                                                                                                            if (!SKTextUtil
                                                                                                                    .isNull(castImage))
                                                                                                            {
                                                                                                                /**
                                                                                                                 * 展示讲解覆盖层
                                                                                                                 */
                                                                                                                int[] location = new int[2];
                                                                                                                castImage
                                                                                                                        .getLocationOnScreen(location);
                                                                                                                // Center of the cast icon on screen; e.g. an icon at
                                                                                                                // (40, 300) sized 48x48 gives x = 40 + 24 = 64 and y
                                                                                                                // = 300 + 24 = 324, using integer division.
                                                                                                                int x = location[0]
                                                                                                                        + castImage
                                                                                                                                .getWidth()
                                                                                                                        / 2;
                                                                                                                int y = location[1]
                                                                                                                        + castImage
                                                                                                                                .getHeight()
                                                                                                                        / 2;
                                                                                                                LiveUtils
                                                                                                                        .showCastCover(
                                                                                                                                x,
                                                                                                                                y,
                                                                                                                                "HAS_SHOW_CAST_COVER");
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            },
                                                                                            100);
                                                                            break;
                                                                    }
                                                                }
                                                            };

    public static AllChannelFragment newInstance(String param1, String param2)
    {
        AllChannelFragment fragment = new AllChannelFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public static AllChannelFragment newInstance() {
        AllChannelFragment fragment = new AllChannelFragment();
        return fragment;
    }

    public AllChannelFragment()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        mActivity = getActivity();

        mRootView = inflater.inflate(R.layout.fragment_live_all_channel,
                container, false);

        // Only the category list is built here; the right pane waits for the first accepted
        // category response.
        initView();
        return mRootView;
    }

    private void initView()
    {
        initChannelType();
    }

    /**
     * Wires the right pane: load-more footer, pull-to-refresh handler, channel adapter and item
     * clicks. It must run before any channel request completes, since those callbacks and the
     * category listener use mPtrFrameLayout, mLoadMoreListViewContainer and mRightListView.
     */
    public void initRightListView()
    {
        mPtrFrameLayout = (PtrClassicFrameLayout) mRootView
                .findViewById(R.id.load_more_list_view_ptr_frame);
        mPtrFrameLayout.setVisibility(View.VISIBLE);

        // Container
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) mRootView
                .findViewById(R.id.load_more_list_view_container);

        // 底部加载更多
        mLoadMoreListViewContainer.useDefaultFooter();
        // On footer scroll the page is advanced first, so getChannelList asks for the next page of
        // the current category and appends it with isRefresh false.
        mLoadMoreListViewContainer
                .setLoadMoreHandler(new LoadMoreHandler()
                {

                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer)
                    {
                        // 加载更多中
                        mCurrentPageIndex++;

                        getChannelList(0, mCurrentVideoTypeId, false);
                    }
                });

        mRightListView = (ListView) mRootView
                .findViewById(R.id.load_more_small_image_list_view);

        mPtrFrameLayout.setPtrHandler(new PtrHandler()
        {
            // The pull is allowed only with a network and when PtrDefaultHandler finds the channel
            // list scrolled to its top.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // 如果网络不可用，则默认返回false
                return NetworkUtil.getNetworkType(mActivity) != null ? PtrDefaultHandler
                        .checkContentCanBePulledDown(frame, mRightListView,
                                header) : false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // A refresh restarts at page 1 and replaces the category's rows; without a network
                // the header is closed at once instead of waiting on a request.
                if (NetworkUtil.getNetworkType(mActivity) != null)
                {
                    mCurrentPageIndex = 1;
                    getChannelList(0, mCurrentVideoTypeId, true);
                }
                else
                {
                    mPtrFrameLayout.refreshComplete();
                }

            }
        });

        // The adapter draws mChannelInfos directly, so each clear or addAll on that list followed
        // by notifyDataSetChanged shows here.
        mChannelAdapter = new ChannelListAdapter(mChannelInfos, mActivity);
        mRightListView.setAdapter(mChannelAdapter);
        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent,
                    View view,
                    int position,
                    long id)
            {
                // The clicked position is looked up in mChannelTypeMaps for the current category,
                // not in the adapter list.
                goToTvDetailActivity(position);
            }
        });

        // The header is kept during refresh only if a network was present when the pane was built;
        // later connectivity changes do not update this.
        if (NetworkUtil.getNetworkType(mActivity) == null)
        {
            mPtrFrameLayout.setKeepHeaderWhenRefresh(false);
        }
        else
        {
            mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
        }

    }

    // 进入详情界面
    private void goToTvDetailActivity(int position) {
        Intent intent = new Intent(mActivity, TVDetailsActivity.class);
        // Clicks are ignored when the category has no cached list or the position is outside it;
        // e.g. position 5 with 5 cached channels returns without opening anything.
        if (mChannelTypeMaps.get(mCurrentVideoTypeId) == null
                || position >= mChannelTypeMaps.get(mCurrentVideoTypeId).size()
                || position < 0)
        {
            return;
        }

        ChannelInfo channelInfo = mChannelTypeMaps.get(
                mCurrentVideoTypeId).get(position);

        String channelName = (channelInfo.getChannelName());
        // A channel without a name or a resource code is not opened.
        if (TextUtils.isEmpty(channelName)
                || TextUtils
                        .isEmpty(channelInfo.getResourceCode()))
        {
            return;
        }
        String logoUrl = null;
        String channelIconUrl = null;
        // Every poster is scanned; if several share a type the last one wins, other types are
        // ignored, and a type with no poster leaves its URL null.
        if (channelInfo.getPoster() != null)
        {
            for (PosterInfo posterInfo : channelInfo.getPoster())
            {
                // type 2 为频道图标，type 1 为台标
                if (2 == posterInfo
                        .getType())
                {
                    channelIconUrl = posterInfo.getLocalPath();
                }
                else if (1 == posterInfo
                        .getType())
                {
                    logoUrl = posterInfo.getLocalPath();
                }
            }
        }

        // The extras carry the channel identifiers and image paths; logoUrl and channelIconUrl may
        // be null here.
        intent.putExtra(
                "com.belnelia.ffk.live.resourceCode",
                channelInfo.getResourceCode());
        intent.putExtra(
                "com.belnelia.ffk.live.name",
                channelName);
        intent.putExtra(
                "com.belnelia.ffk.live.logo_url",
                logoUrl);
        intent.putExtra(
                "com.belnelia.ffk.live.service_id",
                channelInfo.getServiceid());
        intent.putExtra(
                "com.belnelia.ffk.live.ts_id",
                channelInfo.getTSID());
        intent.putExtra(
                "com.belnelia.ffk.live.network_id",
                channelInfo.getNetworkId());

        intent.putExtra(
                "com.belnelia.ffk.live.channel_icon_url",
                channelIconUrl);

        startActivity(intent);
    }

    private void initChannelType()
    {
        mChannelTypeListView = (ListView) mRootView
                .findViewById(R.id.lv_channel_types);
        mChannelTypeInfos = new ArrayList<ChannelTypeInfo>();
        mChannelTypeAdapter = new ChannelTypeAdapter();
        mChannelTypeListView.setAdapter(mChannelTypeAdapter);
        // Its success builds the right pane and, through the adapter's checked row, starts the
        // first channel load.
        getAllChannelTypesList();
    }

    private void getAllChannelTypesList()
    {
        // A newer call cancels the pending one, e.g. the request from onCreateView when onResume
        // follows right after.
        if(asyncTask2 != null){
            asyncTask2.cancel(true);
        }
        GetChannelTypesParameters parameters = new GetChannelTypesParameters();
        
        asyncTask2 = SKIepgAgent.getInstance().getChannelTypes(parameters,
                new RequestListener()
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean)
                    {
                        super.onComplete(jsonBean);
                        // A null bean or a result rejected by BaseJsonBean.checkResult changes
                        // nothing; the current categories stay.
                        if (!SKTextUtil.isNull(jsonBean))
                        {
                            boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
                            if (bol)
                            {
                                ChannelGroupInfoListJson channelInfoListJson = (ChannelGroupInfoListJson) jsonBean;
                                List<ChannelGroupInfo> groupInfo = channelInfoListJson
                                        .getVideoTypeList();
                                if (groupInfo != null)
                                {
                                    // Categories are rebuilt in place so ChannelTypeAdapter, which
                                    // reads mChannelTypeInfos, sees them after the notify below.
                                    mChannelTypeInfos.clear();
                                    for (ChannelGroupInfo c : groupInfo)
                                    {
                                        mChannelTypeInfos.add(ChannelTypeInfo.fromChannelGroupInfo(c));
                                    }
                                    // The right pane is created before notifying: rebinding row
                                    // mCurrentSelectedIndex calls setChecked(true), and its
                                    // listener uses mPtrFrameLayout and mRightListView.
                                    if (mPtrFrameLayout == null)
                                    {
                                        initRightListView();
                                    }
                                    mChannelTypeAdapter
                                            .notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(SKError error)
                    {
                        super.onError(error);
                        // Failure only logs; categories and channels already shown stay as they
                        // are.
                        SKLog.e(error.getRetInfo());
                    }

                });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registers for EventAction delivery; the isRegistered check avoids a second registration
        // after onHiddenChanged already registered.
        if(!BaseApplication.eventBus.isRegistered(this)){
        	BaseApplication.eventBus.register(this);
        }
        // Categories are fetched again on every resume.
        getAllChannelTypesList();
    }
    
    @Override
    public void onDestroy()
    {
        // Unregistered here and when hidden, so a destroyed or hidden fragment stops receiving
        // events.
        if(BaseApplication.eventBus.isRegistered(this)){
            BaseApplication.eventBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Hiding stops event delivery; showing again reloads the categories and re-registers.
        if(hidden)
        {
            BaseApplication.eventBus.unregister(this);
        }
        else
        {
            getAllChannelTypesList();
            if(!BaseApplication.eventBus.isRegistered(this)){
            	BaseApplication.eventBus.register(this);
            }
        }
    }
    
    /**
     * Left-pane adapter whose rows are radio buttons; checking one is what switches category and
     * loads its channels.
     */
    private class ChannelTypeAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Follows mChannelTypeInfos, which is empty until the first accepted category
            // response.
            return mChannelTypeInfos.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position,
                View convertView,
                ViewGroup parent)
        {
            final ViewHolder holder;
            final ChannelTypeInfo channelTypeInfo = mChannelTypeInfos
                    .get(position);

            // Row views are recycled through ViewHolder, and the checked-change listener is
            // installed once per inflated row.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity,
                        R.layout.item_all_channel_left, null);

                holder.mView = convertView
                        .findViewById(R.id.all_channel_list_color_div);
                holder.mTypeName = (RadioButton) convertView
                        .findViewById(R.id.rdoBtn_channel_type_name);
                holder.mTypeIcon = (ImageView) convertView
                        .findViewById(R.id.img_channel_type_icon);

                // The listener is attached only when a row is first inflated; it reports the
                // position the row was last bound to, so a recycled row reports its new one.
                holder.mTypeName
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                        {

                            @Override
                            public void onCheckedChanged(CompoundButton buttonView,
                                    boolean isChecked)
                            {
                                if (isChecked)
                                {
                                    // Any pull still running for the previous category is closed,
                                    // with the footer reset, before switching.
                                    if (mPtrFrameLayout.isRefreshing())
                                    {
                                        mPtrFrameLayout.refreshComplete();
                                        mLoadMoreListViewContainer.loadMoreFinish(false, true);
                                    }
                                    // Records the new selection and rebinds, which unchecks the
                                    // previously selected row in getView; that unchecked callback
                                    // is ignored because isChecked is false.
                                    mCurrentSelectedIndex = holder.mPosition;
                                    mChannelTypeAdapter.notifyDataSetChanged();
                                    mCurrentPageIndex = 1;
                                    ChannelTypeInfo channelTypeInfo = mChannelTypeInfos
                                            .get(holder.mPosition);
                                    String videoTypeId = channelTypeInfo
                                            .getVideoTypeId();
                                    // A blank id leaves the channel pane unchanged; otherwise the
                                    // cached rows for the id are shown at once while a page-1
                                    // refresh runs.
                                    if (!TextUtils.isEmpty(videoTypeId))
                                    {
                                        // The parsed id becomes the cache key and the category for
                                        // later page and refresh requests.
                                        mCurrentVideoTypeId = Integer.parseInt(videoTypeId);
                                        mChannelInfos.clear();
                                        if(!SKTextUtil.isNull(mChannelTypeMaps.get(mCurrentVideoTypeId))){
                                            mChannelInfos.addAll(mChannelTypeMaps.get(mCurrentVideoTypeId));
                                        }
                                        if (mChannelAdapter != null)
                                        {
                                            mChannelAdapter.notifyDataSetChanged();
                                        }
                                        // Scrolls the channel list back to the top for the new
                                        // category.
                                        mRightListView.setSelection(0);
                                        getChannelList(0, mCurrentVideoTypeId, true);
                                    }
                                }
                            }
                        });

                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mPosition = position;
            // Setting the checked state fires the listener only when it changes: on first display
            // row 0 becomes checked and starts the first channel load, while setting an already
            // checked row to true fires nothing, so the notify inside the listener does not loop.
            if (position == mCurrentSelectedIndex)
            {
                holder.mTypeName.setChecked(true);
                holder.mView.setVisibility(View.VISIBLE);
                holder.mTypeIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                // Unchecking fires the listener with isChecked false, which it ignores.
                holder.mTypeName.setChecked(false);
                holder.mTypeIcon.setVisibility(View.INVISIBLE);
                holder.mView.setVisibility(View.INVISIBLE);
            }
            holder.mTypeName.setText(channelTypeInfo.getName());

            return convertView;
        }

        /**
         * View references for one row plus the position it was last bound to, read by the
         * checked-change listener.
         */
        class ViewHolder
        {
            RadioButton mTypeName;
            ImageView mTypeIcon;
            View mView;
            int mPosition;
        }
    }

    /**
     * Requests page mCurrentPageIndex, at 400 channels per page, of one category. With isRefresh
     * the category's rows are replaced, otherwise the page is appended; every caller here passes 0
     * for channelVersion.
     */
    private void getChannelList(int channelVersion,
            final int videoType, final boolean isRefresh)
    {
        // Only a refresh cancels the pending request, so an earlier one, such as a request for the
        // previously selected category, is cancelled before the new one starts.
        if(isRefresh && asyncTask != null){
            asyncTask.cancel(true);
        }
        asyncTask = SKManager.getChannelList(channelVersion, videoType,
                mCurrentPageIndex, 400, new RequestListener()
                {
                    @Override
                    public void onStart()
                    {
                        super.onStart();
                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean)
                    {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean))
                        {
                            boolean bol = BaseJsonBean.checkResult(mActivity, jsonBean);
                            if (bol)
                            {
                                ChannelInfoListJson channelInfoListJson = (ChannelInfoListJson) jsonBean;
                                List<ChannelInfo> channelInfoList = channelInfoListJson.getChannelInfo();
                                mPageCount = channelInfoListJson.getPageCount();
                                // E.g. page 2 of 3 leaves hasMore true, and page 3 of 3 sets it
                                // false.
                                if (mCurrentPageIndex < mPageCount)
                                {
                                    hasMore = true;
                                }
                                else
                                {
                                    hasMore = false;
                                }
                                if (channelInfoList != null)
                                {
                                    // On refresh hasMore is set true, the visible list becomes a
                                    // copy of the page, and the cache entry is replaced by the
                                    // response list itself.
                                    if (isRefresh)
                                    {
                                        hasMore = true;
                                        mChannelInfos.clear();
                                        mChannelInfos.addAll(channelInfoList);
                                        mChannelTypeMaps.put(videoType, channelInfoList);
                                    }
                                    else
                                    {
                                        // On load-more the page is appended both to the visible
                                        // list and to this category's cached list, keeping the two
                                        // aligned for goToTvDetailActivity.
                                        mChannelInfos.addAll(channelInfoList);
                                        // 该类型不存在
                                        if(SKTextUtil.isNull(mChannelTypeMaps.get(videoType))){
                                            mChannelTypeMaps.put(videoType, channelInfoList);
                                        }else{
                                            mChannelTypeMaps.get(videoType).addAll(
                                                    channelInfoList);
                                        }
                                    }
                                }
                            }
                        }
                        // Runs whether or not the response passed checkResult, so header and
                        // footer leave their loading state after every completed request.
                        if (isRefresh)
                        {
                            refreshChannel();
                        }
                        else
                        {
                            mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
                        }
                    }

                    @Override
                    public void onError(SKError error)
                    {
                        super.onError(error);
                        // A failed refresh falls back to this category's cached rows, or none,
                        // then finishes through the handler; a failed load-more only closes the
                        // footer.
                        if (isRefresh)
                        {
                            mChannelInfos.clear();
                            if(!SKTextUtil.isNull(mChannelTypeMaps.get(videoType))){
                                mChannelInfos.addAll(mChannelTypeMaps.get(videoType));
                            }
                            mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
                        }
                        else
                        {
                            mHandler.sendEmptyMessage(LOAD_MORE_DATA_FINISH);
                        }
                    }

                });
    }

    /**
     * Called by the event bus on the main thread; only action 7012 redraws the channel rows, and
     * only once the adapter exists.
     */
    public void onEventMainThread(EventAction eventAction)
    {
        if (eventAction != null
                && (eventAction.getAction() == 7012)
                && (mChannelAdapter != null))
        {
            mChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Finishes an accepted refresh: redraw, close the header, reset the footer to allow more, then
     * after 100 ms try to show the cast hint over the first row's cast icon.
     */
    private void refreshChannel()
    {
        if (mChannelAdapter != null)
        {
            mChannelAdapter.notifyDataSetChanged();
        }
        
        mPtrFrameLayout.refreshComplete();
        mLoadMoreListViewContainer.loadMoreFinish(false, true);
        mLoadMoreListViewContainer.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                if (!SKSharePerfance
                        .getInstance()
                        .getBoolean(
                                "HAS_SHOW_CAST_COVER",
                                false)
                        && !SKTextUtil.isNull(mChannelInfos)
                        && !isHidden())
                {
                    // If the list has no child yet, nothing is shown.
                    View view = mRightListView.getChildAt(0);
                    if (!SKTextUtil.isNull(view))
                    {
                        View castImage = view
                                .findViewById(R.id.iv_channel_bookmark_cast);
                        if (!SKTextUtil.isNull(castImage))
                        {
                            /**
                             * 展示讲解覆盖层
                             */
                            int[] location = new int[2];
                            castImage.getLocationOnScreen(location);
                            int x = location[0]
                                    + castImage.getWidth() / 2;
                            int y = location[1]
                                    + castImage.getHeight() / 2;
                            // The preference key is passed along with the icon center computed
                            // above.
                            LiveUtils
                                    .showCastCover(
                                     x,
                                     y,"HAS_SHOW_CAST_COVER");
                        }
                    }
                }
            }
        }, 100);
    }

}

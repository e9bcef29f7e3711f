/*
 * Shows the detail page for one video-on-demand asset and lets the user play it on a connected TV,
 * pick a source app, choose episodes, collect, share and browse related titles. The resource code
 * and name come from the launching intent. initView requests related titles and the asset detail.
 * A successful detail reply posts UPDATE_UI, which fills the views and requests the sources. The
 * sources reply posts GET_ASSERT_SOURCE_STATUS, which picks choicedSource and builds the episode
 * views; the saved play history then sets currentChaptersPos, the episode index that every play
 * call and every episode view share.
 */
package com.belnelia.ffk.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.image.NoScrollGridView;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.CastCheckBox;
import com.belnelia.ffk.live.panel.OfflineDialog;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.ImageTools;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.view.ChangeSourceListAdapter;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.ffk.vod.adapter.VodDetailEpisodesAdapter;
import com.belnelia.ffk.vod.adapter.VodDetailEpisodesForShowAdapter;
import com.belnelia.ffk.vod.adapter.VodDetailRecommendAdapter;
import com.belnelia.ffk.vod.panel.DividerGridItemDecoration;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.AssetInfo;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.AssetSource;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.belnelia.transport.iepg.request.GetAssetDetailParameters;
import com.belnelia.transport.iepg.request.GetAssetSrcParameters;
import com.belnelia.transport.iepg.request.GetRelateAssetParameters;
import com.belnelia.transport.iepg.response.AssetDetailJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.AssetSourceJson;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.request.UserGetBookMarkDetailParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.BookMarkJson;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.List;

/**
 * VOD内容详情页面
 */
public class VodDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Scrolled back to the top after a related title is clicked, because the page then reloads in
     * place for that title.
     */
    private ScrollView vod_detail_scrollview;
    private ImageView top_back_btn;
    private ImageView top_remote_control_btn;
    private RelativeLayout vod_detail_top;
    private ImageView vod_detail_top_bg_logo;
    private CustormImageView vod_detail_poster;
    private TextView vod_detail_name;
    private TextView vod_detail_years;
    private TextView vod_detail_locality;
    private TextView vod_detail_director;
    private TextView vod_detail_roles;
    private TextView vod_detail_type;
    private TextView vod_detail_introduct;
    /**
     * Toggles the summary between 4 and 50 visible lines; shown only when the summary needs more
     * than 4 lines.
     */
    private ImageView vod_detail_introduct_more_btn;
    /**
     * Opens vod_detail_episode_more_layout, the full episode picker overlay.
     */
    private TextView vod_detail_episodes_more;//更多剧集
    private TextView vod_detail_current_episode;//最新剧集更新到第几集
    /**
     * Divider shown together with the episode count labels and hidden for single-episode assets.
     */
    private View line;
    /**
     * 剧集列表
     */
    private RecyclerView vod_detail_episode_recycler_view;
    /**
     * Grid of up to 9 related titles; clicking one reloads this page for that title instead of
     * starting a new activity.
     */
    private NoScrollGridView vod_detail_recommend_video_grid;


    /**
     * True while the summary is expanded to 50 lines; flipped by each tap on
     * vod_detail_introduct_more_btn.
     */
    private boolean isIntroductShowAll = false;
    /**
     * Adapter of the related-title grid; its data list is indexed by grid position when an item is
     * clicked.
     */
    private VodDetailRecommendAdapter adapter;

    /**
     * 音视频片源
     */
    private AssetSource choicedSource;

    //家里电视已安装的应用列表
    private List<APPInfo> installedAppFromTV;

    /**
     * Overlay holding the source-app list; tapping the layout itself, picking a source or pressing
     * back hides it.
     */
    private RelativeLayout change_asset_source_layout;
    private ListView change_asset_source_listview;
    /**
     * Filled from assetSources once the sources reply arrives, and refreshed with installed flags
     * each time the overlay is opened.
     */
    private ChangeSourceListAdapter mChangeSourceListAdapter;

    /**
     * 按钮布局
     */
    private CheckBox mCollectCheckBox;
    /**
     * Behaves as a push button: it is set back to unchecked on every click before playback is
     * tried.
     */
    private CheckBox mCastCheckBox;
    private TextView mShareTextView;
    private TextView mChangeTextView;

    /**
     * Created on the first share tap and reused afterwards.
     */
    private ShareListPopUpWindow mShareListPopUpWindow;

    /**
     * Index of the selected episode in choicedSource's episode list, which is the same list as
     * episodesLists. It is reset to 0 by changeEpisodeStatus and wherever it is not below the
     * current source's episode count.
     */
    private int currentChaptersPos = 0;//被点击的章节

    /**
     * Horizontal episode strip on the page itself; created once and then only given new data.
     */
    private VodDetailEpisodesAdapter mVodDetailEpisodesAdapter;
    /**
     * Five-column episode grid in the overlay, used only for series (showType other than "show").
     */
    private VodDetailEpisodesAdapter mVodDetailEpisodesForMoreAdapter;
    /**
     * Episode list in the overlay, used only for assets whose showType is "show".
     */
    private VodDetailEpisodesForShowAdapter mVodDetailEpisodesForShowAdapter;

    private RecyclerView vod_detail_episodes_more_list;
    /**
     * Shared divider decoration: always on the overlay grid, and added to the strip only for
     * series.
     */
    private DividerGridItemDecoration mDividerGridItemDecoration;
    private ListView vod_detail_episodes_more_show_list;


    /**
     * Full-screen episode overlay; back or its close button hides it.
     */
    private RelativeLayout vod_detail_episode_more_layout;//更多剧集界面
    private ImageView vod_detail_episodes_more_close_btn;
    private TextView  vod_detail_episodes_more_current_episode;

    /**
     * Favorite record returned by the user center for a logged-in user; deleteFavorite needs its
     * id, so un-collecting does nothing remotely while it is null.
     */
    private Favorite favorite;
    private Context mContext;
    /**
     * Resource code of the asset on screen; set from the intent extra and replaced when a related
     * title is clicked, and every request on this page is keyed by it.
     */
    private String resouceCode;

    /**
     * Used for the analytics event, the share title and the local records removed after the
     * offline dialog.
     */
    private String assetName;//影视名称

    /**
     * Null until a detail request succeeds and cleared again on failure; collecting is refused
     * while it is null.
     */
    private AssetInfo assetInfo;

    private List<AssetListVo> recommendVideoLists;

    /**
     * Points at choicedSource's episode list, assigned in showOrHidenEpisodeLayout.
     */
    private List<AssetSourceEpisodesPushInfo> episodesLists;//剧集列表

    /**
     * Source apps from the sources reply; choicedSource is always one of its elements.
     */
    private List<AssetSource> assetSources;//音视频片源

    /**
     * Each of these five tasks is cancelled in onDestroy if it has not finished.
     */
    private AsyncTask getTopBgAsyncTask;
    private AsyncTask getAssetDetailAsyncTask;
    private AsyncTask getRelateAssetAsyncTask;
    private AsyncTask getAssetSrcAsyncTask;

    private AsyncTask mLoadBookMarkListTask;

    /**
     * Created on the first offline reply and reused for later ones.
     */
    private OfflineDialog mOfflineDialog;

    /**
     * Message codes handled by mHandler; UPDATE_UI and GET_ASSERT_SOURCE_STATUS form the loading
     * chain after the detail and sources replies.
     */
    private final int GET_ASSERT_SOURCE_STATUS=1;

    private final int SHOW_TOP_BG=2;

    private final int UPDATE_UI=3;

    private final int UPDATE_ASSERT_SOURCE_STATUS=4;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * the main thread's looper and every case below runs on the UI thread, including the
     * SHOW_TOP_BG message sent from getTopBgTask's background thread.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case GET_ASSERT_SOURCE_STATUS:
                    //获取家里电视已安装的应用列表
                    installedAppFromTV= STBManager.getInstance().getCachStbAppList();
                    if (!SKTextUtil.isNull(assetSources)){
                        //有记录缓存的，就直接赋值记录
                        String choicedAppPkg= SKSharePerfance.getInstance().getString("CHOICED_ASSET_APP",assetSources.get(0).getPkgName());
                        // One pass both picks the source matching the stored package and refreshes
                        // each source's installed flag.
                        for(int i=0;i<assetSources.size();i++){
                            if (choicedAppPkg.equals(assetSources.get(i).getPkgName())){
                                choicedSource=assetSources.get(i);
                            }
                            // For each TV app the flag is first cleared and then set on a
                            // case-insensitive package match, with a break on the match, so it
                            // ends true only if some TV app has that package; with no cached app
                            // list the flags are left as they were.
                            if (!SKTextUtil.isNull(installedAppFromTV)){
                                for(APPInfo appInfo:installedAppFromTV){
                                    assetSources.get(i).setInstalled(false);
                                    if (assetSources.get(i).getPkgName().equalsIgnoreCase(appInfo.getAppFilePackage())){
                                        assetSources.get(i).setInstalled(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // The stored package may belong to no current source, for example after
                        // moving to another title, so the first source is used instead.
                        if (choicedSource==null){
                            choicedSource=assetSources.get(0);
                        }
                        // The list is emptied before the new sources are added, so repeated
                        // replies do not pile up entries.
                        if (mChangeSourceListAdapter!=null){
                            mChangeSourceListAdapter.removeAllDatas();
                        }
                        mChangeSourceListAdapter.addNewDatas(assetSources);
                        // Builds or hides the episode views for the source just chosen.
                        showOrHidenEpisodeLayout();
                    }
                    break;
                case SHOW_TOP_BG:
                    // Carries the blurred poster drawable made by getTopBgTask.
                    vod_detail_top_bg_logo.setImageDrawable((Drawable) msg.obj);
                    break;
                case UPDATE_UI:
                    // Sources are requested only after the detail has loaded, so the source step
                    // always finds a current resourceCode.
                    getVodAssetSrc();
                    updateUI();
                    break;
                // Opening the change-source overlay only refreshes the installed flags and redraws
                // the list; the chosen source stays as it is.
                case UPDATE_ASSERT_SOURCE_STATUS:
                    //获取家里电视已安装的应用列表
                    installedAppFromTV= STBManager.getInstance().getCachStbAppList();
                    if (!SKTextUtil.isNull(assetSources)){
                        for(int i=0;i<assetSources.size();i++){
                            if (!SKTextUtil.isNull(installedAppFromTV)){
                                for(APPInfo appInfo:installedAppFromTV){
                                    assetSources.get(i).setInstalled(false);
                                    if (assetSources.get(i).getPkgName().equalsIgnoreCase(appInfo.getAppFilePackage())){
                                        assetSources.get(i).setInstalled(true);
                                        break;
                                    }
                                }
                            }
                        }
                        mChangeSourceListAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and reads the AssertResouceCode and AssetName extras before
        // super.onCreate; the collect state is loaded right after it.
        mContext=this;
        setContentView(R.layout.activity_vod_detail);
        resouceCode = getIntent().getStringExtra("AssertResouceCode");
        assetName = getIntent().getStringExtra("AssetName");
        super.onCreate(savedInstanceState);
        getFavorite(resouceCode);
    }

    @Override
    protected void onDestroy() {
        // A task is cancelled only while it has not finished, with interruption allowed, and its
        // reference is then cleared; the favorite and bookmark-delete requests are not held in
        // fields and are not cancelled here.
        super.onDestroy();
        if(getTopBgAsyncTask!=null&&!getTopBgAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            getTopBgAsyncTask.cancel(true);
            getTopBgAsyncTask=null;
        }
        if(getAssetDetailAsyncTask!=null&&!getAssetDetailAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            getAssetDetailAsyncTask.cancel(true);
            getAssetDetailAsyncTask=null;
        }
        if(getRelateAssetAsyncTask!=null&&!getRelateAssetAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            getRelateAssetAsyncTask.cancel(true);
            getRelateAssetAsyncTask=null;
        }
        if(getAssetSrcAsyncTask!=null&&!getAssetSrcAsyncTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            getAssetSrcAsyncTask.cancel(true);
            getAssetSrcAsyncTask=null;
        }
        if(mLoadBookMarkListTask!=null&&!mLoadBookMarkListTask.getStatus().equals(AsyncTask.Status.FINISHED)){
            mLoadBookMarkListTask.cancel(true);
            mLoadBookMarkListTask=null;
        }

    }

    @Override
    protected void initTitleBar() throws Exception {

    }

    @Override
    protected void initView() throws Exception {
        // Looks up every view and wires its listener, then starts the related-title and detail
        // requests that feed the rest of the page.
        vod_detail_scrollview=(ScrollView)findViewById(R.id.vod_detail_scrollview);
        top_back_btn = (ImageView) findViewById(R.id.top_back_btn);
        top_back_btn.setOnClickListener(this);
        top_remote_control_btn = (ImageView) findViewById(R.id.top_remote_control_btn);
        top_remote_control_btn.setOnClickListener(this);

        vod_detail_top = (RelativeLayout) findViewById(R.id.vod_detail_top);
        vod_detail_top_bg_logo = (ImageView) findViewById(R.id.vod_detail_top_bg_logo);
        vod_detail_poster = (CustormImageView) findViewById(R.id.vod_detail_poster);
        vod_detail_name = (TextView) findViewById(R.id.vod_detail_name);
        vod_detail_years = (TextView) findViewById(R.id.vod_detail_years);
        vod_detail_locality = (TextView) findViewById(R.id.vod_detail_locality);
        vod_detail_director = (TextView) findViewById(R.id.vod_detail_director);
        vod_detail_roles = (TextView) findViewById(R.id.vod_detail_roles);
        vod_detail_type = (TextView) findViewById(R.id.vod_detail_type);
        vod_detail_introduct = (TextView) findViewById(R.id.vod_detail_introduct);
        vod_detail_introduct_more_btn = (ImageView) findViewById(R.id.vod_detail_introduct_more_btn);
        vod_detail_episodes_more = (TextView) findViewById(R.id.vod_detail_episodes_more);
        vod_detail_current_episode = (TextView) findViewById(R.id.vod_detail_current_episode);
        line = findViewById(R.id.line);
        vod_detail_episode_recycler_view = (RecyclerView) findViewById(R.id.vod_detail_episode_recycler_view);
        // The on-page episode strip scrolls horizontally.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        vod_detail_episode_recycler_view.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        vod_detail_recommend_video_grid = (NoScrollGridView) findViewById(R.id.vod_detail_recommend_video_grid);
        adapter = new VodDetailRecommendAdapter(this);
        vod_detail_recommend_video_grid.setAdapter(adapter);
        vod_detail_recommend_video_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the whole page to the clicked title. choicedSource is cleared so the
                // next sources reply chooses a source again from preferences, and the detail reply
                // chains into a new sources request.
                resouceCode = adapter.getDatas().get(position).getResourceCode();
                assetName = adapter.getDatas().get(position).getAssetName();
                choicedSource = null;
                getFavorite(resouceCode);//推荐影片的收藏信息
                getRecommendVideoLists();//刷新推荐信息
                getVodDetail();//刷新影片简介信息

                //延迟后滚动到页面顶部
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        vod_detail_scrollview.fullScroll(ScrollView.FOCUS_UP);

                    }
                }, 100);
            }
        });


        vod_detail_introduct_more_btn.setOnClickListener(this);
        vod_detail_episodes_more.setOnClickListener(this);

        change_asset_source_layout=(RelativeLayout)findViewById(R.id.change_asset_source_layout);
        change_asset_source_layout.setOnClickListener(this);
        change_asset_source_listview=(ListView)findViewById(R.id.change_asset_source_listview);
        mChangeSourceListAdapter=new ChangeSourceListAdapter(this);
        change_asset_source_listview.setAdapter(mChangeSourceListAdapter);


        // Picking a source stores its package, so later pages prefer it, and plays at once on the
        // TV.
        change_asset_source_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKSharePerfance.getInstance().putString("CHOICED_ASSET_APP",assetSources.get(position).getPkgName());
                choicedSource=assetSources.get(position);
                mChangeSourceListAdapter.notifyDataSetInvalidated();

                // A source with whole-asset data plays its own command; otherwise the command of
                // the episode at currentChaptersPos is used.
                if (!SKTextUtil.isNull(choicedSource.getData())){
                    STBManager.getInstance().play(choicedSource.getPkgName(),choicedSource.getName(),choicedSource.getAndroidDownloadUrl(),choicedSource.getData().getCmd(), PlayType.VOD,VodDetailActivity.this,null,null);
                }else if (!SKTextUtil.isNull(choicedSource.getEpisodes())){
                    // Sources can differ in episode count. For example, with position 12 selected
                    // and a new source of 10 episodes, playback starts from episode index 0.
                    if (currentChaptersPos>=choicedSource.getEpisodes().size()){
                        currentChaptersPos=0;
                    }
                    STBManager.getInstance().play(choicedSource.getPkgName(),choicedSource.getName(),choicedSource.getAndroidDownloadUrl(),choicedSource.getEpisodes().get(currentChaptersPos).getData().getCmd(), PlayType.VOD,VodDetailActivity.this,null,null);
                }
                // Rebuilds the episode views for the new source before the overlay closes.
                showOrHidenEpisodeLayout();
                change_asset_source_layout.setVisibility(View.GONE);
            }
        });


        /**
         * 底部按钮
         */
        mCollectCheckBox = (CastCheckBox) findViewById(R.id.chx_live_details_collect);
        mCastCheckBox= (CheckBox) findViewById(R.id.chx_live_details_cast);
        mShareTextView= (TextView) findViewById(R.id.chx_live_details_share);
        mChangeTextView= (TextView) findViewById(R.id.chx_live_details_change);
        mShareTextView.setOnClickListener(this);
        mChangeTextView.setOnClickListener(this);
        // The change-source button and its divider are made visible on this page.
        mChangeTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.change_btn_line).setVisibility(View.VISIBLE);
        mCollectCheckBox.setOnClickListener(this);
        mCastCheckBox.setOnClickListener(this);
        //网络没有连接或影片详情未获取到，就Toast提示并拦截点击。
        mCollectCheckBox.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes the touch, so no click follows and the checkbox
                        // keeps its state, when there is no network or no asset detail. The
                        // checked state picks the message: checked means the tap would un-collect,
                        // so the un-collect failure text is shown.
                        if (NetworkUtil.getNetworkType(VodDetailActivity.this) == null) {
                            SKToast.makeTextShort(VodDetailActivity.this, R.string.network_can_not_use);
                            return true;
                        } else if (SKTextUtil.isNull(assetInfo)) {
                            if (mCollectCheckBox.isChecked()) {
                                SKToast.makeTextShort(VodDetailActivity.this, getString(R.string.tv_details_activity_uncollect_failed));
                            } else {
                                SKToast.makeTextShort(VodDetailActivity.this, getString(R.string.tv_details_activity_collect_failed));
                            }
                            return true;
                        }
                        return false;
                    }
                }
        );

        vod_detail_episode_more_layout = (RelativeLayout) findViewById(R.id.vod_detail_episode_more_layout);
        vod_detail_episodes_more_close_btn = (ImageView) findViewById(R.id.vod_detail_episodes_more_close_btn);
        vod_detail_episodes_more_close_btn.setOnClickListener(this);

        vod_detail_episodes_more_current_episode = (TextView) findViewById(R.id.vod_detail_episodes_more_current_episode);
        vod_detail_episodes_more_show_list = (ListView) findViewById(R.id.vod_detail_episodes_more_show_list);
        vod_detail_episodes_more_list = (RecyclerView) findViewById(R.id.vod_detail_episodes_more_list);
        // Overlay grid shows five episodes per row.
        vod_detail_episodes_more_list.setLayoutManager(new GridLayoutManager(this, 5));
        mDividerGridItemDecoration = new DividerGridItemDecoration(this);
        vod_detail_episodes_more_list.addItemDecoration(mDividerGridItemDecoration);

        // Initial loads; the detail reply leads on to updateUI and the sources request through
        // UPDATE_UI.
        getRecommendVideoLists();
        getVodDetail();//电影详情
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the title bar, the summary toggle, the overlays and the bottom
        // buttons by view id.
        switch (v.getId()){
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.top_remote_control_btn:
                CommonUtils.startTvRemoteActivity(mContext,null,true);
                break;
            case R.id.vod_detail_introduct_more_btn:
                if(!isIntroductShowAll){
                    // 50 lines when expanded and 4 when collapsed; 4 is also the line count above
                    // which updateUI shows this button.
                    vod_detail_introduct.setMaxLines(50);
                    vod_detail_introduct_more_btn.setImageDrawable(getResources().getDrawable(R.mipmap.vod_detail_more_up));
                    isIntroductShowAll = true;
                }else {
                    vod_detail_introduct.setMaxLines(4);
                    vod_detail_introduct_more_btn.setImageDrawable(getResources().getDrawable(R.mipmap.vod_detail_more_down));
                    isIntroductShowAll = false;
                }
                break;
            case R.id.vod_detail_episodes_more:
                vod_detail_episode_more_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.change_asset_source_layout:
                change_asset_source_layout.setVisibility(View.GONE);
                break;
            case R.id.vod_detail_episodes_more_close_btn:
                vod_detail_episode_more_layout.setVisibility(View.GONE);
            break;
            case R.id.chx_live_details_cast:
                // Logs an analytics event under the key "vodName:", with an empty value when
                // assetName is null.
                HashMap<String, String>  map = new HashMap<String,String>();
                if(assetName!=null){
                    map.put("vodName:", assetName);
                }else{
                    map.put("vodName:", "");
                }
                UMengEventUtil.registerEvent(mContext, UMengEvent.VOD_DETAIL_ACTIVITY_PUSH_ONTV.getValue(),map);

                boolean isOpend = false;
                // Cleared first so the cast box never stays checked, whatever the outcome below.
                mCastCheckBox.setChecked(false);
                // Sources arrive only after the detail, so a tap before then just shows a "getting
                // sources" toast.
                if (SKTextUtil.isNull(choicedSource)){
                    SKToast.makeTextShort(mContext,R.string.vod_detail_getting_assetsrc);
                    return;
                }


                // Same choice as for a source-list pick: whole-asset command first, else the
                // command of the current episode, with the index reset to 0 when it is out of
                // range.
                if (!SKTextUtil.isNull(choicedSource.getData())) {
                    isOpend = STBManager.getInstance().play(choicedSource.getPkgName(), choicedSource.getName(), choicedSource.getAndroidDownloadUrl(), choicedSource.getData().getCmd(), PlayType.VOD, this, null, null);
                } else if (!SKTextUtil.isNull(choicedSource.getEpisodes())) {
                    if (currentChaptersPos >= choicedSource.getEpisodes().size()) {
                        currentChaptersPos = 0;
                    }
                    isOpend = STBManager.getInstance().play(choicedSource.getPkgName(), choicedSource.getName(), choicedSource.getAndroidDownloadUrl(), choicedSource.getEpisodes().get(currentChaptersPos).getData().getCmd(), PlayType.VOD, this, null, null);
                }
                // Only when the TV reports playback started does the remote screen open and a
                // history record of type "2" get written.
                if (isOpend){
                    CommonUtils.startTvRemoteActivity(mContext,null,true);

                    if (choicedSource != null) {
                        // The history record carries the current episode's number when the source
                        // has an episode at that index, and an empty chapter otherwise.
                        if (choicedSource.getEpisodes()== null||currentChaptersPos>=choicedSource.getEpisodes().size()||choicedSource.getEpisodes().get(currentChaptersPos)==null){
                            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");//其他资源
                            SKManager.addBookmark(bookMarkAndFavorite);
                        }else {
                            //保存到历史记录
                            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, choicedSource.getEpisodes().get(currentChaptersPos).getNumber(), "2");//剧集
                            SKManager.addBookmark(bookMarkAndFavorite);
                        }
                    }

                }

                break;
            case R.id.chx_live_details_collect://收藏
                // The value read is flipped back onto the box, and the state after that flip picks
                // the action: checked runs onCollect, unchecked runs onUnCollect.
                boolean isChecked = ((CheckBox) v).isChecked();
                ((CheckBox) v).setChecked(!isChecked);
                if (((CheckBox) v).isChecked()) {
                    onCollect();//添加收藏
                }else {
                    onUnCollect();
                }
                break;
            case R.id.chx_live_details_share://分享
                // The popup is anchored to the page's root content layout.
                if (mShareListPopUpWindow == null) {
                    RelativeLayout contentView = (RelativeLayout) this.findViewById(R.id.vod_detail_content);
                    mShareListPopUpWindow = new ShareListPopUpWindow(mActivity, contentView);
                }
                ShareContent shareContent = new ShareContent();
                shareContent.mText = getString(R.string.third_share_des_small);
                shareContent.mTitle = String.format(getString(R.string.third_share_vod_des),assetName);
                // The target URL comes from preferences keyed by the share service type,
                // defaulting to empty. The image URL is that URL plus a resource path, both
                // trimmed, so with nothing stored it is the resource path alone.
                shareContent.mTargetUrl = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
                String imgUrl = shareContent.mTargetUrl.trim()+getResources().getString(R.string.share_umimage_url).trim();
                SKLog.i("",imgUrl);
                shareContent.mMedia = new UMImage(mContext, imgUrl);
                mShareListPopUpWindow.show(shareContent);
                break;
            case R.id.chx_live_details_change://更换片源
                // With no connected TV the user is sent to connect a device first; otherwise
                // installed flags are refreshed and the source overlay shown.
                if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {//未连接电视
                    Intent intent = new Intent(mContext,ConnectDeviceActivity.class);
                    mContext.startActivity(intent);
                } else {
                    if (change_asset_source_layout!=null){
                        mHandler.sendEmptyMessage(UPDATE_ASSERT_SOURCE_STATUS);
                        change_asset_source_layout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //优先判断是不是选集弹层显示了
        if(vod_detail_episode_more_layout!=null&&vod_detail_episode_more_layout.getVisibility()==View.VISIBLE){
            vod_detail_episode_more_layout.setVisibility(View.GONE);
            return true;
        }
        //其次判断是不是更换片源弹层显示了
        if(change_asset_source_layout!=null&&change_asset_source_layout.getVisibility()==View.VISIBLE){
            change_asset_source_layout.setVisibility(View.GONE);
            return true;
        }
        //其次判断是不是分享弹层显示了
        if(mShareListPopUpWindow!=null&&mShareListPopUpWindow.isVisible()){
            mShareListPopUpWindow.hide();
            return true;
        }

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return false;
    }

    /**
     * 获取影视详情
     */
    private void getVodDetail(){
        // Detail is requested by resource code, with the user's ticket sent as the user code when
        // logged in.
        GetAssetDetailParameters parameters=new GetAssetDetailParameters();
        parameters.setResourceCode(resouceCode);
        if (Session.getInstance().isLogined()){
            parameters.setUserCode(Session.getInstance().getUserInfo().getTicket());
        }
        getAssetDetailAsyncTask=SKIepgAgent.getInstance().getAssetDetail(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A failed reply clears assetInfo, which leaves collecting blocked until a later
                // detail succeeds.
                boolean bol=BaseJsonBean.checkResult(jsonBean);
                if (bol){
                    assetInfo=((AssetDetailJson)jsonBean).getAssetInfo();
                }else {
                    assetInfo=null;
                    // Return code 2101 shows the offline dialog, which cannot be dismissed by
                    // tapping outside it.
                    if (jsonBean.getRet()==2101){
                        if(mOfflineDialog==null){
                            mOfflineDialog=new OfflineDialog(VodDetailActivity.this,getString(R.string.vod_offline_title),getString(R.string.offline_confirm_txt));
                        }
                        mOfflineDialog.setCanceledOnTouchOutside(false);
                        mOfflineDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Confirming closes the page. For a logged-out user it also
                                // deletes the local favorite (type "3") and history (type "2")
                                // records for this resource code.
                                mOfflineDialog.dismiss();
                                finish();
                                if(!Session.getInstance().isLogined()){
                                    AssetInfo aInfo = new AssetInfo();
                                    aInfo.setResourceCode(resouceCode);
                                    aInfo.setAssetName(assetName);
                                    BookMarkAndFavorite bookMarkAndFavorite0 = new BookMarkAndFavorite(aInfo, "", "3");//收藏
                                    BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite0);
                                    BookMarkAndFavorite bookMarkAndFavorite1 = new BookMarkAndFavorite(aInfo, "", "2");//历史
                                    BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite1);
                                }
                            }
                        });
                        mOfflineDialog.show();
                    }

                }
                // UPDATE_UI is sent whenever assetInfo is non-null after the reply. A failed reply
                // clears assetInfo, so nothing is sent then.
                if (!SKTextUtil.isNull(assetInfo)){
                    mHandler.sendEmptyMessage(UPDATE_UI);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                // A request error clears assetInfo, so no UPDATE_UI is sent and the page keeps its
                // current views.
                assetInfo=null;
            }
        });
    }

    /**
     * 更新UI
     */
    private void updateUI(){
        // Fills the detail views from assetInfo; every empty field shows the vod_detail_none text
        // instead.
        if (!SKTextUtil.isNull(assetInfo)){
            if (!SKTextUtil.isNull(assetInfo.getPosterInfo())){
                // The first poster's path is used both for the poster view and, through
                // getTopBgTask, for the blurred background.
                vod_detail_poster.setImageHttpUrl(this, assetInfo.getPosterInfo().get(0).getLocalPath(), R.mipmap.search_asset_default);
                getTopBgAsyncTask  = new getTopBgTask(assetInfo.getPosterInfo().get(0).getLocalPath()).execute();
            }
            if (!SKTextUtil.isNull(assetInfo.getAssetName())){
                vod_detail_name.setText(assetInfo.getAssetName());
            }else {
                vod_detail_name.setText(getResources().getString(R.string.vod_detail_none));
            }
            if (!SKTextUtil.isNull(assetInfo.getYear())){
                vod_detail_years.setText(assetInfo.getYear());
            }else {
                vod_detail_years.setText(getResources().getString(R.string.vod_detail_none));
            }
            if (!SKTextUtil.isNull(assetInfo.getOriginName())){
                vod_detail_locality.setText(assetInfo.getOriginName());
            }else {
                vod_detail_locality.setText(getResources().getString(R.string.vod_detail_none));
            }
            if (!SKTextUtil.isNull(assetInfo.getDirector())){
                vod_detail_director.setText(assetInfo.getDirector());
            }else {
                vod_detail_director.setText(getResources().getString(R.string.vod_detail_none));
            }
            if (!SKTextUtil.isNull(assetInfo.getLeadingActor())){
                vod_detail_roles.setText(assetInfo.getLeadingActor());
            }else {
                vod_detail_roles.setText(getResources().getString(R.string.vod_detail_none));
            }
            if (!SKTextUtil.isNull(assetInfo.getAssetTypes())){
                vod_detail_type.setText(assetInfo.getAssetTypes());
            }else {
                vod_detail_type.setText(getResources().getString(R.string.vod_detail_none));
            }
            if (!SKTextUtil.isNull(assetInfo.getSummaryLong())){
                // The summary is wrapped in the vod_detail_introduct format string, so the
                // placeholder text is wrapped the same way.
                vod_detail_introduct.setText(String.format(getResources().getString(R.string.vod_detail_introduct),assetInfo.getSummaryLong()));
            }else {
                vod_detail_introduct.setText(String.format(getResources().getString(R.string.vod_detail_introduct),getResources().getString(R.string.vod_detail_none)));
            }


            /**
             * 单集影片不显示更新集数
             */
            if (assetInfo.getTotalChapters()==0||assetInfo.getTotalChapters()==1){
                // A total of 0 or 1 chapters hides both count labels and the divider.
                vod_detail_current_episode.setVisibility(View.GONE);
                vod_detail_episodes_more_current_episode.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }else {//连续剧
                // When updateInfo is 0 or equals the total, the count is shown as complete: a
                // series shows its total, while a "show" shows updateInfo. Otherwise the latest
                // episode is shown, for example total 40 and update 25 gives the current-episode
                // text with 25.
                if (assetInfo.getUpdateInfo()==0||assetInfo.getUpdateInfo()==assetInfo.getTotalChapters()){
                    //全集集数
                    if ("show".equalsIgnoreCase(assetInfo.getShowType())){//节目
                        vod_detail_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_show_episode), assetInfo.getUpdateInfo()));
                        vod_detail_episodes_more_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_show_episode), assetInfo.getUpdateInfo()));

                    }else {//电视剧
                        vod_detail_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_total_episode), assetInfo.getTotalChapters()));
                        vod_detail_episodes_more_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_total_episode), assetInfo.getTotalChapters()));
                    }
                    vod_detail_current_episode.setVisibility(View.VISIBLE);
                    vod_detail_episodes_more_current_episode.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }else {
                    //更新的集数
                    if ("show".equalsIgnoreCase(assetInfo.getShowType())){//节目
                        //当前集数
                        vod_detail_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_show_episode), assetInfo.getUpdateInfo()));
                        vod_detail_episodes_more_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_show_episode), assetInfo.getUpdateInfo()));
                    }else {
                        vod_detail_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_episode), assetInfo.getUpdateInfo()));
                        vod_detail_episodes_more_current_episode.setText(String.format(getResources().getString(R.string.vod_detail_current_episode), assetInfo.getUpdateInfo()));
                    }

                    vod_detail_current_episode.setVisibility(View.VISIBLE);
                    vod_detail_episodes_more_current_episode.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                }
            }




            // Reads the summary's line count right after setText, and shows the expand button only
            // above 4 lines.
            if (vod_detail_introduct.getLineCount()>4){
                vod_detail_introduct_more_btn.setVisibility(View.VISIBLE);
            }else {
                vod_detail_introduct_more_btn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 获取剧集信息
     */
    private void getVideoEpisodes(){
    }




    /**
     * 更新Episodes Group
     */
    private void updateEpisodesGroup() {
        // isSeries is true unless showType is "show", case-insensitively, and a null assetInfo
        // also counts as a series.
        boolean isSeries = true;
        if (assetInfo != null && "show".equalsIgnoreCase(assetInfo.getShowType())) {
            isSeries = false;
        }
        // The strip adapter, its divider and its height are set only when it is first created.
        // Later calls, such as after clicking a related title, only swap in the new list and
        // series flag.
        if (mVodDetailEpisodesAdapter == null) {
            mVodDetailEpisodesAdapter = new VodDetailEpisodesAdapter(mContext,episodesLists);
            mVodDetailEpisodesAdapter.setIsSeries(isSeries);
            mVodDetailEpisodesAdapter.setHorizontal(true);
            vod_detail_episode_recycler_view.setAdapter(mVodDetailEpisodesAdapter);
            if (isSeries) {//连续剧
                vod_detail_episode_recycler_view.addItemDecoration(mDividerGridItemDecoration);
                // Series and "show" assets use different strip heights from dimension resources,
                // with width -1 for the full parent width.
                vod_detail_episode_recycler_view.setLayoutParams(
                        new LinearLayout.LayoutParams(-1,getResources().getDimensionPixelOffset(R.dimen.vod_serries_episode_height)));
            } else {//节目
                findViewById(R.id.vod_detail_episode_line).setVisibility(View.GONE);
                vod_detail_episode_recycler_view.removeItemDecoration(mDividerGridItemDecoration);
                vod_detail_episode_recycler_view.setLayoutParams(
                        new LinearLayout.LayoutParams(-1,getResources().getDimensionPixelOffset(R.dimen.vod_show_episode_height)));
            }

            // A strip tap stores the index, plays that episode, and moves the overlay view that
            // matches the asset type to the same episode.
            mVodDetailEpisodesAdapter.setOnItemClickListener(new VodDetailEpisodesAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    currentChaptersPos = position;
                    episodeAdapterItemClick(position);
                    if (assetInfo != null && "show".equalsIgnoreCase(assetInfo.getShowType())) {//节目
                        mVodDetailEpisodesForShowAdapter.setCurrentEpisodeIndex(position);
                        mVodDetailEpisodesForShowAdapter.notifyDataSetChanged();
                        vod_detail_episodes_more_show_list.setSelection(position);

                    } else {//连续剧
                        mVodDetailEpisodesForMoreAdapter.setCurrentEpisodeIndex(position);
                        vod_detail_episodes_more_list.scrollToPosition(position);
                        mVodDetailEpisodesForMoreAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onLongClick(int position) {

                }
            });
        } else {
            mVodDetailEpisodesAdapter.setDatas(episodesLists);
            mVodDetailEpisodesAdapter.setIsSeries(isSeries);
            mVodDetailEpisodesAdapter.setHorizontal(true);
            mVodDetailEpisodesAdapter.notifyDataSetChanged();
        }

        // Series get the grid overlay and "show" assets the list overlay; the other view is hidden
        // so only one is ever visible.
        if (isSeries) {//连续剧
            if (mVodDetailEpisodesForMoreAdapter == null) {
                mVodDetailEpisodesForMoreAdapter = new VodDetailEpisodesAdapter(mContext,episodesLists);
                mVodDetailEpisodesForMoreAdapter.setIsSeries(isSeries);
                mVodDetailEpisodesForMoreAdapter.setHorizontal(false);
                mVodDetailEpisodesForMoreAdapter.setOnItemClickListener(new VodDetailEpisodesAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // A grid tap mirrors the selection onto the on-page strip.
                        currentChaptersPos = position;
                        episodeAdapterItemClick(position);
                        mVodDetailEpisodesAdapter.setCurrentEpisodeIndex(position);
                        vod_detail_episode_recycler_view.scrollToPosition(position);
                        mVodDetailEpisodesAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onLongClick(int position) {

                    }
                });

                vod_detail_episodes_more_list.setAdapter(mVodDetailEpisodesForMoreAdapter);
            } else {
                mVodDetailEpisodesForMoreAdapter.setDatas(episodesLists);
                mVodDetailEpisodesForMoreAdapter.setIsSeries(isSeries);
                mVodDetailEpisodesForMoreAdapter.setHorizontal(false);
                mVodDetailEpisodesForMoreAdapter.notifyDataSetChanged();
            }
            vod_detail_episodes_more_list.setVisibility(View.VISIBLE);
            findViewById(R.id.vod_detail_episode_more_line).setVisibility(View.VISIBLE);

            vod_detail_episodes_more_show_list.setVisibility(View.GONE);
        } else {//节目
            vod_detail_episodes_more_list.setVisibility(View.GONE);
            findViewById(R.id.vod_detail_episode_more_line).setVisibility(View.GONE);
            if (mVodDetailEpisodesForShowAdapter == null) {
                mVodDetailEpisodesForShowAdapter = new VodDetailEpisodesForShowAdapter(mContext);
            }
            // The show adapter is emptied and refilled on every call, so it always mirrors
            // episodesLists.
            mVodDetailEpisodesForShowAdapter.removeAllDatas();
            mVodDetailEpisodesForShowAdapter.addNewDatas(episodesLists);

            vod_detail_episodes_more_show_list.setAdapter(mVodDetailEpisodesForShowAdapter);
            vod_detail_episodes_more_show_list.setVisibility(View.VISIBLE);

            // A list tap keeps both the list and the strip on the same episode.
            vod_detail_episodes_more_show_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentChaptersPos = position;
                    episodeAdapterItemClick(position);
                    mVodDetailEpisodesForShowAdapter.setCurrentEpisodeIndex(position);
                    mVodDetailEpisodesForShowAdapter.notifyDataSetChanged();
                    mVodDetailEpisodesAdapter.setCurrentEpisodeIndex(position);
                    vod_detail_episode_recycler_view.scrollToPosition(position);
                    mVodDetailEpisodesAdapter.notifyDataSetChanged();
                }
            });
        }
        // Runs last, after every adapter it touches has been created.
        findPlayHistory(resouceCode, isSeries);
    }

    /**
     * 某个剧集被点击
     * @param position 剧集的位置
     *
     */
    private void episodeAdapterItemClick(int position) {
        // Plays only when a source is chosen and it has episodes. position indexes choicedSource's
        // episodes, which episodesLists also points to, and the history record passed to play
        // carries that episode's number.
        if(!SKTextUtil.isNull(choicedSource)&&!SKTextUtil.isNull(choicedSource.getEpisodes())) {//已经获取到片源，且片源为剧集形式
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, choicedSource.getEpisodes().get(position).getNumber(), "2");
            STBManager.getInstance().play(choicedSource.getPkgName(), choicedSource.getName(), choicedSource.getAndroidDownloadUrl(),
                    choicedSource.getEpisodes().get(position).getData().getCmd(), PlayType.VOD, this, null, bookMarkAndFavorite);

        }
    }

    /**
     * 获取历史播放记录
     * @param resourceCode
     * @param isSeries
     */
    private void findPlayHistory(String resourceCode, final boolean isSeries) {
        // Logged out: the history record of type "2" for this asset is read from the local
        // database. Logged in: the server bookmark of type "vod" for the resource code is fetched,
        // and an earlier unfinished lookup is cancelled first.
        if (!Session.getInstance().isLogined()) {//未登录
            //从数据库查询该RESOURCECODE的历史播放记录
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "2");
            BookMarkAndFavorite bm = BaseApplication.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMarkAndFavorite);
            changeEpisodeStatus(bm, isSeries);
        } else {
            UserGetBookMarkDetailParameters parameters = new UserGetBookMarkDetailParameters();
            parameters.setType("vod");
            parameters.setObjId(resourceCode);
            User user = Session.getInstance().getUserInfo();
            parameters.setTicket(user.getTicket());
            if (mLoadBookMarkListTask != null) {
                mLoadBookMarkListTask.cancel(true);
            }
            mLoadBookMarkListTask = SKUserCenterAgent.getInstance().getBookmarkDetail(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // Only a successful reply changes the selection; on failure or error the strip
                    // keeps its current state.
                    if (!SKTextUtil.isNull(jsonBean)) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            BookMarkJson json = (BookMarkJson) jsonBean;
                            BookMark bookMark = json.getResult();//服务器历史播放记录
                            changeEpisodeStatus(bookMark, isSeries);
                        }
                    }
                }

                @Override
                public void onError(SKError error) {
                    SKLog.e(error.toString());
                }
            });
        }
    }

    /**
     * Accepts either a local BookMarkAndFavorite or a server BookMark and turns it into an episode
     * index by matching chapter numbers case-insensitively. For example, chapter "3" against
     * numbers "1","2","3" gives index 2. With no record, no chapter or no match the index stays 0.
     */
    private void changeEpisodeStatus(Object bm, boolean isSeries) {
        //历史播放记录为空或未匹配时，默认选中第一集
        currentChaptersPos = 0;
        if (bm != null) {
            if (bm instanceof BookMarkAndFavorite) {
                BookMarkAndFavorite bookMark = (BookMarkAndFavorite) bm;
                if(!SKTextUtil.isNull(bookMark.getCurrentChapters())){
                    for (int i=0;i<episodesLists.size();i++){
                        if (episodesLists.get(i).getNumber().equalsIgnoreCase(bookMark.getCurrentChapters())){
                            currentChaptersPos=i;
                            break;
                        }
                    }
                }


            } else if (bm instanceof BookMark) {
                BookMark bookMark = (BookMark) bm;
                if(!SKTextUtil.isNull(bookMark.getChapters())){
                    for (int i=0;i<episodesLists.size();i++){
                        if (bookMark.getChapters().equalsIgnoreCase(episodesLists.get(i).getNumber())){
                            currentChaptersPos=i;
                            break;
                        }
                    }
                }
            }
        }
        // Both the strip and the overlay view for the asset type are moved to the index. This
        // needs the adapters updateEpisodesGroup has just created: the grid adapter for series and
        // the show adapter otherwise.
        if (isSeries) {//连续剧
            mVodDetailEpisodesAdapter.setCurrentEpisodeIndex(currentChaptersPos);
            vod_detail_episode_recycler_view.scrollToPosition(currentChaptersPos);
            mVodDetailEpisodesAdapter.notifyDataSetChanged();
            mVodDetailEpisodesForMoreAdapter.setCurrentEpisodeIndex(currentChaptersPos);
            vod_detail_episodes_more_list.scrollToPosition(currentChaptersPos);
            mVodDetailEpisodesForMoreAdapter.notifyDataSetChanged();
        } else {//节目
            mVodDetailEpisodesAdapter.setCurrentEpisodeIndex(currentChaptersPos);
            vod_detail_episode_recycler_view.scrollToPosition(currentChaptersPos);
            mVodDetailEpisodesAdapter.notifyDataSetChanged();
            mVodDetailEpisodesForShowAdapter.setCurrentEpisodeIndex(currentChaptersPos);
            mVodDetailEpisodesForShowAdapter.notifyDataSetChanged();
            vod_detail_episodes_more_show_list.setSelection(currentChaptersPos);
        }
    }



    /**
     * 获取相关影片
     */
    private void getRecommendVideoLists(){
        // Requests page 1 with page size 9 of titles related to the current resource code.
        GetRelateAssetParameters parameters=new GetRelateAssetParameters();
        parameters.setCurPage(1);
        parameters.setPageSize(9);
        parameters.setResourceCode(resouceCode);
        getRelateAssetAsyncTask=SKIepgAgent.getInstance().getRelateAsset(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol=BaseJsonBean.checkResult(jsonBean);
                if (bol){
                    // On success the old list and the grid are emptied before the reply's list
                    // replaces them.
                    if (!SKTextUtil.isNull(recommendVideoLists)){
                        recommendVideoLists.clear();
                        adapter.removeAllDatas();
                        adapter.notifyDataSetChanged();
                    }
                    recommendVideoLists=((AssetListVoJson)jsonBean).getAssetList();

                }
                // The grid is refilled whenever a non-empty list is held, so after a failed reply
                // it is refilled with the previous list.
                if(!SKTextUtil.isNull(recommendVideoLists)){
                    updateRecommedGridView();
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 更新推荐影片 view
     */
    private void updateRecommedGridView(){
        // Replaces the grid's contents with recommendVideoLists.
        adapter.removeAllDatas();
        adapter.addNewDatas(recommendVideoLists);

    }

    /**
     * 获取影片源信息
     */
    private void getVodAssetSrc(){
        // The old source list is emptied at once; the reply then replaces it and posts
        // GET_ASSERT_SOURCE_STATUS, which picks the source and builds the episode views.
        if (!SKTextUtil.isNull(assetSources)){
            assetSources.clear();
        }

        GetAssetSrcParameters parameters=new GetAssetSrcParameters();
        parameters.setResourceCode(resouceCode);
        if (Session.getInstance().isLogined()){
            parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        }
        getAssetSrcAsyncTask=SKIepgAgent.getInstance().getAssetSrc(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol=BaseJsonBean.checkResult(jsonBean);
                if (bol){
                    if (!SKTextUtil.isNull(assetSources)){
                        assetSources.clear();
                    }
                    assetSources=((AssetSourceJson)jsonBean).getSources();
                    mHandler.sendEmptyMessage(GET_ASSERT_SOURCE_STATUS);
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 根据choicedSource是否为空及其状态，判断是否显示“选集”
     */
    private void showOrHidenEpisodeLayout(){
        // The episode section is hidden without a chosen source, without episodes, or with a
        // single episode, so a source with 1 episode shows no picker; 2 or more show it.
        if (SKTextUtil.isNull(choicedSource)||SKTextUtil.isNull(choicedSource.getEpisodes())||choicedSource.getEpisodes().size()<=1){
            vod_detail_episode_recycler_view.setVisibility(View.GONE);
            findViewById(R.id.vod_detail_episode_layout).setVisibility(View.GONE);
            findViewById(R.id.vod_detail_episode_line).setVisibility(View.GONE);
        }else {
            vod_detail_episode_recycler_view.setVisibility(View.VISIBLE);
            findViewById(R.id.vod_detail_episode_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.vod_detail_episode_line).setVisibility(View.VISIBLE);
            // episodesLists becomes the chosen source's own episode list, so indexes into either
            // list name the same episode.
            episodesLists=choicedSource.getEpisodes();
            if (!SKTextUtil.isNull(episodesLists)){
                updateEpisodesGroup();
            }
        }
    }

    /**
     * 添加收藏
     */
    private void onCollect(){
        // Refused while the detail is missing. A logged-out user is saved locally as type "3"; a
        // logged-in user goes to the server. The label and toast change at once, and addFavorite
        // later unchecks the box if the server refuses.
        if (SKTextUtil.isNull(assetInfo)){
            SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
            return ;
        }
        if(!Session.getInstance().isLogined()){//未登录
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "3");
            BaseApplication.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
        }else {
            addFavorite();
        }
        mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
        SKToast.makeTextShort(this, getString(R.string.vod_details_collected_tip));
        
    }
    /**
     * 取消收藏
     */
    private void onUnCollect() {
        // Logged in, removal needs the favorite record held from getFavorite or addFavorite; the
        // label and toast change whatever the result.
        if(SKTextUtil.isNull(assetInfo)){
            SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollect_failed));
            return ;
        }
        if(!Session.getInstance().isLogined()){//未登录
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetInfo, "", "3");
            BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
        }else {
            deleteFavorite(favorite);
        }
        mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_false));
        SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollected_tip));
    }
    /**
     * 添加收藏
     */
    private void addFavorite(){
        // The first poster path, or empty when there is none, is sent as both the logo and icon
        // URL. On success the returned favorite is kept so a later un-collect can delete it by id.
        User user = Session.getInstance().getUserInfo();
        String ticket = user.getTicket();
        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(assetInfo.getAssetName());
        parameters.setObjId(assetInfo.getResourceCode());
        String poster = "";
        if (!SKTextUtil.isNull(assetInfo.getPosterInfo())) {
            poster = assetInfo.getPosterInfo().get(0).getLocalPath();
        }
        parameters.setLogoUrl(poster);
        parameters.setCustomTypes(assetInfo.getCustomTypes());
        parameters.setTicket(ticket);
        parameters.setType("vod");
        parameters.setIconUrl(poster);
        SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {
                    FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                    favorite = favoriteJson.getResult();
                } else {
                    mCollectCheckBox.setChecked(false);
                    SKToast.makeTextShort(mContext, getResources().getString(R.string.tv_details_activity_collect_failed));
                }
            }
        });
    }
    /**
     * 判断是否收藏
     * @param resourceCode
     */
    private void getFavorite(String resourceCode) {
        // Logged out: a favorite is built from the local type "3" record for the current resource
        // code, or left null when there is none. Logged in: the server is asked, and only a
        // successful reply updates the box.
        if (!Session.getInstance().isLogined()) {//未登录
            Favorite favorite = null;
            BookMarkAndFavorite bookMark = new BookMarkAndFavorite();
            bookMark.setObjId(resouceCode);
            bookMark.setHistoryType("3");
            BookMarkAndFavorite bookMarkAndFavorite = BaseApplication.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMark);
            if (bookMarkAndFavorite != null) {
                favorite = new Favorite();
                favorite.setName(bookMarkAndFavorite.getName());
                favorite.setObjId(bookMarkAndFavorite.getObjId());
            }
            changeCollectState(favorite);
        } else {
            User user = Session.getInstance().getUserInfo();
            String ticket = user.getTicket();

            UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
            parameters.setTicket(ticket);
            parameters.setObjId(resourceCode);
            SKUserCenterAgent.getInstance().userFrvoriteGet(null, parameters, HttpMethod.GET, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        boolean bol = BaseJsonBean.checkResult(jsonBean);
                        if (bol) {
                            FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                            favorite = favoriteJson.getResult();
                            changeCollectState(favorite);
                        }
                    }
                }
            });
        }

    }
    //设置是否收藏
    private void changeCollectState(Favorite favorite) {
        // The click listener is detached while the checked state and label are set, and attached
        // again afterwards. A null favorite means not collected.
        mCollectCheckBox.setOnClickListener(null);
        if (SKTextUtil.isNull(favorite)) {
            mCollectCheckBox.setChecked(false);
            mCollectCheckBox.setText(R.string.tv_details_activity_collect_false);
        } else {
            mCollectCheckBox.setChecked(true);
            mCollectCheckBox.setText(R.string.tv_details_activity_collect_true);
        }
        mCollectCheckBox.setOnClickListener(this);
    }

    private void deleteFavorite(Favorite favorite) {
        // Only runs for a logged-in user holding a favorite, deleting it by its id; the reply is
        // only logged.
        if(favorite==null||!Session.getInstance().isLogined()){
            return;
        }
        UserTopFavoriteParameters parameters=new UserTopFavoriteParameters();
        parameters.setId(favorite.getId());
        parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                SKLog.d("TVDetailActivity","jsonBean=: "+jsonBean);
            }
        });
    }

    @Override
    public void onEventMainThread(EventAction action) {
        super.onEventMainThread(action);
    }

    /**
     * Downloads the poster off the UI thread, blurs it, and hands the drawable to mHandler as
     * SHOW_TOP_BG. A null bitmap or an exception leaves the background as it is.
     */
    class getTopBgTask extends AsyncTask<Void,Void,Boolean> {
        String urlStr;
        /**
         * Stores the poster URL for doInBackground.
         */
        public getTopBgTask(String imgUrl){
            urlStr=imgUrl;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                Bitmap bitmap = ImageTools.getHttpBitmap(urlStr);
                if (bitmap != null) {
                    Drawable drawable = ImageTools.BlurImages(bitmap,mContext);
                    mHandler.obtainMessage(SHOW_TOP_BG, drawable).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (Boolean.TRUE.equals(result)) {
                Log.i("", "alias was set successfully.");
            }
        }
    }
}

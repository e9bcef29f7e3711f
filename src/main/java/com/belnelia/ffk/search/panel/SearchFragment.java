/*
 * Shows one category of search results (channels with their programs, apps and games, or video
 * assets) in a pull-to-refresh list with a load-more footer. The category comes from the "arg"
 * string that getInstance stores, and the rows come from lists owned by the hosting
 * SearchActivity. Each category's adapter and handlers are built once and reused; later calls only
 * refresh the rows and work out whether load-more stays on. Load-more requests go to the activity,
 * and new lists come back in through notifyDataSetChanged. The app category also listens on the
 * application event bus for download progress, writes it into the row beans and redraws only the
 * visible row it affects.
 */
package com.belnelia.ffk.search.panel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.tvengine.been.APPInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Create instances through getInstance: onCreateView reads the "arg" string from getArguments(),
 * which is null on a fragment that was never given arguments.
 */
public class SearchFragment extends Fragment {
    private static final String TAG = SearchFragment.class.getName();
    /**
     * Root view, inflated once and returned from every onCreateView call, so the list, footer and
     * handlers set on it survive the fragment's view being asked for again.
     */
    private PtrFrameLayout       mPtrList;
    private LoadMoreListViewContainer loadMoreListViewContainer;
    /**
     * The three adapter fields stay null until their init method first runs; a non-null adapter is
     * what tells that method the list is already wired and only needs a refresh.
     */
    private BaseAdapter mChannelBaseAdapter;
    private BaseAdapter mAppBaseAdapter;
    private BaseAdapter mAssetBaseAdapter;
    /**
     * Read from the application in initAppData; when it is FFK the app row button opens the app on
     * the TV instead of driving a download or install.
     */
    private VersionType mVersionType;

    /**
     * The list the active adapter draws. It is first taken from the activity, replaced whole by
     * notifyDataSetChanged and changed in place by onEventMainThread, which sets status and
     * progress on its beans.
     */
    private List<SearchByCategoryBean> mData;
    private ArrayList<SearchByCategoryBean> mChannelDetailBean;
    private ListView     mListView;
    /**
     * Set by casting getActivity(), so this fragment only works inside a SearchActivity; any other
     * host throws ClassCastException in onCreateView.
     */
    private SearchActivity mSearchActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSearchActivity = (SearchActivity) getActivity();
        if(mPtrList == null){ //防止多次初始化mPtrList 这个对象
            mPtrList = (PtrFrameLayout) inflater.inflate(R.layout.ptr_pull_to_refresh_layout,null);
            loadMoreListViewContainer = (LoadMoreListViewContainer) mPtrList.findViewById(R.id.load_more_list_view_container);
            // The default footer shows the load-more state; the app and asset branches below
            // replace its no-more text with their own strings.
            loadMoreListViewContainer.useDefaultFooter();
            mListView = (ListView) mPtrList.findViewById(R.id.load_more_small_image_list_view);
            // The activity handles row clicks for channels and apps; the asset branch replaces
            // this listener with its own.
            mListView.setOnItemClickListener(mSearchActivity);
        }
        // The string is compared with equals, so the arguments must carry "arg" or this line
        // throws before any branch is chosen.
        String title = getArguments().getString("arg");
        if(title.equals(SearchType.PROGRAM.value)) {
            mData = mSearchActivity.getChannelBean();
            // The channel branch sets no no-more text, so its footer keeps whatever the default
            // footer shows.
            initChannelData(inflater);
        }else if (title.equals(SearchType.APPINFO_GAMEINFO.value)) {
            mData  = mSearchActivity.getAppInfoBean();
            //初始化
            loadMoreListViewContainer.setNoMoreDataStr(mSearchActivity.getString(R.string.cube_views_load_more_loaded_no_more_apps));
            initAppData(inflater);
        }else if (title.equals(SearchType.ASSET.value)) {
            mData = mSearchActivity.getCurrentAssetBeanList();
            //初始化
            loadMoreListViewContainer.setNoMoreDataStr(mSearchActivity.getString(R.string.cube_views_load_more_loaded_no_more_assets));
            initAssetData(inflater);
            // Reads mData when the click happens, not when the listener is made, so it follows
            // lists swapped in later by notifyDataSetChanged; the click position indexes mData
            // directly.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent , View view , int position ,long id){
                    Intent intent = new Intent(mSearchActivity, VodDetailActivity.class);
                    // The extras are keyed by the plain strings "AssertResouceCode" and
                    // "AssetName", so whatever reads them must use exactly this spelling.
                    intent.putExtra("AssertResouceCode", mData.get(position).getResourceCode());
                    intent.putExtra("AssetName", mData.get(position).getAssetName());
                    mSearchActivity.startActivity(intent);
                }
            });
        }else {
            // An unknown category only logs; the root view is still returned, with no adapter and
            // no load-more handler set on it.
            Log.e(TAG, "搜索结果分类错误");
        }
        return mPtrList;
    }

    /**
     * The first call builds the channel adapter, attaches it, turns pull-to-refresh off and routes
     * load-more to the activity as PROGRAM. Later calls only redraw and recompare counts: with
     * getChannelCount() 25 and 20 rows, load-more stays on; with 25 rows it is turned off.
     */
    public void initChannelData(final LayoutInflater inflater){
        if (mChannelBaseAdapter == null) {
            mChannelBaseAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    // The id is just the row position; no stable ids come from the beans.
                    return position;
                }

                @Override
                public View getView(int position , View convertView , ViewGroup parent) {
                    CommonUtils.ViewHolder viewHolder;
                    // The holder is made once per new row view and kept in its tag, so a recycled
                    // view gets the same holder back; obtainView is always given the row view and
                    // the child id.
                    if (convertView == null) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = inflater.inflate(R.layout.search_channel_item_layout, null);
                        // The row is inflated with a null parent, so the layout file's own size
                        // attributes are not applied; this fixes the height from the
                        // search_channel_item_height dimension instead.
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                                AbsListView.LayoutParams.MATCH_PARENT,
                                getActivity().getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
                        convertView.setLayoutParams(params);
                        convertView.setTag(viewHolder);
                    }else{
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    CustormImageView   channelLogo = viewHolder.obtainView(convertView, R.id.search_channel_iv_logo);
                    // The channel_icon_default resource is passed along with the logo URL as the
                    // fallback image.
                    channelLogo.setImageHttpUrl(mSearchActivity,mData.get(position).getChannelLogoUrl(),R.mipmap.channel_icon_default);
                    TextView channel = viewHolder.obtainView(convertView, R.id.search_channel_title);
                    channel.setText(mData.get(position).getChannelName());
                    TextView pargram = viewHolder.obtainView(convertView, R.id.search_channel_desc);
                    pargram.setText(mData.get(position).getEventName());
                    TextView pargramTime = viewHolder.obtainView(convertView, R.id.search_channel_time);
                    pargramTime.setText(mData.get(position).getBeginTime());
                    TextView  num       = viewHolder.obtainView(convertView, R.id.search_channel_tv_count);
                    // The count is looked up in the activity by the channel's resource code, not
                    // read from the row bean, and "个结果" is appended to it.
                    num.setText(mSearchActivity.getProgramCount(mData.get(position).getChannelResourceCode())+"个结果");
                    return convertView;
                }
            };
            mListView.setAdapter(mChannelBaseAdapter);
            // checkCanDoRefresh always returns false, so a pull never starts a refresh and the
            // empty onRefreshBegin is never reached by a pull.
            mPtrList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            // Passes the root view and the category to the activity; the public
            // notifyDataSetChanged below is the way a longer list replaces mData afterwards.
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    mSearchActivity.loadMore(mPtrList, SearchType.PROGRAM);
                }
            });
            // The first setup always leaves load-more enabled (second argument true, as the inline
            // comments on later calls say), whatever the activity's count is.
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }else {
            mChannelBaseAdapter.notifyDataSetChanged();
            // Load-more is turned off once the activity's total count is reached.
            if(mSearchActivity.getChannelCount() <= mData.size()) {
                loadMoreListViewContainer.loadMoreFinish(false,false);//禁止载入更多
            }else {
                loadMoreListViewContainer.loadMoreFinish(false,true);//可以载入更多
            }
        }
    }

    /**
     * Same build-once-then-refresh shape as initChannelData, but for ASSET rows, comparing against
     * getAssetCount().
     */
    public void initAssetData(final LayoutInflater inflater) {
        if (mAssetBaseAdapter == null) {
            mAssetBaseAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return  null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position , View convertView, ViewGroup parent) {
                    CommonUtils.ViewHolder viewHolder;
                    if (convertView == null) {
                        viewHolder = new CommonUtils.ViewHolder();
                        // No LayoutParams are set here, unlike the channel and app rows, so the
                        // ListView gives this row its default params and the height follows its
                        // content.
                        convertView = inflater.inflate(R.layout.search_asset_item_layout, null);
                        convertView.setTag(viewHolder);
                    }else{
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }

                    SearchByCategoryBean assetBean = mData.get(position);
                    // A null entry returns the row view without binding any of its fields.
                    if (assetBean != null) {
                        CustormImageView assetPoster = (CustormImageView) viewHolder.obtainView(convertView,R.id.search_asset_poster);
                        List<PosterBean> posterBeanList = assetBean.getPosterList();
                        // Falls back to search_asset_default when SKTextUtil.isNull reports the
                        // poster list or when its first entry is null; only the first poster is
                        // ever used.
                        if (SKTextUtil.isNull(posterBeanList) || posterBeanList.get(0) == null) {
                            assetPoster.setImageResource(R.mipmap.search_asset_default);
                        }else{
                            // The URL is plain concatenation with no separator added: server "s/"
                            // and path "p.jpg" give "s/p.jpg", so the slash must already be on one
                            // of the two parts.
                            String picUrl = assetBean.getPosterServer() + posterBeanList.get(0).getLocalPath();
                            assetPoster.setImageHttpUrlWithCenterCrop(mSearchActivity, picUrl, R.mipmap.search_asset_default);
                        }

                        TextView assetName = (TextView) viewHolder.obtainView(convertView,R.id.search_asset_name);
                        // Each missing text field shows "未知"; the director, actor, type and year
                        // lines also get their label prefix in front.
                        assetName.setText(SKTextUtil.isNull(assetBean.getAssetName())? "未知" : assetBean.getAssetName());
                        TextView assetDirector = (TextView) viewHolder.obtainView(convertView,R.id.search_asset_director);
                        assetDirector.setText("导演："+(SKTextUtil.isNull(assetBean.getDirector())? "未知" : assetBean.getDirector()));
                        TextView assetActor = (TextView) viewHolder.obtainView(convertView,R.id.search_asset_actor);
                        assetActor.setText("主演："+(SKTextUtil.isNull(assetBean.getLeadingActor())? "未知" : assetBean.getLeadingActor()));
                        TextView assetType = (TextView) viewHolder.obtainView(convertView,R.id.search_asset_type);
                        assetType.setText("类型："+(SKTextUtil.isNull(assetBean.getAssetTypes())? "未知" : assetBean.getAssetTypes()));
                        TextView assetYear = (TextView) viewHolder.obtainView(convertView,R.id.search_asset_year);
                        assetYear.setText("年代："+(SKTextUtil.isNull(assetBean.getYear())? "未知" : assetBean.getYear()));
                    }
                    return convertView;
                }

            };
            mListView.setAdapter(mAssetBaseAdapter);
            mPtrList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    mSearchActivity.loadMore(mPtrList,SearchType.ASSET);
                }
            });
            loadMoreListViewContainer.loadMoreFinish(false, true);
        }else {
            mAssetBaseAdapter.notifyDataSetChanged();
            if (mSearchActivity.getAssetCount() <= mData.size()) {
                loadMoreListViewContainer.loadMoreFinish(false,false);//禁止载入更多
            }else {
                loadMoreListViewContainer.loadMoreFinish(false,true);//可以载入更多
            }
        }
    }

    /**
     * updateAppState runs on every call, before anything else, so app statuses are refreshed even
     * when the adapter already exists; the version type is also read again on every call.
     */
    public void initAppData(final LayoutInflater inflater) {

        mSearchActivity.updateAppState(mData);
        mVersionType = BaseApplication.getInstance().getVersionType();
        if (mAppBaseAdapter == null) {
            mAppBaseAdapter = new BaseAdapter() {

                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    // Unlike the other two adapters this one returns the bean itself, while every
                    // item id is 0.
                    return mData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position , View convertView , ViewGroup parent) {
                    Log.i(TAG, " initAppData getView..........");
                    CommonUtils.ViewHolder viewHolder;
                    if (convertView == null) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = inflater.inflate(R.layout.search_app_item_layout, null);
                        //如果是发发看，按钮直接显示为在电视上打开
                        if(VersionType.FFK == mVersionType){
                            CircularProgressButton ffkDownLoadBtn = (CircularProgressButton) viewHolder.obtainView(
                                    convertView, R.id.search_download_btn);
                            ffkDownLoadBtn.setState(CircularProgressButton.State.COMPLETE,( getString(R.string.app_open_on_tv)),null);
                        }
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                getActivity().getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
                        convertView.setLayoutParams(params);
                        convertView.setTag(viewHolder);
                    }else{
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    CustormImageView   appLogo = viewHolder.obtainView(convertView, R.id.search_app_iv_logo);
                    appLogo.setImageHttpUrl(mSearchActivity, mData.get(position).getLogoUrl(), R.mipmap.default_img_small);
                    TextView appName = viewHolder.obtainView(convertView, R.id.search_app_title);
                    appName.setText(mData.get(position).getAppName());
                    TextView appDesc = viewHolder.obtainView(convertView, R.id.search_app_desc);
                    appDesc.setText(mData.get(position).getAppDesc());
                    // Kept final for the click listeners; a new listener is set on each bind, so a
                    // recycled row's button always acts on the bean now shown in it.
                    final SearchByCategoryBean appBean = mData.get(position);
                    CircularProgressButton downLoadBtn = (CircularProgressButton) viewHolder.obtainView(convertView, R.id.search_download_btn);
                    if(VersionType.FFK == mVersionType){      //如果是发发看 则跳转到TV端的应用
                        downLoadBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    // Everything below runs only when startApp returns true; a
                                    // false return gives no toast and no message.
                                    if(STBManager.getInstance().startApp(mSearchActivity, appBean.getAppFilePackage(), appBean.getAppName(), appBean.getCommand())){
                                        SKToast.makeTextShort(mSearchActivity, R.string.app_open_string);
                                        // The version is read again from the application here
                                        // rather than from mVersionType.
                                        if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
                                            // Builds an AppDetail from the bean; the logo and icon
                                            // URLs are each wrapped in a one-element array, as the
                                            // setters take arrays.
                                            AppDetail appDetail=new AppDetail();
                                            appDetail.setCommand(appBean.getCommand());
                                            appDetail.setOpMode(appBean.getOpMode());
                                            appDetail.setOpFileUrl(appBean.getOpFileUrl());
                                            appDetail.setName(appBean.getAppName());
                                            String[] strs=new String[]{appBean.getLogoUrl()};
                                            appDetail.setAppLogos(strs);
                                            appDetail.setAppId(appBean.getId());
                                            appDetail.setMemo(appBean.getAppDesc());
                                            strs = new String[]{appBean.getIconUrl()};
                                            appDetail.setAppIcons(strs);
                                            // The AppDetail is saved as a bookmark, stored as the
                                            // object opened on the TV, and then the TV remote
                                            // screen is started with false as its last argument.
                                            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(appDetail, "4");
                                            SKManager.addBookmark(bookMarkAndFavorite);
                                            BaseApplication.getInstance().setCurOpendOnTVObj(appDetail);
                                            CommonUtils.startTvRemoteActivity(mSearchActivity,appDetail,false);
                                        }
                                    }
    
                            }
                        });
                    }else {
                        // Maps the bean status to the button before any click: 3 or 6 shows the
                        // open-on-TV label, 4 the update label, 1 or 7 the loading icon, and any
                        // other value the download label in IDLE.
                        if (appBean.getStatus() == 6 || appBean.getStatus() == 3) {
                            downLoadBtn.setState(CircularProgressButton.State.COMPLETE, (getString(R.string.app_open_on_tv)), null);
                        } else if (appBean.getStatus() == 4) {
                            downLoadBtn.setState(CircularProgressButton.State.COMPLETE, (getString(R.string.update_string)), null);
                        } else if (appBean.getStatus() == 1 || appBean.getStatus() == 7) {
                            downLoadBtn.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                        } else {
                            downLoadBtn.setState(CircularProgressButton.State.IDLE, (getString(R.string.app_download_tv)), null);
                        }
                        downLoadBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no current TV device the click only opens the connect
                                // screen; nothing is installed or started.
                                if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){ //判断电视大屏设备是否存在，不存在，则提示连接
                                    Intent intent = new Intent(mSearchActivity, ConnectDeviceActivity.class);
                                    mSearchActivity.startActivity(intent);
                                }else{
                                    // A null or empty version code is passed to installApp as 0;
                                    // any other value goes through Integer.parseInt.
                                    String versionCode = appBean.getVersionCode();//版本号
                                    // Null URL and package are replaced with "" and written back
                                    // into the bean, so installApp and later reads never get null
                                    // for them.
                                    appBean.setApkFileUrl(SKTextUtil.isNull(appBean.getApkFileUrl()) ? "" : appBean.getApkFileUrl());
                                    appBean.setAppFilePackage(SKTextUtil.isNull(appBean.getAppFilePackage()) ? "" : appBean.getAppFilePackage());
                                    
                                    // The clicked view is this row's button; this local hides the
                                    // outer downLoadBtn with the same object.
                                    CircularProgressButton downLoadBtn = (CircularProgressButton) v;
                                    // Status 4 is checked before the button state, so an update
                                    // starts even though that row's button shows COMPLETE.
                                    if (appBean.getStatus() == 4) {
                                        downLoadBtn.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                                        STBManager.getInstance().installApp(appBean.getApkFileUrl(), appBean.getAppFilePackage(), appBean.getAppName(),
                                                SKTextUtil.isNull(versionCode) ? 0 : Integer.parseInt(versionCode));
    
                                    } else if (downLoadBtn.getState() == CircularProgressButton.State.LOADING) {
    
                                    } else if (downLoadBtn.getState() == CircularProgressButton.State.IDLE) {
                                        downLoadBtn.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                                        STBManager.getInstance().installApp(appBean.getApkFileUrl(),appBean.getAppFilePackage(),
                                                appBean.getAppName(), SKTextUtil.isNull(versionCode)?0:Integer.parseInt(versionCode));
                                        // Setting status 7 right after the request means a later
                                        // getView on this bean draws the loading icon (the 1 or 7
                                        // case above) instead of IDLE again.
                                        appBean.setStatus(7);   //马上处于等待状态或者开始
                                    } else if (downLoadBtn.getState() == CircularProgressButton.State.WAITING) {
                                        //不应用执行操作
    
                                    } else if (downLoadBtn.getState() == CircularProgressButton.State.COMPLETE) {
                                        //打开当前应用
                                        if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                                            // A COMPLETE button starts the app on the TV; the
                                            // device is checked again first, and in the FFK
                                            // version the remote screen opens with the bean's
                                            // AppDetail.
                                            STBManager.getInstance().startApp(mSearchActivity, appBean.getAppFilePackage(), appBean.getAppName(), appBean.getCommand());
                                            if(VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())){
                                                CommonUtils.startTvRemoteActivity(getActivity(),appBean.getAppDetail(),false);
                                            }
                                        }
    
                                    }
                                }
                            }
    
                        });
                    }
                    TextView appSizeTv = viewHolder.obtainView(convertView, R.id.search_app_size);
    
                    // The size is taken as a byte count and shown to one decimal, rounded half up:
                    // 512000 gives 500.0 in the KB string, 1572864 gives 1.5 in the MB string, and
                    // 5000 gives 4.9 KB.
                    String sizeStr = getString(R.string.search_app_size_default_txt);
                    if (!SKTextUtil.isNull(appBean.getApkFileSize())) {
                        try {
                            float textSize = Float.parseFloat(appBean.getApkFileSize());
                            // 1048576 is 1024 × 1024, so anything below one MB is shown in KB.
                            if (textSize < 1048576) {
                                BigDecimal bd = new BigDecimal(textSize / 1024);
                                sizeStr = String.format(getActivity().getResources().getString(R.string.search_app_size_KB_txt), bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                            } else {
                                BigDecimal bd = new BigDecimal(textSize / 1048576);
                                sizeStr = String.format(getActivity().getResources().getString(R.string.search_app_size_MB_txt), bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                            }
                        } catch (Exception e) {
                            // A size that does not parse as a float is logged, and the default
                            // size text is kept.
                            SKLog.e(e);
                        }
                    }
                    appSizeTv.setText(sizeStr);
                    return convertView;
                }
            };
            mListView.setAdapter(mAppBaseAdapter);

            mPtrList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    mSearchActivity.loadMore(mPtrList,SearchType.APPINFO_GAMEINFO);
                }
            });
            loadMoreListViewContainer.loadMoreFinish(false, true);
            // Only the app category registers, once, when its adapter is first built; onDestroy
            // removes the registration, and the isRegistered check stops a second one.
            if(!BaseApplication.eventBus.isRegistered(this)) {
                BaseApplication.eventBus.register(this);
            }
        }else {
            // Load-more is turned off once all results are loaded. Otherwise it stays enabled.
            if (mSearchActivity.getAppCount() <= mData.size()) {
                loadMoreListViewContainer.loadMoreFinish(false,false);//禁止载入更多
            }else {
                loadMoreListViewContainer.loadMoreFinish(false,true);//可以载入更多
            }
            mAppBaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Stores the category's value string under "arg", the key onCreateView uses to pick the list
     * and adapter.
     */
    public static SearchFragment getInstance(SearchType type)
    {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bd = new Bundle();
        bd.putString("arg",type.value);
        searchFragment.setArguments(bd);
        return searchFragment;
    }

    /**刷新数据，flag 表示是否为加载更多*/
    public void notifyDataSetChanged(List<SearchByCategoryBean> beanList ,SearchType catetory , boolean flag )
    {
        // flag true means a load-more page: load-more turns off once the activity's count is
        // reached (count 30, 30 rows). flag false means a fresh result list: load-more stays on
        // whatever the sizes are, and the list jumps back to the top.
        mData = beanList;
        // The adapter for the given category must already exist, so this may only be called after
        // onCreateView has built that category; a null adapter throws here.
        switch (catetory)
        {
            case PROGRAM:
                mChannelBaseAdapter.notifyDataSetChanged();
                if (mSearchActivity.getChannelCount() <= mData.size() && flag) {
                    loadMoreListViewContainer.loadMoreFinish(false,false);//禁止载入更多
                }else {
                    loadMoreListViewContainer.loadMoreFinish(false,true);//可以载入更多
                }
                break;
            case APPINFO_GAMEINFO:
                // Statuses are refreshed before the redraw so the rows bind with current app
                // states.
                mSearchActivity.updateAppState(mData);
                mAppBaseAdapter.notifyDataSetChanged();
                if (mSearchActivity.getAppCount() <= mData.size() && flag) {
                    loadMoreListViewContainer.loadMoreFinish(false,false);//禁止载入更多
                }else {
                    loadMoreListViewContainer.loadMoreFinish(false,true);//可以载入更多
                }
                break;
            case ASSET:
                mAssetBaseAdapter.notifyDataSetChanged();
                if (mSearchActivity.getAssetCount() <= mData.size() && flag) {
                    loadMoreListViewContainer.loadMoreFinish(false,false);//禁止载入更多
                }else {
                    loadMoreListViewContainer.loadMoreFinish(false,true);//可以载入更多
                }
                break;
            default:
                break;
        }
        if (!flag) {
            // Taking focus from touch before setSelection(0) makes the jump to the first row take
            // effect on a touch screen.
            mListView.requestFocusFromTouch();
            mListView.setSelection(0);
        }
    }

    /**
     * Runs for event-bus posts once initAppData has registered this fragment and handles only
     * action 4004. The map must carry "progress" as a Double, "status" as an Integer and
     * "packageName" as a String, or the casts fail.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null && eventAction.getAction() == 4004) {
            Map<String,Object> map = (Map<String, Object>) eventAction.getObject();
            Double progressDouble = (Double)map.get("progress");
            // Progress is truncated, not rounded: 99.7 becomes 99, so only an exact 100 or above
            // counts as finished through the progress test below.
            int progress = progressDouble.intValue();
            Integer status = (Integer) map.get("status");
            String packageNameT = (String)map.get("packageName");
            System.out.println("SearchActivity.onEvent : progress:"+progressDouble+":"+progress+"packageName"+packageNameT+"status:"+status);
            if(mData != null){
                // Every entry is checked and none stops the loop, so each row sharing that package
                // name is updated.
                for(int i=0;i<mData.size();i++){
                    String packageName = mData.get(i).getAppFilePackage();
                    if(packageName != null && packageNameT != null && packageNameT.equals(packageName)){
                        // A status of 1 or a progress of 100 marks the bean 3 and adds the package
                        // to the activity's installed list; a later bind then shows the open-on-TV
                        // label.
                        if (status == 1 || progress == 100) {//下载完成
                            System.out.println("SearchFragment.onEventMainThread:"+packageName);
                            mData.get(i).setStatus(3);//下载结束
                            //添加到已安装的应用列表数组
                            APPInfo appInfo = new APPInfo();
                            appInfo.setAppFilePackage(packageName);
                            mSearchActivity.addInstalledApp(appInfo);
                        } else {
                            // A failed download (-1) goes back to 0 so the button can start it again.
                            mData.get(i).setStatus(progress < 0 ? 0 : 1);
                            // The progress is stored even when negative; updateDownLoadView only
                            // reads it for status 1.
                            mData.get(i).setProgress(progress);
                        }
                        // Redraws just this row rather than notifying the whole adapter, which
                        // would rebind every visible row on each progress event.
                        updateProgressPartly(i);
                    }
                }
            }
        }
    }


    /**
     * Only rows on screen are touched. ListView children are numbered from the first visible
     * position: with first 5 and last 12, position 8 is child 3. Rows off screen pick up the new
     * bean values the next time getView binds them.
     */
    public void updateProgressPartly(int position) {
        int firstVisiblePos = mListView.getFirstVisiblePosition();
        int lastVisiblePos = mListView.getLastVisiblePosition();
        SKLog.i(TAG, "updateProgressPartly :" + firstVisiblePos + " " + lastVisiblePos);
        if (position >= firstVisiblePos && position <= lastVisiblePos) {
            View convertView = mListView.getChildAt(position - firstVisiblePos);
            SKLog.i(TAG,"updateProgressPartly 1");
            // The tag check skips views that do not hold a ViewHolder, such as the load-more
            // footer.
            if (convertView != null && convertView.getTag() instanceof CommonUtils.ViewHolder) {
                updateDownLoadView(convertView, position);
            }
        }
    }

    /**
     * Sets the button from the bean alone. Status 1 moves a BEGINLOADING or IDLE button to LOADING
     * with the progress, or updates an already LOADING one, and leaves other states alone. 3 or 6
     * shows open-on-TV, 4 shows update, 2 and 5 change nothing, and 0 or any other value resets to
     * IDLE.
     */
    public void updateDownLoadView(View convertView, int position) {

        int status = mData.get(position).getStatus();

        int progress = mData.get(position).getProgress();
        CommonUtils.ViewHolder viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
        CircularProgressButton downLoadBtn = (CircularProgressButton) viewHolder.obtainView(convertView, R.id.search_download_btn);
        switch (status) {
            case 1:

                if (downLoadBtn.getState() == CircularProgressButton.State.BEGINLOADING || downLoadBtn.getState() == CircularProgressButton.State.IDLE) {
                    downLoadBtn.setState(CircularProgressButton.State.LOADING, null, R.mipmap.download_loading);
                    downLoadBtn.setProgress(progress);
                } else if (downLoadBtn.getState() == CircularProgressButton.State.LOADING) {
                    downLoadBtn.setProgress(progress);
                }
                break;
            case 2:

                break;
            case 3:
            case 6:

                downLoadBtn.setState(CircularProgressButton.State.COMPLETE, (getString(R.string.app_open_on_tv)), null);

                break;
            case 4:
                downLoadBtn.setState(CircularProgressButton.State.COMPLETE, (getString(R.string.update_string)), null);
                break;
            case 0:
            default:
                downLoadBtn.setState(CircularProgressButton.State.IDLE, (getString(R.string.app_download_tv)), null);
                break;
            case 5:


                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus, so progress events stop reaching this fragment after it
        // is destroyed.
        if(BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.unregister(this);
        }
        super.onDestroy();
    }
}

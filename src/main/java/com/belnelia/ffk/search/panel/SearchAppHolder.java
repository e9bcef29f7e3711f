/*
 * Shows the app results of a search as a list inside the search activity, with a header line
 * giving the total count and a download or open button on each row. initData reads the holder's
 * mData list. Its first call builds the adapter, turns off pull-to-refresh and hands load-more to
 * the activity; later calls only refresh the rows and the footer. Each row's button depends on the
 * version type: FFK rows start the app on the device, and other rows drive a download button from
 * the bean's status. updateProgressPartly and updateDownLoadView let the activity push status
 * changes into visible rows without rebinding the whole list.
 */
package com.belnelia.ffk.search.panel;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.SearchType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds the views of one inflated layout and an adapter over mData. The adapter is created once
 * and reused, so every later data change goes through notifyDataSetChanged.
 */
public class SearchAppHolder extends BaseHolder<List<SearchByCategoryBean>> {
    private View view;
    private BaseAdapter mBaseAdapter;
    private TextView mSearchAppResultNum;
    /**
     * Same object passed to the base constructor, kept with its own type so its count, paging,
     * item-click and app-state methods can be called.
     */
    private SearchActivity mSearchActivity;
    private ListView mListView;
    private PtrClassicFrameLayout mSearchAppResult;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    /**
     * Read from BaseApplication on each initData call. getView uses it to decide whether a freshly
     * inflated row gets its fixed open-on-TV button.
     */
    private VersionType mVersionType;
    private final static String TAG = "SearchAppHolder";

    public SearchAppHolder(SearchActivity activity) {
        super(activity);
        this.mSearchActivity = activity;
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_app_layout, null);
        mSearchAppResult = (PtrClassicFrameLayout) view.findViewById(R.id.search_app_result);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        mSearchAppResultNum = (TextView) view.findViewById(R.id.search_app_result_num);
        return view;
    }

    @Override
    protected void initData(List<SearchByCategoryBean> searchByCategoryBeans) {
        // The total comes from the activity, not from mData.size(), so it can exceed the loaded
        // rows while more pages remain. As a string it is both placed in the text and searched for
        // to position the span.
        String appCount = "" + mSearchActivity.getAppCount();
        String resultNum = String.format(mSearchActivity.getString(R.string.search_app_result_txt), appCount);
        // indexOf finds the first place the number appears in the formatted text; with a count of
        // 12 in a text like "Found 12 apps" the span covers characters 6 to 8.
        int appCountIndex = resultNum.indexOf(appCount);

        SpannableStringBuilder builder = new SpannableStringBuilder(resultNum);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(mSearchActivity.getResources().getColor(R.color.common_text_selected));
        builder.setSpan(redSpan, appCountIndex, (appCountIndex + appCount.length()), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mSearchAppResultNum.setText(builder);
        mVersionType = BaseApplication.getVersionType();
        // Only non-FFK builds pass the list to the activity's updateAppState before binding, since
        // only they draw the button from each bean's status.
        if (VersionType.FFK != mVersionType) {
            mSearchActivity.updateAppState(mData);
        }
        // A null adapter marks the first call: the adapter and the refresh and load-more handlers
        // are set up here once, and later calls take the else branch.
        if (mBaseAdapter == null) {
            mBaseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int i) {
                    return mData.get(i);
                }

                @Override
                public long getItemId(int i) {
                    // Every row reports id 0, so ids are not used to tell rows apart.
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup viewGroup) {
                    Log.i(TAG, " SearchAppHolder getView..........");
                    final CommonUtils.ViewHolder holder;
                    // Only a freshly inflated row gets a new ViewHolder, the fixed row height and,
                    // in FFK builds, the COMPLETE button. Recycled rows reuse the holder stored as
                    // their tag.
                    if (null == convertView) {
                        holder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mSearchActivity).inflate(R.layout.search_app_item_layout, null);
                        if (VersionType.FFK == mVersionType) {
                            CircularProgressButton ffkDownLoadBtn = (CircularProgressButton)holder.obtainView(convertView, R.id.search_download_btn);
                            ffkDownLoadBtn.setState(CircularProgressButton.State.COMPLETE, mContext.getString(R.string.app_open_on_tv), null);
                        }

                        // Inflated with no parent, the row root has no list layout params of its
                        // own, so explicit AbsListView params give every row full width and the
                        // same dimension-resource height.
                        AbsListView.LayoutParams para = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                                mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
                        convertView.setLayoutParams(para);
                        convertView.setTag(holder);
                    } else {
                        holder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    CustormImageView smallImageIcon = (CustormImageView) holder.obtainView(convertView, R.id.search_app_iv_logo);
                    smallImageIcon.setImageHttpUrl(mSearchActivity, mData.get(position).getLogoUrl(), R.mipmap.default_img_small);
                    final SearchByCategoryBean appBean = mData.get(position);
                    // A URL that SKTextUtil.isNull rejects is written back to the bean as an empty
                    // string, so later install calls get an empty string in its place.
                    appBean.setApkFileUrl(SKTextUtil.isNull(appBean.getApkFileUrl()) ? "" : appBean.getApkFileUrl());
                    TextView smallImgTitleName = (TextView) holder.obtainView(convertView, R.id.search_app_title);
                    smallImgTitleName.setText(mData.get(position).getAppName());
                    TextView smallImgTitleDesc = (TextView) holder.obtainView(convertView, R.id.search_app_desc);
                    smallImgTitleDesc.setText(mData.get(position).getAppDesc());
                    TextView smallImgSize = (TextView) holder.obtainView(convertView, R.id.search_app_size);
                    // This default text stays when the size is missing or fails to parse.
                    String imageSize = mContext.getResources().getString(R.string.search_app_size_default_txt);
                    if (!SKTextUtil.isNull(mData.get(position).getApkFileSize())) {
                        try {
                            float size = Float.parseFloat(mData.get(position).getApkFileSize());
                            // Values under 1048576 are divided by 1024 and shown with the KB text,
                            // and larger ones are divided by 1048576 and shown with the MB text,
                            // each rounded half-up to one decimal: 1536 gives 1.5 and 2621440
                            // gives 2.5.
                            if (size < (1024 * 1024)) {
                                BigDecimal bd = new BigDecimal(size / 1024);
                                imageSize = String.format(mContext.getResources().getString(R.string.search_app_size_KB_txt), bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                            } else {
                                BigDecimal bd = new BigDecimal(size / (1024 * 1024));
                                imageSize = String.format(mContext.getResources().getString(R.string.search_app_size_MB_txt), bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
                            }
                        } catch (Exception e) {
                            // A non-numeric size is only logged, and the default text set above is
                            // kept.
                            SKLog.e(e);
                        }
                    }
                    smallImgSize.setText(imageSize);
                    final CircularProgressButton downLoadBtn = (CircularProgressButton) holder.obtainView(convertView, R.id.search_download_btn);
                    // The version type is read again here rather than from mVersionType. FFK rows
                    // only try to start the app and keep no download state.
                    if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                        downLoadBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Nothing more happens unless startApp reports success. Then the
                                // bean is copied into an AppDetail that is bookmarked, stored as
                                // the object currently opened on the TV and passed to the remote
                                // activity.
                                if (STBManager.getInstance().startApp(mContext, appBean.getAppFilePackage(), appBean.getAppName(), appBean.getCommand())) {
                                    SKToast.makeTextShort(mContext, R.string.app_open_string);
                                    if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                                        AppDetail appDetail = new AppDetail();
                                        appDetail.setCommand(appBean.getCommand());
                                        appDetail.setOpMode(appBean.getOpMode());
                                        appDetail.setOpFileUrl(appBean.getOpFileUrl());
                                        appDetail.setName(appBean.getAppName());
                                        appDetail.setAppLogos(new String[]{appBean.getLogoUrl()});
                                        appDetail.setAppId(appBean.getId());
                                        appDetail.setMemo(appBean.getAppDesc());
                                        appDetail.setAppIcons(new String[]{appBean.getIconUrl()});
                                        BookMarkAndFavorite bookmark = new BookMarkAndFavorite(appDetail, "4");
                                        SKManager.addBookmark(bookmark);
                                        BaseApplication.getInstance().setCurOpendOnTVObj(appDetail);
                                        CommonUtils.startTvRemoteActivity(mContext, appDetail, false);
                                    }
                                }
                            }
                        });
                    } else {
                        // Every bound row starts in IDLE and is then brought in line with the
                        // status stored on the bean, so a started download or an installed app
                        // keeps its button state when the row is bound again.
                        downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getString(R.string.app_download_tv), null);
                        // Status 7 is the value the click handler below writes after starting an
                        // install, so such rows show BEGINLOADING directly. Any other status is
                        // mapped by updateDownLoadView.
                        if (7 == appBean.getStatus()) {
                            downLoadBtn.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                        } else {
                            updateDownLoadView(convertView, position);
                        }
                        downLoadBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With no current device the user is sent to ConnectDeviceActivity
                                // and the click does nothing else, so the button must be tapped
                                // again after connecting.
                                if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                                    Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    String versionCode = appBean.getVersionCode();
                                    appBean.setApkFileUrl(SKTextUtil.isNull(appBean.getApkFileUrl()) ? "" : appBean.getApkFileUrl());
                                    // URL and package are stored back as empty strings before
                                    // installApp is called, and an empty version code is sent as
                                    // 0.
                                    appBean.setAppFilePackage(SKTextUtil.isNull(appBean.getAppFilePackage()) ? "" : appBean.getAppFilePackage());

                                    CircularProgressButton circularButton = (CircularProgressButton) view;
                                    // Status 4 rows show COMPLETE with the update text, so this
                                    // check runs before the button-state checks. Without it the
                                    // COMPLETE branch below would start the app instead of
                                    // installing it.
                                    if(appBean.getStatus()==4){
                                        circularButton.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                                        STBManager.getInstance().installApp(appBean.getApkFileUrl(),
                                                appBean.getAppFilePackage(), appBean.getAppName(), SKTextUtil.isNull(versionCode) ? 0 : Integer.parseInt(versionCode));
                                        SKToast.makeTextShort(mSearchActivity, R.string.app_download_start);
                                    }else {
                                        // A LOADING button ignores taps. An IDLE one starts an
                                        // install, WAITING does nothing, COMPLETE opens the app,
                                        // and BEGINLOADING or any other state leads to no action.
                                        if (circularButton.getState() != CircularProgressButton.State.LOADING) {
                                            if (circularButton.getState() == CircularProgressButton.State.IDLE) {
                                                circularButton.setState(CircularProgressButton.State.BEGINLOADING, null, R.mipmap.download_loading);
                                                SKToast.makeTextShort(mSearchActivity, R.string.app_download_start);
                                                STBManager.getInstance().installApp(appBean.getApkFileUrl(),
                                                        appBean.getAppFilePackage(), appBean.getAppName(), SKTextUtil.isNull(versionCode) ? 0 : Integer.parseInt(versionCode));
                                                // Marking the bean 7 right away lets later getView
                                                // and updateDownLoadView calls see a started
                                                // download before any progress arrives.
                                                appBean.setStatus(7);
                                                DownloadInfo downloadInfo = new DownloadInfo();
                                                downloadInfo.setUrl(appBean.getApkFileUrl());
                                                downloadInfo.setStatus(appBean.getStatus());
                                                downloadInfo.setProgress(appBean.getProgress());
                                            } else {
                                                if (circularButton.getState() == CircularProgressButton.State.WAITING) {
                                                    //暂未实现取消任务的功能
                                                } else if (circularButton.getState() == CircularProgressButton.State.COMPLETE) {
                                                    // The device is checked again before startApp. The
                                                    // remote activity opens only in FFK builds, using
                                                    // the bean's own AppDetail.
                                                    if (!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
                                                        STBManager.getInstance().startApp(mContext, appBean.getAppFilePackage(), appBean.getAppName(), appBean.getCommand());
                                                        SKToast.makeTextShort(mSearchActivity, R.string.app_open_string);
                                                        if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
                                                            CommonUtils.startTvRemoteActivity(mContext, appBean.getAppDetail(), false);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                    return convertView;
                }
            };
            // checkCanDoRefresh always returns false, so the pull-to-refresh gesture never starts
            // and onRefreshBegin can stay empty.
            mSearchAppResult.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }
            });
            mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // Paging is left to the activity, which gets the refresh frame and the
                    // app-and-game search type.
                    mSearchActivity.loadMore(mSearchAppResult, SearchType.APPINFO_GAMEINFO);
                }
            });
            mLoadMoreListViewContainer.useDefaultFooter();
            mLoadMoreListViewContainer.setNoMoreDataStr(mSearchActivity.getString(R.string.cube_views_load_more_loaded_no_more_apps));
            mListView.setAdapter(mBaseAdapter);
            // Row taps go to the activity, which serves as the list's item-click listener.
            mListView.setOnItemClickListener(mSearchActivity);
            // The first call always reports that more may follow, whatever the total, so the
            // footer does not show its no-more-data text yet.
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mBaseAdapter.notifyDataSetChanged();
            // The footer is told there is more to load when the reported total exceeds the loaded
            // rows. Once every result is loaded, it shows the no-more-data text.
            if (Integer.parseInt(appCount) > mData.size()) {
                // With a total of 45 and 20 loaded rows this branch keeps paging on; at 45 of 45
                // the else branch ends it.
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            }
        }
    }

    /**
     * 滚动到列表顶部
     */
    public void smoothToTop() {
        // setSelection moves to row 0 at once, without an animated scroll.
        mListView.setSelection(0);
    }

    /**
     * Takes an adapter position and touches only a row currently on screen. Off-screen rows pick
     * up the bean's status when getView binds them again.
     */
    public void updateProgressPartly(int position) {
        int first = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        SKLog.i(TAG, "updateProgressPartly :" + first + " " + last);
        if (position >= first && position <= last) {
            // Child views are counted from the first visible row, so with rows 5 to 9 on screen,
            // position 7 is child 2. The tag check skips views that getView did not build.
            View view = mListView.getChildAt(position - first);
            SKLog.i(TAG, "updateProgressPartly 1");
            if (null != view && view.getTag() instanceof CommonUtils.ViewHolder) {
                updateDownLoadView(view, position);
            }
        }
    }

    /**
     * Needs a view whose tag is the ViewHolder set in getView. It reads status and progress from
     * the bean at that position and only sets the button; it never writes to the bean.
     */
    public void updateDownLoadView(View convertView, int position) {
        int status = mData.get(position).getStatus();
        int progress = mData.get(position).getProgress();
        final CircularProgressButton circularButton = (CircularProgressButton) ((com.belnelia.ffk.utils.CommonUtils.ViewHolder) convertView.getTag()).obtainView(convertView, R.id.search_download_btn);
        switch (status) {
            case 0:
                circularButton.setState(CircularProgressButton.State.IDLE, mSearchActivity.getResources().getString(R.string.app_download_tv), null);
                break;
            case 1:
                // For status 1, an IDLE or BEGINLOADING button switches to LOADING with the
                // current progress. A LOADING one only gets the new progress, and any other state,
                // such as COMPLETE, is left alone.
                if (circularButton.getState() != CircularProgressButton.State.BEGINLOADING && circularButton.getState() != CircularProgressButton.State.IDLE) {
                    if (circularButton.getState() == CircularProgressButton.State.LOADING) {
                        circularButton.setProgress(progress);
                    }
                } else {
                    circularButton.setState(CircularProgressButton.State.LOADING, null, R.mipmap.download_loading);
                    circularButton.setProgress(progress);
                }
                break;
            // Statuses 2 and 5 leave the button as it is.
            case 2:
            case 5:
                break;
            // 3 and 6 both show the open-on-TV text and 4 shows the update text. The click handler
            // tells them apart by the bean's status, not by the button.
            case 3:
            case 6:
                circularButton.setState(CircularProgressButton.State.COMPLETE, mSearchActivity.getResources().getString(R.string.app_open_on_tv), null);
                break;
            case 4:
                circularButton.setState(CircularProgressButton.State.COMPLETE, mSearchActivity.getResources().getString(R.string.update_string), null);
                break;
            // Any other status shows the IDLE download text. That includes 7 when it reaches this
            // switch through updateProgressPartly.
            default:
                circularButton.setState(CircularProgressButton.State.IDLE, mSearchActivity.getResources().getString(R.string.app_download_tv), null);
                break;
        }
    }
}

/*
 * Shows one video column as a pull-to-refresh list in one of two modes. Recommendation mode loads
 * top recommended assets as list heads. List mode adds a grid of sub-catalog titles pinned above
 * the list. onCreate reads the newInstance arguments, builds the whole view tree once and fires
 * the first requests. SKManager calls are handed mHandler, whose handleMessage updates
 * CatalogAdapter, the title grid and the refresh state. In list mode, touch and scroll listeners
 * slide the title grid up out of sight or back down by scroll direction, through two AnimatorSets
 * that cancel each other.
 */
package com.belnelia.ffk.vod.panel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.panel.PtrDefaultHandler;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.vod.activity.FiltrateActivity;
import com.belnelia.ffk.vod.activity.SubCatalogActivity;
import com.belnelia.ffk.vod.adapter.CatalogAdapter;
import com.belnelia.ffk.vod.adapter.SubCatalogTitleAdapter;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.transport.iepg.dto.CatalogInfo;
import com.belnelia.transport.iepg.response.AssetListJson;
import com.belnelia.transport.iepg.response.AssetListVoJson;
import com.belnelia.transport.iepg.response.CatalogInfoJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 长视频 目录 界面（推荐与详细分类）
 *
 */
public class CatalogFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();

    /**
     * What codes for messages handled by mHandler; a code without a case below is ignored by the
     * default branch.
     */
    private final int PULL_TO_REFRESH = 0;
    private final int REFRESH_DATA_FINISH = 1;
    private final int LOAD_DATA_FINISH = 2;
    private final int REFRESH_DATA_EMPTY = 3;
    private final int LOAD_DATA_EMPTY = 4;
    private final int LOAD_DATA_ERROR = 5;
    private final int REFRESH_DATA_FAILED = 6;
    private final int GET_SUB_CATALOG_COMPLETE = 7;

    private Activity mContext;

    private String mColumnId;
    private String mTemplateId;
    /**
     * Sub-catalogs shown as sections; positions in this list are the indexes sent with each
     * asset-list request, so replacing the list changes which section a reply is matched to.
     */
    private List<CatalogInfo> mSubCataList;
    private PtrFrameLayout mPtrFrameLayout;
    private ListView mListView;
    private GridView mGridView;

    private AnimatorSet mHideAnimatorSet; //列表向上滑动动画
    private AnimatorSet mBackAnimatorSet; //列表向下滑动动画
    private CatalogAdapter mCatalogAdapter; //大类目录适配器
    private View rootView;
    private CatalogType mCatalogType;
    /**
     * Assets shown as list heads; this one list instance is cleared and refilled on refresh rather
     * than replaced, and it is what the adapter receives.
     */
    private List<AssetSimple> headResources = new ArrayList<>();

    /**
     * Minimum vertical finger travel before the touch listener reacts; set only in list mode,
     * otherwise it stays 0.
     */
    private int mTouchSlop; //标准移动间距

    /**
     * 大类目录类型
     */
    public enum CatalogType {
        CatalogRecommend(0), CatalogList(1);

        public int value;

        private CatalogType(int value) {
            this.value = value;
        }

        /**
         * Maps a stored int back to a type and falls back to CatalogList for unknown values; e.g.
         * 0 gives CatalogRecommend, 1 gives CatalogList, and 5 also gives CatalogList.
         */
        public static CatalogType getEnum(int value) {
            for (CatalogType catalog : CatalogType.values()) {
                if (catalog.value == value)
                    return catalog;
            }
            return CatalogList;
        }
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * fragment, and every case below runs on that thread, including the view updates.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case PULL_TO_REFRESH:
                    // Recommendation mode reloads the heads and, when sub-catalogs exist,
                    // re-requests every section's assets; list mode re-requests the catalog
                    // structure for this column instead.
                    if (CatalogType.CatalogRecommend == mCatalogType) {
                        SKManager.getTopRecommend(mHandler, mColumnId);
                        if (!SKTextUtil.isNull(mSubCataList)) {
                            initDifferentCatalogs();
                        }
                    } else {
                        SKManager.getCatalogType(mHandler, mColumnId, "0");
                    }
                    // Ends the pull indicator after 10 seconds whatever happens, so a request that
                    // never answers cannot leave the header stuck; the reply cases below call
                    // refreshComplete sooner.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrameLayout.refreshComplete();
                        }
                    }, 10000);
                    break;

                case REFRESH_DATA_FINISH:
                    AssetListJson assetListJson = (AssetListJson) msg.obj;
                    List<AssetSimple> assetSimpleList = assetListJson.getAssetList();
                    // A null or empty reply keeps the previous heads instead of clearing them;
                    // refreshComplete still runs either way.
                    if (!SKTextUtil.isNull(assetSimpleList)) {
                        headResources.clear();
                        headResources.addAll(assetSimpleList);
                        mCatalogAdapter.setHeadResources(headResources);
                    }
                    mPtrFrameLayout.refreshComplete();
                    break;

                case REFRESH_DATA_FAILED:
                    // This case reads a CatalogInfoJson reply and rebuilds the sub-catalog list,
                    // then the title grid, then the per-section asset requests.
                    CatalogInfoJson catalogInfoJson = (CatalogInfoJson) msg.obj;
                    List<CatalogInfo> totalList = catalogInfoJson.getCatalog();
                    if (totalList == null) {
                        totalList = new ArrayList<CatalogInfo>();
                    }
                    // Trims the list: above 7 keep the first 7, exactly 4 keep the first 3,
                    // otherwise keep all; e.g. 10 gives 7, 4 gives 3 and 5 stays 5. subList
                    // returns a view backed by the reply's list, not a copy.
                    if (totalList.size() > 7) {//最多7个大类
                        mSubCataList = totalList.subList(0, 7);
                    } else if (totalList.size() == 4) {
                        mSubCataList = totalList.subList(0, 3);
                    } else {
                        mSubCataList = totalList;
                    }
                    mCatalogAdapter.updateSecondCatalogGrid(mSubCataList);
                    // The title grid exists only in list mode; in recommendation mode mGridView is
                    // null and this step is skipped.
                    if (mGridView != null) {
                        SubCatalogTitleAdapter titleAdapter = new SubCatalogTitleAdapter(mContext, mSubCataList);
                        titleAdapter.setTemplateId(mTemplateId);
                        mGridView.setAdapter(titleAdapter);
                    }
                    // Asset requests go out with indexes into the new list, after the adapter
                    // already holds it, so each reply matches the section the adapter shows.
                    if (!SKTextUtil.isNull(mSubCataList)) {
                        initDifferentCatalogs();
                    }
                    mPtrFrameLayout.refreshComplete();
                    break;

                case LOAD_DATA_FINISH:
                    AssetListVoJson result = (AssetListVoJson) msg.obj;
                    // arg1 is the index passed to getAssetList in initDifferentCatalogs. A reply
                    // whose index lies past a since-shrunk mSubCataList is dropped.
                    int catalogIndex = msg.arg1;
                    if (mSubCataList != null && catalogIndex < mSubCataList.size()) {
                        mCatalogAdapter.updateSuccessCatalog(mSubCataList.get(catalogIndex), result.getAssetList());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs arguments under the keys onCreate reads; the type is stored as its int value and
     * restored with CatalogType.getEnum.
     */
    public static CatalogFragment newInstance(String catalogId, String templateId, ArrayList<CatalogInfo> catalogList, CatalogType catalogType) {
        CatalogFragment fragment = new CatalogFragment();
        Bundle    bundle = new Bundle();
        bundle.putString("column_id", catalogId);
        bundle.putString("templateId", templateId);
        bundle.putParcelableArrayList("sub_catalog", catalogList);
        bundle.putInt("sub_catalog_type", catalogType.value);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        // Each argument is copied only when SKTextUtil.isNull reports false; otherwise the field
        // keeps its null default.
        if (!SKTextUtil.isNull(getArguments().getString("column_id"))) {
            mColumnId = getArguments().getString("column_id");
        }

        if (!SKTextUtil.isNull(getArguments().getString("templateId"))) {
            mTemplateId = getArguments().getString("templateId");
        }

        if (!SKTextUtil.isNull(getArguments().getParcelableArrayList("sub_catalog"))) {
            mSubCataList = getArguments().getParcelableArrayList("sub_catalog");
        }

        // getInt returns 0 when the key is absent, which getEnum maps to CatalogRecommend.
        int catalogType = getArguments().getInt("sub_catalog_type");
        mCatalogType = CatalogType.getEnum(catalogType);

        // The view tree is built here once, not in onCreateView, so the adapter and listeners are
        // wired before any view is requested and the same root is returned each time.
        rootView = View.inflate(mContext, R.layout.new_fragment_catalog, null);
        mListView = (ListView) rootView.findViewById(R.id.catalog_lv);
        // mSubCataList may still be null here if no sub-catalogs were passed in the arguments.
        mCatalogAdapter = new CatalogAdapter(mContext, mSubCataList, mCatalogType);
        mCatalogAdapter.setColumnId(mColumnId);
        mCatalogAdapter.setTemplateId(mTemplateId);
        mListView.setAdapter(mCatalogAdapter);
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.load_more_grid_view_ptr_frame);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                //判断当前网络状况
                if (NetworkUtil.getNetworkType(mContext) != null) {
                    // A pull is accepted only when a network type is reported and
                    // PtrDefaultHandler's check finds that mListView can be pulled down.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
                } else {
                    return false;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh work is posted to mHandler so it runs through the same PULL_TO_REFRESH
                // case, on the handler's thread.
                mHandler.sendEmptyMessage(PULL_TO_REFRESH);
            }
        });

        //获取大类目录数据
        if (!SKTextUtil.isNull(mColumnId) && CatalogType.CatalogRecommend == mCatalogType) {
            SKManager.getTopRecommend(mHandler, mColumnId);
        }

        //获取小类目录数据
        if (!SKTextUtil.isNull(mSubCataList)) {
            initDifferentCatalogs();
        }

        if (CatalogType.CatalogList == mCatalogType) {//目录列表（非推荐）
            // Takes 90% of the platform touch slop, truncated; e.g. a scaled slop of 8 px gives 7.
            mTouchSlop = (int) (ViewConfiguration.get(mContext).getScaledTouchSlop() * 0.9);
            //两级目录title展示
            mGridView = (GridView) rootView.findViewById(R.id.sub_catalog_title_gv);
            SubCatalogTitleAdapter subCatalogTitleAdapter = new SubCatalogTitleAdapter(mContext, mSubCataList);
            subCatalogTitleAdapter.setTemplateId(mTemplateId);
            mGridView.setAdapter(subCatalogTitleAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A position past the end of mSubCataList opens the filter screen, but only
                    // when a template id is set; every other position opens the matching
                    // sub-catalog screen.
                    if (position < mSubCataList.size()) {
                        CatalogInfo catalogInfo = mSubCataList.get(position);
                        Intent intent = new Intent(mContext, SubCatalogActivity.class);
                        intent.putExtra("CATALOG_TITLE", catalogInfo.getAlias());
                        intent.putExtra("CATALOG_ID", catalogInfo.getColumnID());
                        mContext.startActivity(intent);
                    } else {//筛选
                        if (!SKTextUtil.isNull(mTemplateId)) {
                            Intent intent = new Intent(mContext, FiltrateActivity.class);
                            intent.putExtra("column_id", mColumnId);
                            intent.putExtra("templateId", mTemplateId);
                            mContext.startActivity(intent);
                        }
                    }

                }
            });
            mGridView.setVisibility(View.VISIBLE);
            // Touch and scroll listeners are attached only in list mode, since they move
            // mGridView, which is found only here.
            setListener();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SKLog.d(TAG, "onCreateView..." + mColumnId);
        return rootView;
    }


    /**
     * 为每个小类目录请求资源列表
     */
    private void initDifferentCatalogs() {
        // Callers check that mSubCataList is non-empty first, since this loop reads its size
        // directly; each request carries its list index so LOAD_DATA_FINISH can find the section.
        for (int index = 0, len = mSubCataList.size(); index < len; index++) {
            CatalogInfo subCatalog = mSubCataList.get(index);
            SKManager.getAssetList(mHandler, index, subCatalog.getColumnID() + "");
        }
    }


    /**
     * Tracks finger movement on the list; it always returns false, so the list still receives
     * every event and scrolls normally.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float lastY = 0;
        float currentY = 0;
        int lastDirection = 0;//上一移动方向
        int currentDirection = 0;//当前滑动方向

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Up or cancel resets all tracking so the next gesture starts fresh.
                    lastY = 0;
                    currentY = 0;
                    lastDirection = 0;
                    currentDirection = 0;
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    currentY = event.getY();
                    lastDirection = 0;
                    currentDirection = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // An all-zero state means no DOWN was seen for this gesture, so the first MOVE
                    // seeds the start position.
                    if (lastY == 0 && currentY == 0 && lastDirection == 0 && currentDirection == 0) {
                        lastY = event.getY();
                        currentY = event.getY();
                        lastDirection = 0;
                        currentDirection = 0;
                    }

                    // The grid is moved only once the list is scrolled past its first item.
                    if (mListView.getFirstVisiblePosition() > 0) {
                        float distanceY = event.getY();
                        //如果滑动距离超过标准距离，则设置当前值为标准值，并设置方向，判断是否要触发动画
                        if (Math.abs(distanceY - lastY) > mTouchSlop) {
                            currentY = distanceY;
                            // Direction is the signed travel from the gesture start; e.g. start
                            // 500, now 480 with slop 7 gives -20 and hides the grid, while 520
                            // would give +20 and bring it back.
                            currentDirection = (int) (currentY - lastY);
                            if (lastDirection != currentDirection) {
                                if (currentDirection < 0) {//往上滑
                                    animateHide(mGridView);
                                } else {
                                    animateBack(mGridView);
                                }
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * Shows or hides the grid during scrolling; state keeps the last reported scroll state, so the
     * index-based hide and show happen only while flinging.
     */
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        int lastPosition = 0;
        int state = 0;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            state = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            //当列表索引值为0时（即滑动至顶）
            if (mListView.getChildCount() > 0 && firstVisibleItem == 0 && mListView.getChildAt(0).getTop() >= mListView.getPaddingTop()) {
                //滑动至顶时隐藏固定header
                if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                    mGridView.setVisibility(View.INVISIBLE);
                }
            } else if (firstVisibleItem >= 1) {
                //排除在顶部时的滑动进入此方法（即非滑动至顶）
                if (firstVisibleItem == 0) {
                    animateBack(view);
                }
                if (firstVisibleItem > 0) {
                    //如果滑动list，则header跟随往上移动（非滑至顶部）
                    if (firstVisibleItem > lastPosition && state == SCROLL_STATE_FLING) {
                        animateHide(mGridView);
                    }
                    if (firstVisibleItem < lastPosition && state == SCROLL_STATE_FLING) {
                        animateBack(mGridView);
                    }
                }
                // lastPosition is updated only away from the top, so each change is compared with
                // the last off-top index.
                lastPosition = firstVisibleItem;
            }
        }
    };


    /**
     * 初始化监听
     */
    private void setListener() {
        mListView.setOnTouchListener(onTouchListener);
        mListView.setOnScrollListener(onScrollListener);
    }


    /**
     * Slides the view back to translationY 0 over 300 ms, cancelling a running hide first; while a
     * back animation is already running the call does nothing, so repeated events do not restart
     * it.
     */
    private void animateBack(View view) {
        if (mHideAnimatorSet != null && mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet.cancel();
        }
        if (mBackAnimatorSet == null || !mBackAnimatorSet.isRunning()) {
            mBackAnimatorSet = new AnimatorSet();
            // Starts from the current offset, so an interrupted hide reverses from wherever it
            // stopped.
            ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(headerAnimator);
            mBackAnimatorSet.setDuration(300);
            mBackAnimatorSet.playTogether(animators);
            // Restores mGridView's visibility, which onScroll sets to invisible at the top of the
            // list, before it slides in.
            if (View.INVISIBLE == mGridView.getVisibility()) {
                mGridView.setVisibility(View.VISIBLE);
            }
            mBackAnimatorSet.start();
        }
    }

    /**
     * Slides the view up by its own height over 200 ms, cancelling a running back animation first;
     * while a hide is already running the call does nothing.
     */
    private void animateHide(View view) {
        if (mBackAnimatorSet != null && mBackAnimatorSet.isRunning()) {
            mBackAnimatorSet.cancel();
        }
        if (mHideAnimatorSet == null || !mHideAnimatorSet.isRunning()) {
            mHideAnimatorSet = new AnimatorSet();
            // An end value of minus the height moves the view up by its full height; e.g. a 120 px
            // grid ends at -120.
            ObjectAnimator headerAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getHeight());
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(headerAnimator);
            mHideAnimatorSet.setDuration(200);
            mHideAnimatorSet.playTogether(animators);
            mHideAnimatorSet.start();
        }
    }
}

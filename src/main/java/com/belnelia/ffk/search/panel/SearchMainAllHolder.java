/*
 * Builds the search home panel from a map of three string lists: recent searches under "last",
 * shown as tappable chips in a flow layout, and hot app and video terms under "app" and "video",
 * shown in two list views. Every chip or hot row tap hands its text to the registered
 * OnItemClickListener. The delete icon removes each recent keyword from the search history
 * database and hides the recent section only when every deletion reports success.
 */
package com.belnelia.ffk.search.panel;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.search.adapter.SearchHotAdapter;
import com.belnelia.ffk.view.FlowLayout;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchBean;
import com.belnelia.util.SKTextUtil;

import java.util.List;
import java.util.Map;

public class SearchMainAllHolder extends BaseHolder<Map<String, List<String>>> implements View.OnClickListener {

    private ImageView mIvDelete;
    private NoScrollListView mVodListView;
    private NoScrollListView mAppListView;
    private FlowLayout mContainer;
    private RelativeLayout mRlContainer;
    private LinearLayout mTopHotContainner;
    private List<String> mVodDatas;
    private List<String> mAppDatas;
    private SearchHotAdapter mAppAdapter;
    private SearchHotAdapter mVodAdapter;
    /**
     * Called directly on every chip or hot row tap with no null check, so it has to be set before
     * the user can tap anything.
     */
    private OnItemClickListener listener;
    /**
     * Kept from the last initData so onClean knows which keywords to delete from the history
     * database.
     */
    private List<String> mLastDatas;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String text);
    }

    public SearchMainAllHolder(BaseActivity context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.search_main_all_layout, null);
        mIvDelete = (ImageView) view.findViewById(R.id.search_top_last_delete);
        mRlContainer = (RelativeLayout) view.findViewById(R.id.search_top_last_container);
        mContainer = (FlowLayout) view.findViewById(R.id.search_last_container);
        mVodListView = (NoScrollListView) view.findViewById(R.id.search_vod_listview);
        mAppListView = (NoScrollListView) view.findViewById(R.id.search_app_listview);
        mTopHotContainner = (LinearLayout) view.findViewById(R.id.search_top_hot_container);
        setListener();
        return view;
    }

    private void setListener() {
        mIvDelete.setOnClickListener(this);
    }

    @Override
    protected void initData(Map<String, List<String>> map) {
        // A missing key yields a null list; a null or empty "last" list hides the recent section
        // rather than failing.
        mLastDatas = map.get("last");
        mAppDatas = map.get("app");
        mVodDatas = map.get("video");
        initFlowLayout(mLastDatas);
        // The hot section needs both lists; if SKTextUtil.isNull reports either one, the whole
        // container is hidden and no adapters or row listeners are set, even when the other list
        // has entries.
        if (SKTextUtil.isNull(mAppDatas) || SKTextUtil.isNull(mVodDatas)) {
            mTopHotContainner.setVisibility(View.GONE);
            return;
        }
        // New adapters are built on every initData call, so each rebind replaces the previous hot
        // lists instead of adding to them.
        mVodAdapter = new SearchHotAdapter(mContext);
        mAppAdapter = new SearchHotAdapter(mContext);
        mVodListView.setAdapter(mVodAdapter);
        mAppListView.setAdapter(mAppAdapter);
        mVodAdapter.setDatas(mVodDatas);
        mAppAdapter.setDatas(mAppDatas);
        mTopHotContainner.setVisibility(View.VISIBLE);
        mVodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list given to the adapter, so the text passed on is
                // the one shown in the tapped row.
                listener.onItemClick(mVodDatas.get(position));
            }
        });
        mAppListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(mAppDatas.get(position));
            }
        });

    }

    private void initFlowLayout(final List<String> datas) {
        if (SKTextUtil.isNull(datas)) {
            hideLastSearch();
        } else {
            mContainer.setVisibility(View.VISIBLE);
            mRlContainer.setVisibility(View.VISIBLE);
            // Clears chips from an earlier call so rebinding does not add duplicates.
            mContainer.removeAllViews();
            for (int i = 0; i < datas.size(); i++) {
                TextView view = new TextView(mContext);
                // 为textView添加显示数据
                view.setText(datas.get(i));
                // 为textView设置字体颜色
                view.setTextColor(mContext.getResources().getColor(R.color.program_empty_view_text_color));
                // 为textView设置大小
                view.setTextSize(12);
                // 为TextView设置对齐方式居中对齐
                view.setGravity(Gravity.CENTER);
                // Each chip gets its own background: a white rectangle with rounded corners and a
                // 1 pixel grey border.
                GradientDrawable normalShape = new GradientDrawable();
                normalShape.setShape(GradientDrawable.RECTANGLE);
                normalShape.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_margin));
                normalShape.setStroke(1, Color.parseColor("#949494"));
                normalShape.setColor(Color.WHITE);
                view.setBackground(normalShape);
                view.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_right),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.rc_stick_wheel_r),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.discov_main_item_padding_right),
                        mContext.getResources().getDimensionPixelOffset(R.dimen.rc_stick_wheel_r)
                );
                // Copied into a final local so each click handler reports its own chip's keyword;
                // the loop counter cannot be read inside the anonymous class.
                final int index = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(datas.get(index));
                    }
                });
                mContainer.addView(view);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_top_last_delete:
                onClean();
                break;
            default:
                break;
        }
    }

    private void onClean() {
        // Starts true, so a null or empty history counts as success; each delete result is ANDed
        // in, so one failure makes the whole clean fail while the remaining keywords are still
        // tried. Example: results true, false, true give false and the failure toast.
        boolean isDeleted = true;
        if (!SKTextUtil.isNull(mLastDatas)) {
            for (String s : mLastDatas) {
                SearchBean bean = new SearchBean(s);
                isDeleted &= BaseApplication.searchHistoryDBHelper.deleteSearchKeyword(bean);
            }
        }
        // Only full success hides the recent section; on failure the chips stay visible.
        if (isDeleted) {
            SKToast.makeTextShort(mContext, mContext.getString(R.string.clean_success));
            hideLastSearch();
        } else {
            SKToast.makeTextShort(mContext, mContext.getString(R.string.clean_failure));
        }
    }

    private void hideLastSearch() {
        mContainer.setVisibility(View.GONE);
        mRlContainer.setVisibility(View.GONE);
    }
}

/*
 * Shows one channel's programmes for a search keyword: a header formatted from the channel name,
 * keyword and count given through the setters, and a list whose rows show each programme's name,
 * start time and a status worked out from the current time. The setters must be called before
 * initData, where the header is formatted. The adapter, divider, pull handler and click listener
 * are set up only on the first initData; later calls only rewrite the header, and the adapter
 * reads mData on demand. After setup the list is scrolled near the first programme that has not
 * yet started.
 */
package com.belnelia.ffk.search.panel;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.SKDateUtil;

import java.util.List;

public class SearchMainProgramDetailHolder extends BaseHolder<List<SearchByCategoryBean>> {

    private String mChannelName;
    private String mKeyword;
    private int mCount;
    private View view;
    private PtrFrameLayout mChannelDetailList;
    private ListView mListView;
    private BaseAdapter mBaseAdapter;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private TextView mChannelDesc;

    public SearchMainProgramDetailHolder(BaseActivity context) {
        super(context);
    }

    public void setChannelName(String channelName) {
        mChannelName = channelName;

    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setCount(int count) {
        mCount = count;
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_channel_detail_layout, null);
        mChannelDetailList = (PtrClassicFrameLayout) view.findViewById(R.id.search_channel_result_detail);
        mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        mChannelDesc = (TextView) view.findViewById(R.id.search_channel_detail_result_desc);
        return view;
    }

    @Override
    protected void initData(List<SearchByCategoryBean> datas) {
        // The format arguments go in the order channel name, keyword, count; values never set
        // through the setters appear as their defaults.
        String channelDesc = String.format(mContext.getString(R.string.search_channel_detail_result_txt), mChannelName, mKeyword, mCount);
        mChannelDesc.setText(channelDesc);
        if (mBaseAdapter == null) {
            mBaseAdapter = new BaseAdapter() {
                @Override
                public int getCount() {
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return mData.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Rows are recycled through convertView; the holder stored in the tag caches
                    // child view lookups for reuse.
                    CommonUtils.ViewHolder holder = null;
                    if (null == convertView) {
                        holder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.search_channel_detail_item_layout, null);
                        // Full width and a fixed height from a dimension, set here because the row
                        // is inflated without a parent.
                        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_detail_item_height));
                        convertView.setLayoutParams(layoutParams);
                        convertView.setTag(holder);
                    } else {
                        holder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    // Begin and end strings are converted to milliseconds and compared with the
                    // application clock to pick the status label.
                    long beginTime = SKDateUtil.dealTimeToMillis(mData.get(position).getBeginTime());
                    long endTime = SKDateUtil.dealTimeToMillis(mData.get(position).getEndTime());
                    long currentTimeMills = BaseApplication.getCurrentTimeMills();
                    TextView pargramDesc = (TextView) holder.obtainView(convertView, R.id.search_pargram_desc);
                    pargramDesc.setText(mData.get(position).getEventName());
                    TextView pargramTime = (TextView) holder.obtainView(convertView, R.id.search_pargram_time);
                    pargramTime.setText(mData.get(position).getBeginTime());
                    TextView pargramStatus = (TextView) holder.obtainView(convertView, R.id.search_pargram_status);
                    String status = null;
                    // Example: begin 20:00, end 21:00; at 19:30 the first label is shown, at 21:30
                    // the second, and at 20:30 it falls through to the live label in green. Only
                    // the live branch sets a text color.
                    if (currentTimeMills < beginTime){
                        status = "预约";
                    } else if (currentTimeMills > endTime){
                        status = "回看";
                    } else {
                        status = "直播中";
                        pargramStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                    }
                    pargramStatus.setText(status);
                    return convertView;
                }
            };
            mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.common_divider_line_color)));
            mListView.setDividerHeight(1);
            // checkCanDoRefresh always returns false, so a pull never starts a refresh and
            // onRefreshBegin stays empty.
            mChannelDetailList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            mListView.setAdapter(mBaseAdapter);
            // Casts the context to SearchMainActivity, so this holder only works inside that
            // activity, which receives the row clicks.
            mListView.setOnItemClickListener((SearchMainActivity) mContext);
            locatedAtPlaybackItemForLive();
        }
    }

    /**
     * 定位到直播项的位置
     */
    private void locatedAtPlaybackItemForLive() {
        // Scans in list order for the first programme whose begin time is at or after now and
        // stops there; null begin times are skipped. If that index is above 5 the list selects the
        // row three before it, e.g. a match at 8 selects row 5; a match at 0 to 5, or no match,
        // leaves the scroll position unchanged.
        long currentNow = BaseApplication.getCurrentTimeMills();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getBeginTime() != null) {
                long startTime = SKDateUtil.dealTimeToMillis(mData.get(i).getBeginTime());
                if (startTime >= currentNow) {
                    if (i > 5) {
                        mListView.setSelection(i - 3);
                    }
                    return;
                }
            }
        }
    }
}

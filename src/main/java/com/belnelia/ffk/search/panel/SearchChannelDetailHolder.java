/*
 * Lists the programs of one channel that match a search, and each row shows the program name, its
 * start time and a status worked out from the current time. The caller sets the channel name,
 * keyword and total count through the setters before initData, which formats them into the header.
 * On its first call initData also builds the adapter and wires load-more and clicks; later
 * initData calls, and the public notifyDataSetChanged, refresh the rows and decide whether the
 * load-more footer stays open. Load-more and item clicks go to the host activity cast to
 * SearchActivity, so the context passed in must be one.
 */
package com.belnelia.ffk.search.panel;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.panel.LoadMoreContainer;
import com.belnelia.ffk.live.panel.LoadMoreHandler;
import com.belnelia.ffk.live.panel.LoadMoreListViewContainer;
import com.belnelia.ffk.live.panel.PtrClassicFrameLayout;
import com.belnelia.ffk.live.panel.PtrFrameLayout;
import com.belnelia.ffk.live.panel.PtrHandler;
import com.belnelia.ffk.search.activity.SearchActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.SKDateUtil;

import java.util.List;

public class SearchChannelDetailHolder extends BaseHolder<List<SearchByCategoryBean>> {
    private PtrFrameLayout mChannelDetailList;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    private BaseAdapter mBaseAdapter;
    private View view;
    /**
     * Used only in the header text; if the setters were not called first they are null, and
     * String.format writes "null".
     */
    private String mChannelName,mKeyword;
    private TextView mChannelDesc;
    /**
     * Total matching programs, compared with the loaded rows to decide when loading ends.
     */
    private int mCount;

    public SearchChannelDetailHolder(BaseActivity context) {
        super(context);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_channel_detail_layout, null);
        mChannelDetailList = (PtrClassicFrameLayout) view.findViewById(R.id.search_channel_result_detail);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        mChannelDesc=(TextView)view.findViewById(R.id.search_channel_detail_result_desc);

        return view;
    }

    @Override
    protected void initData(List<SearchByCategoryBean> data) {

        String num = "" + mData.size();
        // The header reads the name, keyword and count at call time, so setters called later show
        // up only on the next initData call.
        String resultStr = String.format(mContext.getString(R.string.search_channel_detail_result_txt),mChannelName,mKeyword,mCount);
       mChannelDesc.setText(resultStr);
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
                    CommonUtils.ViewHolder viewHolder = null;
                    if (convertView == null) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.search_channel_detail_item_layout, null);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_detail_item_height));
                        convertView.setLayoutParams(params);
                        convertView.setTag(viewHolder);

                    }  else {
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    // The begin and end strings are converted to milliseconds and compared with
                    // BaseApplication's current time to label the row.
                    long beginTime=SKDateUtil.dealTimeToMillis(mData.get(position).getBeginTime());
                    long endTime=SKDateUtil.dealTimeToMillis(mData.get(position).getEndTime());
                    long currTime= BaseApplication.getCurrentTimeMills();
                    TextView pargramDesc = (TextView) viewHolder.obtainView(convertView, R.id.search_pargram_desc);
                    pargramDesc.setText(mData.get(position).getEventName());
                    TextView pargramTime = (TextView) viewHolder.obtainView(convertView, R.id.search_pargram_time);
                    pargramTime.setText(mData.get(position).getBeginTime());
                    TextView pargramStatus = (TextView) viewHolder.obtainView(convertView, R.id.search_pargram_status);
                    // The status is booking before the start, replay after the end, and live
                    // otherwise; e.g. begin 10:00, end 11:00 and now 10:30 gives live, and a time
                    // exactly at begin or end also counts as live because both checks are strict.
                    String status=(currTime<beginTime?"预约":(currTime>endTime?"回看":"直播中"));
                    pargramStatus.setText(status);

                    return convertView;
                }
            };
            // One-pixel divider in the common divider color.
            mListView.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.common_divider_line_color)));
            mListView.setDividerHeight(1);
            mChannelDetailList.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            // Load-more asks the activity for more channel-detail rows; the cast fails if the
            // holder was built with a BaseActivity that is not a SearchActivity.
            mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {

                    ((SearchActivity)mContext).loadChannelDetailMore();
                }
            });
            mLoadMoreListViewContainer.useDefaultFooter();
            // Replaces the default end-of-list text with a program-specific one.
            mLoadMoreListViewContainer.setNoMoreDataStr(mContext.getString(R.string.cube_views_load_more_loaded_no_more_program));
            mListView.setAdapter(mBaseAdapter);
            // The activity itself handles row taps, which compiles only because SearchActivity
            // implements AdapterView.OnItemClickListener.
            mListView.setOnItemClickListener((SearchActivity)mContext);
            // The first page always leaves loading open.
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mBaseAdapter.notifyDataSetChanged();
            // Loading closes only when every counted program is loaded and the list is scrolled
            // past its first row; e.g. mCount 10 with 10 rows but first visible position 0 keeps
            // loading open.
            if (mCount <= mData.size()&&mListView.getFirstVisiblePosition() >= 1) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }

    }

    public void setChannelName(String channelName){
        this.mChannelName=channelName;
    }
    public void setKeyword(String keyword){
        this.mKeyword=keyword;
    }

    public void setCount(int count){
        mCount=count;
    }

    /**
     * Does the same refresh-and-decide step as the later branch of initData without reformatting
     * the header; before the first initData the adapter is null and nothing happens.
     */
    public void notifyDataSetChanged(){
        if(mBaseAdapter!=null){
            mBaseAdapter.notifyDataSetChanged();
            if (mCount <= mData.size()&&mListView.getFirstVisiblePosition() >= 1) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }
    }

}

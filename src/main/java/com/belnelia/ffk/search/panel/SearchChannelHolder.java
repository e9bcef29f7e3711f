/*
 * Shows channel search results: a header with the highlighted total channel count, then one row
 * per channel with its logo, name, a matching program, that program's start time and the number of
 * program hits for the channel. initData builds the adapter and wires load-more and clicks on its
 * first call, and after that only refreshes the rows and decides whether loading stays open.
 * Counts come from SearchActivity, with the per-row count looked up by channel resource code,
 * while row content comes from the inherited mData. Reaching the list end calls loadMore with
 * SearchType.PROGRAM, and taps go to the activity as item click listener.
 */
package com.belnelia.ffk.search.panel;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.SearchType;
import com.belnelia.ffk.R;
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
import com.belnelia.util.CustormImageView;
import com.belnelia.util.log.SKLog;

import java.util.List;

public class SearchChannelHolder extends BaseHolder<List<SearchByCategoryBean>> {
    private static final String TAG="SearchChannelHolder";
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    private BaseAdapter mBaseAdapter;
    private View view;
    private SearchActivity mSearchActivity;
    private TextView mSearchChannelResultNum;
    private PtrClassicFrameLayout mSearchChannelResult;
    public SearchChannelHolder(SearchActivity context) {
        super(context);
        this.mSearchActivity=context;
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.search_channel_layout, null);
        mSearchChannelResult = (PtrClassicFrameLayout) view.findViewById(R.id.search_channel_result);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mListView = (ListView) view.findViewById(R.id.load_more_small_image_list_view);
        mSearchChannelResultNum=(TextView)view.findViewById(R.id.search_channel_result_num);

        return view;
    }


    @Override
    protected void initData(List<SearchByCategoryBean> data) {
        // The header count is the activity's total channel count, so it can be larger than the
        // number of rows loaded so far.
        String num=""+mSearchActivity.getChannelCount();
        String resultStr=String.format(mSearchActivity.getString(R.string.search_channel_result_txt),num);
        // The color span covers the first place the number appears in the formatted text; e.g. num
        // "8" found at index 1 colors index 1 up to 2.
        int startIndex=resultStr.indexOf(num);
        SpannableStringBuilder style=new SpannableStringBuilder(resultStr);
        //设置文字颜色
        style.setSpan(new ForegroundColorSpan(mSearchActivity.getResources().getColor(R.color.common_text_selected)), startIndex, startIndex+num.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSearchChannelResultNum.setText(style);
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
                    // Logs on every row bind, so scrolling writes one debug line for each row
                    // drawn.
                    SKLog.d(TAG, "getView..........");
                    CommonUtils.ViewHolder viewHolder = null;
                    if (convertView == null) {
                        viewHolder = new CommonUtils.ViewHolder();
                        convertView = LayoutInflater.from(mSearchActivity).inflate(R.layout.search_channel_item_layout, null);
                        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mContext.getResources().getDimensionPixelOffset(R.dimen.search_channel_item_height));
                        convertView.setLayoutParams(params);
                        convertView.setTag(viewHolder);

                    }  else {
                        viewHolder = (CommonUtils.ViewHolder) convertView.getTag();
                    }
                    CustormImageView channelLogo = ((CustormImageView) viewHolder.obtainView(convertView, R.id.search_channel_iv_logo));
                    // The logo is loaded from its URL, with the default channel icon given as the
                    // fallback resource.
                    channelLogo.setImageHttpUrl(mSearchActivity, mData.get(position).getChannelLogoUrl(), R.mipmap.channel_icon_default);
                    TextView channelName = (TextView) viewHolder.obtainView(convertView, R.id.search_channel_title);
                    channelName.setText(mData.get(position).getChannelName());
                    TextView pargram = (TextView) viewHolder.obtainView(convertView, R.id.search_channel_desc);
                    pargram.setText(mData.get(position).getEventName());
                    TextView pargramTime = (TextView) viewHolder.obtainView(convertView, R.id.search_channel_time);
                    pargramTime.setText(mData.get(position).getBeginTime());
                    TextView num=(TextView)viewHolder.obtainView(convertView,R.id.search_channel_tv_count);
                    // The per-channel hit count is fetched from the activity by resource code on
                    // every bind, followed by the results suffix.
                    num.setText(mSearchActivity.getProgramCount(mData.get(position).getChannelResourceCode())+"个结果");

                    return convertView;
                }
            };
            mSearchChannelResult.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return false;
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {

                }
            });
            mLoadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    // Channel results are extended under SearchType.PROGRAM.
                    mSearchActivity.loadMore(mSearchChannelResult, SearchType.PROGRAM);
                }
            });
            mLoadMoreListViewContainer.useDefaultFooter();
            mListView.setAdapter(mBaseAdapter);
            // SearchActivity handles taps, which compiles only because it implements
            // AdapterView.OnItemClickListener.
            mListView.setOnItemClickListener(mSearchActivity);
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        } else {
            mBaseAdapter.notifyDataSetChanged();
            mSearchChannelResult.requestFocus();
            // Loading closes only when all counted channels are loaded, the list is scrolled past
            // its first row and the count is at least 7; e.g. 5 hits with 5 rows keeps loading
            // open, while 8 hits with 8 rows and first visible position 2 closes it.
            if (Integer.parseInt(num) <= data.size()&&mListView.getFirstVisiblePosition() >= 1&&Integer.parseInt(num)>=7) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }

    }

    /**
     * Takes focus in touch mode, then jumps straight to row 0 without a scroll animation.
     */
    public void smoothToTop(){
        mListView.requestFocusFromTouch();
        mListView.setSelection(0);
    }
}

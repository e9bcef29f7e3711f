/*
 * Shows asset search results as a list with a highlighted total hit count and a load-more footer,
 * and opens VodDetailActivity when a row is tapped. initView inflates the layout and finds the
 * views. initData then writes the activity's total asset count into the header with the number
 * colored. On its first call it builds the row adapter and wires refresh, load-more and click
 * handlers; later calls only refresh the rows and decide whether loading more stays open. Rows
 * read the inherited mData, and reaching the list end calls SearchActivity.loadMore with
 * SearchType.ASSET.
 */
package com.belnelia.ffk.search.panel;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.List;

public class SearchAssetHolder extends BaseHolder<List<SearchByCategoryBean>> {
    private static final String TAG="SearchAssetHolder";
    /**
     * Kept typed as SearchActivity so getAssetCount, getString and loadMore can be called without
     * casts.
     */
    private SearchActivity mSearchActivity;
    private PtrClassicFrameLayout mSearchAssetResult;
    private TextView mSearchAssetResultNum;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
    private ListView mListView;
    private View view;
    /**
     * Null until the first initData; its null check separates one-time setup from later refreshes.
     */
    private BaseAdapter mBaseAdapter;
    public SearchAssetHolder(SearchActivity context) {
        super(context);
        mSearchActivity=context;
    }

    @Override
    protected View initView() {
        // The views found here are all used by initData, so it relies on initView having run
        // first.
        view=View.inflate(mContext,R.layout.search_asset_layout,null) ;
        mSearchAssetResult=(PtrClassicFrameLayout)view.findViewById(R.id.search_asset_result);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        mListView=(ListView)view.findViewById(R.id.load_more_small_image_list_view);
        mSearchAssetResultNum=(TextView)view.findViewById(R.id.search_asset_result_num);


        return view;
    }

    @Override
    protected void initData(List<SearchByCategoryBean> data) {
        // The header count is the activity's total hit count, not the number of rows loaded, so it
        // can be larger than data.size().
        String num=""+mSearchActivity.getAssetCount();
        String resultStr=String.format(mSearchActivity.getString(R.string.search_asset_result_txt),num);
        // The color span starts at the first place the number appears in the formatted text; e.g.
        // if num is "12" and it is found at index 2, the colored range is 2 to 4.
        int startIndex=resultStr.indexOf(num);
        SpannableStringBuilder style=new SpannableStringBuilder(resultStr);
        //设置文字颜色
        style.setSpan(new ForegroundColorSpan(mSearchActivity.getResources().getColor(R.color.common_text_selected)), startIndex, startIndex+num.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSearchAssetResultNum.setText(style);
        // The first call builds the adapter and attaches every listener once; later calls reuse
        // them and only refresh, so handlers are never attached twice.
        if(mBaseAdapter==null){
            mBaseAdapter=new BaseAdapter() {
                @Override
                public int getCount() {
                    // Reads the inherited mData live, so notifyDataSetChanged picks up rows added
                    // to that list.
                    return mData.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    // The row id is just the position.
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    CommonUtils.ViewHolder viewHolder=null;
                    // Recycles rows: a new row gets a fresh ViewHolder stored in its tag, and a
                    // reused row hands its holder back, so each row view carries one holder for
                    // obtainView lookups.
                    if(convertView==null){
                        viewHolder=new CommonUtils.ViewHolder();
                        convertView=View.inflate(mSearchActivity,R.layout.search_asset_item_layout,null);
                        convertView.setTag(viewHolder);
                    }else {
                        viewHolder=(CommonUtils.ViewHolder)convertView.getTag();
                    }
                    SearchByCategoryBean searchAssetBeen=mData.get(position);
                    // A null entry returns the row without binding any of its fields.
                    if(searchAssetBeen==null){
                        return convertView;
                    }
                    //海报
                    CustormImageView posterImage=((CustormImageView)viewHolder.obtainView(convertView,R.id.search_asset_poster));
                    List<PosterBean>  posterBeanList= searchAssetBeen.getPosterList();
                    // Only the first poster is used, and its URL is the poster server joined with
                    // that poster's local path; a null or empty list, or a null first entry, shows
                    // the default asset image instead.
                    if(!SKTextUtil.isNull(posterBeanList)&&posterBeanList.get(0)!=null){
                        posterImage.setImageHttpUrlWithCenterCrop(mSearchActivity, searchAssetBeen.getPosterServer()+posterBeanList.get(0).getLocalPath(), R.mipmap.search_asset_default);
                    }else{
                        posterImage.setImageResource(R.mipmap.search_asset_default);
                    }
                    //影片名称
                    TextView assetName=(TextView)viewHolder.obtainView(convertView,R.id.search_asset_name);
                    // Each text falls back to the unknown label when SKTextUtil.isNull reports the
                    // value empty; the fields below also put a fixed label in front of the value.
                    assetName.setText(SKTextUtil.isNull(searchAssetBeen.getAssetName())?"未知":searchAssetBeen.getAssetName());
                    //导演
                    TextView assetDirector=(TextView)viewHolder.obtainView(convertView,R.id.search_asset_director);
                    assetDirector.setText("导演："+(SKTextUtil.isNull(searchAssetBeen.getDirector())?"未知":searchAssetBeen.getDirector()));
                    //主演
                    TextView assetActor=(TextView)viewHolder.obtainView(convertView,R.id.search_asset_actor);
                    assetActor.setText("主演："+(SKTextUtil.isNull(searchAssetBeen.getLeadingActor())?"未知":searchAssetBeen.getLeadingActor()));
                    //类型
                    TextView assetType=(TextView)viewHolder.obtainView(convertView,R.id.search_asset_type);
                    assetType.setText("类型："+(SKTextUtil.isNull(searchAssetBeen.getAssetTypes())?"未知":searchAssetBeen.getAssetTypes()));
                    //年代
                    TextView assetYear=(TextView)viewHolder.obtainView(convertView,R.id.search_asset_year);
                    assetYear.setText("年代："+(SKTextUtil.isNull(searchAssetBeen.getYear())?"未知":searchAssetBeen.getYear()));

                    return convertView;
                }
            };
            // checkCanDoRefresh returns false, so pull-to-refresh is refused and onRefreshBegin is
            // left empty; the frame is still handed to loadMore below.
            mSearchAssetResult.setPtrHandler(new PtrHandler() {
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
                    // Hands the activity the refresh frame together with the ASSET search type.
                    mSearchActivity.loadMore(mSearchAssetResult, SearchType.ASSET);
                }
            });
            mLoadMoreListViewContainer.useDefaultFooter();
            mListView.setAdapter(mBaseAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, VodDetailActivity.class);
                    // Both extras are read from the row at the tapped position, and the key
                    // strings are passed exactly as spelled, so a receiver must use the same
                    // spelling.
                    intent.putExtra("AssertResouceCode", mData.get(position).getResourceCode());
                    intent.putExtra("AssetName", mData.get(position).getAssetName());
                    mContext.startActivity(intent);
                }
            });
            // The first page always leaves loading more open, whatever the count; the count check
            // happens only on later calls.
            mLoadMoreListViewContainer.loadMoreFinish(false, true);
        }else{
            mBaseAdapter.notifyDataSetChanged();
            mSearchAssetResult.requestFocus();
            // Loading stops once all results are loaded. For example, 20 hits with 20 rows loaded
            // ends loading, and so do 5 hits with 5 rows loaded.
            // Integer.parseInt cannot fail here because num comes from an int.
            if (Integer.parseInt(num) <= data.size()) {
                mLoadMoreListViewContainer.loadMoreFinish(false, false);
            } else {
                mLoadMoreListViewContainer.loadMoreFinish(false, true);
            }
        }

    }

    /**
     * Takes focus in touch mode first, then setSelection(0) jumps to the first row without a
     * scroll animation.
     */
    public void smoothToTop(){
        mListView.requestFocusFromTouch();
        mListView.setSelection(0);
    }
}

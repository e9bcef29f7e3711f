/*
 * List adapter for a combined search page in which each row is one result category with a title, a
 * nested ListView and a "more" button. setDatas replaces the rows and keeps a type value that
 * getView passes on to each nested adapter. getView picks the nested adapter by matching the
 * category name against SearchMainType values. App, program and channel rows hand item clicks to
 * the hosting SearchMainActivity, while asset rows (movie, TV, show, sports and cartoon) open
 * VodDetailActivity themselves. The more button appears above four results and switches the
 * activity to a tab derived from the row position.
 */
package com.belnelia.ffk.search.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnelia.enums.SearchMainType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryList;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAllAdapter extends BaseAdapter {

	/**
	 * Hosting activity, used as the context, as the item click listener for app, program and
	 * channel rows, and as the tab switcher.
	 */
	private SearchMainActivity mContext;
	private List<SearchByCategoryList> mAllList;
	/**
	 * Each of these fields holds only the most recent nested adapter built for its category, since
	 * getView builds a new one on every bind.
	 */
	private SearchAssetAdapter assetMovieAdapter;
	private SearchAssetAdapter assetTVAdapter;
	private SearchAssetAdapter assetCartoonAdapter;
	private SearchAssetAdapter assetSportsAdapter;
	private SearchAssetAdapter assetShowAdapter;
	private SearchAppAdapter appAdapter;
	private SearchProgramAdapter programAdapter;
	private SearchChannelAdapter channelAdapter;
	/**
	 * Value from setDatas, passed unchanged to every nested adapter's setDatas.
	 */
	private int type;

	public SearchAllAdapter(SearchMainActivity context) {
		mContext = context;
		mAllList = new ArrayList<SearchByCategoryList>();
	}

	/**
	 * Input that SKTextUtil.isNull rejects is ignored and the current rows are kept; otherwise the
	 * rows are replaced in order and the list is redrawn.
	 */
	public void setDatas(List<SearchByCategoryList> allList, int type) {
		if (!SKTextUtil.isNull(allList)) {
			if (!SKTextUtil.isNull(mAllList)) {
				mAllList.clear();
			}
			this.type = type;
			mAllList.addAll(allList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Counts categories, not results.
		return !SKTextUtil.isNull(mAllList) ? mAllList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return !SKTextUtil.isNull(mAllList) ? mAllList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Row positions double as ids, so an id can refer to a different category after setDatas.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CommonUtils.ViewHolder holder = null;
		// Recycled rows keep their ViewHolder in the view tag, and holder.obtainView then performs
		// each child lookup.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.search_all_item, null);
			holder = new CommonUtils.ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (CommonUtils.ViewHolder) convertView.getTag();
		}

		TextView tvTitle = (TextView) holder.obtainView(convertView, R.id.search_all_item_title);
		TextView app_more_button = (TextView) holder.obtainView(convertView, R.id.search_all_tv_more);
		ListView searchList = (ListView) holder.obtainView(convertView, R.id.search_all_listview);

		if (!SKTextUtil.isNull(mAllList) && !SKTextUtil.isNull(mAllList.get(position))) {
			final SearchByCategoryList list = mAllList.get(position);
			// 设置标题
			tvTitle.setText(list.getTitle());
			// app
			if (SearchMainType.APPINFO.value.equals(list.getName())) {
				// Matching uses the category's name string; a category whose name matches none of
				// these branches gets only its title and the more-button click handler.
				appAdapter = new SearchAppAdapter(mContext);
				searchList.setAdapter(appAdapter);
				appAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(mContext);
				// More than four results shows the more button: 4 results hide it and 5 show it.
				// Every branch applies the same rule.
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}
			} else if (SearchMainType.PROGRAM.value.equals(list.getName())) {
				programAdapter = new SearchProgramAdapter(mContext);
				searchList.setAdapter(programAdapter);
				// program entries come from the activity's current page
				List<SearchByCategoryBean> channelResult = mContext.getCurrentPageChannelList();
				programAdapter.setDatas(channelResult, type);
				searchList.setOnItemClickListener(mContext);
				// Unlike the other rows, this count comes from the activity's page list and not
				// from list.getResult().
				if (channelResult.size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}

			} else if (SearchMainType.CHANNEL.value.equals(list.getName())) {
				channelAdapter = new SearchChannelAdapter(mContext);
				searchList.setAdapter(channelAdapter);
				channelAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(mContext);
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}
			} else if (SearchMainType.ASSET_MOVIE.value.equals(list.getName())) {
				assetMovieAdapter = new SearchAssetAdapter(mContext);
				searchList.setAdapter(assetMovieAdapter);
				assetMovieAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, VodDetailActivity.class);
						// Here position is the row inside the nested list, shadowing the outer row
						// index; it picks the result whose resource code and name are passed to
						// VodDetailActivity as extras.
						intent.putExtra("AssertResouceCode", list.getResult().get(position).getResourceCode());
						intent.putExtra("AssetName", list.getResult().get(position).getAssetName());
						mContext.startActivity(intent);
					}
				});
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}
			} else if (SearchMainType.ASSET_TV.value.equals(list.getName())) {
				// Works like the movie branch but keeps its adapter in its own field; the TV,
				// show, sports and cartoon branches differ only in which field holds the adapter.
				assetTVAdapter = new SearchAssetAdapter(mContext);
				searchList.setAdapter(assetTVAdapter);
				assetTVAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, VodDetailActivity.class);
						intent.putExtra("AssertResouceCode", list.getResult().get(position).getResourceCode());
						intent.putExtra("AssetName", list.getResult().get(position).getAssetName());
						mContext.startActivity(intent);
					}
				});
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}
			} else if (SearchMainType.ASSET_SHOW.value.equals(list.getName())) {
				assetShowAdapter = new SearchAssetAdapter(mContext);
				searchList.setAdapter(assetShowAdapter);
				assetShowAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, VodDetailActivity.class);
						intent.putExtra("AssertResouceCode", list.getResult().get(position).getResourceCode());
						intent.putExtra("AssetName", list.getResult().get(position).getAssetName());
						mContext.startActivity(intent);
					}
				});
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}

			} else if (SearchMainType.ASSET_SPORTS.value.equals(list.getName())) {
				assetSportsAdapter = new SearchAssetAdapter(mContext);
				searchList.setAdapter(assetSportsAdapter);
				assetSportsAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, VodDetailActivity.class);
						intent.putExtra("AssertResouceCode", list.getResult().get(position).getResourceCode());
						intent.putExtra("AssetName", list.getResult().get(position).getAssetName());
						mContext.startActivity(intent);
					}
				});
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}
			} else if (SearchMainType.ASSET_CARTOON.value.equals(list.getName())) {
				assetCartoonAdapter = new SearchAssetAdapter(mContext);
				searchList.setAdapter(assetCartoonAdapter);
				assetCartoonAdapter.setDatas(list.getResult(), type);
				searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(mContext, VodDetailActivity.class);
						intent.putExtra("AssertResouceCode", list.getResult().get(position).getResourceCode());
						intent.putExtra("AssetName", list.getResult().get(position).getAssetName());
						mContext.startActivity(intent);
					}
				});
				if (list.getResult().size() <= 4) {
					app_more_button.setVisibility(View.GONE);
				} else {
					app_more_button.setVisibility(View.VISIBLE);
				}
			}
			app_more_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Row 0 selects tab 1, row 1 selects tab 2, and so on; position is the outer
					// row index captured for this bind.
					mContext.setCurrentTabIndex(position + 1);
				}
			});
		}
		return convertView;
	}

}

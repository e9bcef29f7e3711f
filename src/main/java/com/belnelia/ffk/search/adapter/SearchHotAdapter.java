package com.belnelia.ffk.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索词列表：每行显示名次和热词
 */
public class SearchHotAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mDatas = new ArrayList<String>();

	public SearchHotAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(List<String> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public String getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_hot, null);
		}
		TextView rank = (TextView) convertView.findViewById(R.id.item_search_hot_rank);
		TextView name = (TextView) convertView.findViewById(R.id.item_search_hot_name);
		rank.setText(String.valueOf(position + 1));
		name.setText(getItem(position));
		return convertView;
	}
}

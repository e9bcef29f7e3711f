package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.SearchLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件-1项的可选值；选中的一项高亮，默认第一项
 */
public class FiltrateAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> mList;
	private int mSelection = 0;

	public FiltrateAdapter(Context context, List<?> list) {
		mContext = context;
		mList = list == null ? new ArrayList<Object>() : list;
	}

	/** Marks the tapped item as the chosen one and redraws the group. */
	public void setSeclection(int position) {
		mSelection = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView title;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.filtrate_gv_item, null);
		}
		title = (TextView) convertView.findViewById(R.id.filtrate_item_title);
		SearchLabel.Property property = (SearchLabel.Property) mList.get(position);
		title.setText(property.getTitle());
		// 选中的一项用绿色标出
		title.setTextColor(mContext.getResources().getColor(
				position == mSelection ? R.color.color_green : R.color.black));
		return convertView;
	}
}

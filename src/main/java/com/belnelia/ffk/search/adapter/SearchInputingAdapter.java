/*
 * Shows input suggestions while the user types, one text row each. setDatas takes a list whose
 * last element is the typed keyword and whose other elements are the suggestions. getView then
 * shows, in a first color, the part of each suggestion that spans the keyword's length, and the
 * rest in a second color.
 */
package com.belnelia.ffk.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联想输入词
 */
public class SearchInputingAdapter extends BaseAdapter {

	private List<String> datas;

	private Context mContext;
	
	/**
	 * Kept from the last element passed to setDatas and used only for highlighting.
	 */
	private String keyword;

	public SearchInputingAdapter(Context context) {
		mContext = context;
		datas = new ArrayList<String>();
	}

	/**
	 * For example, ["abc", "abd", "ab"] yields the suggestions "abc" and "abd" and the keyword
	 * "ab"; a one-element list yields no suggestions. Null or empty input is ignored.
	 */
	public void setDatas(List<String> key) {
		if (!SKTextUtil.isNull(key)) {
			if (!SKTextUtil.isNull(datas)) {
				datas.clear();
			}
			// the last element is the typed keyword, the rest are suggestions
			datas.addAll(key.subList(0, key.size()-1));
			keyword = key.get(key.size()-1);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(datas) ? 0 : datas.size();
	}

	@Override
	public String getItem(int position) {
		return SKTextUtil.isNull(datas) ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_search_inputing_holder,null);
			holder = new ViewHolder();
			holder.titile = (TextView) convertView.findViewById(R.id.item_search_inputing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String key = getItem(position);
		// With the keyword "ab", the suggestion "abc" shows "ab" in the first color and "c" in the
		// second. Rows with an empty key or keyword keep their previous text.
		if(!SKTextUtil.isNull(key) && !SKTextUtil.isNull(keyword)){
			if(key.length()>=keyword.length()){
				holder.titile.setText(Html.fromHtml("<font color='#7dba12'>"+key.substring(0, keyword.length())+"</font>"+
						"<font color='#1b1b1b'>"+key.substring(keyword.length())+"</font>"));
			}else{
				holder.titile.setText(Html.fromHtml("<font color='#7dba12'>"+key+"</font>"));
			}
			
		}
		return convertView;
	}
	
	/**
	 * Caches the row's TextView, so findViewById runs only when a view is inflated.
	 */
	class ViewHolder{
		TextView titile;
	}

}

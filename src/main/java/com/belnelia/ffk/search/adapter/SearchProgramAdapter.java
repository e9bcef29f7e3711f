/*
 * Binds search result beans to list rows, each showing a channel logo, channel name, event name,
 * begin time and a result count got from the activity. setDatas swaps in a new list and a display
 * mode, then refreshes. In mode 0 getCount caps the visible rows at four, and any other mode shows
 * every item. Rows are inflated once and then recycled, with their child views reached through a
 * holder stored as the row's tag.
 */
package com.belnelia.ffk.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchProgramAdapter extends BaseAdapter {

	/**
	 * Used to inflate rows and read resources, and asked in getView for each channel's program
	 * count.
	 */
	private SearchMainActivity mContext;
	/**
	 * Created empty in the constructor and refilled in place by setDatas, so the adapter keeps the
	 * same list instance throughout.
	 */
	private List<SearchByCategoryBean> mDatas;
	/**
	 * Display mode from setDatas; it is 0 until the first non-empty setDatas call.
	 */
	private int type;

	public SearchProgramAdapter(SearchMainActivity context) {
		this.mContext = context;
		this.mDatas = new ArrayList<SearchByCategoryBean>();
	}

	public void setDatas(List<SearchByCategoryBean> datas, int type) {
		// When SKTextUtil.isNull reports the input, the old rows and mode stay and no refresh
		// happens.
		if (SKTextUtil.isNull(datas)) {
			return;
		}
		if (!SKTextUtil.isNull(mDatas)) {
			mDatas.clear();
		}
		// The mode is stored before notifyDataSetChanged so that the refreshed list reads the new
		// count.
		this.type = type;
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		int count = 0 ;
		if (type == 0) {
			if (!SKTextUtil.isNull(mDatas)) {
				// For example, 10 items in mode 0 give a count of 4, and 3 items give 3.
				count = mDatas.size()>4?mDatas.subList(0, 4).size():mDatas.size() ;
			}
		}else {
			if (!SKTextUtil.isNull(mDatas)) {
				count = mDatas.size() ;
			}
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null ;
		if (type == 0) {
			if (!SKTextUtil.isNull(mDatas)) {
				object = position>=4?mDatas.get(3):mDatas.get(position) ;
			}
		}else {
			if (!SKTextUtil.isNull(mDatas)) {
				object = mDatas.get(position) ;
			}
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonUtils.ViewHolder mHolder = null;

		// A new row gets a fixed height and a fresh holder as its tag, so recycled rows can reuse
		// the holder.
		if (convertView == null) {
			mHolder = new CommonUtils.ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.search_channel_item_layout, null);
			// Width fills the list and height comes from the search_channel_item_height dimension.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					mContext.getResources().getDimensionPixelOffset(
							R.dimen.search_channel_item_height));
			convertView.setLayoutParams(params);

			convertView.setTag(mHolder);

		} else {
			mHolder = (CommonUtils.ViewHolder) convertView.getTag();
		}
		CustormImageView custormImageView = (CustormImageView) mHolder
				.obtainView(convertView, R.id.search_channel_iv_logo);

		// Loads the logo URL, with channel_icon_default passed as the resource for the image call.
		custormImageView.setImageHttpUrl(mContext, mDatas.get(position)
				.getChannelLogoUrl(), R.mipmap.channel_icon_default);

		TextView channelName = (TextView) mHolder.obtainView(convertView,
				R.id.search_channel_title);
		channelName.setText(mDatas.get(position).getChannelName());

		TextView pargram = (TextView) mHolder.obtainView(convertView,
				R.id.search_channel_desc);
		pargram.setText(mDatas.get(position).getEventName());

		TextView pargramTime = (TextView) mHolder.obtainView(convertView,
				R.id.search_channel_time);
		pargramTime.setText(mDatas.get(position).getBeginTime());

		TextView num = (TextView) mHolder.obtainView(convertView,
				R.id.search_channel_tv_count);
		// The count is looked up by the item's channel resource code and shown followed by a fixed
		// text suffix.
		num.setText(mContext.getProgramCount(mDatas.get(position)
				.getChannelResourceCode()) + "个结果");

		return convertView;
	}

}

/*
 * Shows a list of bookmarked channels, each row an icon and a name, and opens the channel details
 * screen when a row is tapped. A caller fills it through addBookMarks, which replaces the whole
 * list and triggers a redraw. getCount, getItem and getView then all read that same list. Each tap
 * packs the bookmark's code, name, both image URLs and its service, transport-stream and network
 * IDs into the extras of an Intent for TVDetailsActivity.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordTopItemAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Created empty in the constructor and refilled in place by addBookMarks, so the reference
	 * itself never changes.
	 */
	private List<BookMark> mBookMarks;

	public RecordTopItemAdapter(Activity context) {
		this.mContext = context;
		this.mBookMarks = new ArrayList<BookMark>();
	}

	/**
	 * Replaces rather than appends: a new batch clears the old rows first. A batch that
	 * SKTextUtil.isNull rejects is ignored, and the current rows stay on screen unchanged.
	 */
	public void addBookMarks(List<BookMark> bookMarks) {
		if (!SKTextUtil.isNull(bookMarks)) {
			if (!SKTextUtil.isNull(mBookMarks)) {
				mBookMarks.clear();
			}
			mBookMarks.addAll(bookMarks);
			this.notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(mBookMarks) ? 0 : mBookMarks.size();
	}

	@Override
	public BookMark getItem(int position) {
		return SKTextUtil.isNull(mBookMarks) ? null : mBookMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: only a fresh view is inflated and given a ViewHolder tag, while a
		// reused view gets its child views back from that tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.history_record_top_item, null);
			holder = new ViewHolder();
			holder.channelIcon = (CustormImageView) convertView.findViewById(R.id.record_channel_icon);
			holder.channelName = (TextView) convertView.findViewById(R.id.record_channel_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final BookMark bookMark = getItem(position);
		if (bookMark != null) {
			// The logo URL wins when present; otherwise the icon URL is used, with the small
			// default image as the placeholder in both cases.
			if (!SKTextUtil.isNull(bookMark.getLogoUrl())) {
				holder.channelIcon.setImageHttpUrl(mContext, bookMark.getLogoUrl(), R.mipmap.default_img_small);
			} else {
				holder.channelIcon.setImageHttpUrl(mContext, bookMark.getIconUrl(), R.mipmap.default_img_small);
			}
			holder.channelName.setText(bookMark.getName());

			convertView.setBackgroundResource(R.drawable.last_item_selector);
			// The listener is set again on each bind, so a recycled row always opens the bookmark
			// it is showing now.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, TVDetailsActivity.class);
					intent.putExtra("com.belnelia.ffk.live.resourceCode", bookMark.getObjId());
					intent.putExtra("com.belnelia.ffk.live.name", bookMark.getName());
					intent.putExtra("com.belnelia.ffk.live.logo_url", bookMark.getLogoUrl());
					intent.putExtra("com.belnelia.ffk.live.channel_icon_url", bookMark.getIconUrl());
					intent.putExtra("com.belnelia.ffk.live.service_id", bookMark.getServiceID());
					intent.putExtra("com.belnelia.ffk.live.ts_id", bookMark.getTsID());
					intent.putExtra("com.belnelia.ffk.live.network_id", bookMark.getNetworkID());
					mContext.startActivity(intent);

				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		private CustormImageView channelIcon;
		private TextView channelName;
	}

}

/*
 * Lists system apps as grid cells, each with a trimmed name, a rounded icon and a delete mark.
 * setApps swaps in the caller's list and refreshes. getView inflates or recycles a cell, picks the
 * icon source by version type and shows the delete mark according to deleteStatus. No handler is
 * involved, so these cells post no shake messages.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemAppAdapter extends BaseAdapter {
	/**
	 * Kept by reference from setApps, so clear() empties the caller's list.
	 */
	List<BookMark> bookMarks;
	private boolean deleteStatus = false;

	private Context mContext;

	public SystemAppAdapter(Context context) {
		mContext = context;
		bookMarks = new ArrayList<BookMark>();
	}

	public void clear() {
		if (!SKTextUtil.isNull(bookMarks)) bookMarks.clear();
	}

	public void setApps(List<BookMark> list) {
		bookMarks = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (SKTextUtil.isNull(bookMarks) ? 0 : bookMarks.size());
	}

	@Override
	public BookMark getItem(int position) {
		// Returns null only when the list counts as null; positions past the end throw from
		// List.get.
		return (SKTextUtil.isNull(bookMarks) ? null : bookMarks.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder appViewHolder = null;

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.app_myapp_grid_item_info, null);
			appViewHolder = new AppViewHolder();
			appViewHolder.mIconImageView = (CustormImageView) convertView
					.findViewById(R.id.itemImage);
			appViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.itemName);
			appViewHolder.mDeleteImageView = (ImageView) convertView.findViewById(R.id.itemDelete);
			appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			convertView.setTag(appViewHolder);
		} else {
			appViewHolder = (AppViewHolder) convertView.getTag();
		}

		// Reads the list directly and needs a non-null bookmark at each shown position, since only
		// the name is null-checked.
		BookMark bookMark = bookMarks.get(position);

		if (bookMark.getName() != null) appViewHolder.mTvNameTextView
				.setText(bookMark.getName().trim());
		else appViewHolder.mTvNameTextView.setText(null);
		String url = "";
		// FFK cells use the logo URL and other version types the icon URL; either one is loaded
		// with 5 where the bookmark grids pass 10.
		if (!(VersionType.FFK).equals(BaseApplication.getInstance().getVersionType())) {
			url = bookMark.getIconUrl();
		}else {
			url = bookMark.getLogoUrl();
		}

		appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext, url, 5,
				R.mipmap.default_img_small);
		// Set on every bind so a recycled cell never keeps the previous item's delete-mark state.
		if (deleteStatus) {
			appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
		}
		else {
			appViewHolder.mDeleteImageView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class AppViewHolder {
		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		ImageView mDeleteImageView;

	}

}

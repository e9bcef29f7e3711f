/*
 * Shows bookmarked apps as grid cells with a name and a rounded icon, and drives a per-cell shake
 * through the Handler passed in. setApps swaps in the caller's list and getView binds each cell.
 * While deleteStatus is set, every bind shows the delete mark and posts a start message carrying
 * the cell view. Otherwise a bind hides the mark and posts a stop message.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class KDKMyAppAdapter extends BaseAdapter {
	/**
	 * Holds whatever list setApps was last given, not a copy, so clear() and getBookMarks act on
	 * the caller's list.
	 */
	List<BookMark> bookmarks;

	private boolean deleteStatus = false;

	private Handler mHandler = null;
	/**
	 * Both codes must match what the supplied Handler handles; each message's obj is the cell view
	 * to shake or stop.
	 */
	private final int START_SHAKE_ONE_ITEM = 14;
	private final int STOP_SHAKE_ONE_ITEM = 15;

	private Context mContext;

	public KDKMyAppAdapter(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		bookmarks = new ArrayList<BookMark>();
	}

	public void clear() {
		// Locks on the class object, so all instances of this adapter share one lock.
		synchronized (KDKMyAppAdapter.class) {
			if (!SKTextUtil.isNull(bookmarks)) bookmarks.clear();
		}
	}

	public void setApps(List<BookMark> list) {
		synchronized (KDKMyAppAdapter.class) {
			bookmarks = list;
			notifyDataSetChanged();
		}
	}

	public boolean isDeleteStatus() {
		return deleteStatus;
	}

	/**
	 * Does not refresh the grid; cells pick up the new state only when they are next bound.
	 */
	public void setDeleteStatus(boolean deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	public List<BookMark> getBookMarks() {
		return bookmarks;
	}

	@Override
	public int getCount() {
		return (SKTextUtil.isNull(bookmarks) ? 0 : bookmarks.size());
	}

	@Override
	public BookMark getItem(int position) {
		return (SKTextUtil.isNull(bookmarks) ? null : bookmarks.get(position));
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
			appViewHolder.mNewAPP = (ImageView) convertView.findViewById(R.id.item_new);
			appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			convertView.setTag(appViewHolder);
		} else {
			appViewHolder = (AppViewHolder) convertView.getTag();
		}
		BookMark bookmark = getItem(position);
		// A null bookmark leaves the recycled cell showing whatever it showed before.
		if (bookmark != null) {
			appViewHolder.mTvNameTextView.setText(bookmark.getName());
			String url = "";
			// FFK cells load the logo URL, and all other version types load the icon URL.
			if (!(VersionType.FFK).equals(BaseApplication.getInstance().getVersionType())) {
				url = bookmark.getIconUrl();
			}else {
				url = bookmark.getLogoUrl();
			}

			appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext, url, 10,
					R.mipmap.default_img_small);
			if (deleteStatus) {
				appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
				// Each bind in delete mode queues a start message whose obj is this cell,
				// delivered after 100 ms.
				Message msg = mHandler.obtainMessage();
				msg.what = START_SHAKE_ONE_ITEM;
				msg.obj = convertView;
				mHandler.sendMessageDelayed(msg, 100);
			}
			else {
				appViewHolder.mDeleteImageView.setVisibility(View.GONE);
				Message msg = mHandler.obtainMessage();
				msg.what = STOP_SHAKE_ONE_ITEM;
				msg.obj = convertView;
				// Only this cell's pending stop messages are dropped before queueing a new one;
				// queued start messages are kept.
				mHandler.removeMessages(STOP_SHAKE_ONE_ITEM, convertView);
				mHandler.sendMessageDelayed(msg, 100);
			}
		}
		return convertView;
	}

	class AppViewHolder {
		CustormImageView mIconImageView;
		TextView mTvNameTextView;
		ImageView mDeleteImageView;
		ImageView mNewAPP;
	}

}

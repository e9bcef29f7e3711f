/*
 * Backs a grid of the user's bookmarked apps followed by one folder cell that previews the system
 * apps. Positions below bookMarks.size() are app cells and the next position is the folder.
 * getItemViewType tells them apart and getViewTypeCount keeps their recycled views apart, so each
 * cell's tag holds the matching holder type. App cells bind a name, an icon, a delete mark, a
 * new-app badge from DownLoadManager and shake messages sent to the supplied Handler. The folder
 * cell shows up to four system-app icons under a fixed title.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.download.db.DownLoadManager;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class MyAppAdapter extends BaseAdapter {
	/**
	 * Stored by reference from setApps, so clear() and addApps change the caller's list in place.
	 */
	List<BookMark> bookMarks;
	List<BookMark> systemBookMarks;
	private final int TYPE_APP = 0;
	private final int TYPE_APP_SYSTEM = 1;
	private boolean deleteStatus = false;

	private Handler mHandler = null;
	private final int START_SHAKE_ONE_ITEM = 14;
	private final int STOP_SHAKE_ONE_ITEM = 15;

	private Context mContext;

	public MyAppAdapter(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
		bookMarks = new ArrayList<BookMark>();
		systemBookMarks = new ArrayList<BookMark>();
	}

	public void clear() {
		if (!SKTextUtil.isNull(bookMarks)) bookMarks.clear();
		if (!SKTextUtil.isNull(systemBookMarks)) systemBookMarks.clear();
	}

	/**
	 * Both lists are kept as given, not copied, and the grid is refreshed once.
	 */
	public void setApps(List<BookMark> list, List<BookMark> _systemApps) {
		bookMarks = list;
		systemBookMarks = _systemApps;
		notifyDataSetChanged();
	}

	public boolean isDeleteStatus() {
		return deleteStatus;
	}

	/**
	 * Only sets a flag; cells change when they are next bound, after the caller refreshes.
	 */
	public void setDeleteStatus(boolean deleteStatus) {
		this.deleteStatus = deleteStatus;
	}

	/**
	 * Appends to the current bookmark list, so that list must be non-null and modifiable.
	 */
	public void addApps(List<BookMark> _bookMarks) {
		bookMarks.addAll(_bookMarks);
		notifyDataSetChanged();
	}

	public List<BookMark> getBookMarks() {
		return bookMarks;
	}

	@Override
	public int getCount() {
		// One cell per bookmark plus a single folder cell when system bookmarks exist. 5 bookmarks
		// and 3 system apps give 6, no bookmarks and 3 system apps give 1, and with neither the
		// count is 0.
		int count = 0;
		if (!SKTextUtil.isNull(bookMarks)) {
			if (SKTextUtil.isNull(systemBookMarks)) {
				count = bookMarks.size();
			}
			else
				count = bookMarks.size() + 1;
		}
		else {
			if (SKTextUtil.isNull(systemBookMarks)) count = 0;
			else
				count = 1;
		}
		return count;
	}

	@Override
	public BookMark getItem(int position) {
		// Only positions below bookMarks.size() are bookmarks.
		return (SKTextUtil.isNull(bookMarks) ? null : bookMarks.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the adapter view recycle app cells and the folder cell separately, so the
		// holder cast in getView matches.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With 5 bookmarks, positions 0 to 4 return 0 (app) and position 5 returns 1 (folder); a
		// null list makes every position a folder.
		return (bookMarks == null || position >= bookMarks.size()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_APP_SYSTEM) {
			// With no system bookmarks the folder is not bound, and the passed-in view is returned
			// unchanged.
			if (systemBookMarks == null || systemBookMarks.size() == 0) {
				return convertView;
			}

			AppViewSystemHolder appViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.app_myapp_grid_item_info, null);
				appViewHolder = new AppViewSystemHolder();
				appViewHolder.mIconImageView = (CustormImageView) convertView
						.findViewById(R.id.itemImage);
				appViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.itemName);
				appViewHolder.mDeleteImageView = (CustormImageView) convertView
						.findViewById(R.id.itemDelete);
				appViewHolder.mNewAPP = (CustormImageView) convertView.findViewById(R.id.item_new);
				appViewHolder.imageView1 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item1);
				appViewHolder.imageView2 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item2);
				appViewHolder.imageView3 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item3);
				appViewHolder.imageView4 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item4);
				appViewHolder.systemItem = (RelativeLayout) convertView
						.findViewById(R.id.app_system_app_item);
				// The folder cell reuses the app-cell layout and turns on its system-app panel.
				appViewHolder.systemItem.setVisibility(View.VISIBLE);
				convertView.setTag(appViewHolder);
			} else {
				appViewHolder = (AppViewSystemHolder) convertView.getTag();
			}
			// 系统应用格子最多显示前4个图标
			for (int i = 0; i < systemBookMarks.size(); i++) {
				if (i == 4) {
					break;
				}
				String url = "";
				// Under the FFK version type no URL is read, so the empty string is passed on;
				// other version types use each system app's icon URL.
				if (!(VersionType.FFK).equals(BaseApplication.getInstance().getVersionType())) {
					url = systemBookMarks.get(i).getIconUrl();
				}

				// Indexes 0 to 3 fill the four preview slots in order; slots beyond the system-app
				// count are left as they are.
				if (i == 0) {
					showImageIcon(appViewHolder.imageView1, url);
				} else if (i == 1) {
					showImageIcon(appViewHolder.imageView2, url);
				} else if (i == 2) {
					showImageIcon(appViewHolder.imageView3, url);
				} else {
					showImageIcon(appViewHolder.imageView4, url);
				}
			}
			appViewHolder.mTvNameTextView.setText(R.string.app_system_string);
			appViewHolder.mDeleteImageView.setVisibility(View.GONE);
			appViewHolder.mNewAPP.setVisibility(View.GONE);
		} else {
			AppViewHolder appViewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.app_myapp_grid_item_info, null);
				appViewHolder = new AppViewHolder();
				appViewHolder.mIconImageView = (CustormImageView) convertView
						.findViewById(R.id.itemImage);
				appViewHolder.mTvNameTextView = (TextView) convertView.findViewById(R.id.itemName);
				appViewHolder.mDeleteImageView = (CustormImageView) convertView
						.findViewById(R.id.itemDelete);
				appViewHolder.mNewAPP = (CustormImageView) convertView.findViewById(R.id.item_new);
				appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
				appViewHolder.imageView1 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item1);
				appViewHolder.imageView2 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item2);
				appViewHolder.imageView3 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item3);
				appViewHolder.imageView4 = (CustormImageView) convertView
						.findViewById(R.id.app_system_app_item4);
				appViewHolder.systemItem = (RelativeLayout) convertView
						.findViewById(R.id.app_system_app_item);
				convertView.setTag(appViewHolder);
			} else {
				appViewHolder = (AppViewHolder) convertView.getTag();
				// A recycled app cell gets the system-app panel hidden and its own icon shown
				// again before binding.
				appViewHolder.systemItem.setVisibility(View.GONE);
				appViewHolder.mIconImageView.setVisibility(View.VISIBLE);
			}

			BookMark bookMark = bookMarks.get(position);

			if (bookMark.getName() != null) appViewHolder.mTvNameTextView.setText(bookMark
					.getName().trim());
			else appViewHolder.mTvNameTextView.setText(null);
			String url = "";
			if (!(VersionType.FFK).equals(BaseApplication.getInstance().getVersionType())) {
				url = bookMark.getIconUrl();
			}else {
				url = bookMark.getLogoUrl();
			}

			appViewHolder.mIconImageView.setImageRoundHttpUrl(mContext, url, 10,
					R.mipmap.default_img_small);
			// Delete mode shows the mark and queues a start message for this cell after 100 ms.
			// Otherwise a stop message replaces any pending stop for the cell.
			if (deleteStatus) {
				appViewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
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
				mHandler.removeMessages(STOP_SHAKE_ONE_ITEM, convertView);
				mHandler.sendMessageDelayed(msg, 100);
			}
			// The badge shows when DownLoadManager reports a new app for this bookmark's package.
			if (DownLoadManager.getInstance().isHaveNewApp(bookMark.getAppFilePackage())) appViewHolder.mNewAPP
					.setVisibility(View.VISIBLE);
			else appViewHolder.mNewAPP.setVisibility(View.GONE);
		}
		return convertView;
	}

	class AppViewHolder {
		CustormImageView mIconImageView;
		CustormImageView imageView1;
		CustormImageView imageView2;
		CustormImageView imageView3;
		CustormImageView imageView4;
		TextView mTvNameTextView;
		CustormImageView mDeleteImageView;
		CustormImageView mNewAPP;
		RelativeLayout systemItem;

	}

	/**
	 * Has the same fields as AppViewHolder; a separate type keeps folder tags and app tags
	 * distinct.
	 */
	class AppViewSystemHolder {
		CustormImageView mIconImageView;
		CustormImageView imageView1;
		CustormImageView imageView2;
		CustormImageView imageView3;
		CustormImageView imageView4;
		TextView mTvNameTextView;
		CustormImageView mDeleteImageView;
		CustormImageView mNewAPP;
		RelativeLayout systemItem;

	}

	/**
	 * Makes a preview slot visible and loads its image, passing 2 where app cells pass 10.
	 */
	private void showImageIcon(CustormImageView image, String url) {
		image.setVisibility(View.VISIBLE);
		image.setImageRoundHttpUrl(mContext, url, 2, R.mipmap.default_img_small);
	}

}

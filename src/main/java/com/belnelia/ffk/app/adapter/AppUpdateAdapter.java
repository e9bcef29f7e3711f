/*
 * Backs a list of apps that have updates, with one row per AppDetail. setApps copies the given
 * entries into the adapter's own list and refreshes the view. getView inflates or recycles a row
 * and fills in the icon, name, description and a formatted size. The download button's look and
 * click come from AppUtils, using the status found for the app's package in the shared
 * BaseApplication.appDownloads map. The open-on-TV button asks STBManager to launch the app, and
 * the application's version type decides which of the two buttons a row shows.
 */
package com.belnelia.ffk.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.util.AppUtils;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用升级的适配器类
 */
public class AppUpdateAdapter extends BaseAdapter {
	private final String TAG = AppUpdateAdapter.class.getName();
	private BaseActivity mActivity;
	/**
	 * Owned by the adapter: setApps copies into it rather than keeping the caller's list, so later
	 * changes to that list do not show up here.
	 */
	private List<AppDetail> updateList;// 更新数据

	public AppUpdateAdapter(BaseActivity mActivity) {
		this.mActivity = mActivity;
		if (SKTextUtil.isNull(updateList)) updateList = new ArrayList<AppDetail>();
	}

	/**
	 * Empties the rows without calling notifyDataSetChanged, so the list redraws only once the
	 * caller triggers a refresh or calls setApps.
	 */
	public void clear() {
		if (!SKTextUtil.isNull(updateList)) updateList.clear();
	}

	/**
	 * When SKTextUtil.isNull reports the incoming list as null, the current rows are kept and no
	 * refresh is made.
	 */
	public void setApps(List<AppDetail> list) {
		if (!SKTextUtil.isNull(list)) {
			if (!SKTextUtil.isNull(updateList)) updateList.clear();
			updateList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(updateList) ? 0 : updateList.size();
	}

	@Override
	public AppDetail getItem(int position) {
		// Returns null only when the backing list counts as null; a position past the end throws
		// from List.get.
		return SKTextUtil.isNull(updateList) ? null : updateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row's views are built once and their child lookups are cached in a ViewHolder tag;
		// recycled rows reuse that holder and are fully rebound below.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.listitem_app_update, parent, false);
			ViewHolder vh = new ViewHolder();
			vh.mIcon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
			vh.appName = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
			vh.appType = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
			vh.mDownLoadButton = (CircularProgressButton) convertView
					.findViewById(R.id.listitem_app_download);
			vh.mAppDowndLoadSpeed = (TextView) convertView
					.findViewById(R.id.listitem_app_download_speed);
			vh.mAppDowndLoadDataSize = (TextView) convertView
					.findViewById(R.id.listitem_app_download_data_size);
			vh.mAppDownLoadProgressBar = (ProgressBar) convertView
					.findViewById(R.id.listitem_app_download_progress);
			vh.mOpenOnTv = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);
			convertView.setTag(vh);
		}

		// 获取数据
		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		final AppDetail app = updateList.get(position);

		if (app != null && !SKTextUtil.isNull(app.getAppLogos())) {
			viewHolder.mIcon.setImageRoundHttpUrl(mActivity, app.getAppLogos()[0], 10, R.mipmap.default_img_small);
		}

		if (app.getName() != null) viewHolder.appName.setText(app.getName().trim());

		if (app.getMemo() != null) viewHolder.appType.setText(app.getMemo().trim());
		else if (app.getAppDesc() != null) viewHolder.appType.setText(app.getAppDesc().trim());

		// The size is divided by 1024 and labelled KB, or divided again and labelled M once it is
		// above 1024. For 3145728 the first step gives 3072.0, so the label is "3.0M", and 512000
		// gives "500.0KB". The ".0" pattern prints no leading zero, so 512 becomes ".5KB".
		float value = app.getSize() / 1024.0f;
		DecimalFormat df = new DecimalFormat(".0");
		String str = "";
		if (value > 1024) {
			str = df.format(value / 1024) + "M";
		} else str = df.format(value) + "KB";
		viewHolder.mAppDowndLoadDataSize.setText(str);

		// 4 stays the status when the app's package has no entry in BaseApplication.appDownloads.
		int newStatus = 4;

		// 设置相关按钮状态
		if (!SKTextUtil.isNull(BaseApplication.appDownloads)
				&& BaseApplication.appDownloads.get(app.getAppFilePackage()) != null) {
			newStatus = BaseApplication.appDownloads.get(app.getAppFilePackage()).getStatus();
		}
		// The status is captured for the click handler at bind time, so a later change in the
		// download map reaches the click only after the row is rebound.
		final int status = newStatus;
		AppUtils.showDownloadBtnStatus(mActivity, viewHolder.mDownLoadButton, newStatus);
		viewHolder.mDownLoadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.downloadBtnClick(mActivity,
						status, app, viewHolder.mDownLoadButton);
			}
		});

		viewHolder.mOpenOnTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing further happens unless startApp reports success. Then, under the FFK
				// version type only, the app is stored as the one opened on TV and bookmarked, a
				// toast is shown and the remote-control screen is opened.
				if (STBManager.getInstance().startApp(mActivity, app.getAppFilePackage(),
						app.getName(), app.getCommand())) {
					if ((VersionType.FFK).equals(BaseApplication.getInstance().getVersionType())) {
						BaseApplication.getInstance().setCurOpendOnTVObj(app);
						BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(app,
								"4");
						SKManager.addBookmark(bookMarkAndFavorite);
						SKToast.makeTextShort(mActivity, R.string.app_open_string);

						Intent intent = new Intent(mActivity, TvRemoterActivity.class);
						mActivity.startActivity(intent);
					}
				}
			}
		});
		// Set on every bind because rows are recycled: FFK rows show only the open-on-TV button,
		// and all others show only the download button.
		if ((VersionType.FFK).equals(BaseApplication.getInstance().getVersionType())) {
			viewHolder.mOpenOnTv.setVisibility(View.VISIBLE);
			viewHolder.mDownLoadButton.setVisibility(View.GONE);
		}
		else {
			viewHolder.mOpenOnTv.setVisibility(View.GONE);
			viewHolder.mDownLoadButton.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Cached child views of one row, stored as the row's tag in getView.
	 */
	private class ViewHolder {
		CustormImageView mIcon;// 应用图标
		TextView appName;// 应用名称
		TextView appType;// 应用描述
		CircularProgressButton mDownLoadButton;// 下载按钮
		TextView mAppDowndLoadSpeed;// 下载速度
		TextView mAppDowndLoadDataSize;// 下载数据量
		ProgressBar mAppDownLoadProgressBar;// 下载进度条
		ImageView mOpenOnTv; // 电视打开按钮
	}
}

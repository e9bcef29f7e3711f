/*
 * Backs a search-result list of apps, one row per SearchByCategoryBean, with an icon, name,
 * description, formatted package size and one action button. setDatas replaces the rows and fixes
 * the display mode; getCount and getItem then read that shared list, while getView binds each row
 * to it. Behaviour splits on the VersionType read at construction. In FFK mode the button launches
 * the app through STBManager. Otherwise the button is driven by the bean's numeric status, through
 * updateDownLoadView, and its click requests a connection, an install or a launch.
 */
package com.belnelia.ffk.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchAppAdapter extends BaseAdapter {

	private Context mContext;
	private List<SearchByCategoryBean> mDatas;
	/**
	 * Display mode set only by setDatas: 0 caps the list at four rows, any other value shows every
	 * row.
	 */
	private int type;
	/**
	 * Read once in the constructor, so a later change to the application's version type does not
	 * affect an existing adapter.
	 */
	private VersionType mVersionType;

	public SearchAppAdapter(Context context) {
		mVersionType = BaseApplication.getInstance().getVersionType();
		mContext = context;
		mDatas = new ArrayList<SearchByCategoryBean>();
	}

	/**
	 * A null or empty list is ignored, keeping both the previous rows and the previous mode;
	 * otherwise the old rows are replaced and the list is refreshed.
	 */
	public void setDatas(List<SearchByCategoryBean> datas, int type) {
		if (!SKTextUtil.isNull(datas)) {
			if (!SKTextUtil.isNull(mDatas)) {
				mDatas.clear();
			}
			this.type = type;
			mDatas.addAll(datas);
			this.notifyDataSetChanged();
		}
	}

	public List<SearchByCategoryBean> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		int count = 0;
		// type 0 shows at most the first four results
		if (type == 0) {
			if (!SKTextUtil.isNull(mDatas)) {
				// For example, seven results in mode 0 give a count of 4, and three results give
				// 3.
				count = mDatas.size() > 4 ? mDatas.subList(0, 4).size()
						: mDatas.size();
			}
		} else {
			if (!SKTextUtil.isNull(mDatas)) {
				count = mDatas.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object data = null;
		if (type == 0) {
			if (!SKTextUtil.isNull(mDatas)) {
				// Positions of 4 or more map to the fourth element, but getCount never reports
				// more than four rows in this mode.
				data = position >= 4 ? mDatas.get(3) : mDatas.get(position);
			}
		} else {
			if (!SKTextUtil.isNull(mDatas)) {
				data = mDatas.get(position);
			}
		}
		return data;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommonUtils.ViewHolder holder;
		// Only a newly inflated view gets the fixed row height and, in FFK mode, its initial
		// button label; a reused view keeps what was set on it.
		if (convertView == null) {
			holder = new CommonUtils.ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.search_app_item_layout, null);

			if (VersionType.FFK == mVersionType) {
				CircularProgressButton ffkDownLoadBtn = (CircularProgressButton) holder
						.obtainView(convertView, R.id.search_download_btn);
				ffkDownLoadBtn.setState(CircularProgressButton.State.COMPLETE,
						mContext.getString(R.string.app_open_on_tv), null);
			}
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources()
							.getDimensionPixelOffset(
									R.dimen.search_channel_item_height));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (CommonUtils.ViewHolder) convertView.getTag();
		}

		// Row content is read from mDatas by position directly, not through getItem.
		CustormImageView logo = (CustormImageView) holder.obtainView(
				convertView, R.id.search_app_iv_logo);
		logo.setImageHttpUrl(mContext, mDatas.get(position).getLogoUrl(),
				R.mipmap.default_img_small);

		TextView title = (TextView) holder.obtainView(convertView,
				R.id.search_app_title);
		title.setText(mDatas.get(position).getAppName());

		TextView appDesc = (TextView) holder.obtainView(convertView,
				R.id.search_app_desc);
		appDesc.setText(mDatas.get(position).getAppDesc());

		final SearchByCategoryBean appBean = mDatas.get(position);

		final CircularProgressButton downLoadBtn = (CircularProgressButton) holder
				.obtainView(convertView, R.id.search_download_btn);
		// In FFK mode the button only launches the app on the device; there is no download path.
		if (VersionType.FFK == mVersionType)
			downLoadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nothing further happens unless startApp reports success; on success a toast
					// is shown, a bookmark is added and the remote-control screen opens.
					boolean suc = STBManager.getInstance().startApp(mContext,
							appBean.getAppFilePackage(), appBean.getAppName(),
							appBean.getCommand());
					if (suc) {
						SKToast.makeTextShort(mContext,
								R.string.app_open_string);

						if (VersionType.FFK.equals(mVersionType)) {
							AppDetail appDetail = appBean.getAppDetail();
							BookMarkAndFavorite bma = new BookMarkAndFavorite(
									appDetail, "4");
							SKManager
									.addBookmark(bma);
							CommonUtils.startTvRemoteActivity(mContext,
									appDetail, false);
						}
					}

				}
			});
		else {
			// The button label and enabled state are refreshed from the bean's status on every
			// bind, because a reused row may still show another app's state.
			updateDownLoadView(convertView, appBean.getStatus());
			downLoadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a current device, the click only opens ConnectDeviceActivity and
					// leaves the bean untouched.
					if (SKTextUtil.isNull(STBManager.getInstance()
							.getCurrentDevice())) {
						Intent intent = new Intent(mContext,
								ConnectDeviceActivity.class);
						mContext.startActivity(intent);
					} else {
						int function = 0;
						String versionCode = appBean.getVersionCode();
						// Null file URL and package name are replaced by empty strings on the bean
						// before they are passed to STBManager.
						appBean.setApkFileUrl(SKTextUtil.isNull(appBean
								.getApkFileUrl()) ? "" : appBean
								.getApkFileUrl());
						appBean.setAppFilePackage(SKTextUtil.isNull(appBean
								.getAppFilePackage()) ? "" : appBean
								.getAppFilePackage());

						CircularProgressButton downLoadBtn = (CircularProgressButton) v;

						// For status 0, 4 or 100, the bean is set to 7, so a later rebind through
						// updateDownLoadView shows the waiting label with the button disabled. The
						// button is also disabled now to block repeat clicks. The version code
						// falls back to 0 when empty.
						if (appBean.getStatus() == 0
								|| appBean.getStatus() == 4
								|| appBean.getStatus() == 100) {
							SKLog.d("Game", "点击时的状态" + appBean.getStatus());
							appBean.setStatus(7);

							downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext
									.getResources().getString(
											R.string.app_is_waite_download),
									null);
							downLoadBtn.setEnabled(false);
							STBManager.getInstance().installApp(
									appBean.getApkFileUrl(),
									appBean.getAppFilePackage(),
									appBean.getAppName(),
									SKTextUtil.isNull(versionCode) ? function : Integer.parseInt(versionCode));
							SKToast.makeTextShort(mContext,
									R.string.app_download_start);
							umengDataCollect(appBean);
						} else if (appBean.getStatus() == 3) {
							STBManager.getInstance().installApp(
									appBean.getApkFileUrl(),
									appBean.getAppFilePackage(),
									appBean.getAppName(),
									!SKTextUtil.isNull(versionCode) ? Integer
											.parseInt(versionCode) : function);

						} else if (downLoadBtn.getState() == CircularProgressButton.State.COMPLETE
								&& !SKTextUtil.isNull(STBManager.getInstance()
										.getCurrentDevice())) {
							// Reached only when the button already shows the COMPLETE state and a
							// device is connected.
							STBManager.getInstance().startApp(mContext,
									appBean.getAppFilePackage(),
									appBean.getAppName(), appBean.getCommand());

							if (VersionType.FFK.equals(mVersionType)) {
								CommonUtils.startTvRemoteActivity(mContext,
										appBean.getAppDetail(), false);
							}
						}
					}
				}
			});
		}
		TextView appSizeTv = (TextView) holder.obtainView(convertView,
				R.id.search_app_size);

		String size = mContext
				.getString(R.string.search_app_size_default_txt);

		// The size is taken in bytes. For example, "1536" is below 1024*1024 and shows as 1.5 in
		// the KB format, while "3145728" shows as 3.0 in the MB format. Values are rounded half-up
		// to one decimal.
		if (!SKTextUtil.isNull(appBean.getApkFileSize())) {
			try {
				float sizeOri = Float.parseFloat(appBean.getApkFileSize());
				if (sizeOri < 1024 * 1024) {
					BigDecimal b = new BigDecimal(sizeOri / 1024);
					size = String
							.format(mContext
									.getResources()
									.getString(
											R.string.search_app_size_KB_txt),
									b.setScale(1, BigDecimal.ROUND_HALF_UP)
											.floatValue());
				} else {
					BigDecimal b = new BigDecimal(sizeOri / (1024 * 1024));
					size = String
							.format(mContext
									.getResources()
									.getString(
											R.string.search_app_size_MB_txt),
									b.setScale(1, BigDecimal.ROUND_HALF_UP)
											.floatValue());
				}
			} catch (Exception e) {
				// An unparsable size is logged, and the default size text set above stays in
				// place.
				SKLog.e(e);
			}
		}

		appSizeTv.setText(size);
		return convertView;
	}

	/**
	 * The view must come from getView, because its tag has to be the CommonUtils.ViewHolder. Each
	 * status selects one button label and one enabled state.
	 */
	public void updateDownLoadView(View convertView, int status) {
		CommonUtils.ViewHolder holder = (CommonUtils.ViewHolder) convertView.getTag();
		CircularProgressButton downLoadBtn = (CircularProgressButton) holder
				.obtainView(convertView, R.id.search_download_btn);
		switch (status) {
		case 0:
			downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getResources().getString(
					R.string.app_download_tv), null);
			downLoadBtn.setEnabled(true);
			break;
		case 1:
			downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getResources().getString(
					R.string.app_is_downloading), null);
			downLoadBtn.setEnabled(false);
			break;
		case 100:
			downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getResources().getString(
					R.string.app_download_tv), null);
			downLoadBtn.setEnabled(true);
			break;
		case 3:
			downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getResources().getString(
					R.string.app_is_downloaded), null);
			downLoadBtn.setEnabled(true);
			break;
		case 7:
			downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getResources().getString(
					R.string.app_is_waite_download), null);
			downLoadBtn.setEnabled(false);
			break;
		case 6:
			downLoadBtn.setState(CircularProgressButton.State.COMPLETE, mContext.getResources()
					.getString(R.string.app_open_on_tv), null);
			downLoadBtn.setEnabled(true);
			break;
		// Status 5 changes nothing, so the button keeps whatever state it last had.
		case 5:
			break;
		// Any status not listed gets the same treatment as 0.
		default:
			downLoadBtn.setState(CircularProgressButton.State.IDLE, mContext.getResources().getString(
					R.string.app_download_tv), null);
			downLoadBtn.setEnabled(true);

		}
	}

	/**
	 * The analytics event stores the package name under the key "appName:", or an empty string
	 * when the bean is null.
	 */
	private void umengDataCollect(SearchByCategoryBean appInfo) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (appInfo != null)
			map.put("appName:", appInfo.getAppFilePackage());
		else
			map.put("appName:", "");
		UMengEventUtil.registerEvent(mContext,
				UMengEvent.GAME_FRAGMENT_DOWNLOAD_APP.getValue(), map);
	}

}

/*
 * Backs a list of favourited apps that switches between a normal mode and an edit mode through the
 * isEdit flag. setApps replaces the data and leaves edit mode, and updateUI switches the mode,
 * rebinds the rows and reports the selection count. In edit mode a row tap flips that entry's
 * isSelected flag and the new count is pushed to the listener. In normal mode taps and long taps
 * reach the listener as positions. The cast button starts the app through STBManager and, only on
 * success, stores it as the application's current on-TV object, adds a bookmark and opens the
 * remote screen.
 */
package com.belnelia.ffk.usercenter.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.OnSelectedChangeListener;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class KDKCollectAppAdapter extends BaseAdapter {
	private boolean isEdit = false;
	/**
	 * Owned list of references; setApps copies the caller's entries into it, but the Favorite
	 * objects themselves are shared, so selection flags set here are visible to whoever holds
	 * them.
	 */
	private ArrayList<Favorite> favorites = new ArrayList<Favorite>();
	private OnSelectedChangeListener mCountListener;
	/**
	 * Set to the open-on-TV marker and cast button of the last row found pushed or just cast.
	 */
	private View curPushView, curButtonView;

	private Activity mActivity;

	public KDKCollectAppAdapter(Activity activity){
		this.mActivity = activity;
	}

	/**
	 * A new list always starts in normal mode; passing null makes addAll throw.
	 */
	public void setApps(List<Favorite> marks){
		favorites.clear();
		favorites.addAll(marks);
		isEdit = false;
		notifyDataSetChanged();
	}

	/**
	 * Recounts from scratch on every call instead of keeping a running total, so it stays correct
	 * after any mix of toggles; e.g. five entries with two flagged report 2. Without a listener
	 * the count is dropped.
	 */
	private void selectedCountFromData(){
		int selectedCount = 0;
		// 遍历收藏来获取下被选状态的个数
		if (favorites != null) {
			for (Favorite app : favorites) {
				if (app.isSelected()) {
					selectedCount++;
				}
			}
		}
		if (mCountListener != null) {
			mCountListener.onSelectedChange(selectedCount);
		}
	}

	public void selectedAll(){
		// 遍历收藏并把状态置为true
		if (favorites != null) {
			for (Favorite app : favorites) {
				app.setIsSelected(true);
			}
		}
		// Rebinding first refreshes every tick icon, then the listener hears the full count, e.g.
		// 5 for five entries.
		notifyDataSetChanged();
		selectedCountFromData();
	}

	/**
	 * Clears flags without rebinding or reporting, so the caller must refresh the list and count
	 * if the screen should change.
	 */
	public void resetSelectedState(){
		if (favorites != null) {
			for (Favorite app : favorites) {
				app.setIsSelected(false);
			}
		}
	}

	public void cancelSelectedAll(){
		// 遍历收藏并把状态置为false
		if (favorites != null) {
			for (Favorite app : favorites) {
				app.setIsSelected(false);
			}
		}
		notifyDataSetChanged();
		selectedCountFromData();
	}
	/**
	 * Flags survive mode changes, so the count reported is whatever selections remain.
	 */
	public void updateUI(boolean isEdit){
		this.isEdit = isEdit;
		notifyDataSetChanged();
		selectedCountFromData();
	}

	public void setmCountListener(OnSelectedChangeListener mCountListener){
		this.mCountListener = mCountListener;
	}

	public boolean isEdit(){
		return isEdit;
	}

	/**
	 * Joins selected ids with ';' and cuts the trailing separator: ids a and b give "a;b". Returns
	 * null rather than an empty string when nothing is selected.
	 */
	public String selectIdFromFavarates(){
		StringBuffer buffer = new StringBuffer();
		// 遍历收藏并得到id并重新拼接id组
		if (favorites != null) {
			for (Favorite favorite : favorites) {
				if (favorite.isSelected()){
					buffer.append(favorite.getId() + ";");
				}
			}
		}
		String ids = null;
		if (TextUtils.isEmpty(buffer)) {
			ids = null;
		} else {
			ids = buffer.substring(0, buffer.length() - 1);
			ids = ids.trim();
		}
		return ids;
	}

	/**
	 * 拿到被选中的收藏
     */
	public ArrayList<Favorite> getSelectedApps(){
		// A fresh list each call, so callers may change it without touching the adapter's data.
		ArrayList<Favorite> selectedApps = new ArrayList<Favorite>();
		// 遍历收藏并添加被选中的条目
		if (!SKTextUtil.isNull(favorites)) {
			for (Favorite favorite : favorites) {
				if (favorite.isSelected()){
					selectedApps.add(favorite);
				}
			}
		}

		return selectedApps;
	}
	/**
	 * The position must be in range for the backing list.
	 */
	public String selectId(int position) {
		Favorite favorite = getItem(position);
		return favorite.getId();
	}

	public int getSelectedCount() {
		int selectedCount = 0;
		if (favorites != null) {
			for (Favorite app : favorites) {
				if (app.isSelected()) {
					selectedCount++;
				}
			}
		}
		return selectedCount;
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(favorites)?0:favorites.size();
	}

	@Override
	public Favorite getItem(int position) {
		return SKTextUtil.isNull(favorites)?null:favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they are not stable once the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		// Rows are inflated once and then reused; the holder kept as the tag spares repeated
		// findViewById calls on recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_app, parent, false);
			ViewHolder holder = new ViewHolder();
			holder.icon = (CustormImageView) convertView.findViewById(R.id.listitem_app_main_icon);
			holder.delete = (ImageView) convertView.findViewById(R.id.collect_app_iv_delete);
			holder.cast = (CircularProgressButton) convertView.findViewById(R.id.collect_app_iv_cast);
			holder.mAppOpenOnTv = (ImageView) convertView.findViewById(R.id.listitem_app_open_on_tv);
			holder.name = (TextView) convertView.findViewById(R.id.listitem_app_main_tvname);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_listitem_app_main_type_name);
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Favorite favorite = getItem(position);

		// Listeners are replaced on every bind because a recycled row may now show another entry.
		// In edit mode the tap updates only this row's tick icon and reports the count, without a
		// full rebind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEdit){
					favorite.setIsSelected(!favorite.isSelected());
					if (favorite.isSelected()) {
						holder.delete.setImageResource(R.mipmap.collect_channel_selected);
					} else {
						holder.delete.setImageResource(R.mipmap.collect_channel_normal);
					}
					selectedCountFromData();
				} else {
					if (mCountListener != null) {
						mCountListener.onItemClick(position);
					}
				}
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!isEdit) {
					if (mCountListener != null) {
						mCountListener.onItemLongClick(position);
					}
				}
				// Returning true consumes the long press in both modes, so a click never follows
				// it.
				return true;
			}
		});

		if (isEdit) {
			holder.cast.setVisibility(View.GONE);
			holder.mAppOpenOnTv.setVisibility(View.GONE);
		} else {
			holder.cast.setVisibility(View.VISIBLE);
			if (isEdit) {
				holder.cast.setClickable(false);
			} else {
				holder.cast.setClickable(true);
			}

			// Only for the FFK version type does the row choose between cast button and marker, by
			// whether CommonUtils reports this app's object id as pushed.
			if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
				if (CommonUtils.isMMKPushedApp
						(favorite.getObjId())) {

					holder.cast.setVisibility(View.GONE);
					holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
					curPushView = holder.mAppOpenOnTv;
					curButtonView = holder.cast;
				} else {
					holder.cast.setVisibility(View.VISIBLE);
					holder.mAppOpenOnTv.setVisibility(View.GONE);
				}
			}

			if (!isEdit) {
				holder.cast.setState(CircularProgressButton.State.COMPLETE, mActivity.getResources().getString(R.string.app_open_on_tv), null);
				holder.cast.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// On a false result nothing changes; toast, marker swap, bookmark and
						// remote screen all depend on startApp succeeding.
						boolean bRet = STBManager.getInstance().startApp(mActivity, favorite.getAppFilePackage(),
								favorite.getName(), favorite.getCommand());
						if (bRet) {
							SKToast.makeTextShort(mActivity, R.string.app_open_string);

							// One AppDetail built from the favourite's fields feeds the on-TV
							// slot, the bookmark and the remote screen; logo and icon arrays each
							// hold a single URL.
							AppDetail app = new AppDetail();
							app.setCommand(favorite.getCommand());
							app.setOpMode(favorite.getOpMode());
							app.setOpFileUrl(favorite.getOpFileUrl());
							app.setName(favorite.getName());
							app.setAppLogos(new String[]{favorite.getLogoUrl()});
							app.setAppId(favorite.getObjId());
							app.setAppDesc(favorite.getObjDesc());
							app.setDescription(favorite.getObjDesc());
							app.setAppIcons(new String[]{favorite.getIconUrl()});


							BaseApplication.getInstance().setCurOpendOnTVObj(app);
							holder.cast.setVisibility(View.GONE);
							holder.mAppOpenOnTv.setVisibility(View.VISIBLE);
							curPushView = holder.mAppOpenOnTv;
							curButtonView = holder.cast;

							BookMarkAndFavorite mk = new BookMarkAndFavorite(app, "4");
							SKManager.addBookmark(mk);
							CommonUtils.startTvRemoteActivity(mActivity, app, false);
						}
					}
				});

			}
		}
		setData(holder, position);
		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		Favorite favorite = getItem(position);
		holder.name.setText(favorite.getName());
		holder.desc.setText(favorite.getObjDesc());
		String url = favorite.getLogoUrl();
		// Logo and tick are set on every bind so recycled rows never keep another entry's image or
		// state.
		holder.icon.setImageRoundHttpUrl(mActivity, url, 5, R.mipmap.default_img_small);
		// The tick icon follows the entry's flag and is visible only in edit mode.
		if (isEdit) {
			holder.delete.setVisibility(View.VISIBLE);
			if (favorite.isSelected() ) {
				holder.delete.setImageResource(R.mipmap.collect_channel_selected);
			} else {
				holder.delete.setImageResource(R.mipmap.collect_channel_normal);
			}
		} else {
			holder.delete.setVisibility(View.GONE);
		}
	}

	/**
	 * Caches one row's child views: delete is the edit-mode tick, while cast and mAppOpenOnTv swap
	 * places in normal mode.
	 */
	private class ViewHolder {
		CustormImageView icon;
		TextView name;
		TextView desc;
		ImageView delete;
		CircularProgressButton cast;
		ImageView mAppOpenOnTv;
	}
}

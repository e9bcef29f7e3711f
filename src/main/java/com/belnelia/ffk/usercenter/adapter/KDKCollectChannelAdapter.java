/*
 * Backs a list of favourited TV channels with the same normal and edit modes as the app list.
 * Edit-mode taps flip each entry's isSelected flag and report the count, while normal-mode taps
 * and long taps go to the listener as positions. Each bind also asks SKIepgAgent for the channel's
 * current programme and writes its event name into the row when the reply arrives. The text view's
 * tag is checked so that replies for a row since reused are dropped. The cast button pushes the
 * channel to the TV through LiveUtils, stores a ChannelInfo as the current on-TV object for the
 * FFK version type, and moves the pressed cast icon to this row when it is reported as pushed.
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

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.usercenter.OnSelectedChangeListener;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class KDKCollectChannelAdapter extends BaseAdapter {
	private boolean isEdit = false;
	private ArrayList<Favorite> favorites = new ArrayList<Favorite>();
	private OnSelectedChangeListener mCountListener;
	/**
	 * Cast icon last drawn as pressed, kept so a later cast can reset it to the normal selector.
	 */
	private ImageView curPushView;
	private Activity activity;

	public KDKCollectChannelAdapter(Activity activity){
		this.activity = activity;
	}

	/**
	 * Copies the entries in and returns to normal mode, so a new list never opens in edit mode.
	 */
	public void setApps(List<Favorite> marks){
		favorites.clear();
		favorites.addAll(marks);
		isEdit = false;
		notifyDataSetChanged();
	}
	public void selectedAll(){
		if (favorites != null) {
			for (Favorite app : favorites) {
				app.setIsSelected(true);
			}
		}
		notifyDataSetChanged();
		selectedCountFromData();
	}

	/**
	 * Clears flags only; no rebind and no count is reported.
	 */
	public void resetSelectedState(){
		// 遍历收藏并把状态置为false
		if (favorites != null) {
			for (Favorite app : favorites) {
				app.setIsSelected(false);
			}
		}
	}

	public void cancelSelectedAll(){

		if (favorites != null) {
			for (Favorite app : favorites) {
				app.setIsSelected(false);
			}
		}
		notifyDataSetChanged();
		selectedCountFromData();
	}
	/**
	 * Selections survive mode switches; the count reported reflects the flags left.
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
		// Row positions double as ids, so they change whenever the list does.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder holder;

		// Inflate once per row and reuse the holder stored as the tag for recycled views.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_channel, parent, false);
			holder = new ViewHolder();
			holder.icon = (CustormImageView) convertView.findViewById(R.id.collect_channel_iv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.collect_channel_tv_name);
			holder.desc = (TextView) convertView.findViewById(R.id.collect_channel_tv_program);
			holder.delete = (ImageView) convertView.findViewById(R.id.collect_channel_iv_delete);
			holder.cast = (ImageView) convertView.findViewById(R.id.collect_channel_iv_cast);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Favorite favorite = getItem(position);
		// When getItem yields null, binding is skipped and the row is returned as it was.
		if (favorite != null) {
			// Replaced on each bind so a recycled row acts on its current entry; edit-mode taps
			// update only this row's tick and report the count.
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
					// Consuming the long press in both modes keeps a click from firing after it.
					return true;
				}
			});



			// A channel CommonUtils reports as pushed shows the pressed icon and becomes
			// curPushView; any other channel gets the selector.
			if (CommonUtils.isMMKPushedChannel
					(favorite.getObjId())) {
				holder.cast.setImageResource
						(R.mipmap.channel_cast_pressed);
				curPushView = holder.cast;
			} else {
				holder.cast.setImageResource
						(R.drawable.channel_cast_selector);
			}

			if (isEdit) {
				holder.cast.setVisibility(View.GONE);
			} else {
				holder.cast.setVisibility(View.VISIBLE);
				if (isEdit) {
					holder.cast.setClickable(false);
				} else {
					holder.cast.setClickable(true);
				}
				
				if (!isEdit) {
					holder.cast.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// pushToTV's outcome is not consulted, so the steps below run on every
							// tap.
							BookMarkAndFavorite collect = new BookMarkAndFavorite(favorite, "", "0", "channel");
							LiveUtils.pushToTV(activity, collect);

							if (VersionType.FFK.equals(BaseApplication.getVersionType())){
								// Copies the channel's resource code, name and network, transport
								// stream and service ids into a ChannelInfo for the on-TV slot.
								ChannelInfo channelInfo = new ChannelInfo();
								channelInfo.setResourceCode(favorite.getObjId());
								channelInfo.setChannelName(favorite.getName());
								channelInfo.setNetworkId(favorite.getNetworkID());
								channelInfo.setTSID(favorite.getTsID());
								channelInfo.setServiceid(favorite.getServiceID());

								BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
							}

							// The pressed icon moves here only if the channel is now reported as
							// pushed; the previous pressed row is reset first.
							if (CommonUtils.isMMKPushedChannel
									(favorite.getObjId())) {
								if (null != curPushView)
									curPushView
											.setImageResource(R.drawable.channel_cast_selector);
								holder.cast.setImageResource(R.mipmap.channel_cast_pressed);
								curPushView = holder.cast;
							}
						}
					});
				}
			}
			setData(holder, position);
		}
		return convertView;
	}

	private void setData(final ViewHolder holder, final int position) {
		Favorite favorite = getItem(position);
		holder.name.setText(favorite.getName());
		// Clearing the text and tagging it with the channel id before the request lets a late
		// reply for a recycled row fail the tag check.
		holder.desc.setText("");
		holder.desc.setTag(favorite.getObjId());
		getChannelCurrentPrograms(holder.desc, favorite.getObjId(), position);
		String url = favorite.getLogoUrl();
		// Unlike the app list, the channel logo is loaded without rounding.
		holder.icon.setImageHttpUrl(activity, url, R.mipmap.default_img_small);
		if (isEdit) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		// The tick is drawn in both modes but is only visible in edit mode.
		if (favorite.isSelected()) {
			holder.delete.setImageResource(R.mipmap.collect_channel_selected);
		} else {
			holder.delete.setImageResource(R.mipmap.collect_channel_normal);
		}
	}

	/**
	 *  通知监听者被选中条目的个数
	 */
	private void selectedCountFromData() {
		// Counts afresh from the flags each time; e.g. four channels with one selected report 1.
		int selectedCount = 0;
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

	/**
	 * 拼接好被选中条目的id
     */
	public String selectIdFromFavarites() {
		// Selected ids are joined with ';' and the last separator is removed, giving "a;b" for ids
		// a and b; null when none are selected.
		StringBuffer buffer = new StringBuffer();
		if (!SKTextUtil.isNull(favorites)) {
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
	public ArrayList<Favorite> getSelectedChannels(){
		// Builds a new list each call; the Favorite objects in it are the adapter's own.
		ArrayList<Favorite> selectedChannels = new ArrayList<Favorite>();
		// 遍历收藏并添加被选中的条目
		if (!SKTextUtil.isNull(favorites)) {
			for (Favorite favorite : favorites) {
				if (favorite.isSelected()){
					selectedChannels.add(favorite);
				}
			}
		}
		return selectedChannels;
	}


	/**
	 * Requires an in-range position.
	 */
	public String selectId(int position){
		Favorite favorite = getItem(position);
		return favorite.getId();
	}

	public int getSelectedCount(){
		// Same tally as selectedCountFromData, but returned instead of sent to the listener.
		int count = 0;
		if (favorites != null) {
			for (Favorite favorite : favorites) {
				if (favorite.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}

	/** 获取当前节目的名字*/
	private void getChannelCurrentPrograms(final TextView programName, final String channelResourceCode,
										   final int position) {
		// The request carries only the channel's resource code; the reply arrives later through
		// the listener below.
		GetChannelCurrentProgramsParameters getChannelCurrentPrograms = new GetChannelCurrentProgramsParameters();
		getChannelCurrentPrograms.setChannelResourceCode(channelResourceCode);
		SKIepgAgent.getInstance().getChannelCurrentPrograms(getChannelCurrentPrograms, new RequestListener() {
			@Override
			public void onComplete(BaseJsonBean json) {
				super.onComplete(json);
				// A null reply or one that checkResult rejects leaves the text empty.
				boolean checkNull = !SKTextUtil.isNull(json);
				if (checkNull) {
					boolean bOk = BaseJsonBean.checkResult(activity, json);
					if (bOk) {
						// The cast assumes the reply is a ChannelCurrentProgramInfoListJson.
						ChannelCurrentProgramInfoListJson infoListJson = (ChannelCurrentProgramInfoListJson)json;
						ProgramInfo info = infoListJson.getCurrentProgram();
						// The tag check drops stale replies: if a row was rebound from channel A
						// to B while A's request was pending, the tag now holds B and A's event
						// name is ignored.
						if (info != null && programName != null
								&& TextUtils.equals(channelResourceCode, (String) programName.getTag())) {
							programName.setText(info.getEventName());
						}
					}
				}
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onError(SKError error) {
				super.onError(error);
				// Errors are only logged, and the programme text stays empty.
				SKLog.e(error.getRetInfo());
			}
		});
	}


	/**
	 * Holds the views of one channel row; cast is a plain image whose drawable marks the pushed
	 * channel.
	 */
	private class ViewHolder {
		private CustormImageView icon;
		private TextView name;
		private TextView desc;
		private ImageView delete;
		private ImageView cast;
	}
}

/*
 * Binds the player's channel list, where each row shows a channel name and the programme that
 * channel is airing now. The row whose channel ID matches the channel passed to
 * setAdapterCurChannelinfo is coloured as selected. The programme name comes from
 * BaseApplication.mLiveProgramMaps, keyed by resource code. SKManager.getChannelCurrentPrograms is
 * asked instead only when that entry is missing or LiveUtils.isLiveProgram rejects its times.
 * Because a recycled row can outlive its request, every binding stamps the programme TextView with
 * a fresh token, and a reply is dropped unless that token is still on the view.
 */
package com.belnelia.ffk.player.view.channellist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;

import java.util.ArrayList;
import java.util.List;

public class PlayerChannelListAdapter extends BaseAdapter {

	private Context mcontext;

	private List<ChannelInfo> mChannelInfos;
	
	private ChannelInfo curChannelInfo;

	public PlayerChannelListAdapter(Context context) {
		// The field has no initializer, so it is always null here and the adapter starts with an
		// empty list.
		if (mChannelInfos == null) {
			mChannelInfos = new ArrayList<ChannelInfo>();
		}
		this.mcontext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param mChannelInfos
	 */
	public void setData(final List<ChannelInfo> mChannelInfos) {
		// Stores the caller's list by reference; rows only change after the caller calls
		// notifyDataSetChanged.
		this.mChannelInfos = mChannelInfos;
	}
	
	/**
	 * 设置当前频道信息
	 * @param curinfo
	 */
	public void setAdapterCurChannelinfo(final ChannelInfo curinfo) {
		this.curChannelInfo = curinfo;
	}

	@Override
	public int getCount() {
		return mChannelInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates listitem_channel_player and caches its TextViews in a holder on the
		// row's tag, so a recycled row skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.listitem_channel_player, parent, false);
			holder.mTvNameTextView = (TextView) convertView.findViewById(R.id.listitem_channel_main_tvname);
			holder.mTimeTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_time);
			holder.mShowNameTextView = (TextView) convertView.findViewById(R.id.tv_listitem_channel_main_show_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChannelInfo info = mChannelInfos.get(position);
		
		// Matching is by channel ID with equals, so a row whose channel has no ID is never
		// highlighted, and with no current channel set every row is white.
		if (curChannelInfo != null && info.getChannelID() != null && info.getChannelID().equals(curChannelInfo.getChannelID())) {
			holder.mShowNameTextView.setTextColor(mcontext.getResources().getColor(R.color.common_text_selected));
			holder.mTvNameTextView.setTextColor(mcontext.getResources().getColor(R.color.common_text_selected));
		} else {
			holder.mShowNameTextView.setTextColor(mcontext.getResources().getColor(R.color.color_white));
			holder.mTvNameTextView.setTextColor(mcontext.getResources().getColor(R.color.color_white));
		}
		String channelName = info.getChannelName();
		// Clearing the text on an empty name keeps a recycled row from showing the previous
		// channel's name.
		if(TextUtils.isEmpty(channelName)) {
			holder.mTvNameTextView.setText("");
		} else {
			holder.mTvNameTextView.setText(info.getChannelName());
		}
		
		/**
		 * 获取当前频道正在播放的节目
		 */
		updateChannelPlayingProgram(info, holder.mShowNameTextView);
		
		return convertView;
	}

	
	/**
	 * 更新当前频道对应的正在播放的节目名称字段
	 * @param info 当前频道
	 * @param tx 节目名称textView
	 */
	public void updateChannelPlayingProgram(ChannelInfo info, final TextView tx) {
		// Marks the TextView with this binding so a reply for an earlier binding is ignored.
		final Object bindToken = new Object();
		tx.setTag(bindToken);
		
		// The tag is set before this lookup, so even the cached path below stops a reply still
		// pending for this row's previous channel from writing here.
		ProgramInfo curProgramInfo = BaseApplication.mLiveProgramMaps.get(info.getResourceCode());//从全局map中获取当前频道正在播放的节目单
		if(curProgramInfo != null) {
			String beginTime = curProgramInfo.getBeginTime();
			String endTime = curProgramInfo.getEndTime();
			// A cached entry must carry both times, because trim is called on them directly.
			beginTime = beginTime.trim();
			endTime = endTime.trim();
			// A cached programme is used only while it is live by its begin and end times; a stale
			// entry falls through to the server request.
			boolean isLvieProgram = LiveUtils.isLiveProgram(beginTime, endTime);
			if(isLvieProgram) {
				tx.setText(curProgramInfo.getEventName());//节目名称
				return;
			}
		}
		// Cleared first, so the row shows nothing rather than the old channel's programme while
		// the request is pending.
		tx.setText("");//置空
		//从服务器获取当前正在播放的节目信息
		SKManager.getChannelCurrentPrograms(info.getResourceCode(), new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean baseJson) {
				// The callback writes into the TextView captured at bind time only while the row is
				// still bound to this request; a row rebound since then is left alone.
				if (tx.getTag() != bindToken) {
					return;
				}
				// A null reply, a missing current programme or a null event name leaves the row
				// blank as set above.
				ChannelCurrentProgramInfoListJson cupis = (ChannelCurrentProgramInfoListJson) baseJson;
				if(cupis != null){
					ProgramInfo currentProInfo = cupis.getCurrentProgram();
					if(currentProInfo!=null){
						if(currentProInfo.getEventName() !=null){
							tx.setText(currentProInfo.getEventName());
						}
					}
				}
				
			}
		});
		
	}

	class ViewHolder {

		TextView mTvNameTextView;
		TextView mTimeTextView;
		TextView mShowNameTextView;

	}
}

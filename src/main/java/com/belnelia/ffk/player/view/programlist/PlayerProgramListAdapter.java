/*
 * Renders a channel's programme guide, giving each row a start time, a name and at most one status
 * control. The control is chosen by comparing the app's current time with the programme's parsed
 * begin and end times. Past programmes get a replay button, or the playing marker when they match
 * mCurProgramStateInfo by ID, and are greyed with replay hidden when the channel is unset or has
 * btvSupport 0. Future programmes get a booked or bookable button from
 * BaseApplication.bookListinfos, and airing ones get the live button or the playing marker.
 * setmCurProgramStateInfo refreshes the list itself; setAdapter and setChannelInfo leave that to
 * the caller.
 */
package com.belnelia.ffk.player.view.programlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.response.ProgramStateInfo;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.log.SKLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PlayerProgramListAdapter extends BaseAdapter {

	private String TAG = "PlayerProgramListAdapter";
	private Context context;
	ArrayList<ProgramStateInfo> programStateInfos = null;
	private ChannelInfo channelInfo;
	long currentTime;
	ProgramStateInfo mCurProgramStateInfo;
	private String time;
	
	/**
	 * One formatter parses both times, so strings must follow this pattern exactly; it is used
	 * from getView only.
	 */
	SimpleDateFormat beginTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public PlayerProgramListAdapter(Context context) {
		// The field initializer has just set the list to null, so this constructor always starts
		// with an empty list.
		if (programStateInfos == null) {
			programStateInfos = new ArrayList<ProgramStateInfo>();
		}
		this.context = context;

	}

	/**
	 * Takes the given list by reference and, unlike the other constructor, does not put an empty
	 * list in place of null.
	 */
	public PlayerProgramListAdapter(ArrayList<ProgramStateInfo> programStateInfos, Context context) {
		this.context = context;
		this.programStateInfos = programStateInfos;
	}

	/**
	 * 设置当前正在播放的频道的信息
	 * @param info
	 */
	public void setChannelInfo(ChannelInfo info) {
		this.channelInfo = info;
	}
	
	/**
	 * 设置adapter
	 * 
	 * @param programStateInfos
	 */
	public void setAdapter(ArrayList<ProgramStateInfo> programStateInfos) {
		this.programStateInfos = programStateInfos;
	}

	public void setmCurProgramStateInfo(ProgramStateInfo mCurProgramStateInfo) {
		this.mCurProgramStateInfo = mCurProgramStateInfo;
		// Refreshes at once, because every row's highlight and playing marker depends on this
		// value.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return programStateInfos.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		SKLog.d(TAG, " getView position:" + position);
		// Neither the entry nor its ProgramInfo is checked for null, so every list entry must
		// carry a ProgramInfo.
		ProgramStateInfo programStateInfo = programStateInfos.get(position);
		ProgramInfo programInfo = programStateInfo.getProgramInfo();
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.listitem_player_program_details,
					parent, false);
			holder.mIsOrderCheck = (ImageButton) view
					.findViewById(R.id.chx_listitem_live_details_is_order);
			holder.mCanOrderCheck = (ImageButton) view
					.findViewById(R.id.chx_listitem_live_details_order);
			holder.mReBroImageButton = (ImageButton) view
					.findViewById(R.id.chx_listitem_live_details_rebroadcast);
			holder.mIsLivingBtn = (ImageButton) view
					.findViewById(R.id.chx_listitem_live_details_isplaying);
			holder.mIsPlayingView = (TextView) view
					.findViewById(R.id.chx_listitem_live_details_audience);
			holder.mTimeTextView = (TextView) view
					.findViewById(R.id.tv_listitem_live_details_time);
			holder.mNameTextView = (TextView) view
					.findViewById(R.id.tv_listitem_live_details_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Both default to 0, so if parsing fails currentTime > eTime holds and the row is drawn as
		// a past programme with the replay button.
		long bTime = 0;
		long eTime = 0;

		String beginTime = programInfo.getBeginTime();
		String endTime = programInfo.getEndTime();

		// A malformed or null time string is caught below and leaves the zero defaults in place.
		try {
			bTime = beginTimeFormat.parse(beginTime).getTime();
			eTime = beginTimeFormat.parse(endTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		/**
		 *	设置节目开始时间
		 */
		if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
			int len = beginTime.length();
			// Keeps the HH:mm part by cutting the last eight characters "HH:mm:ss" down to five: a
			// time ending in "20:15:00" shows "20:15". This assumes the string ends with a seconds
			// field.
			beginTime = beginTime.substring(len - 8, len - 3);
			holder.mTimeTextView.setText(beginTime);
		}

		/**
		 * 节目名称
		 */
		String eventName = programInfo.getEventName();
		SKLog.d(TAG, " eventName:" + eventName + "programInfo id:"
				+ programInfo.getProgramId());
		if (mCurProgramStateInfo != null
				&& mCurProgramStateInfo.getProgramInfo() != null)
			SKLog.d(TAG, "cur id:"
					+ mCurProgramStateInfo.getProgramInfo().getProgramId());
		if (!TextUtils.isEmpty(eventName)) {
			holder.mNameTextView.setText(eventName);
		}

		// 节目名称和时间对应字体颜色的改变
		currentTime = BaseApplication.getCurrentTimeMills();

		/**
		 * 以前的节目数据 currentTime > eTime
		 */
		if (currentTime > eTime) {
			// 点播显示重播 直播或点播正在播放的为回看，否则显示点击播放
			if (mCurProgramStateInfo != null
					&& mCurProgramStateInfo.getProgramInfo() != null) {
				// Programme IDs are compared case-insensitively, and a row without its own ID per
				// SKTextUtil.isNull is never marked as playing.
				if (!SKTextUtil.isNull(programInfo.getProgramId())
						&& programInfo.getProgramId().equalsIgnoreCase(
								mCurProgramStateInfo.getProgramInfo()
										.getProgramId())) {
					holder.mTimeTextView.setTextColor(context.getResources()
							.getColor(R.color.common_text_selected));
					holder.mNameTextView.setTextColor(context.getResources()
							.getColor(R.color.common_text_selected));
					setVisible(holder, holder.mIsPlayingView);
				} else {
					holder.mTimeTextView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					holder.mNameTextView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					setVisible(holder, holder.mReBroImageButton);
				}
			} else {
				holder.mTimeTextView.setTextColor(context.getResources()
						.getColor(R.color.color_white));
				holder.mNameTextView.setTextColor(context.getResources()
						.getColor(R.color.color_white));
				// This branch already has currentTime past eTime, so the live button appears here
				// only when bTime is later than eTime; ordinary past rows get the replay button.
				if (currentTime < bTime) {
					setVisible(holder, holder.mIsLivingBtn);
				} else {
					setVisible(holder, holder.mReBroImageButton);
				}
			}

			// This runs after the choice above and overrides its colours, including a playing
			// row's highlight; when replay was the control shown, the row ends up with none
			// visible.
			if (channelInfo == null || channelInfo.getBtvSupport() == 0) { // 直播不支持回看 置灰隐藏按钮
				holder.mReBroImageButton.setVisibility(View.INVISIBLE);
				holder.mTimeTextView.setTextColor(context.getResources()
						.getColor(R.color.live_details_normal_text_color_disabled));
				holder.mNameTextView.setTextColor(context.getResources()
						.getColor(R.color.live_details_normal_text_color_disabled));
			}
		} else if (currentTime < bTime) {
			/**
			 * 以后的节目数据 currentTime < bTime
			 */
			holder.mTimeTextView.setTextColor(context.getResources().getColor(
					R.color.color_white));
			holder.mNameTextView.setTextColor(context.getResources().getColor(
					R.color.color_white));
			// IsOrder also writes state 4 (booked) or 3 (not booked) back into the
			// ProgramStateInfo, so binding a future row updates the model.
			boolean isOrder = IsOrder(programStateInfo);
			if (isOrder) { // 已经预约的节目显示已预约按键
				setVisible(holder, holder.mIsOrderCheck);
			} else { // 还没有预约的节目显示预约按键
				setVisible(holder, holder.mCanOrderCheck);
			}
		} else {// currentTime 在 bTime 和 eTime
			// A programme airing now gets the playing marker only when it is the one in
			// mCurProgramStateInfo; every other airing row gets the live button.
			if (mCurProgramStateInfo != null
					&& mCurProgramStateInfo.getProgramInfo() != null) {
				if (!SKTextUtil.isNull(programInfo.getProgramId())
						&& programInfo.getProgramId().equalsIgnoreCase(
								mCurProgramStateInfo.getProgramInfo()
										.getProgramId())) {
					holder.mTimeTextView.setTextColor(context.getResources()
							.getColor(R.color.common_text_selected));
					holder.mNameTextView.setTextColor(context.getResources()
							.getColor(R.color.common_text_selected));
					setVisible(holder, holder.mIsPlayingView);
				} else {
					holder.mTimeTextView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					holder.mNameTextView.setTextColor(context.getResources()
							.getColor(R.color.color_white));
					setVisible(holder, holder.mIsLivingBtn);
				}
			} else {
				holder.mTimeTextView.setTextColor(context.getResources()
						.getColor(R.color.color_white));
				holder.mNameTextView.setTextColor(context.getResources()
						.getColor(R.color.color_white));
				setVisible(holder, holder.mIsLivingBtn);
			}
		}

		return view;
	}

	/**
	 * Hides all five status controls before showing the chosen one, so a recycled row never keeps
	 * a control from its earlier binding; a null view leaves all of them hidden.
	 */
	private void setVisible(ViewHolder holder, View view) {
		holder.mReBroImageButton.setVisibility(View.GONE);
		holder.mIsPlayingView.setVisibility(View.GONE);
		holder.mCanOrderCheck.setVisibility(View.GONE);
		holder.mIsOrderCheck.setVisibility(View.GONE);
		holder.mIsLivingBtn.setVisibility(View.GONE);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 当前节目是否预约
	 * 
	 * @param programStateInfo
	 * @return true or false
	 */
	private boolean IsOrder(ProgramStateInfo programStateInfo) {
		boolean isOrder = false;
		// Scans the global booking list linearly and matches by exact text: the book's ID goes
		// through String.valueOf, so a book ID of 42 matches the programme ID "42".
		if (!SKTextUtil.isNull(BaseApplication.bookListinfos)) {
			for (Book book : BaseApplication.bookListinfos) {
				if (String.valueOf(book.getProgramId()).equals(programStateInfo.getProgramInfo().getProgramId())) {
					isOrder = true;
					break;
				}
			}
		}

		if (isOrder) {
			programStateInfo.setState(4);
		} else {
			programStateInfo.setState(3);
		}
		return isOrder;
	}

	/**
	 * Holds the row's time, name and five status views, kept on the row's tag for reuse.
	 */
	class ViewHolder {
		TextView mTimeTextView;
		TextView mNameTextView;
		ImageButton mReBroImageButton;
		ImageButton mIsLivingBtn;
		ImageButton mCanOrderCheck;
		ImageButton mIsOrderCheck;
		TextView mIsPlayingView;
	}

}

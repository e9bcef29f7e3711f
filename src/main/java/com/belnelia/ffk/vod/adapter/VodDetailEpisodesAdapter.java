/*
 * Binds a RecyclerView of episodes for a VOD detail page in one of two looks. Series mode shows
 * only the episode number, sized as a fixed-width tile when horizontal or as a full-width row when
 * vertical. The other mode shows an image and a line made of the number plus the description. The
 * row at currentEpisodeIndex is drawn in green and the others in black. The setters only store
 * values, so rows change on their next bind. A click reports the row's position to the registered
 * OnItemClickListener, moves the highlight there and rebinds all rows.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.easybus.util.StringUtil;
import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/**
 * 点播详情中的集数列表的适配器
 */
public class VodDetailEpisodesAdapter extends RecyclerView.Adapter<VodDetailEpisodesAdapter.ViewHolder> {

	private Context mContext;

	/**
	 * 集数列表
	 */
	private List<AssetSourceEpisodesPushInfo> episodesLists;
	/**
	 * 是否是连续剧
	 */
	private boolean isSeries = true;
	/**
	 * 是否是横向
	 */
	private boolean isHorizontal = true;

	/**
	 * Position of the highlighted episode; starts at the first row and is changed by
	 * setCurrentEpisodeIndex or by a row click.
	 */
	private int currentEpisodeIndex = 0;

	public VodDetailEpisodesAdapter(Context context, List<AssetSourceEpisodesPushInfo> episodes) {
		this.mContext = context;
		this.episodesLists = episodes;
	}

	/**
	 * Swaps the list reference only; nothing is redrawn until the adapter is notified or rebinds.
	 */
	public void setDatas(List<AssetSourceEpisodesPushInfo> episodes) {
		this.episodesLists = episodes;
	}

	public void setIsSeries(boolean value) {
		this.isSeries = value;
	}

	public void setHorizontal(boolean value) {
		this.isHorizontal = value;
	}

	public void setCurrentEpisodeIndex(int currentEpisodeIndex) {
		this.currentEpisodeIndex = currentEpisodeIndex;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// create a new view
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_series_episodes_item, parent, false);

		ViewHolder vh = new ViewHolder(v);

		return vh;
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {

		// - get element from your dataset at this position
		// - replace the contents of the view with that element

		if (isSeries) {
			// Layout params are set on each bind because a holder may be reused after
			// setHorizontal changes the orientation.
			if (isHorizontal) {
				holder.mSeriesEpisodeNum
						.setLayoutParams(new RelativeLayout.LayoutParams(mContext.getResources().getDimensionPixelOffset(R.dimen.vod_episode_item_width), mContext.getResources()
								.getDimensionPixelOffset(R.dimen.vod_episode_item_height)));
			} else {
				holder.mSeriesEpisodeNum.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.vod_episode_item_height)));
			}
			holder.mSeriesEpisodeNum.setVisibility(View.VISIBLE);
			holder.mVodShowEpisodeDesc.setVisibility(View.GONE);
			holder.mVodShowEpisodeImg.setVisibility(View.GONE);
		} else {
			holder.mSeriesEpisodeNum.setVisibility(View.GONE);
			holder.mVodShowEpisodeDesc.setVisibility(View.VISIBLE);
			holder.mVodShowEpisodeImg.setVisibility(View.VISIBLE);
		}
		// Both text views are recolored in either branch, so a recycled holder never keeps a stale
		// highlight.
		if (currentEpisodeIndex == position) {
			holder.mSeriesEpisodeNum.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
			holder.mSeriesEpisodeNum.setTextColor(mContext.getResources().getColor(R.color.color_green));
			holder.mVodShowEpisodeDesc.setTextColor(mContext.getResources().getColor(R.color.color_green));
		} else {
			holder.mSeriesEpisodeNum.setBackgroundColor(mContext.getResources().getColor(R.color.common_transparent));
			holder.mSeriesEpisodeNum.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.mVodShowEpisodeDesc.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		String number = episodesLists.get(position).getNumber();
		// A number longer than six characters keeps only its last six, e.g. "ABCDEFGH" shows as
		// "CDEFGH". The description line below still uses the full number.
		if (StringUtil.stringLength(number) > 6) {
			number = number.substring(number.length() - 6);
		}

		holder.mSeriesEpisodeNum.setText(number);

		// Built from the number and the description, joined by a space only when a description
		// exists, so a missing number leaves a leading space.
		StringBuilder des = new StringBuilder();
		if (!SKTextUtil.isNull(episodesLists.get(position).getNumber())) {
			des.append(episodesLists.get(position).getNumber());
		}

		if (!SKTextUtil.isNull(episodesLists.get(position).getDesc())) {
			des.append(" ");
			des.append(episodesLists.get(position).getDesc());
		}

		holder.mVodShowEpisodeDesc.setText(des);
		holder.mVodShowEpisodeImg.setImageHttpUrl(mContext, episodesLists.get(position).getImgUrl());

		// Without a registered listener, this bind installs no click handler, and the highlight
		// can then move only through setCurrentEpisodeIndex.
		if (mOnItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs first, then the highlight moves and notifyDataSetChanged
					// rebinds every row so the old row loses its green.
					mOnItemClickListener.onClick(position);
					currentEpisodeIndex = position;
					notifyDataSetChanged();
				}

			});
		}
	}

	// Return the size of your dataset (invoked by the layout manager)
	@Override
	public int getItemCount() {
		// episodesLists has to be non-null here, since its size is read directly.
		return episodesLists.size();
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView mSeriesEpisodeNum;

		public CustormImageView mVodShowEpisodeImg;

		public TextView mVodShowEpisodeDesc;

		public ViewHolder(View itemView) {
			super(itemView);
			mSeriesEpisodeNum = (TextView) itemView.findViewById(R.id.series_episode_num);
			mVodShowEpisodeImg = (CustormImageView) itemView.findViewById(R.id.vod_show_episode_img);
			mVodShowEpisodeDesc = (TextView) itemView.findViewById(R.id.vod_show_episode_desc);

		}
	}

	/**
	 * Callers receive the adapter position of the row that was clicked.
	 */
	public interface OnItemClickListener {
		public void onClick(int postion);

		public void onLongClick(int postion);
	}

	// 成员变量

	private OnItemClickListener mOnItemClickListener;

	/**
	 * Should be set before rows are bound, since binding reads it to decide whether to attach
	 * click handlers.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

}

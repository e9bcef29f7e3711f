/*
 * Shows the episodes of a show as poster tiles, each with a title line built from the episode
 * title and description, drawn through CommonAdapter's item list. The episode at
 * currentEpisodeIndex has its title drawn in green, and every other title uses the line_color2
 * color.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSourceEpisodesPushInfo;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

public class VodDetailEpisodesForShowAdapter extends CommonAdapter<AssetSourceEpisodesPushInfo> {

	private Context mContext;

	private int currentEpisodeIndex = 0;

	public VodDetailEpisodesForShowAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Only stores the index; the highlight appears on the next getView call.
	 */
	public void setCurrentEpisodeIndex(int currentEpisodeIndex) {
		this.currentEpisodeIndex = currentEpisodeIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.vod_detail_episode_for_show_item, null);
			holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.vod_detail_episode_for_show_poster);
			holder.mVideoTitle = (TextView) convertView.findViewById(R.id.vod_detail_episode_for_show_title);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// Recycled tiles are reset to the default poster and an empty title before binding, so
			// a position with no item shows a blank tile rather than the previous episode.
			holder.mRecommandPoster.setImageResource(R.mipmap.default_img_middle);
			holder.mVideoTitle.setText("");
		}
		final AssetSourceEpisodesPushInfo assetSimple = getItemData(position);
		if (assetSimple != null) {

			StringBuilder des = new StringBuilder();
			// Title and description are joined by a space only when a description exists; e.g.
			// title "E1" and description "Pilot" give "E1 Pilot".
			if (!SKTextUtil.isNull(assetSimple.geteTitle())) {
				des.append(assetSimple.geteTitle());
			}

			if (!SKTextUtil.isNull(assetSimple.getDesc())) {
				des.append(" ");
				des.append(assetSimple.getDesc());
			}
			holder.mVideoTitle.setText(des);
			String url = "";
			// An empty URL is passed when no image URL is set, which leaves the middle default
			// image in place.
			if (!SKTextUtil.isNull(assetSimple.getImgUrl())) {
				url = assetSimple.getImgUrl();
			}

			holder.mRecommandPoster.setImageHttpUrl(mContext, url, R.mipmap.default_img_middle);
			// The default color is applied first and then overridden for the current index, so a
			// recycled tile that was highlighted loses its green.
			holder.mVideoTitle.setTextColor(mContext.getResources().getColor(R.color.line_color2));
			if (currentEpisodeIndex == position) {
				holder.mVideoTitle.setTextColor(mContext.getResources().getColor(R.color.color_green));
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		CustormImageView mRecommandPoster;
		TextView mVideoTitle;
	}

}

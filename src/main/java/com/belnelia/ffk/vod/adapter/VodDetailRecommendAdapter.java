/*
 * Fills a grid of recommended assets on a VOD detail page with a poster and a title, capped at
 * nine cells. Each cell's cast icon pushes its asset to the TV through LiveUtils. The item list
 * comes from CommonAdapter's datas and getItemData.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

public class VodDetailRecommendAdapter extends CommonAdapter<AssetListVo> {

	private Context mContext;
	private final int RECOMMEND_COUNT_MAX = 9;

	public VodDetailRecommendAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		if (datas == null) {
			return 0;
		}
		// For example, 15 recommendations show 9 cells and 4 show 4.
		int count = datas.size() > RECOMMEND_COUNT_MAX ? RECOMMEND_COUNT_MAX : datas.size();
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
			holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
			holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
			holder.mCastImage = (ImageView) convertView.findViewById(R.id.vod_cast);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled cell is reset to the default poster and an empty title first, so a
			// position without an item shows no leftover content.
			holder.mRecommandPoster.setImageResource(R.mipmap.search_asset_default);
			holder.mVideoTitle.setText("");
		}
		final AssetListVo assetSimple = getItemData(position);
		if (assetSimple != null) {
			holder.mVideoTitle.setText(assetSimple.getAssetName());
			String url = "";
			// Only the first poster's local path is used; without poster info, the empty URL keeps
			// the default image.
			if (!SKTextUtil.isNull(assetSimple.getPosterInfo())) {
				url = assetSimple.getPosterInfo().get(0).getLocalPath();
			}

			holder.mRecommandPoster.setImageHttpUrl(mContext, url, R.mipmap.search_asset_default);
			// The listener is replaced on every bind so the cast icon pushes the asset shown now.
			// mContext has to be an Activity because it is cast for LiveUtils.pushVodToTV.
			holder.mCastImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SKLog.d("", "投屏:" + assetSimple.getAssetName());
					BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetSimple, "", "2");
					LiveUtils.pushVodToTV((Activity) mContext, bookMarkAndFavorite);
				}
			});
		}
		return convertView;
	}

	public static class ViewHolder {
		CustormImageView mRecommandPoster;
		TextView mVideoTitle;
		CustormImageView mResourceCode;
		public ImageView mCastImage;
	}
}

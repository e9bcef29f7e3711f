/*
 * Fills a grid of video assets for a sub-catalog, showing a poster, a title and an episode label
 * for each. The grid is capped at nine cells unless setHasMaxLimit(false) is called. Tapping a
 * cell opens VodDetailActivity with the asset's resource code and name. Tapping the cast icon
 * records an analytics event and pushes the asset to the TV through LiveUtils. The item list
 * itself lives in CommonAdapter and is read here through datas and getItemData.
 */
package com.belnelia.ffk.vod.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.UMengEvent;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.vod.activity.VodDetailActivity;
import com.belnelia.ffk.vod.panel.VodItemHolder;
import com.belnelia.transport.iepg.dto.AssetListVo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;

public class SubCatalogAdapter extends CommonAdapter<AssetListVo> {
	private final String TAG = SubCatalogAdapter.class.getName();
	private Context mContext;
	private final int SUB_VOD_COUNT_MAX = 9;
	/**
	 * Defaults to true, so the grid shows at most SUB_VOD_COUNT_MAX items until a caller turns the
	 * cap off.
	 */
	private boolean mHasMaxLimit = true;

	public SubCatalogAdapter(Context context) {
		this.mContext = context;
	}

	public void setHasMaxLimit(boolean mHasMaxLimit) {
		this.mHasMaxLimit = mHasMaxLimit;
	}

	@Override
	public int getCount() {
		// Examples: 12 items with the cap give 9 cells, 5 items give 5, and 12 items without the
		// cap give 12. A list that SKTextUtil.isNull rejects gives 0.
		int count = 0;
		if (!SKTextUtil.isNull(datas)) {

			if (mHasMaxLimit) {
				if (datas.size() > SUB_VOD_COUNT_MAX) {
					count = SUB_VOD_COUNT_MAX;
				} else {
					count = datas.size();
				}
			} else {
				count = datas.size();
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final VodItemHolder holder;
		if (convertView == null) {
			holder = new VodItemHolder();
			convertView = View.inflate(mContext, R.layout.recommend_video_grid, null);
			holder.mRecommandPoster = (CustormImageView) convertView.findViewById(R.id.recommand_poster);
			holder.mVideoNum = (TextView) convertView.findViewById(R.id.recommand_poster_num);
			holder.mVideoTitle = (TextView) convertView.findViewById(R.id.video_title);
			holder.mCastImage = (ImageView) convertView.findViewById(R.id.vod_cast);
			convertView.setTag(holder);
		} else {
			holder = (VodItemHolder) convertView.getTag();
		}
		// Set on every bind, not only on inflation, so recycled cells all end up with the same
		// white background.
		convertView.setBackgroundResource(R.color.color_white);
		final AssetListVo assetListVo = getItemData(position);
		if (assetListVo != null) {
			holder.mVideoTitle.setText(assetListVo.getAssetName());
			holder.mVideoTitle.setBackgroundResource(R.color.color_white);
			// Only the first poster's local path is used. With no poster info, the empty URL
			// leaves the search default image showing.
			String url = "";
			if (!SKTextUtil.isNull(assetListVo.getPosterInfo())) {
				url = assetListVo.getPosterInfo().get(0).getLocalPath();
			}
			holder.mRecommandPoster.setAnimateImageHttpUrl(mContext, url, R.mipmap.search_asset_default);
			// Label rules: 0 or 1 chapters shows nothing. With 20 chapters, an update count of 0
			// or 20 shows "20集全", and an update count of 12 shows "更新至12集".
			if (assetListVo.getTotalChapters() == 0 || assetListVo.getTotalChapters() == 1) {
				holder.mVideoNum.setText("");
			} else if (assetListVo.getUpdateInfo() == 0 || assetListVo.getUpdateInfo() == assetListVo.getTotalChapters()) {
				holder.mVideoNum.setText(assetListVo.getTotalChapters() + "集全");
			} else {
				holder.mVideoNum.setText("更新至" + assetListVo.getUpdateInfo() + "集");
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SKLog.d(TAG, "onClick.." + ":" + assetListVo.getAssetName());
					Intent intent = new Intent(mContext, VodDetailActivity.class);
					intent.putExtra("AssertResouceCode", assetListVo.getResourceCode());
					intent.putExtra("AssetName", assetListVo.getAssetName());
					mContext.startActivity(intent);
				}
			});

			// The cast listener casts mContext to Activity, so this adapter has to be built with
			// an Activity context for pushing to work.
			holder.mCastImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					HashMap<String, String> map = new HashMap<String, String>();
					if (assetListVo != null) {
						map.put("vodName:", assetListVo.getAssetName());
					} else {
						map.put("vodName:", "");
					}

					UMengEventUtil.registerEvent(mContext, UMengEvent.CATALOG_FRAGMENT_PUSH_ONTV.getValue(), map);
					SKLog.d(TAG, "投屏:" + assetListVo.getAssetName());
					// The asset is wrapped in a BookMarkAndFavorite, with an empty second argument
					// and "2" as the third, before being handed to LiveUtils.pushVodToTV.
					BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(assetListVo, "", "2");
					LiveUtils.pushVodToTV((Activity) mContext, bookMarkAndFavorite);
				}
			});

		}
		return convertView;
	}

}

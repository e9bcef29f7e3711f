/*
 * Backs a list of video search results, one row per SearchByCategoryBean, showing a poster, name,
 * director, lead actor, type and year. setDatas replaces the shared list and mode that getCount,
 * getItem and getView read. Each row builds its own BookMark from the bean, and the row's cast
 * button sends that bookmark to the TV through LiveUtils.pushVodToTV.
 */
package com.belnelia.ffk.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAssetAdapter extends BaseAdapter {

	private SearchMainActivity mContext;
	private List<SearchByCategoryBean> mDatas;
	/**
	 * Display mode from setDatas: 0 limits the list to four rows, any other value shows all.
	 */
	private int type;
	
	public SearchAssetAdapter(SearchMainActivity context) {
		mContext = context;
		mDatas = new ArrayList<SearchByCategoryBean>();
	}

	/**
	 * Null or empty input is ignored, leaving the previous rows and mode in place.
	 */
	public void setDatas(List<SearchByCategoryBean> datas,int type) {
		if (!SKTextUtil.isNull(datas)) {
			if (!SKTextUtil.isNull(mDatas)) {
				mDatas.clear();
			}
			this.type = type;
			mDatas.addAll(datas);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		int count = 0;
		// type 0 shows at most the first four results
		if(type == 0){
			if(!SKTextUtil.isNull(mDatas)){
				// Eight results in mode 0 give 4 rows; two results give 2.
				count = mDatas.size() > 4 ? mDatas.subList(0, 4).size() : mDatas.size();
			}
		}
		else{
			if(!SKTextUtil.isNull(mDatas)){
				count = mDatas.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object data = null;
		if(type == 0){
			if(!SKTextUtil.isNull(mDatas)){
				// Positions beyond the fourth map to the fourth element, though getCount keeps the
				// positions below 4.
				data = position >= 4 ? mDatas.get(3) : mDatas.get(position);
			}
		}
		else{
			if(!SKTextUtil.isNull(mDatas)){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonUtils.ViewHolder holder;
		if (convertView == null) {
			holder = new CommonUtils.ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.search_asset_item_layout, null);
			convertView.setTag(holder);
		} else {
			holder = (CommonUtils.ViewHolder) convertView.getTag();
		}
		// A fresh BookMark is created on every bind, so the click listener captures the data of
		// the row as it was last bound.
		final SearchByCategoryBean assetBean = mDatas.get(position);
		final BookMark mark = new BookMark();
		if(assetBean != null){
			CustormImageView poster = (CustormImageView) holder.obtainView(convertView, R.id.search_asset_poster);
			String posterPath = assetBean.getPosterServer();
			// The poster URL is the bean's poster server followed by the first poster's local
			// path; when there is no usable first poster, the server value is used alone.
			if(!SKTextUtil.isNull(assetBean.getPosterList())&&assetBean.getPosterList().get(0)!=null){
				posterPath += assetBean.getPosterList().get(0).getLocalPath();
			}
			poster.setImageHttpUrlWithCenterCrop(mContext, posterPath, R.mipmap.search_asset_default);
			
			mark.setLogoUrl(posterPath);
			mark.setIconUrl(posterPath);
			
			TextView assetName = (TextView) holder.obtainView(convertView, R.id.search_asset_name);
			// A missing name shows placeholder text, but the bookmark receives the raw name, which
			// may be null.
			assetName.setText(SKTextUtil.isNull(assetBean.getAssetName())?"未知":assetBean.getAssetName());
			mark.setName(assetBean.getAssetName());
			mark.setObjId(assetBean.getResourceCode());
			
			TextView assetDir = (TextView) holder.obtainView(convertView, R.id.search_asset_director);
			assetDir.setText("导演："+(SKTextUtil.isNull(assetBean.getDirector())?"未知":assetBean.getDirector()));
			
			TextView assetActor = (TextView) holder.obtainView(convertView, R.id.search_asset_actor);
			assetActor.setText("主演："+(SKTextUtil.isNull(assetBean.getLeadingActor())?"未知":assetBean.getLeadingActor()));
			
			TextView assetType = (TextView) holder.obtainView(convertView, R.id.search_asset_type);
			assetType.setText("类型："+(SKTextUtil.isNull(assetBean.getAssetTypes())?"未知":assetBean.getAssetTypes()));
			
			TextView assetYear = (TextView) holder.obtainView(convertView, R.id.search_asset_year);
			assetYear.setText("年代："+(SKTextUtil.isNull(assetBean.getYear())?"未知":assetBean.getYear()));
			
			ImageView cast = (ImageView) holder.obtainView(convertView, R.id.search_main_asset_cast);
			// The listener is replaced on each bind, so a reused row pushes its current asset.
			cast.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mark,"2","vod");
					LiveUtils.pushVodToTV(mContext, bookMarkAndFavorite);
				}
			});
		}
		// A null bean returns the view without rebinding, so a reused view keeps the previous
		// row's content.
		return convertView;
	}
}

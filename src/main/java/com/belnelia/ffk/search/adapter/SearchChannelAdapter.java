/*
 * Backs a list of live-channel search results, one fixed-height row per SearchByCategoryBean, with
 * a logo and channel name. setDatas fills the shared list and mode that getCount, getItem and
 * getView read. Each bind builds a BookMark from the bean. The row's cast button pushes that
 * bookmark to the TV. In FFK mode it also records a ChannelInfo as the object currently opened on
 * the TV.
 */
package com.belnelia.ffk.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PosterBean;
import com.belnelia.transport.searchengine.dto.SearchByCategoryBean;
import com.belnelia.transport.usercenter.dto.BookMark;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelAdapter extends BaseAdapter {

	private Activity mContext;
	private List<SearchByCategoryBean> mDatas;
	/**
	 * Display mode from setDatas: 0 caps the list at four rows, any other value shows all.
	 */
	private int type;

	public SearchChannelAdapter(Activity context) {
		mContext = context;
		mDatas = new ArrayList<SearchByCategoryBean>();
	}

	/**
	 * Null or empty input leaves the existing rows and mode untouched; otherwise the contents are
	 * replaced and the list is refreshed.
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

	@Override
	public int getCount() {
		int count = 0;
		// type 0 shows at most the first four results
		if (type == 0) {
			if (!SKTextUtil.isNull(mDatas)) {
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
				// Positions of 4 or more would return the fourth element, but getCount stays at 4
				// or below in this mode.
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
		if (convertView == null) {
			holder = new CommonUtils.ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.search_live_item_layout, null);
			// The row height comes from a dimension resource and is applied only when a view is
			// first inflated.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources()
							.getDimensionPixelOffset(
									R.dimen.search_channel_item_height));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (CommonUtils.ViewHolder) convertView.getTag();
		}
		// A null bean is logged, but the row is still bound, with an empty logo path, an unchanged
		// title and a bookmark without data.
		final SearchByCategoryBean bean = mDatas.get(position);
		final BookMark bookMark = new BookMark();
		if (bean != null) {
			bookMark.setObjId(bean.getResourceCode());
		}
		
		if(bean==null){
			SKLog.e("bean is null" );
		}
		CustormImageView logo = (CustormImageView) holder.obtainView(
				convertView, R.id.search_live_iv_logo);
		String logoPath = "";
		// Only the first poster's local path is used; the path stays empty when the list is empty
		// or its first entry is null.
		if (bean != null && !SKTextUtil.isNull(bean.getPoster()) ){
			
			if(bean.getPoster().get(0)!=null){
				logoPath=bean.getPoster().get(0).getLocalPath();
				bookMark.setIconUrl(logoPath);
				bookMark.setLogoUrl(logoPath);
			}
		}
			
		logo.setImageHttpUrl(mContext,
				logoPath, R.mipmap.channel_icon_default);
		TextView title = (TextView) holder.obtainView(convertView,
				R.id.search_live_title);
		if (bean != null) {
			title.setText(bean.getChannelName());
			bookMark.setName(bean.getChannelName());
		}
		ImageView cast = (ImageView) holder.obtainView(convertView,
				R.id.search_live_iv_cast);
		// The cast click always pushes the channel bookmark; the FFK-only block afterwards also
		// needs a non-null bean.
		cast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(
						bookMark, "0", "channel");
				LiveUtils.pushToTV(mContext, bookMarkAndFavorite);
				
				if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
					ChannelInfo channelInfo = null;
					if (bean != null) {
						channelInfo = new ChannelInfo();
						channelInfo.setResourceCode(bean.getResourceCode());
						channelInfo.setChannelName(bean.getChannelName());

						// Each network, TS and service ID is parsed only when present; absent IDs
						// are left unset on the ChannelInfo.
						if (bean.getNetworkID() != null)
							channelInfo.setNetworkId(Integer.parseInt(bean
									.getNetworkID()));
						if (bean.getTsID() != null)
							channelInfo.setTSID(Integer.parseInt(bean.getTsID()));
						if (bean.getServiceID() != null)
							channelInfo.setServiceid(Integer.parseInt(bean
									.getServiceID()));

						// The application keeps this ChannelInfo as the object currently opened on
						// the TV.
						BaseApplication.getInstance().setCurOpendOnTVObj(channelInfo);
					}
				
				}
			}
		});

		return convertView;
	}
}

/*
 * Inflates the search-all layout and hands out its three type images (channel, app, vod) for the
 * caller to wire up. The holder carries no data, so initData does nothing.
 */
package com.belnelia.ffk.search.panel;

import android.view.View;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;

public class SearchAllHolder extends BaseHolder<Void> {

	private ImageView mSearchChannel;
	private ImageView mSearchApp;
	private ImageView mSearchVod;
	private View view;

	@Override
	protected View initView() {
		// mContext is the context passed to the BaseHolder constructor.
		view = View.inflate(mContext, R.layout.search_all_layout, null);

		mSearchChannel = (ImageView) view.findViewById(R.id.search_type_channel);
		mSearchApp = (ImageView) view.findViewById(R.id.search_type_app);
		mSearchVod = (ImageView) view.findViewById(R.id.search_type_vod);

		return view;
	}

	public SearchAllHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected void initData(Void data) {
	}

	/**
	 * These getters return null until initView has run.
	 */
	public ImageView getAppImage() {
		return mSearchApp;
	}

	public ImageView getChannelImage() {
		return mSearchChannel;
	}

	public ImageView getAssetImage() {
		return mSearchVod;
	}

}

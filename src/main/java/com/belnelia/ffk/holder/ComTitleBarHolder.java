/*
 * Builds a reusable title bar by inflating holder_common_titlebar once in the constructor, caching
 * its child views in fields and exposing them through getters so callers can restyle or wire them.
 * The title starts as the common setting string. A network bar inside the layout acts as a status
 * banner. changeNetworkStateBar hides it when a wifi state value is given and otherwise shows the
 * disabled message, while refreshDisabled shows a refresh-failed message. Both messages reveal the
 * setting link, which opens the system Wi-Fi settings, and hide the close icon.
 */
package com.belnelia.ffk.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;

public class ComTitleBarHolder {

	private TextView mConnectDevice;
    private ImageView mFirRightImageView;
	private FrameLayout mFlBack;
	private FrameLayout mIvScan;
	private TextView mTvTitle;
    private TextView mTvEdit;
    private ImageView mFlRight;
	private LinearLayout mLlTitle;
	private ImageView mIvArrow;
    private ImageView mIvRecord;
    private LinearLayout mmkHasOpendOntv;
    private TextView mmkState;
	private RelativeLayout tittleBarLayout;
	private RelativeLayout mNetworkBar;
	/**
	 * Context used to inflate the layout and to launch Wi-Fi settings; it is assigned before
	 * initView runs.
	 */
	public Context mContext;
	protected View mRootView;

	public FrameLayout getFlBack() {
		return mFlBack;
	}

    public FrameLayout getFlScan(){
        return mIvScan;
    }

	public TextView getTvTitle() {
		return mTvTitle;
	}

    public TextView getTvEdit(){
        return mTvEdit;
    }

    public ImageView getIvEdit(){
        return mFlRight;
    }

    public ImageView getIvFirstRight(){
        return mFirRightImageView;
    }

    public ImageView getIvSecondRight(){
        return mIvRecord;
    }

	public LinearLayout getMmkHasOpendOntv() {
		return mmkHasOpendOntv;
	}

	public TextView getMmkState() {
		return mmkState;
	}

	public RelativeLayout getTittleBarLayout(){
		return tittleBarLayout;
	}

	public RelativeLayout getNetworkBar(){
		return mNetworkBar;
	}

	public ImageView getIvArrow() {
		return mIvArrow;
	}

	public LinearLayout getLlTitle() {
		return mLlTitle;
	}

	public TextView getConnectDevice() {
		return mConnectDevice;
	}

	public View getRootView() {
		return mRootView;
	}

	public ComTitleBarHolder(Context context) {
		this.mContext = context;
		// initView runs inside the constructor, so every getter returns a filled field once
		// construction ends; a subclass overriding initView runs before the subclass's own field
		// initialisers.
		mRootView = initView();
	}

	/**
	 * Holds the same inflated root that the constructor stores in mRootView.
	 */
	private View view;

	protected View initView() {

		// With a null parent, the root's layout params take effect only when the caller adds the
		// view to a container.
		view = View.inflate(mContext, R.layout.holder_common_titlebar, null);

		mConnectDevice = (TextView) view.findViewById(R.id.common_title_connect_device);
		tittleBarLayout = (RelativeLayout) view.findViewById(R.id.tittle_layout);
		mFlBack = (FrameLayout) view.findViewById(R.id.holder_com_fl_back);
		mIvScan = (FrameLayout) view.findViewById(R.id.holder_com_fl_scan);
		mLlTitle = (LinearLayout) view.findViewById(R.id.holder_com_ll_title);
		mTvTitle = (TextView) view.findViewById(R.id.holder_com_tv_title);
		mIvArrow = (ImageView) view.findViewById(R.id.holder_com_iv_downarrow);
        mTvEdit = (TextView) view.findViewById(R.id.holder_com_tv_edit);
        mFlRight = (ImageView) view.findViewById(R.id.holder_com_iv_edit);
        mFirRightImageView = (ImageView) view.findViewById(R.id.holder_com_iv_download);
        mIvRecord = (ImageView) view.findViewById(R.id.holder_com_iv_record);
		mmkHasOpendOntv = (LinearLayout) view.findViewById(R.id.mmk_has_opend_ontv);
		mmkState = (TextView) view.findViewById(R.id.mmk_state);
		mNetworkBar = (RelativeLayout) view.findViewById(R.id.rv_network_bar);

		// Default title; callers replace it through getTvTitle.
		mTvTitle.setText(mContext.getString(R.string.common_titlebar_setting));

		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
				// NEW_TASK lets startActivity work when mContext is not an Activity;
				// EXCLUDE_FROM_RECENTS keeps the settings screen out of the recents list.
				wifiSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				mContext.startActivity(wifiSettingsIntent);
			}
		});

		return view;
	}

	public void networkDisabled() {
		((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_state_disable);
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Any non-null wifiState hides the banner, whatever its value; only null counts as no network.
	 * Example: passing 0 hides the bar, passing null shows the disabled text.
	 */
	public void changeNetworkStateBar(Integer wifiState) {
		if (wifiState != null) {
			mNetworkBar.setVisibility(View.GONE);
		} else {
			networkDisabled();
		}
	}

	/**
	 * Makes the same visibility changes as networkDisabled; only the message string differs.
	 */
	public void refreshDisabled() {
		((TextView) mNetworkBar.findViewById(R.id.tv_connect_tip)).setText(R.string.net_disable_refresh_fail);
		mNetworkBar.findViewById(R.id.tv_connect_tip_setting).setVisibility(View.VISIBLE);
		mNetworkBar.findViewById(R.id.iv_connect_tip_close).setVisibility(View.GONE);
		mNetworkBar.setVisibility(View.VISIBLE);
	}
}

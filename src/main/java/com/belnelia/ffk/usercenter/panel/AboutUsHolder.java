/*
 * Builds the about-us view by inflating its layout and picking the two description texts from the
 * application's version type. FFK and WKL both get the live strings, WK gets the control strings,
 * and any other type keeps the text the layout declares. No data is bound afterwards, so initData
 * is empty.
 */
package com.belnelia.ffk.usercenter.panel;

import android.view.View;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;

/**
 * “关于我们”界面
 * @Package com.belnelia.ffk.usercenter.panel
 */
public class AboutUsHolder extends BaseHolder<Void> {

	private TextView mTvAboutUsDes_1;
	private TextView mTvAboutUsDes_2;
	
	public AboutUsHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(this.mContext, R.layout.holder_about_us, null);
		mTvAboutUsDes_1 = (TextView) view.findViewById(R.id.about_us_1_des);
		mTvAboutUsDes_2 = (TextView) view.findViewById(R.id.about_us_2_des);
		// The version type is read only while this view is being built.
		if (VersionType.FFK.equals(BaseApplication.getVersionType())) {
			mTvAboutUsDes_1.setText(mContext.getString(R.string.about_us_1_des_live));
	    	mTvAboutUsDes_2.setText(mContext.getString(R.string.about_us_2_des_live));
		} else if (VersionType.WKL.equals(BaseApplication.getVersionType())) {
			mTvAboutUsDes_1.setText(mContext.getString(R.string.about_us_1_des_live));
	    	mTvAboutUsDes_2.setText(mContext.getString(R.string.about_us_2_des_live));
		} else if (VersionType.WK.equals(BaseApplication.getVersionType())) {
			mTvAboutUsDes_1.setText(mContext.getString(R.string.about_us_1_des_control));
	    	mTvAboutUsDes_2.setText(mContext.getString(R.string.about_us_2_des_control));
		}
		return view;
	}

	@Override
	protected void initData(Void data) {

	}

}

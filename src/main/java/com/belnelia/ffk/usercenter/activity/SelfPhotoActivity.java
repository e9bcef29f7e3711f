package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

/**
 * The avatar screen that SelfInfoActivity and the user centre's header open: the signed-in
 * user's portrait, large, under the common title bar. Back or a tap on the portrait closes it.
 */
public class SelfPhotoActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout mFlTitleBar;
	private CustormImageView mIvPortrait;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		mFlTitleBar = new FrameLayout(this);
		root.addView(mFlTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mIvPortrait = new CustormImageView(this);
		mIvPortrait.setScaleType(ImageView.ScaleType.FIT_CENTER);
		root.addView(mIvPortrait, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initTitleBar() throws Exception {
		mTvTitle.setText(getString(R.string.info_click_modify_portrait));
		mFlTitleBar.addView(mTitleBarHolder.getRootView());
	}

	@Override
	protected void initData() {
		mIvPortrait.setImageResource(R.mipmap.main_self_unlogin);
		User user = Session.getInstance().getUserInfo();
		if (user != null && !SKTextUtil.isNull(user.getHeadPicUrl())) {
			mIvPortrait.setImageHttpUrl(this, user.getHeadPicUrl(), R.mipmap.main_self_unlogin);
		}
	}

	@Override
	protected void setListener() {
		mFlBack.setOnClickListener(this);
		mIvPortrait.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}

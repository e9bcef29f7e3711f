/*
 * Builds the user-center header row for a logged-in user, showing the nickname, account name and
 * avatar taken from Session when the view is inflated. Tapping the row opens SelfInfoActivity. The
 * getters hand out the inner views so a caller can update them later.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.usercenter.activity.SelfInfoActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.Session;

public class ControllerLoginHolder extends BaseHolder<Void> implements View.OnClickListener{
	
	private RelativeLayout mRlLogin;
	private CustormImageView mIvIcon;
	private TextView mTvNick;
	private TextView mTvFFNum;
	private ImageView mIvArrow;
	private User mUser;

	public CustormImageView getIvIcon() {
		return mIvIcon;
	}

	public TextView getTvNick() {
		return mTvNick;
	}

	public TextView getTvFFNum() {
		return mTvFFNum;
	}

	public RelativeLayout getRlLogin() {
		return mRlLogin;
	}

	public ImageView getIvArrow() {
		return mIvArrow;
	}

	public ControllerLoginHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.holder_controller_login, null);
		mRlLogin = (RelativeLayout) view.findViewById(R.id.controller_login_Rl_click);
		mIvIcon = (CustormImageView) view.findViewById(R.id.controller_login_Iv_icon);
		mTvNick = (TextView) view.findViewById(R.id.controller_login_tv_nick);
		mTvFFNum = (TextView) view.findViewById(R.id.controller_login_tv_ffnum);
		mIvArrow = (ImageView) view.findViewById(R.id.controller_login_Iv_arrow);
		mRlLogin.setOnClickListener(this);
		// User data is read only once here; later session changes appear only if these views are
		// updated through the getters or rebuilt.
		initUserData();
		return view;
	}
	
	private void initUserData() {
		mUser = Session.getInstance().getUserInfo();
		// With no session user, the views keep their layout defaults.
		if (mUser != null) {
			String name = mUser.getName();
			String nickName = mUser.getNickname();
			String headPicUrl = mUser.getHeadPicUrl();
			// An empty nickname leaves the nickname view unchanged, while the name is written even
			// when it is empty or null.
			if(!TextUtils.isEmpty(nickName)){
				mTvNick.setText(nickName);
			}
			mTvFFNum.setText(name);
			// Loads the avatar from its URL with the unlogged-in image as a fallback; without a
			// URL, that image is shown directly.
			if(!TextUtils.isEmpty(headPicUrl)){
				mIvIcon.setImageRoundHttpUrl(mContext, headPicUrl, 5, R.mipmap.main_self_unlogin);
			}else{
				mIvIcon.setImageResource(R.mipmap.main_self_unlogin);
			}
		}
	}

	@Override
	protected void initData(Void data) {
	}

	@Override
	public void onClick(View v) {
		// Only taps on the row container trigger navigation.
		if(mRlLogin.getId() == v.getId()){
			onLoginClick();
		}
	}
	
	private void onLoginClick() {
		Intent intent = new Intent(mContext, SelfInfoActivity.class);
		mContext.startActivity(intent);
	}
}

/*
 * Builds the user-center header row shown before login and routes taps by session state. A tap
 * with no session user, or with a user that has no ticket, opens SelfLoginActivity; a user with a
 * ticket opens SelfPhotoActivity. initUserData can fill the label and avatar from a user cached on
 * disk.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.activity.SelfPhotoActivity;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSerializable;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

public class ControllerUnloginHolder extends BaseHolder<Void> implements View.OnClickListener{
	
	private RelativeLayout mRlLogin;
	private CustormImageView mIvIcon;
	private TextView mTvLoginState;

	public CustormImageView getIvIcon() {
		return mIvIcon;
	}

	public TextView getTvLoginState() {
		return mTvLoginState;
	}

	public ControllerUnloginHolder(BaseActivity context) {
		super(context);
	}

	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.holder_controller_unlogin, null);
		mRlLogin = (RelativeLayout) view.findViewById(R.id.layout_unlogin);
		mIvIcon = (CustormImageView) view.findViewById(R.id.login_Iv_icon);
		mTvLoginState = (TextView) view.findViewById(R.id.login_tv_state);
		mRlLogin.setOnClickListener(this);
		return view;
	}
	
	// 从本地缓存读取用户信息并写入会话
	private void initUserData() {
		// Reads the cached user from "user.bat" and stores it in Session even when the result is
		// null.
		User user = (User) SKSerializable.readObject("user.bat");
		Session.getInstance().setUserInfo(user);
		if (user != null) {
			user.getName();
			String nickName = user.getNickname();
			String headPicUrl = user.getHeadPicUrl();
			// An empty nickname leaves the login-state label as the layout set it.
			if(!TextUtils.isEmpty(nickName)){
				mTvLoginState.setText(nickName);
			}
			SKLog.d("headPicUrl : " + headPicUrl);
			// The unlogged-in image serves both as the fallback for the URL load and as the avatar
			// when no URL is stored.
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
		if(mRlLogin.getId() == v.getId()){
			onLoginClick();
		}
	}
	
	private void onLoginClick() {
		User user = Session.getInstance().getUserInfo();
		// A missing user and a missing ticket both count as logged out and open the login screen.
		if(SKTextUtil.isNull(user)){
			Intent intent = new Intent(mContext, SelfLoginActivity.class);
			mContext.startActivity(intent);
		}else if(SKTextUtil.isNull(user.getTicket())){
			Intent intent = new Intent(mContext, SelfLoginActivity.class);
			mContext.startActivity(intent);
		}else{
			Intent intent = new Intent(mContext, SelfPhotoActivity.class);
			mContext.startActivity(intent);
		}
	}
}

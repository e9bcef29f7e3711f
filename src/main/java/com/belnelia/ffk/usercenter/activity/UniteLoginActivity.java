/*
 * Shows the third-party account passed in the "third_user_info" extra and lets the user either
 * register a new account or bind to an existing one. initData fills the avatar, nickname and
 * account-type label from that bean, using defaults for blank values. The buttons forward the same
 * bean to the register or bind screen, and back returns to the login screen.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.umeng.socialize.UMShareAPI;

/**
 * 绑定三方 登录
 *
 */
public class UniteLoginActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout mFlTitleBar;
    private CustormImageView mIvHeadIcon;
    private TextView mTvType,mTvName;
    private Button mBtnRegister,mBtnLink;
    private ThirdUserBean mBean;
    private UMShareAPI umShareAPI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_unite_login);
        super.onCreate(savedInstanceState);
        umShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.unite_login_fl_titlebar);
        mIvHeadIcon = (CustormImageView) findViewById(R.id.iv_unite_head_icon);
        mTvType = (TextView) findViewById(R.id.tv_unite_type);
        mTvName = (TextView) findViewById(R.id.tv_unite_name);
        mBtnRegister = (Button) findViewById(R.id.btn_unite_register);
        mBtnLink = (Button) findViewById(R.id.btn_unite_link);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.unite_login));
    }

    @Override
    protected void initData() throws Exception {
        // The extra is required; every later field read and both buttons depend on mBean.
        mBean = (ThirdUserBean)getIntent().getParcelableExtra("third_user_info");
        String iconUrl = mBean.getHeadUrl();
        String nickName = mBean.getNickName();
        String type = mBean.getThirdUserType();
        // The placeholder is set first and stays if the URL is blank or the load falls back to it.
        mIvHeadIcon.setImageResource(R.mipmap.main_self_unlogin);
        if(!TextUtils.isEmpty(iconUrl)){
            mIvHeadIcon.setImageRoundHttpUrl(this, iconUrl, 5, R.mipmap.main_self_unlogin);
        }
        mTvName.setText(getString(R.string.nick_default));
        if(!TextUtils.isEmpty(nickName)){
            mTvName.setText(nickName);
        }
        // WeChat text is the default, so an empty or unrecognised code shows it; "QQ", "SW" and
        // "WX" select their own labels.
        mTvType.setText(getString(R.string.type_wx));
        if(!TextUtils.isEmpty(type)){
            if("QQ".equals(type)){
                mTvType.setText(getString(R.string.honey_qq));
            }else if("SW".equals(type)){
                mTvType.setText(getString(R.string.honey_sina));
            }else if("WX".equals(type)){
                mTvType.setText(getString(R.string.honey_wx));
            }
        }
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(mFlBack.getId() == v.getId()){
            backClick();
        }else if(mBtnRegister.getId() == v.getId()){
            quickRegister();
        }else if(mBtnLink.getId() == v.getId()){
            quickLink();
        }
    }

    /**
     * Opens the login screen explicitly and then finishes, instead of relying on the back stack.
     */
    private void backClick() {
        Intent intent = new Intent(this, SelfLoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 快捷绑定
     */
    private void quickLink(){
        Intent intent = new Intent(this, LoginBindActivity.class);
        intent.putExtra("third_user_info",mBean);
        startActivity(intent);
    }

    /**
     * 快捷注册
     */
    private void quickRegister(){
        // When a session user and a bean both exist, the session's avatar URL and nickname replace
        // the third-party ones before the bean is forwarded.
        User user = Session.getInstance().getUserInfo();
        if(!SKTextUtil.isNull(user) && !SKTextUtil.isNull(mBean)){
            String iconUrl = user.getHeadPicUrl();
            String nickName = user.getNickname();
            mBean.setHeadUrl(iconUrl);
            mBean.setNickName(nickName);
        }
        Intent intent = new Intent(this, SelfRegisterActivity.class);
        intent.putExtra("third_user_info",mBean);
        startActivity(intent);
    }

}

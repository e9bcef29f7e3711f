/*
 * Shows the signed-in user's header (avatar, nickname, number) and lets them link or unlink QQ,
 * WeChat and Sina Weibo accounts. initData fires two requests with the session ticket: one fills
 * the header, the other loads the linked accounts into mUsers and relabels each row's button. A
 * click on a row button compares its label with the unbind string to choose between binding and
 * unbinding, so that label is the only record of a row's state. QQ and WeChat logins go through
 * UMShareAPI and Sina through Weibo SSO; each hands mHandler on, and message 1202 carries a
 * ThirdUserBean into bind(). Unbinding asks for confirmation in a dialog, then removes the account
 * from mUsers and resets the row.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.constants.UserConstants;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.bean.ThirdUserBean;
import com.belnelia.ffk.utils.SinaAccessTokenKeeper;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAccountListParameters;
import com.belnelia.transport.usercenter.request.UserAccountUnBindParameters;
import com.belnelia.transport.usercenter.request.UserInfoParameters;
import com.belnelia.transport.usercenter.request.UserLoginBindParameters;
import com.belnelia.transport.usercenter.response.AccountListJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理
 */
public class AccountManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the catch blocks and the Weibo auth callback.
     */
    private final static String TAG = AccountManageActivity.class.getSimpleName();

    /**
     * Container that receives the shared title bar view in initTitleBar.
     */
    private FrameLayout mFlTitlebar;

    /**
     * Header row; setListener makes it not clickable, so here it only displays profile data.
     */
    private RelativeLayout layout_login;

    private CustormImageView mIvLoginIcon;

    private TextView mTvNick;

    private TextView mTvFFNum;

    private ImageView mIvArrow;

    /**
     * Holds the account rows; hidden until the account list request answers, while mLoading is
     * shown instead.
     */
    private LinearLayout mContainer;

    /**
     * Linked open accounts, first the server list from userListOpen, then kept in step by bind
     * (append) and onUnBindClick (remove); unBind searches it by type code, so it must hold the
     * entry for any row labelled as bound.
     */
    private List<User> mUsers;

    /**
     * Nickname and bind-button pairs for the three rows, keyed in code by the type codes "QQ",
     * "WX" and "SW".
     */
    private TextView mTvQQNick, mTvQQBind, mTvWXNick, mTvWXBind, mTvSinaNick, mTvSinaBind;

    /**
     * Weibo auth config, rebuilt by initSinaWeibo on each Sina bind attempt.
     */
    private WeiboAuth mAuthInfo;

    private SsoHandler mSsoHandler;

    /**
     * Weibo token: first read from SinaAccessTokenKeeper, then replaced by the token parsed in
     * AuthListener.onComplete.
     */
    private Oauth2AccessToken mAccessToken;

    private ProgressBar mLoading;

    /**
     * Third-party login result set from message 1202 just before bind() runs; bind reads the open
     * id, type and nickname from it.
     */
    private ThirdUserBean mBean;

    /**
     * Obtained in onCreate and used by wxBind, qqBind and onActivityResult.
     */
    private UMShareAPI umShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initView, initTitleBar, initData and
        // setListener are overrides this class never calls itself, so the base class drives them.
        setContentView(R.layout.activity_account_manage);
        super.onCreate(savedInstanceState);
        umShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        mFlTitlebar = (FrameLayout) findViewById(R.id.account_manage_fl_titlebar);
        layout_login = (RelativeLayout) findViewById(R.id.layout_login);
        mIvLoginIcon = (CustormImageView) findViewById(R.id.controller_login_Iv_icon);
        mTvNick = (TextView) findViewById(R.id.controller_login_tv_nick);
        mTvFFNum = (TextView) findViewById(R.id.controller_login_tv_ffnum);
        mIvArrow = (ImageView) findViewById(R.id.controller_login_Iv_arrow);
        mContainer = (LinearLayout) findViewById(R.id.account_manage_container);
        mTvQQNick = (TextView) findViewById(R.id.tv_account_qq_nick);
        mTvQQBind = (TextView) findViewById(R.id.tv_account_qq_bind);
        mTvWXNick = (TextView) findViewById(R.id.tv_account_wx_nick);
        mTvWXBind = (TextView) findViewById(R.id.tv_account_wx_bind);
        mTvSinaNick = (TextView) findViewById(R.id.tv_account_sina_nick);
        mTvSinaBind = (TextView) findViewById(R.id.tv_account_sina_bind);
        mLoading = (ProgressBar) findViewById(R.id.account_manage_loading);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // mTitleBarHolder, mTvTitle, mFlBack and mActivity are inherited from BaseActivity.
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.account_manage));
        // Start in loading state: spinner on, account rows and header arrow hidden until the list
        // request completes.
        mLoading.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);
        mIvArrow.setVisibility(View.GONE);
        // 用户信息
        userInfo();
        // 账号列表
        userListOpen();
    }

    /**
     * Requests the profile with the session ticket and fills the header; any failure path (bad
     * result, empty result, network error) shows the same toast.
     */
    private void userInfo() {
        final User user = Session.getInstance().getUserInfo();
        // No signed-in user means no ticket, so nothing is requested.
        if (SKTextUtil.isNull(user)) {
            return;
        }
        UserInfoParameters userInfoParameters = new UserInfoParameters();
        userInfoParameters.setTicket(user.getTicket());

        SKUserCenterAgent.getInstance().user_info(userInfoParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean bol = BaseJsonBean.checkResult(AccountManageActivity.this, jsonBean);
                if (bol) {
                    UsertJson result = (UsertJson) jsonBean;
                    if (!SKTextUtil.isNull(result.getResult())) {
                        // An empty avatar URL uses the logged-out placeholder; otherwise the image
                        // is loaded rounded with radius 5 and the same placeholder as fallback.
                        if (SKTextUtil.isNull(result.getResult().getHeadPicUrl())) {
                            mIvLoginIcon.setImageResource(R.mipmap.main_self_unlogin);
                        } else {
                            mIvLoginIcon.setImageRoundHttpUrl(mActivity, result.getResult()
                                    .getHeadPicUrl(), 5,
                                    R.mipmap.main_self_unlogin);
                        }
                        // An empty nickname shows the modify-nick prompt text instead.
                        if (SKTextUtil.isNull(result.getResult().getNickname())) {
                            mTvNick.setText(getString(R.string.info_modify_nick));
                        } else {
                            mTvNick.setText(result.getResult().getNickname());
                        }
                        // An empty server name falls back to the name stored in the session user,
                        // e.g. server name "" and session name "abc" shows "abc".
                        if (SKTextUtil.isNull(result.getResult().getName())) {
                            mTvFFNum.setText(user.getName());
                        } else {
                            mTvFFNum.setText(result.getResult().getName());
                        }
                    } else {
                        SKToast.makeTextShort(mActivity,
                                getString(R.string.account_manage_obtain_info_failure));
                    }
                } else {
                    SKToast.makeTextShort(mActivity,
                            getString(R.string.account_manage_obtain_info_failure));
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKToast.makeTextShort(mActivity,
                        getString(R.string.account_manage_obtain_info_failure));

            }
        });
    }

    /**
     * Loads the linked open accounts and marks each matching row as bound; rows with no entry keep
     * their default not-bound look from the layout.
     */
    private void userListOpen() {
        UserAccountListParameters accountListParameters = new UserAccountListParameters();
        User user = Session.getInstance().getUserInfo();
        if (SKTextUtil.isNull(user)) {
            return;
        }
        accountListParameters.setTicket(user.getTicket());
        SKUserCenterAgent.getInstance().user_listOpen(accountListParameters,
                new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        // A null response only toasts; the spinner and hidden container are left
                        // as they were.
                        if (SKTextUtil.isNull(jsonBean)) {
                            SKToast.makeTextShort(AccountManageActivity.this,
                                    getString(R.string.account_manage_obtain_list_failure));
                            return;
                        }
                        // From here on the rows are shown even if checkResult fails, so the user
                        // still sees the unbound defaults.
                        mLoading.setVisibility(View.GONE);
                        mContainer.setVisibility(View.VISIBLE);
                        boolean bol = BaseJsonBean.checkResult(AccountManageActivity.this, jsonBean);
                        if (bol) {
                            AccountListJson accountListJson = (AccountListJson) jsonBean;
                            // Replaces any earlier list; later bind and unbind calls change this
                            // same list.
                            mUsers = accountListJson.getResult();
                            if (!SKTextUtil.isNull(mUsers)) {
                                for (User user : mUsers) {
                                    if (!SKTextUtil.isNull(user)) {
                                        // Type codes map to rows: "QQ" to QQ, "WX" to WeChat, "SW"
                                        // to Sina; other codes are skipped. A bound row gets the
                                        // unbind label, which onClick reads back.
                                        if ("QQ".equals(user.getUserType())) {
                                            mTvQQNick.setText(user.getNickname());
                                            mTvQQBind
                                                    .setText(getString(R.string.account_manage_unbind));
                                            mTvQQBind.setTextColor(getResources().getColor(
                                                    R.color.bind_bg_color));
                                            mTvQQBind.setBackgroundResource(R.drawable.bind_bg);
                                        } else if ("WX".equals(user.getUserType())) {
                                            mTvWXNick.setText(user.getNickname());
                                            mTvWXBind
                                                    .setText(getString(R.string.account_manage_unbind));
                                            mTvWXBind.setTextColor(getResources().getColor(
                                                    R.color.bind_bg_color));
                                            mTvWXBind.setBackgroundResource(R.drawable.bind_bg);
                                        } else if ("SW".equals(user.getUserType())) {
                                            mTvSinaNick.setText(user.getNickname());
                                            mTvSinaBind
                                                    .setText(getString(R.string.account_manage_unbind));
                                            mTvSinaBind.setTextColor(getResources().getColor(
                                                    R.color.bind_bg_color));
                                            mTvSinaBind.setBackgroundResource(R.drawable.bind_bg);
                                        }
                                    }
                                }
                            }

                        }

                    }


                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        SKToast.makeTextShort(AccountManageActivity.this,
                                getString(R.string.account_manage_obtain_list_failure));
                    }
                });
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        // The header row gets no listener, so tapping it does nothing.
        layout_login.setClickable(false);
        mTvQQBind.setOnClickListener(this);
        mTvWXBind.setOnClickListener(this);
        mTvSinaBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The three row branches are alike: check the network, then choose unbind or bind from the
        // button's current label.
        if (mFlBack.getId() == view.getId()) {
            this.finish();

        } else if (mTvQQBind.getId() == view.getId()) {
            // A null network type is treated as no connection; the click just toasts and stops.
            Integer networkState = NetworkUtil.getNetworkType(this);
            if (networkState == null) {
                SKToast.makeTextShort(this, getString(R.string.net_state_disable));
                return;
            }
            // The label equals the unbind string only after the list load or a successful bind
            // marked the row bound.
            if (getString(R.string.account_manage_unbind).equals(mTvQQBind.getText())) {
                unBind("QQ");
            } else {
                // Not bound yet, so start the third-party QQ login; its result comes back through
                // mHandler.
                qqBind();
            }

        } else if (mTvWXBind.getId() == view.getId()) {
            Integer networkState = NetworkUtil.getNetworkType(this);
            if (networkState == null) {
                SKToast.makeTextShort(this, getString(R.string.net_state_disable));
                return;
            }
            if (getString(R.string.account_manage_unbind).equals(mTvWXBind.getText())) {
                unBind("WX");
            } else {
                wxBind();
            }

        } else if (mTvSinaBind.getId() == view.getId()) {
            Integer networkState = NetworkUtil.getNetworkType(this);
            if (networkState == null) {
                SKToast.makeTextShort(this, getString(R.string.net_state_disable));
                return;
            }
            if (getString(R.string.account_manage_unbind).equals(mTvSinaBind.getText())) {
                // Sina uses the type code "SW", the same code the account list and AuthListener
                // use.
                unBind("SW");
            } else {
                sinaBind();
            }

        }
    }

    /**
     * 绑定开放用户
     */
    private void bind() {

        // Sends the pending mBean to the server to link it to the current account; called from
        // mHandler after a third-party login succeeds.
        final User user = Session.getInstance().getUserInfo();
        String name = user.getName();
        final UserLoginBindParameters mParameters = new UserLoginBindParameters();

        // Without a pending ThirdUserBean nothing is sent and no toast is shown.
        if (!SKTextUtil.isNull(mBean)) {
            String openUserId = mBean.getOpenUserId();
            // An empty open id is replaced by UserConstants.OPEN_USERID_DEFAULT in the request
            // only; the local entry below still uses mBean's value.
            if (!SKTextUtil.isNull(openUserId)) {
                mParameters.setOpenUserId(openUserId);
            } else {
                mParameters.setOpenUserId(UserConstants.OPEN_USERID_DEFAULT);
            }
            mParameters.setName(name);
            mParameters.setTicket(user.getTicket());
            // The bind request always sends loginDays 1, with the session name and ticket.
            mParameters.setLoginDays(1);
            SKUserCenterAgent.getInstance().user_bindOpen(mParameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {

                    UsertJson result = (UsertJson) jsonBean;
                    // Success here is judged only by ret == 0, not by BaseJsonBean.checkResult;
                    // any other code shows the bind-failure text followed by the server's retInfo.
                    if (result.getRet() == 0) {
                        // A local entry mirroring the new link so unBind can find it by type and
                        // onUnBindClick can send its id without reloading the list.
                        User user = new User();
                        String userType = mBean.getThirdUserType();
                        String nickName = mBean.getNickName();
                        String id = mBean.getOpenUserId();
                        user.setUserType(userType);
                        user.setNickname(nickName);
                        user.setId(id);
                        // mUsers is still null when the list request failed or has not answered
                        // yet.
                        if (mUsers == null) {
                            mUsers = new ArrayList<User>();
                        }
                        mUsers.add(user);
                        // Same row update as in userListOpen, picked by mBean's third-party type
                        // code.
                        if ("QQ".equals(user.getUserType())) {
                            mTvQQNick.setText(user.getNickname());
                            mTvQQBind.setText(getString(R.string.account_manage_unbind));
                            mTvQQBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
                            mTvQQBind.setBackgroundResource(R.drawable.bind_bg);
                        } else if ("WX".equals(user.getUserType())) {
                            mTvWXNick.setText(user.getNickname());
                            mTvWXBind.setText(getString(R.string.account_manage_unbind));
                            mTvWXBind.setTextColor(getResources().getColor(R.color.bind_bg_color));
                            mTvWXBind.setBackgroundResource(R.drawable.bind_bg);
                        } else if ("SW".equals(user.getUserType())) {
                            mTvSinaNick.setText(user.getNickname());
                            mTvSinaBind.setText(getString(R.string.account_manage_unbind));
                            mTvSinaBind
                                    .setTextColor(getResources().getColor(R.color.bind_bg_color));
                            mTvSinaBind.setBackgroundResource(R.drawable.bind_bg);
                        }

                        SKToast.makeTextShort(AccountManageActivity.this,
                                getString(R.string.account_manage_bind) + result.getRetInfo());
                    } else {
                        SKToast.makeTextShort(AccountManageActivity.this,
                                getString(R.string.account_manage_bind_failure)
                                        + result.getRetInfo());
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    SKToast.makeTextLong(AccountManageActivity.this,
                            getString(R.string.account_manage_bind_failure) + error.getRetInfo());
                }
            });
        }

    }

    /**
     * 解绑
     */
    private void onUnBindClick(final User user) {

        // Sends an unbind for the given account's open id and, on success, resets the matching row
        // to its not-bound label, colour and background.
        UserAccountUnBindParameters parameters = new UserAccountUnBindParameters();
        // A null user sends nothing and shows nothing.
        if (!SKTextUtil.isNull(user)) {

            parameters.setOpenUserId(user.getId());
            SKUserCenterAgent.getInstance().user_unbindOpen(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    // A null response and a failed checkResult both leave the row and mUsers
                    // unchanged; only the null case toasts here.
                    if (SKTextUtil.isNull(jsonBean)) {
                        SKToast.makeTextShort(AccountManageActivity.this,
                                getString(R.string.account_manage_unbind_failure));
                        return;
                    }
                    boolean bol = BaseJsonBean.checkResult(AccountManageActivity.this, jsonBean);
                    if (bol) {
                        if ("QQ".equals(user.getUserType())) {
                            mTvQQNick.setText(getString(R.string.type_qq));
                            // Resetting the label to the not-bound text makes the next click on
                            // this button start a bind instead.
                            mTvQQBind.setText(getString(R.string.account_manage_no_bind));
                            mTvQQBind.setTextColor(getResources().getColor(
                                    R.color.common_text_selected));
                            mTvQQBind.setBackgroundResource(R.drawable.order_bg);
                        } else if ("WX".equals(user.getUserType())) {
                            mTvWXNick.setText(getString(R.string.type_wx));
                            mTvWXBind.setText(getString(R.string.account_manage_no_bind));
                            mTvWXBind.setTextColor(getResources().getColor(
                                    R.color.common_text_selected));
                            mTvWXBind.setBackgroundResource(R.drawable.order_bg);
                        } else if ("SW".equals(user.getUserType())) {
                            mTvSinaNick.setText(getString(R.string.type_sina));
                            mTvSinaBind.setText(getString(R.string.account_manage_no_bind));
                            mTvSinaBind.setTextColor(getResources().getColor(
                                    R.color.common_text_selected));
                            mTvSinaBind.setBackgroundResource(R.drawable.order_bg);
                        }
                        // Removes the same object unBind found in mUsers, so a later unbind of
                        // this type finds nothing and does nothing.
                        mUsers.remove(user);
                        SKToast.makeTextShort(AccountManageActivity.this,
                                getString(R.string.account_manage_unbind) + jsonBean.getRetInfo());
                    }
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    SKToast.makeTextShort(AccountManageActivity.this,
                            getString(R.string.account_manage_unbind_failure));
                }
            });
        }
    }

    /**
     * Builds the Weibo auth config and SSO handler and reads any stored token; an exception is
     * only logged, leaving the previous or null handler in place.
     */
    private void initSinaWeibo() {
        try {
            mAuthInfo = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY", "http://www.sina.com",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
            mSsoHandler = new SsoHandler(this, mAuthInfo);
            mAccessToken = SinaAccessTokenKeeper.readAccessToken(this);
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    /**
     * Receives third-party login results. 1202 carries a ThirdUserBean and starts bind(); 1203
     * carries a UsertJson whose retInfo is shown after the bind-failure text; other codes are
     * ignored.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (SKTextUtil.isNull(msg))
                return;
            switch (msg.what) {
                case 1202:
                    // mBean must be set before bind(), which reads it.
                    mBean = (ThirdUserBean) msg.obj;
                    bind();
                    break;
                case 1203:
                    UsertJson result = (UsertJson) msg.obj;
                    SKToast.makeTextLong(AccountManageActivity.this,
                            getString(R.string.account_manage_bind_failure)
                                    + result.getRetInfo());
                    break;
            }
        }
    };

    /**
     * Weibo SSO callback: turns the returned bundle into a token and passes uid, token and type
     * "SW" on with mHandler, so the Sina result reaches the same handler messages as QQ and
     * WeChat.
     */
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            try {
                mAccessToken = Oauth2AccessToken.parseAccessToken(values);
                Log.i(TAG, "Uid: " + mAccessToken.getUid());
                String UId = mAccessToken.getUid();
                String token = mAccessToken.getToken();
                // A missing uid or token stops the flow silently; no toast is shown.
                if (SKTextUtil.isNull(UId) || SKTextUtil.isNull(token)
                        || SKTextUtil.isNull(mHandler)) {
                    return;
                }
                SKManager.loginParameter(mHandler, UId, token, "SW",
                        "YOUR_WEIBO_APP_KEY");
            } catch (Exception e) {
                SKLog.e(TAG, e.toString());
            }
        }

        /**
         * Cancelling Weibo login does nothing; the row stays as it was.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
            SKToast.makeTextShort(mActivity, e.getMessage());
        }

    }

    /**
     * 绑定新浪微博
     */
    private void sinaBind() {
        // Rebuilds the Weibo config on every attempt; the toast appears right after authorize
        // starts, before the login result is known.
        try {
            initSinaWeibo();
            // Any exception here, including a null mSsoHandler after a failed init, is only
            // logged.
            mSsoHandler.authorize(new AuthListener());

            SKToast.makeTextShort(this, getString(R.string.account_manage_bind_sina));
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    /**
     * 绑定微信
     */
    private void wxBind() {
        try {
            // Starts the WeChat login through the share SDK; the result is expected on mHandler,
            // and the toast only says the attempt began.
            SKManager.thirdLogin(this, umShareAPI, SHARE_MEDIA.WEIXIN, mHandler);
            SKToast.makeTextShort(this, getString(R.string.account_manage_bind_wx));
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    /**
     * 绑定qq
     */
    private void qqBind() {
        try {
            SKManager.thirdLogin(this, umShareAPI, SHARE_MEDIA.QQ, mHandler);
            SKToast.makeTextShort(this, getString(R.string.account_manage_bind_qq));
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of screens opened by the share SDK back to it, so the QQ and WeChat login
        // callbacks can finish.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds the first entry in mUsers with the given type code and asks for confirmation; if
     * mUsers is null or holds no such entry, nothing happens.
     */
    private void unBind(String type) {
        String des;
        User userInfo = Session.getInstance().getUserInfo();
        if (SKTextUtil.isNull(mUsers)) {
            return;
        }
        for (User user : mUsers) {
            // Copies the session name onto each visited entry so showDialog can display it as the
            // account to remember.
            user.setName(userInfo.getName());
            if (SKTextUtil.isNull(user))
                continue;
            // Entries of other types are skipped; the first match ends the search, so one dialog
            // opens at most.
            if (!user.getUserType().equals(type))
                continue;
            if ("QQ".equals(type)) {
                des = getString(R.string.type_qq);
                showDialog(des, user);
                return;
            } else if ("WX".equals(type)) {
                des = getString(R.string.type_wx);
                showDialog(des, user);
                return;
            } else if ("SW".equals(type)) {
                des = getString(R.string.type_sina);
                showDialog(des, user);
                return;
            }
        }
    }

    /**
     * Confirmation dialog for unbinding; des is the type's display name put into the message
     * lines, and the first line always reports one linked account.
     */
    private void showDialog(String des, final User user) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unbind);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        // Views are looked up from the dialog's own content view set above.
        TextView tvOk = (TextView) dialog.findViewById(R.id.unbind_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.unbind_native_btn);
        TextView des1 = (TextView) dialog.findViewById(R.id.unbind_tv_des1);
        TextView des20 = (TextView) dialog.findViewById(R.id.unbind_tv_des20);
        TextView des21 = (TextView) dialog.findViewById(R.id.unbind_tv_des21);
        TextView des3 = (TextView) dialog.findViewById(R.id.unbind_tv_des3);
        TextView des4 = (TextView) dialog.findViewById(R.id.unbind_tv_des4);
        des1.setText("您正在使用星河账号关联" + 1 + "个" + des + "账号");
        des20.setText("请您牢记该星河账号：");
        // Shows the name that unBind copied from the session user.
        des21.setText(user.getName());
        des3.setText("1.解绑后需要使用此账号进行登录，解绑后的账号仍可正常使用，忘记密码请在登录页找回密码；");
        des4.setText("2.该账号下关联的" + des + "账号将解绑；");
        tvOk.setTextColor(getResources().getColor(R.color.bind_bg_color));

        // 取消按钮
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定按钮
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the dialog first, then sends the unbind request for the user
                // chosen in unBind.
                dialog.dismiss();
                onUnBindClick(user);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

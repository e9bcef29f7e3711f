/*
 * Lets the signed-in user change their nickname. initData fills the field from the Session user,
 * or with a default string when there is none, and a delayed task pops up the keyboard. The title
 * bar's save action trims the text and rejects an empty value. Otherwise it sends the nickname
 * with the user's ticket through SKUserCenterAgent. On a zero return code the Session user is
 * updated, the activity finishes and a "selfinfo_receiver_filter" broadcast goes out, while the
 * delete button only clears the field.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserModifyParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改用户昵称页面
 */
public class NickNameActivity extends BaseActivity implements View.OnClickListener
{

    private FrameLayout mFlTitleBar;
    private EditText mEtNick;
    private FrameLayout mFlDelete;

    /**
     * Session user read in initData; onSaveClick does nothing while this is null, and the success
     * callback writes the new nickname into this same object before storing it back in the
     * Session.
     */
    private User mUser;
    private final int SAVE_SUCCESS = 0;
    /**
     * Kept as a field so the response callback can read back the nickname that was sent when the
     * server returns none.
     */
    private UserModifyParameters mParameters;
    private UsertJson mJson;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate; the findViewById lookups in initView need this
        // layout inflated first.
        setContentView(R.layout.activity_nick_name);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        mFlTitleBar = (FrameLayout) findViewById(R.id.nick_name_fl_titlebar);
        mEtNick = (EditText) findViewById(R.id.nick_name_et_nickname);
        mFlDelete = (FrameLayout) findViewById(R.id.nick_name_fl_delete);
    }

    @Override
    protected void initTitleBar() throws Exception
    {
        // mFlBack, mTvRight, mTvTitle and mTitleBarHolder are inherited; the right-hand text view
        // is made visible and serves as the save button, which onClick tells apart by id.
        mFlBack.setOnClickListener(this);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(this);
        mTvRight.setText(getString(R.string.self_save));
        mTvTitle.setText(getString(R.string.self_nick));
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
    }

    @Override
    protected void initData()
    {
        // The default resource text is shown first and replaced only when the Session user has a
        // nickname, so with no user or no nickname the field keeps the default; the cursor goes to
        // the end in both cases.
        mEtNick.setText(getString(R.string.info_modify_nick));
        mEtNick.setSelection(getString(R.string.info_modify_nick).length());

        mUser = Session.getInstance().getUserInfo();
        String nickName = null;
        if (!SKTextUtil.isNull(mUser))
        {
            nickName = mUser.getNickname();
        }
        if (!SKTextUtil.isNull(nickName))
        {
            mEtNick.setText(nickName);
            mEtNick.setSelection(nickName.length());
        }
        inputModelVisibile();
    }

    @Override
    protected void setListener() throws Exception
    {
        mFlDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == mFlBack.getId())
        {
            finish();
        }
        else if (view.getId() == mTvRight.getId())
        {
            onSaveClick();
        }
        else if (view.getId() == mFlDelete.getId())
        {
            onDeleteClick();
        }
    }

    /**
     * 删除昵称
     */
    private void onDeleteClick()
    {
        // Whitespace-only text trims to empty, so for input such as three spaces the field is left
        // untouched.
        String nickName = mEtNick.getText().toString().trim();
        if (!TextUtils.isEmpty(nickName))
        {
            mEtNick.setText("");
        }
    }

    /**
     * 保存昵称
     */
    private void onSaveClick()
    {
        if (mUser != null)
        {
            // Leading and trailing spaces are dropped before the empty check, so " ab " is sent as
            // "ab" and "   " shows the not-null toast instead of a request.
            String nickName = mEtNick.getText().toString().trim();
            if (TextUtils.isEmpty(nickName))
            {
                SKToast.makeTextShort(mActivity, getString(R.string.self_nick_not_null));
            }
            else
            {
                mParameters = new UserModifyParameters();
                // 昵称
                mParameters.setNickname(nickName);
                // 用户凭证
                mParameters.setTicket(mUser.getTicket());

                SKUserCenterAgent.getInstance().getUserModify(mParameters, new RequestListener()
                {
                    @Override
                    public void onComplete(final BaseJsonBean Json)
                    {
                        super.onComplete(Json);
                        mJson = (UsertJson) Json;
                        // A null response does nothing, with no toast; any non-zero ret shows the
                        // save-failure toast.
                        if (mJson != null)
                        {
                            int ret = mJson.getRet();
                            String result = mJson.getRetInfo();
                            if (ret == 0)
                            {
                                User user = mJson.getResult();
                                String nickName = user.getNickname();
                                // The server's nickname wins when present; an empty one falls back
                                // to the value that was sent, which the earlier check keeps
                                // non-empty.
                                if (TextUtils.isEmpty(nickName))
                                {
                                    mUser.setNickname(mParameters.getNickname());
                                }
                                else
                                {
                                    mUser.setNickname(nickName);
                                }
                                Session.getInstance().setUserInfo(mUser);
                                SKToast.makeTextShort(mActivity, getString(R.string.self_save) + result);

                                // The activity finishes before the broadcast is sent; receivers
                                // registered for the action "selfinfo_receiver_filter" get it
                                // after the Session already holds the new nickname.
                                finish();

                                Intent intent = new Intent();
                                intent.setAction("selfinfo_receiver_filter");
                                sendBroadcast(intent);
                            }
                            else
                            {
                                SKToast.makeTextShort(mActivity, getString(R.string.self_save_failure));
                            }
                        }
                    }

                    @Override
                    public void onStart()
                    {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error)
                    {
                        super.onError(error);
                        // Transport errors show the same failure toast as a non-zero ret and leave
                        // the Session user unchanged.
                        SKToast.makeTextShort(mActivity, getString(R.string.self_save_failure));
                    }

                });
            }
        }
    }

    /**
     * 软键盘弹出
     */
    private void inputModelVisibile() {
        // A new Timer runs the task once after 300 ms on its own background thread, not the UI
        // thread, asking the input method to show the keyboard for the nickname field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mEtNick.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtNick, 0);
            }
        }, 300);
    }

}

/*
 * Collects a problem report from the user and sends it to the user-centre service. A radio group
 * sets the report category in tweetType, a text watcher keeps a live character count for the
 * description, and a spinner picks how the user can be contacted. On submit, onSubmitClick reads
 * and trims the fields, checks that description and contact are present and that the contact
 * matches the chosen kind, fills mParameters and opens a confirmation dialog. Only the dialog's OK
 * button calls submit, which posts mParameters, after which the screen closes.
 */
package com.belnelia.ffk.live.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.spinner.NiceSpinner;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.request.HelpTweetParameters;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * @Title: 有问题留言
 * @Description:编辑留言界面
 */
public class HelpTweetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Category codes sent as the report type: TWEET_OTHER is 0, and the two listed problems are 1
     * and 2.
     */
    private static final int TWEET_OTHER = 0;
    private static final int TWEET_NOT_FIND_DEVICE = 1;
    private static final int TWEET_NOT_RESPONSE = 2;
    private FrameLayout mFlTitleBar;
    private RadioGroup mRadioGroup;
    private RadioButton mRbNoDevice;
    private RadioButton mRbNotResponse;
    private RadioButton mRbOther;
    private EditText mEtQuestion;
    private TextView mTvQuestionDefault;
    private EditText mEtTVType;
    private EditText mEtBoxType;
    private NiceSpinner mNiceSpinner;
    private EditText mEtConnectAddress;// 联系方式输入框
    private TextView mTvSubmit;
    /**
     * Report category code, set to 1 in initView and updated afterwards by
     * RadioButtonCheckedListener.
     */
    private Integer tweetType;
    private String question;
    private String tvType;
    private String boxType;
    private String connectAddress;
    /**
     * Contact kind code taken from the spinner text at submit: 1 email, 2 phone, 3 QQ.
     */
    private Integer connectType;
    private Dialog mDialog;
    /**
     * Request payload built by onSubmitClick and read later by submit, once the dialog's OK button
     * is pressed.
     */
    private HelpTweetParameters mParameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_tweet);
        super.onCreate(savedInstanceState);
        // mTvSubmit is used right after super.onCreate returns, so it must already have been
        // looked up by then.
        mTvSubmit.setSelected(true);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.help_tweet_fl_titlebar);
        mRadioGroup = (RadioGroup) findViewById(R.id.tweet_rg_container);
        mRbNoDevice = (RadioButton) findViewById(R.id.tweet_rb_no_device);
        mRbNotResponse = (RadioButton) findViewById(R.id.tweet_rb_not_response);
        mRbOther = (RadioButton) findViewById(R.id.tweet_rb_other);
        mEtQuestion = (EditText) findViewById(R.id.tweet_et_question);
        mTvQuestionDefault = (TextView) findViewById(R.id.tweet_question_string_default);
        mEtTVType = (EditText) findViewById(R.id.tweet_et_tv_type);
        mEtBoxType = (EditText) findViewById(R.id.tweet_et_box_type);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.tweet_sp_contact_type);
        mEtConnectAddress = (EditText) findViewById(R.id.tweet_et_contact_address);
        mTvSubmit = (TextView) findViewById(R.id.tweet_tv_submit);
        /** 设置RadioGroup RadioButton默认选中项 */
        mRadioGroup.check(R.id.tweet_rb_no_device);
        // Matches the default radio button checked above (TWEET_NOT_FIND_DEVICE is 1); the
        // checked-change listener is attached separately in setListener, so the code is set here
        // directly rather than through it.
        tweetType = 1;
    }

    @Override
    protected void initTitleBar() throws Exception {
        //添加TitleBar布局
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        //设置TitleBar标题
        mTvTitle.setText(getString(R.string.help_tweet));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        //返回监听
        mFlBack.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        /** RadioGroup选中状态改变监听 */
        mRadioGroup.setOnCheckedChangeListener(new RadioButtonCheckedListener());
        /** NiceSpinner下拉选择适配数据 */
        List<String> dataset = new LinkedList<String>(Arrays.asList(
                getString(R.string.type_qq),
                getString(R.string.type_phone),
                getString(R.string.type_email)));
        // Spinner entries are QQ, phone and email in that order; onSubmitClick maps the selected
        // text back to a contact code by comparing it with the same string resources.
        mNiceSpinner.attachDataSource(dataset);
        /** 问题描述内容动态监听 */
        mEtQuestion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Above 200 characters a toast is shown on each change and the counter keeps its
                // last value; the text itself is not shortened here.
                if (s.length() > 200) {
                    SKToast.makeTextShort(HelpTweetActivity.this, getString(R.string.question_string_default_length));
                } else {
                    // The counter text is the current length followed by a resource suffix, e.g.
                    // 37 characters gives "37" plus that suffix.
                    mTvQuestionDefault.setText(s.length() + getString(R.string.question_string_default));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == mFlBack.getId()) {
                //返回
                finish();
            } else if (v.getId() == mTvSubmit.getId()) {
                //提交
                onSubmitClick();
            }
        }
    }

    private void onSubmitClick() {
        // All four fields are trimmed, so whitespace-only input counts as empty in the checks
        // below; the TV and box models may stay empty.
        question = mEtQuestion.getText().toString().trim();
        tvType = mEtTVType.getText().toString().trim();
        boxType = mEtBoxType.getText().toString().trim();
        connectAddress = mEtConnectAddress.getText().toString().trim();
        // The description is checked first, then the contact address; the first empty one gets a
        // toast and stops the submit.
        if (SKTextUtil.isNull(question)) {
            SKToast.makeTextShort(this, getString(R.string.tweet_question_description));
            return;
        } else if (SKTextUtil.isNull(connectAddress)) {
            SKToast.makeTextShort(this, getString(R.string.tweet_contact_type));
            return;
        }

        // The spinner text is compared with the same resource strings that fill the list to pick
        // the contact code.
        String type = mNiceSpinner.getText().toString().trim();
        if (getString(R.string.type_email).equals(type)) {
            connectType = 1;
        } else if (getString(R.string.type_phone).equals(type)) {
            connectType = 2;
        } else if (getString(R.string.type_qq).equals(type)) {
            connectType = 3;
        }
        switch (connectType) {
            case 1:
                boolean checkMail = connectAddress.matches("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
                if(!checkMail){
                    String email = getString(R.string.tweet_please_input_right_email);
                    SKToast.makeTextShort(this, email);
                    return;
                }
                break;
            case 2:
                // Accepts 11 digits starting with 1, or a landline: an optional area code of 0
                // plus 2–3 digits (bare, hyphenated or in parentheses), a 5–8 digit number not
                // starting with 0, and an optional hyphen extension of 1–8 digits. Example:
                // 13912345678 and (010)12345678-99 pass; 0123 fails.
                boolean checkPhone = connectAddress.matches("^1\\d{10}$|^(0\\d{2,3}-?|\\(0\\d{2,3}\\))?[1-9]\\d{4,7}(-\\d{1,8})?$");
                if(!checkPhone){
                    String phone = getString(R.string.tweet_please_input_right_phone);
                    SKToast.makeTextShort(this, phone);
                    return;
                }
                break;
            case 3:
                // A QQ number must be five or more digits with no leading zero: 12345 passes,
                // while 01234 and 1234 fail.
                boolean checkQQ = connectAddress.matches("[1-9][0-9]{4,}");
                if(!checkQQ){
                    String qq = getString(R.string.tweet_please_input_right_qq);
                    SKToast.makeTextShort(this, qq);
                    return;
                }
                break;
        }
        mParameters = new HelpTweetParameters();
        mParameters.setType(tweetType);
        mParameters.setDetail(question);
        mParameters.setTvModel(tvType);
        mParameters.setBoxModel(boxType);
        mParameters.setContactWay(connectType);
        mParameters.setContactInfo(connectAddress);
        // The user id is the session user's name, or null when no user is in the session, so a
        // report is still built without a login.
        User user = Session.getInstance().getUserInfo();
        if (user != null) {
            mParameters.setUserId(user.getName());
        } else {
            mParameters.setUserId(null);
        }
        // The device's OS release string and this app's version name are attached to the report.
        mParameters.setRomVersion(Build.VERSION.RELEASE);
        mParameters.setAppVersion(PackageUtils.getVersionName(this));
        // Nothing is sent yet; the request goes out only if the user confirms in the dialog.
        showDialog();
    }

    private void showDialog() {
        // A dialog is built and shown only when none exists, so repeated submit taps while it is
        // open do nothing; the dismiss listener clears mDialog so the next submit builds a fresh
        // one.
        if (mDialog == null) {
            mDialog = new Dialog(this);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
            // Not cancelable, so back or a tap outside cannot close it; the OK button is the way
            // out set up here.
            mDialog.setCancelable(false);
            // 设置对话框布局
            mDialog.setContentView(R.layout.tweet_submit_dialog);
            // 设置确定按钮的点击动作
            View sureBtn = mDialog.findViewById(R.id.tweet_dialog_ok);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // submit only starts the request; the activity then closes without waiting,
                    // and the reply arrives later in the request listener.
                    submit();
                    mDialog.dismiss();
                    finish();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mDialog = null;
                }
            });
            mDialog.show();
        }
    }

    private void submit() {
        // Posts the parameters built in onSubmitClick; success is shown only when the response is
        // non-null with a ret code of 0, and errors go to the base listener with nothing extra
        // shown.
        SKUserCenterAgent.getInstance().getHelpTweet(mParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean) &&  jsonBean.getRet() == 0) {
                    SKToast.makeTextShort(mActivity, getString(R.string.help_tweet_submit_success));
                }
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });
    }

    /**
     * 留言类型选择监听
     */
    private class RadioButtonCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Stores the category code for the chosen button; an id outside the three leaves
            // tweetType unchanged.
            switch (checkedId) {
                case R.id.tweet_rb_no_device:
                    tweetType = TWEET_NOT_FIND_DEVICE;
                    break;
                case R.id.tweet_rb_not_response:
                    tweetType = TWEET_NOT_RESPONSE;
                    break;
                case R.id.tweet_rb_other:
                    tweetType = TWEET_OTHER;
                    break;
            }
        }
    }
}

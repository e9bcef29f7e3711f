/*
 * Runs the first step of password recovery: it checks the form of the typed phone number, asks the
 * server whether the number is registered, requests an SMS code and finally has the server verify
 * that code. getPhoneExist validates the number and, depending on its flag and the server's reply,
 * calls onCodeClick directly or after a confirm dialog. onCodeClick sends the SMS request and runs
 * a 60-tick countdown on the code button. onNextClick sends number and code for checking and, on
 * success, calls the listener set through setVerifySMSActCodeListener, while mIsNumInputOver, kept
 * by a text watcher, gates that request.
 */
package com.belnelia.ffk.usercenter.panel;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.utils.TimeCountUtils;
import com.belnelia.ffk.view.LoginRegisterItemView;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.request.PhoneExistParameters;
import com.belnelia.transport.usercenter.request.SMSActCodeParameters;
import com.belnelia.transport.usercenter.request.UserVerifySMSActCodeParameters;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

/**
 * password forget the 1st step panel. the typical unlock:
 * <p>
 * 1:user input phone number for server verify the phone is registered or not.
 * </p>
 * <p>
 * 2:receive first register step response.
 * </p>
 * <p>
 * 3:user input identifying code for server verify the identifying code is right or wrong.
 * </p>
 * <p>
 * 4:receive second register step response.
 * </p>
 * 
 */
public class SelfFogetHolder extends BaseHolder<Void> {

    /**
     * Callback for the owner of this panel; it fires only after the server accepts the SMS code
     * with ret 0.
     */
    public interface verifySMSActCode {
        void verifySMSActCodeSucess();
    }

    /**
     * A number counts as complete only at exactly this length; the text watcher and the regex in
     * getPhoneExist both expect 11 digits.
     */
    private static final int NUMBER_LENGTH = 11;
    private static final String PDUS = "pdus";

    // input
    private LoginRegisterItemView mLrivNum;
    private LoginRegisterItemView mLrivCode;
    private EditText mEtNum;
    private EditText mEtCode;
    private Button mBtnCode;
    private Button mBtnNext;

    // phone_exist parameters
    private String mNum;
    /**
     * Filled in onNextClick from the code field just before the verify request is built.
     */
    private String mCode;

    public Button getBtnNext() {
        return mBtnNext;
    }

    public LoginRegisterItemView getLrivNum() {
        return mLrivNum;
    }

    public LoginRegisterItemView getLrivCode() {
        return mLrivCode;
    }

    private verifySMSActCode smsActCodeListener;

    /**
     * Wraps the code button; its onTick and onFinish are driven by the AsyncTask in onCodeClick.
     */
    private TimeCountUtils mUtils;

    /**
     * Value of ret in the phone-exist reply that getPhoneExist treats as a registered number when
     * flag is 0.
     */
    public static final int EXIST_PHONE = 1;
    public static final int REGISTER_SUCCESS = 0;

    public SelfFogetHolder(BaseActivity context) {
        super(context);
    }

    // Holder UI
    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.holder_self_forget, null);
        mLrivNum = (LoginRegisterItemView) view.findViewById(R.id.holder_lriv_forget_num);
        mLrivCode = (LoginRegisterItemView) view.findViewById(R.id.holder_lriv_forget_code);
        mBtnNext = (Button) view.findViewById(R.id.holder_btn_forget_next);

        mEtNum = mLrivNum.getEtNum();
        mEtCode = mLrivCode.getEtNum();
        mBtnCode = mLrivCode.getBtnCode();

        mUtils = new TimeCountUtils(mContext, 0, 0, mBtnCode);

        // A failure while wiring the listener is only logged, so the view is still returned,
        // without the watcher.
        try {
            setListener();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
        }

        return view;
    }

    @Override
    protected void initData(Void data) {
    }

    /**
     * True only while the number field holds exactly 11 characters; onNextClick sends nothing
     * while it is false.
     */
    public boolean mIsNumInputOver = false;

    /**
     * set fragment listener.
     * 
     * @throws Exception
     */
    protected void setListener() throws Exception {
        // The code button starts selected; the watcher below clears that state at 11 characters
        // and sets it again when the length moves away from 11.
        mBtnCode.setSelected(true);
        mEtNum.requestFocus();

        // number enter increase
        mEtNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns without touching the flag or the button when SKTextUtil.isNull reports
                // the text as null.
                if (SKTextUtil.isNull(s))
                    return;
                String number = s.toString();
                // Example: typing the eleventh digit sets the flag and clears the button's
                // selected state, and deleting one digit, leaving 10, sets both back.
                if (number.length() == NUMBER_LENGTH) {
                    mIsNumInputOver = true;
                    mBtnCode.setSelected(false);
                } else {
                    mIsNumInputOver = false;
                    mBtnCode.setSelected(true);
                }
            }
        });
    }

    // next step click listener
    public void setVerifySMSActCodeListener(verifySMSActCode onSMSActCodeListener) {
        smsActCodeListener = onSMSActCodeListener;
    }

    /**
     * get the phone is exist from server.
     * 
     * @param flag 0 asks before going on with a registered number, 1 requires a registered number
     */
    public void getPhoneExist(final int flag) {
        // The trimmed number is stored in mNum, so surrounding spaces do not fail the checks
        // below.
        mNum = mEtNum.getText().toString().trim();
        if (TextUtils.isEmpty(mNum)) {
            SKToast.makeTextShort(mContext, mContext.getString(R.string.self_please_input_phone_number));
        } else {
            // Demands 11 digits starting with 1 followed by one of 3, 5, 7 or 8: for example
            // 15000000000 passes, while 12000000000 or any 10-digit number gets the invalid-number
            // toast.
            boolean isPhoneNum = mNum.matches("^[1][3578][0-9]{9}$");
            if (!isPhoneNum) {
                SKToast.makeTextShort(mContext, mContext.getString(R.string.self_please_input_valid_phone_number));
            } else {
                PhoneExistParameters parameters = new PhoneExistParameters();
                parameters.setPhone(mNum);
                SKUserCenterAgent.getInstance().getPhoneExist(parameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        // A null reply is ignored. Trace: with flag 0, ret 0 requests the code at
                        // once and ret EXIST_PHONE opens the confirm dialog; with flag 1, ret 0
                        // shows the not-registered toast and any other ret requests the code.
                        // Other flag values, and other ret values with flag 0, do nothing.
                        if (!SKTextUtil.isNull(jsonBean)) {
                            UsertJson mJson = (UsertJson) jsonBean;
                            int ret = mJson.getRet();
                            if (flag == 0) {
                                if (ret == 0) {
                                    onCodeClick();
                                } else if (EXIST_PHONE == ret) {
                                    showDialog();
                                }
                            } else if (flag == 1) {
                                if (ret == 0) {
                                    SKToast.makeTextShort(mContext,
                                            mContext.getString(R.string.phone_number_not_register));
                                } else {
                                    onCodeClick();
                                }
                            }
                        }
                    }
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(SKError error) {
                        super.onError(error);
                        SKToast.makeTextShort(mContext, error.getRetInfo());
                    }
                });
            }
        }
    }

    /**
     * Reuses the dialog_unbind layout, keeping only the first description line with the
     * continue-register text. The dialog cannot be cancelled by back or outside touches, so the
     * user must pick a button, and only the confirm button goes on to request the code.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_unbind);
        dialog.setCancelable(false);
        dialog.show();

        TextView tvOk = (TextView) dialog.findViewById(R.id.unbind_sure_btn);
        TextView tvCancel = (TextView) dialog.findViewById(R.id.unbind_native_btn);

        TextView des1 = (TextView) dialog.findViewById(R.id.unbind_tv_des1);
        TextView des20 = (TextView) dialog.findViewById(R.id.unbind_tv_des20);
        TextView des21 = (TextView) dialog.findViewById(R.id.unbind_tv_des21);
        TextView des3 = (TextView) dialog.findViewById(R.id.unbind_tv_des3);
        TextView des4 = (TextView) dialog.findViewById(R.id.unbind_tv_des4);

        des1.setText(mContext.getString(R.string.whether_continue_register));
        des20.setVisibility(View.GONE);
        des21.setVisibility(View.GONE);
        des3.setVisibility(View.GONE);
        des4.setVisibility(View.GONE);

        tvOk.setTextColor(mContext.getResources().getColor(R.color.bind_bg_color));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onCodeClick();
            }
        });
    }

    /**
     * click code listener
     */
    public void onCodeClick() {
        // Reads the number again and does no format check of its own; within this class it is
        // reached only after getPhoneExist's regex check has passed.
        mNum = mEtNum.getText().toString().trim();

        SMSActCodeParameters parameters = new SMSActCodeParameters();
        parameters.setPhone(mNum);

        SKUserCenterAgent.getInstance().getSMSActCode(parameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                // A null reply gives no toast; failures show the server's retInfo instead.
                if (!SKTextUtil.isNull(jsonBean)) {
                    SKToast.makeTextShort(mContext, mContext.getString(R.string.please_notice_receive));
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKToast.makeTextShort(mContext, error.getRetInfo());
            }
        });

        // counts down from 59 seconds, once per second
        new AsyncTask<Void, Long, Long>() {
            @Override
            protected void onPreExecute() {
                SKToast.makeTextShort(mContext, mContext.getString(R.string.please_notice_receive));
            }

            @Override
            protected Long doInBackground(Void... params) {
                // Runs 60 times, each after a one-second sleep, so the values 59 down to 0 reach
                // onTick about a second apart and onFinish follows roughly 60 seconds after the
                // start. An interrupted sleep is only printed and the count goes on.
                for (long i = 59L; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    publishProgress(i);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Long... values) {
                // onProgressUpdate and onPostExecute run on the main thread, which is why the
                // button can be updated from them.
                mUtils.onTick(values[0]);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                mUtils.onFinish();
            }
        }.execute();
    }

    /**
     * click next step listener
     */
    public void onNextClick() {
        mCode = mEtCode.getText().toString().trim();
        mNum = mEtNum.getText().toString().trim();
        // Needs a non-null code, a non-null number and an 11-character number field; otherwise the
        // method returns silently, with no toast.
        if (!SKTextUtil.isNull(mCode) && !SKTextUtil.isNull(mNum) && mIsNumInputOver) {

            UserVerifySMSActCodeParameters parameters = new UserVerifySMSActCodeParameters();
            parameters.setPhone(mNum);
            parameters.setSmsActCode(mCode);

            SKUserCenterAgent.getInstance().user_verifySMSActCode(parameters, new RequestListener() {
                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        UsertJson mJson = (UsertJson) jsonBean;
                        int ret = mJson.getRet();
                        // Only ret 0 counts as success, and with no listener set that success is
                        // dropped. Any other ret shows the wrong-code toast, and onError shows the
                        // server's message, both as long toasts.
                        if (ret == 0) {
                            if (smsActCodeListener != null) {
                                smsActCodeListener.verifySMSActCodeSucess();
                            }
                        } else {
                            SKToast.makeTextLong(mContext, mContext.getString(R.string.identifying_code_error));
                        }
                    }
                }
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                    SKToast.makeTextLong(mContext, error.getRetInfo());
                }
            });
        }

    }

}

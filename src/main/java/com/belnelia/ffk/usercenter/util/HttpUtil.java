/*
 * Static helpers for the user-centre phone flows. They cover a blocking HTTP GET that returns the
 * response body as a string, sending an SMS code request while a 60-second countdown runs, a code
 * verification call, and a check of whether a phone number is registered. The SMS, verify and
 * exists calls go through SKUserCenterAgent with anonymous RequestListener callbacks. They report
 * outcomes to the user only through short toasts.
 */
package com.belnelia.ffk.usercenter.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.TimeCountUtils;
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

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpUtil {

    /**
     * REGISTER_SUCCESS and EXIST_PHONE are the type codes that getPhoneExist compares against to
     * decide what to do with the server's answer.
     */
    public static  final int REGISTER_SUCCESS = 0;

    public static  final int EXIST_PHONE     = 1;

    private HttpUtil() {

    }

    /**
     * Runs synchronously on the calling thread, so on Android it must be called off the main
     * thread. It returns the body whatever the HTTP status is, and it returns null when any
     * exception is caught.
     */
    public static String httpsGet(String url) {
        HttpClient mClient = new HttpClient();
        GetMethod getMethod = new GetMethod(url);
        // GetMethod follows redirects itself, so the body returned is the one from the final
        // location.
        getMethod.setFollowRedirects(true);
        getMethod.addRequestHeader("Content-Type", "text/html;charset=UTF-8");
        HttpMethodParams params = new HttpMethodParams();
        // UTF-8 is set as the content charset in HttpClient's method params. HttpClient uses it to
        // decode the body when the response names no charset.
        params.setContentCharset("UTF-8");
        getMethod.setParams(params);
        String json = null;
        try {
            mClient.executeMethod(getMethod);
            json = getMethod.getResponseBodyAsString();

        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every failure is only printed, so the caller cannot tell an error from an empty
            // response except by the null result.
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 获取短信验证码
     * 
     * @param mContext
     * @param phoneNum
     *            :手机号码
     * @param mUtils
     *            :时间计算工具类
     */
    public static void getMsgCode(final Context mContext, String phoneNum,
            final TimeCountUtils mUtils) {
        SMSActCodeParameters mParameters = new SMSActCodeParameters();
        mParameters.setPhone(phoneNum);
        // The request is asynchronous. The countdown below starts at once without waiting for it,
        // so the timer runs even when the request fails.
        SKUserCenterAgent.getInstance().getSMSActCode(mParameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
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
                // On failure the server's retInfo text is shown to the user as it stands.
                SKToast.makeTextShort(mContext, error.getRetInfo());
            }
        });
        new AsyncTask<Void, Long, Long>() {
            @Override
            protected void onPreExecute() {
                SKToast.makeTextShort(mContext, mContext.getString(R.string.please_notice_receive));
            }

            @Override
            protected Long doInBackground(Void... mParams) {
                // 每秒倒计时一次，共60秒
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
                // onProgressUpdate and onPostExecute run on the main thread, so mUtils can update
                // the UI directly. onFinish is called once, after the tick for 0.
                mUtils.onTick(values[0]);
            }

            @Override
            protected void onPostExecute(Long aLong) {
                mUtils.onFinish();
            }

        }.execute();
    }

    /**
     * 验证短信码
     * 
     * @param phoneNum
     *            手机号码
     * @param codeNum
     *            短信验证码
     */
    public static boolean verifyMSGCode(String phoneNum, String codeNum) {
        // A null or empty phone number or code returns false at once, with no network call.
        if (SKTextUtil.isNull(codeNum) || SKTextUtil.isNull(phoneNum)) {
            return false;
        } else {
            UserVerifySMSActCodeParameters mParameters = new UserVerifySMSActCodeParameters();
            mParameters.setPhone(phoneNum);
            mParameters.setSmsActCode(codeNum);
            // The call is asynchronous, so the method returns before onComplete runs.
            SKUserCenterAgent.getInstance().user_verifySMSActCode(mParameters, new RequestListener() {

                @Override
                public void onComplete(BaseJsonBean jsonBean) {
                    super.onComplete(jsonBean);
                    if (!SKTextUtil.isNull(jsonBean)) {
                        // The cast assumes the agent delivers a UsertJson for this request. Any
                        // other bean type throws ClassCastException inside the callback.
                        UsertJson mJson = (UsertJson) jsonBean;
                        mJson.getRet();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onError(SKError error) {
                    super.onError(error);
                }
            });
        }
        return false;

    }

    public void getPhoneExist(final Context mContext, final int type, String pnoneNum) {
        if (TextUtils.isEmpty(pnoneNum)) {
            SKToast.makeTextShort(mContext, mContext.getString(R.string.self_please_input_phone_number));
        } else {
            // The number must be exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine digits. For
            // example, 13812345678 passes. 14612345678 fails on its second digit, and 1381234567
            // fails because it has only 10 digits.
            boolean isPhoneNum = pnoneNum.matches("^[1][3578][0-9]{9}$");
            if (!isPhoneNum) {
                SKToast.makeTextShort(mContext, mContext.getString(R.string.self_please_input_valid_phone_number));
            } else {

                PhoneExistParameters mParameters = new PhoneExistParameters();
                mParameters.setPhone(pnoneNum);

                SKUserCenterAgent.getInstance().getPhoneExist(mParameters, new RequestListener() {
                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        super.onComplete(jsonBean);
                        if (!SKTextUtil.isNull(jsonBean)) {
                            UsertJson mJson = (UsertJson) jsonBean;
                            int state = mJson.getRet();
                            if (type == REGISTER_SUCCESS) {
                                
                            } else if (type == EXIST_PHONE) {// 已有手机号码注册
                                // For EXIST_PHONE, a ret of 0 means the number has no account, and
                                // the user is told it is not registered. Any other ret shows
                                // nothing.
                                if (state == 0) {
                                    SKToast.makeTextShort(mContext, mContext.getString(R.string.phone_number_not_register));
                                }
                            }
                        }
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

}

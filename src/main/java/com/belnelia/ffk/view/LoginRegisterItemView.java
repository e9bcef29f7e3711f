/*
 * Compound form row for login and registration screens: a label, a text field, an optional code
 * button and an optional eye toggle that shows or masks the entry. The constructor inflates the
 * layout, then reads styled attributes to set the texts, numeric input, a length cap and the
 * initial masking. Tapping the eye flips isPasswordVisible, which drives both the icon's selected
 * state and whether the field's text is masked. The nested LengthFilter caps input length and can
 * show a toast message when input is cut.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKTextUtil;

/**登录注册item
 *
 */
public class LoginRegisterItemView extends RelativeLayout  implements View.OnClickListener{

    /** 名称 */
    private TextView mTvName;
    /** 输入数字 */
    private EditText mEtNum;
    /** 获取验证码 */
    private Button mBtnCode;
    /** 眼睛可见 */
    private FrameLayout mFlPasswordVisible;
    private ImageView mIvPasswordVisible;
    /** 密码明文是否可见标识 */
    private boolean isPasswordVisible = false;


    public EditText getEtNum() {
        return mEtNum;
    }

    public TextView getTvName() {
        return mTvName;
    }

    public Button getBtnCode() {
        return mBtnCode;
    }

    public LoginRegisterItemView(Context context) {
        this(context, null);
    }

    public LoginRegisterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initUI must run first, because initData writes into the views that initUI looks up.
        initUI(context, attrs);
        initData(context, attrs);
    }

    private void initUI(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.view_login_register_item, this);
        mTvName = (TextView) findViewById(R.id.item_login_register_tv_name);
        mEtNum = (EditText) findViewById(R.id.item_login_register_et_number);
        mBtnCode = (Button) findViewById(R.id.item_login_register_btn_code);
        mFlPasswordVisible = (FrameLayout) findViewById(R.id.item_login_register_password_visible);
        mIvPasswordVisible = (ImageView) findViewById(R.id.item_login_register_iv_visible);
    }

    private void initData(Context context, AttributeSet attrs) {
        // Styleable indexes used: 0 label, 1 code button shown, 2 masked, 3 eye toggle shown, 4
        // button text, 5 hint, 6 numeric, 7 max length, 8 over-limit message. Missing booleans
        // default to masked, with the button and toggle shown and numeric off; a missing max
        // length becomes Integer.MAX_VALUE, which in effect removes the cap.
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.LoginRegisterItemView);
        String name = typed.getString(0);
        String hint = typed.getString(5);
        String btnCode = typed.getString(4);
        int maxLength = typed.getInt(7,Integer.MAX_VALUE);
        String maxLengthTips  = typed.getString(8);
        boolean isNum = typed.getBoolean(6, false);
        boolean isCodeShow = typed.getBoolean(1, true);
        boolean isPassword = typed.getBoolean(2, true);
        boolean isPasswordControl = typed.getBoolean(3, true);
        typed.recycle();

        mTvName.setText(name);
        mBtnCode.setText(btnCode);
        mEtNum.setHint(hint);
        if(isNum){//设置是数字
            mEtNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // This replaces any filters the field already had, so the length cap is its only input
        // filter.
        mEtNum.setFilters(new InputFilter[]{new LengthFilter(context,maxLengthTips, maxLength)});
        mEtNum.setTransformationMethod(isPassword ? PasswordTransformationMethod.getInstance(): null);//默认密码输入
        mBtnCode.setVisibility(isCodeShow ? View.VISIBLE :View.GONE);//默认显示获取验证码
        mFlPasswordVisible.setVisibility(isPasswordControl ? View.VISIBLE :View.GONE);//密码可见的开关
        mFlPasswordVisible.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mFlPasswordVisible.getId()){//密码可见
           onVisibleClick();
        }
    }

    /**
     * Both branches do the same thing: flip the flag, then set the icon's selected state and the
     * masking from the new value (plain text when true, masked when false). The cursor is then
     * placed at the length of the trimmed text.
     */
    private void onVisibleClick() {
        if(isPasswordVisible){//切换到不可见
            isPasswordVisible = !isPasswordVisible;
            mIvPasswordVisible.setSelected(isPasswordVisible);
            //设置明文或密文显示
            mEtNum.setTransformationMethod(isPasswordVisible? null : PasswordTransformationMethod.getInstance());
            //控制光标在放到最后
            mEtNum.setSelection(mEtNum.getText().toString().trim().length());
        }else{//切换到可见
            isPasswordVisible = !isPasswordVisible;
            mIvPasswordVisible.setSelected(isPasswordVisible);
            mEtNum.setTransformationMethod(!isPasswordVisible ? PasswordTransformationMethod.getInstance(): null);
            mEtNum.setSelection(mEtNum.getText().toString().trim().length());
        }
    }

    /**
     * 用于控制输入字数的类
     */
    public static class LengthFilter implements InputFilter {
        private int mMax;
        private Context mContext;
        private String mMaxTips;

        /**
         * This constructor leaves mContext and mMaxTips null; the toast calls are guarded by
         * SKTextUtil.isNull on the message.
         */
        public LengthFilter(int max) {
            mMax = max;
        }

        public LengthFilter(Context context, String maxTips,int max) {
            mContext = context;
            mMaxTips = maxTips;
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // keep is the room left once the replaced range is removed. Example: max 11, the field
            // holds 10 chars, and "56" is typed at the end (dstart = dend = 10, start 0, end 2):
            // keep = 11 - 10 = 1, which is less than 2, so only "5" is inserted and the message is
            // toasted.
            int keep = mMax - (dest.length() - (dend - dstart));

            // With no room left, the whole insertion is rejected by returning an empty string.
            if (keep <= 0) {
                if (!SKTextUtil.isNull(mMaxTips)) {
                    SKToast.makeTextShort(mContext, mMaxTips);
                }
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                // keep becomes an end index into source. If the last kept char is a high surrogate
                // it is dropped, and if that leaves nothing the empty result is returned without a
                // toast.
                keep += start;
                // 不截断代理对
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                if (!SKTextUtil.isNull(mMaxTips)) {
                    SKToast.makeTextShort(mContext, mMaxTips);
                }

                return source.subSequence(start, keep);
            }
        }

    }
}

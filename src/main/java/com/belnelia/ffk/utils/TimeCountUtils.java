/*
 * Drives a countdown on a button: while ticking it disables and grays the button and shows the
 * remaining time with a prompt string; on finish it restores the get-code text, white color and
 * clickability. The countdown begins with CountDownTimer.start().
 */
package com.belnelia.ffk.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.Button;

import com.belnelia.ffk.R;

/**
 * 定时器  时间
 */
public class TimeCountUtils extends CountDownTimer {
    private Context context;
    private Button btn;//点击的按钮

    public TimeCountUtils(Context context, long millisInFuture, long countDownInterval,
                          Button btn) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.btn = btn;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setGravity(Gravity.CENTER);
        btn.setClickable(false); //设置不能点击
        // millisUntilFinished is shown as the raw millisecond count, and the span below grays the
        // first two characters of this text.
        btn.setText(millisUntilFinished  + context.getString(R.string.time_utils_reget_code));//设置倒计时剩余时间加提示文字为按钮的文字
        btn.setTextColor(Color.GRAY);
        btn.setSelected(true);

        Spannable span = new SpannableString(btn.getText().toString());
        span.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        btn.setText(span);

    }

    @Override
    public void onFinish() {
        btn.setText(context.getString(R.string.time_utils_get_code));
        btn.setTextColor(Color.WHITE);
        btn.setClickable(true);
        btn.setSelected(false);
    }

}

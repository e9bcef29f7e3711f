/*
 * Progress bar that draws a text label, a percentage by default, centred over the standard bar.
 * The setProgress overloads keep the label and the bar's integer progress in step.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** 能在进度条内添加文本的进度条 */
public class TextProgressBar extends ProgressBar {

    private String text = "0.00%";

    private Paint mPaint;

    private Rect rect;

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setProgress(float progress){
        // Rounds to two decimals: 12.345 gives round(1234.5) = 1235, which float division by 100
        // turns into 12.35. The label reads "12.35%" while the bar itself gets the truncated 12.
        float progressNumber = (float)Math.round(progress*100)/100;
        text = progressNumber + "%";
        super.setProgress((int)progress);
    }

    public void setProgress(String mdetails_status_loding_progress, float progress) {
        float progressNumber = (float)Math.round(progress*100)/100;
        // Same rounding as above, with the given prefix placed before the number.
        text = mdetails_status_loding_progress + progressNumber + "%";
        super.setProgress((int)progress);
    }
    
    public void setText(String text){
        this.text = text;
    }
    
    public void setProgress(){
        
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(28);
        rect = new Rect();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.getTextBounds(text, 0, text.length(), rect);
        float textHeight = rect.height();
        float textWidth = rect.width();
        // The x offset centres the measured text width. Because ascent is negative, subtracting it
        // moves the baseline down: height 40, text height 20 and ascent -26 give 20 - 10 + 26 =
        // 36.
        canvas.drawText(text, this.getWidth() / 2 - textWidth / 2,
                this.getHeight() / 2 - textHeight / 2
                        - mPaint.ascent(), mPaint);
    }

}

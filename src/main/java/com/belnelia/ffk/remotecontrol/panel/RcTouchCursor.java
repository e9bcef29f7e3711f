/*
 * Draws the touchpad cursor icon and runs its two hide animations by moving a Scroller from 0 to
 * 1000 over 500 ms and turning its position into a fraction on each frame. show resets scale and
 * alpha and cancels any running animation. hideWithClickAnim and hideWithFadeoutAnim choose the
 * animation kind and start the Scroller. computeScroll, which the framework calls on each redraw,
 * applies the current frame, and its invalidate call keeps the frames coming until the Scroller
 * finishes.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;

/**
 * 虚拟遥控器的触摸面板的光标
 */
public class RcTouchCursor extends ImageView {

    private static final String TAG = "RcTouchCursor";

    /** 这个是CursorView的动画时长 */
    private static final int ANIM_DURATION = 500;
    private boolean mOnFinishInflateCalled;
    private Scroller mScroller;
    /**
     * Set by the hide methods before the Scroller starts; computeScroll reads it to choose the
     * frame formula.
     */
    private CursorAnim mCursorAnim;


    public RcTouchCursor(Context context) {
        super(context);
        constructor();
    }

    public RcTouchCursor(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public RcTouchCursor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        setScaleType(ScaleType.CENTER);
        setImageResource(R.mipmap.ic_rc_cursor);

        // The decelerating interpolator makes the fade fast at first and slow near the end.
        mScroller = new Scroller(getContext(), new DecelerateInterpolator());
    }

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    public void computeScroll() {
        Log.i(TAG, "computeScroll.......");
        super.computeScroll();
        // Once hide or show has forced the Scroller to finish, frames stop changing scale and
        // alpha here.
        if (mScroller.isFinished()) {
            return;
        }

        if (mScroller.computeScrollOffset()) {
            // The Scroller's x runs from 0 to 1000, so dividing by 1000 gives the animation's
            // progress as a fraction from 0 to 1.
            float mPercent = mScroller.getCurrX() / 1000f;
            invalidate();
            //animation
            if (CursorAnim.CLICK == mCursorAnim) {
                // Shrinks from full size to 30%: at a fraction of 0.5 the scale is 0.3 + 0.7 × 0.5
                // = 0.65 and the alpha is 0.5.
                float scale = 0.3f + 0.7f * (1 - mPercent);
                setScaleX(scale);
                setScaleY(scale);
                setAlpha(1 * (1 - mPercent));

            } else if(CursorAnim.FADEOUT == mCursorAnim) {
                setScaleX(1f);
                setScaleY(1f);
                setAlpha(1 * (1 - mPercent));

            } else {
                AssertEx.logic("invalid cursor animation:" + mCursorAnim, false);
            }
        }
    }

    public void hide() {
        // Hides at once with no animation; forcing the Scroller to finish stops a running fade
        // from changing the view again.
        setVisibility(GONE);
        mScroller.forceFinished(true);
        invalidate();
    }

    public void hideWithClickAnim() {
        mCursorAnim = CursorAnim.CLICK;
        // The view stays VISIBLE and ends at alpha 0 and scale 0.3, which is why show has to reset
        // both.
        mScroller.startScroll(0, 0, 1000, 0, ANIM_DURATION);
        invalidate();
    }

    public void hideWithFadeoutAnim() {
        mCursorAnim = CursorAnim.FADEOUT;
        mScroller.startScroll(0, 0, 1000, 0, ANIM_DURATION);
        invalidate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1.0f);
        // Cancels a hide animation still in progress, otherwise its next frames would fade the
        // cursor that was just shown.
        mScroller.forceFinished(true);
        invalidate();
    }

    private enum CursorAnim {
        CLICK, FADEOUT
    }

}

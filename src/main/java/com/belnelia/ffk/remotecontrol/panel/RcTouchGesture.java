/*
 * Shows a direction arrow for a touchpad swipe and fades it out with a Scroller that runs from 0
 * to 1000 over 600 ms at a constant rate. show rotates the arrow image to the swipe direction and
 * resets it to full size and opacity. hide either removes the arrow at once or starts the fade,
 * which computeScroll then applies frame by frame. mIsShow records whether show has been called
 * since the last hide, so a fade only runs for an arrow that is on screen.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;

public class RcTouchGesture extends ImageView {
    /** 手势图标的动画时长 */
    private static final int ANIM_DURATION = 600;
    private Scroller mScroller;
    private boolean mOnFinishInflateCalled;
    private boolean mIsShow;


    public RcTouchGesture(Context context) {
        super(context);
        constructor();
    }

    public RcTouchGesture(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public RcTouchGesture(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        setScaleType(ScaleType.CENTER);
        setImageResource(R.mipmap.rc_gesture_up);

        mScroller = new Scroller(getContext(), new LinearInterpolator());
    }

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.isFinished()) {
            return;
        }

        if (mScroller.computeScrollOffset()) {
            float mPercent = mScroller.getCurrX() / 1000f;
            invalidate();
            //animation
            float scale = (float)(0.2 * (1 - mPercent)) + 0.8f;
            setScaleX(scale);
            setScaleY(scale);
            setAlpha(1 * (1 - mPercent));
        }
    }

    public void hide(boolean anim) {
        if (anim) {
            // Calling hide(true) twice, or before any show, starts no fade, because the flag is
            // already false.
            if (mIsShow) {
                mScroller.startScroll(0, 0, 1000, 0, ANIM_DURATION);
                invalidate();
            }
        } else {
            // Without animation the arrow is removed from the layout right away.
            setVisibility(GONE);
        }

        mIsShow =false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;
        }
    }

    public void show(int way) {
        short direction = 0;
        if (R.attr.state_5way_pressed_up == way) {
            direction = 0;

        } else if (R.attr.state_5way_pressed_right == way) {
            // Angles turn clockwise from the upward arrow image, so right is a quarter turn and
            // left is three quarters.
            direction = 90;

        } else if (R.attr.state_5way_pressed_down == way) {
            direction = 180;

        } else if (R.attr.state_5way_pressed_left == way) {
            direction = 270;

        } else {
            AssertEx.logic("invalid attr", false);
        }

        setVisibility(VISIBLE);
        setRotation(direction);
        setAlpha(1.0f);
        setScaleX(1.0f);
        setScaleY(1.0f);

        // Stops any fade still running so it cannot dim the new arrow.
        mScroller.forceFinished(true);
        invalidate();

        mIsShow = true;
    }


}

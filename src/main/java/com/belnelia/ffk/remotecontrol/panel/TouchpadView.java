/*
 * Turns touches on the touchpad into set-top box commands: a swipe past an effective distance
 * sends one arrow key per touch, and a tap sends the center key, both through STBManager. A
 * GestureDetector feeds the inner GestureListener, which also moves a cursor icon to follow the
 * finger and shows an arrow for the swipe direction. When the finger lifts, the cursor plays a
 * click or a fade animation depending on whether a tap happened, and the arrow fades. The cursor
 * and arrow views come from an extra layout that is inflated into the general keys view once
 * inflation finishes.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galtedex.STBManager;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.view.RcGeneralKeysView;
import com.belnelia.util.log.SKLog;

public class TouchpadView extends BaseRcPadView {

    private static final String TAG = "TouchpadView";

    private boolean mOnFinishInflateCalled;

    private GestureDetector mGestureDetector;
    private RcTouchCursor mCursorView;
    private RcTouchGesture mGestureView;

    /**
     * Created during field initialization, before the constructors call constructor(), so the
     * GestureDetector receives a non-null listener.
     */
    private GestureListener mGestureListener = new GestureListener();

    public TouchpadView(Context context) {
        super(context);
        constructor();
    }

    public TouchpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public TouchpadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
    }

    private String tag() {
        return LogEx.tag(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!mOnFinishInflateCalled) {
            mOnFinishInflateCalled = true;

            // The view with this id has to exist and be an RcGeneralKeysView, otherwise this cast
            // or the next line fails.
            final RcGeneralKeysView container = (RcGeneralKeysView) findViewById(R.id.rc_general_keys);

            // The cursor and arrow are looked up only after this inflate because they can come
            // from the added layout; both start hidden, with no animation.
            inflate(getContext(), R.layout.rc_touchpad_more, container.getMoreContainer());
            mCursorView = (RcTouchCursor) findViewById(R.id.rc_touchpad_cursor);
            mCursorView.hide();
            mGestureView = (RcTouchGesture) findViewById(R.id.rc_touchpad_gesture);
            mGestureView.hide(false);
        }
    }

    // 事件交给GestureDetector处理，抬起时另行通知光标隐藏
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // On ACTION_UP the detector calls onSingleTapUp inside this call, so mClicked is already
        // set when onCursorUp runs below. onDown returning true is what keeps the rest of the
        // gesture coming to this view.
        final boolean result = mGestureDetector.onTouchEvent(event);
        if (MotionEvent.ACTION_UP == event.getAction()) {
            mGestureListener.onCursorUp();
        }
        return result;
    }

    private class GestureListener implements GestureDetector.OnGestureListener {

        /**
         * Distance in pixels that the summed scroll must reach before an arrow key is sent.
         */
        private final int EFFECTIVE_DIST = getResources().getDimensionPixelOffset(R.dimen.effective_dist);
        private float mDistX;
        private float mDistY;
        /**
         * Allows at most one arrow key per touch: reset sets it to true on each onDown, and it
         * turns false once a key is sent.
         */
        private boolean mEnableArrowKey;
        /**
         * Set by onSingleTapUp, which the detector calls only when the finger has stayed within
         * its tap area.
         */
        private boolean mClicked;

        private void reset() {
            mDistX = 0;
            mDistY = 0;
            mEnableArrowKey = true;
            mClicked = false;
        }

        public void onCursorUp() {
            if (mClicked) {
                mCursorView.hideWithClickAnim();
            } else {
                mCursorView.hideWithFadeoutAnim();
            }
            // gesture
            mGestureView.hide(true);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            this.reset();
            mCursorView.show();
            // A scroll of zero distance places the cursor under the finger without adding anything
            // to the totals.
            this.onScroll(e, e, 0, 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            // Centers the cursor on the finger; the half width and half height use integer
            // division.
            mCursorView.setTranslationX(e2.getX() - mCursorView.getWidth() / 2);
            mCursorView.setTranslationY(e2.getY() - mCursorView.getHeight() / 2);
            if (mEnableArrowKey) {
                int key = -1;
                // distanceX is the previous position minus the current one, so a positive total
                // means the finger moved left. The totals are kept as floats, so small moves still
                // add up.
                mDistX +=  distanceX;
                mDistY +=  distanceY;
                boolean processed = false;
                // Horizontal checks come first, so when both totals pass the threshold a left or
                // right key wins. For example, with a threshold of 40 px, distanceX steps of 25
                // and then 20 add up to 45 and send left, while a total of -41 sends right.
                if (mDistX >= EFFECTIVE_DIST) {
                    //左滑
                    key = R.attr.state_5way_pressed_left;
                    processed = true;

                } else if (mDistX < -EFFECTIVE_DIST) {
                    //右滑
                    key = R.attr.state_5way_pressed_right;
                    processed = true;
                }else if (mDistY >= EFFECTIVE_DIST) {
                    //上滑
                    key = R.attr.state_5way_pressed_up;
                    processed = true;

                } else if (mDistY < -EFFECTIVE_DIST) {
                    //下滑
                    key = R.attr.state_5way_pressed_down;
                    processed = true;
                }
                if (processed) {
                    //up, down, left, right to view
                    mGestureView.show(key);
                    // KeyValue.getKey turns the pad attribute into the value handed to
                    // STBManager.doControl.
                    String value = KeyValue.getKey(key);

                    STBManager.getInstance().doControl(value);
                    // No more arrow keys are sent until the next onDown, however far the finger
                    // keeps moving; the cursor still follows it.
                    mEnableArrowKey = false;
                    SKLog.d(TAG, "this.mEnableArrowKey = false;");
                }
            }
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            /** 单击响应,即中键*/
            mClicked = true;
            SKLog.d(TAG, "onSingleTapUp......");
            // Because mClicked is set above, onCursorUp plays the shrinking click animation
            // instead of the plain fade.
            int key = R.attr.state_5way_pressed_center;

            STBManager.getInstance().doControl(KeyValue.getKey(key));
            return true;
        }
    }



}

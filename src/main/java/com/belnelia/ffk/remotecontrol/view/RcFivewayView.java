/*
 * Turns touches on a square five-way pad into direction key presses. Each touch is measured from
 * the view's center, and the part first touched (the arrow ring or the center disc) is fixed on
 * ACTION_DOWN. Later moves pick left, right, up or down by the dominant axis. updateFivewayStat
 * keeps the pressed state in mWayId and, on each change, calls the onUpdateFivewayStat hook, then
 * sends onKeyUp for the old state and onKeyDown for the new one to the listener from
 * setKeyEventListener. Lifting or cancelling returns to state_5way_normal, which releases the last
 * key.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.AssertEx;
import com.belnelia.ffk.remotecontrol.util.LogEx;

public class RcFivewayView extends FrameLayout {

  // //////////////////////////////
  // Static helper
  private static final String TAG = "RcFivewayView";

  /**
   * Part of the pad the gesture began on; it is set on ACTION_DOWN and kept for the rest of the
   * gesture, so a drag cannot switch between arrows and center.
   */
  private enum FivewayMode {
    ARROWS, CENTER
  }

  // //////////////////////////////
  // Members
  private int mWayId = -1;
  private RcCommon.IRcKeyEventListener mKeyListener;
  // fiveway
  private FivewayMode mFwMode;
  /**
   * Radius in pixels of the center disc; it stays 0 when the view is built without attributes, so
   * no touch then counts as a center touch.
   */
  private int mCenterRadius;
  private boolean mAllowCenter;

  // //////////////////////////////
  // Contructor
  //
  public RcFivewayView(Context context) {
    super(context);
    constructor(null);
  }

  public RcFivewayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    constructor(attrs);
  }

  public RcFivewayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    constructor(attrs);
  }

  /**
   * Reads the center radius and the center switch by fixed indices into the RcFivewayView
   * styleable; AssertEx.logic checks that the radius came out positive.
   */
  private void constructor(AttributeSet attrs) {
    if (null != attrs) {
      TypedArray a =
          getContext().obtainStyledAttributes(attrs, R.styleable.RcFivewayView);
      // center radius attribute
      mCenterRadius =
          a.getDimensionPixelOffset(7, 0);
      AssertEx.logic("have you specified FivewayView_center_radius?",
          mCenterRadius > 0);
      // allow center control attribute
      mAllowCenter =
          a.getBoolean(6, false);
      a.recycle();
    }
  }

  // //////////////////////////////
  // Base
  //
  private String tag() {
    return LogEx.tag(this);
  }

  /**
   * Acts only when the state changes: dragging from left to up gives onKeyUp(left) then
   * onKeyDown(up), and a repeated up does nothing. The initial -1 and the normal state are never
   * released, and normal is never pressed.
   */
  private void updateFivewayStat(int uiStat) {
    if (mWayId != uiStat) {
      // call derived
      onUpdateFivewayStat(mWayId, uiStat);
      // call listener
      if (mWayId != -1 && mWayId != R.attr.state_5way_normal) {
        if (null != mKeyListener) {
          mKeyListener.onKeyUp(mWayId);
          
          Log.d(TAG, "updateFivewayStat.........onKeyUp");
        }
      }
      if (uiStat != R.attr.state_5way_normal) {
        if (null != mKeyListener) {
          mKeyListener.onKeyDown(uiStat);
          Log.d(TAG, "updateFivewayStat.........onKeyDown");
        }
      }
      // loc stat
      mWayId = uiStat;
    }
  }

  // //////////////////////////////
  // View

  /*
    * (non-Javadoc)
    * 
    * @see android.view.View#onFinishInflate()
    */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
  }

  // //////////////////////////////
  // User Touch
  //
  @Override
  public boolean onTouchEvent(@NonNull MotionEvent event) {
    boolean bRet = false;
    int centerX = (int) event.getX();
    int centerY = (int) event.getY();
    int way = -1;
    // Half of the larger side bounds the diamond |dx|+|dy| in which a down is accepted, so touches
    // in the view's corners are ignored.
    int activeR = Math.max(getWidth(), getHeight());
    bRet = activeR > 0;
    if (bRet) {
      // lc region
      centerX -= getWidth() / 2;
      centerY -= getHeight() / 2;
      // Example: in a 200x200 view with mCenterRadius 30, a touch at (150, 90) gives dx 50, dy -10
      // and distance 50, so it is not a center touch; |dx|+|dy| is 60, which is at most 100, so a
      // down there is accepted.
      boolean isCenterTouch = ((int) Math.sqrt(centerX * centerX + centerY
          * centerY) < mCenterRadius);
      // lc button down
      int action = event.getAction();
      if (action == MotionEvent.ACTION_DOWN) {
        mFwMode = null;
        // Returning false for a rejected down means the framework sends no further events of that
        // gesture to this view.
        bRet = (Math.abs(centerX) + Math.abs(centerY)) <= (activeR / 2);
        if (bRet) {
          if (isCenterTouch) {
            bRet = mAllowCenter;
            if (bRet) {
              mFwMode = FivewayMode.CENTER;
            }
          } else {
            mFwMode = FivewayMode.ARROWS;
          }
        }
      }
      if (bRet) {
        // lc button down, touch move
        if (action == MotionEvent.ACTION_DOWN
            || MotionEvent.ACTION_MOVE == action) {
          if (FivewayMode.CENTER == mFwMode) {
            way = R.attr.state_5way_pressed_center;
          } else if (FivewayMode.ARROWS == mFwMode) {
            // In arrows mode, a finger that slides into the center disc yields way -1, which
            // leaves the last direction pressed.
            if (!isCenterTouch) {
              // they are dx/dy mark vectors in android
              if (Math.abs(centerX) >= Math.abs(centerY)) {
                way =
                    (centerX <= 0) ? R.attr.state_5way_pressed_left
                        : R.attr.state_5way_pressed_right;
              } else {
                way =
                    (centerY <= 0) ? R.attr.state_5way_pressed_up
                        : R.attr.state_5way_pressed_down;
              }
            }
          } else {
            AssertEx.logic(false);
          }
        }
        // lc button up
        else if (MotionEvent.ACTION_UP == action
            || MotionEvent.ACTION_CANCEL == action) {
          // Up or cancel restores normal, which releases whatever direction was held.
          way = R.attr.state_5way_normal;
        }
        // update stat
        if (way != -1) {
          updateFivewayStat(way);
        }
      }
    }

    return bRet;
  }

  // //////////////////////////////
  // Virtual
  //
  protected void onUpdateFivewayStat(int uiOldStat, int uiNewStat) {

  }

  // //////////////////////////////
  // API
  //
  public void setKeyEventListener(RcCommon.IRcKeyEventListener l) {
    mKeyListener = l;
  }

}

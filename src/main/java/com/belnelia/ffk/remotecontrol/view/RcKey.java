/*
 * Image key that reports its own view id on touch down and up and marks itself pressed in between.
 * setKeyEventListener installs a listener under which the volume keys repeat through a 60 ms timer
 * until release, while other keys are sent once. Every send goes through sendKeymap, which maps
 * the id with KeyValue.getKey and passes it to STBManager.doControl.
 */
package com.belnelia.ffk.remotecontrol.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.remotecontrol.util.LogEx;

import java.util.Timer;
import java.util.TimerTask;

public class RcKey extends ImageView {

    private static final String TAG = "RcKey";

    // //////////////////////////////
    // Members
    //
    private GestureDetector mGestureDetector;
    private RcCommon.IRcKeyEventListener mKeyListener;
    /**
     * Count of sendKeymap calls since the last press; it is reset in onKeyDown and advanced from
     * the timer thread while a volume key is held.
     */
    int doNum = 0;

    // //////////////////////////////
    // Construct
    //
    public RcKey(Context context) {
        super(context);
        constructor(context);
    }

    public RcKey(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context);
    }

    public RcKey(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor(context);
    }

    private void constructor(Context context) {
        setClickable(false);
        setScaleType(ScaleType.CENTER);
    }

    // //////////////////////////////
    // Base
    //
    private String tag() {
        return LogEx.tag(this);
    }

    // //////////////////////////////
    // View
    //
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Always true, so the key receives every event of a gesture; moves are received but
        // ignored.
        boolean bRet = true;

        // lc button down
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // @ update view
            setPressed(true);
            if (null != mKeyListener) {
                mKeyListener.onKeyDown(getId());
            }
        }
        // lc button up
        else if (MotionEvent.ACTION_UP == action
                || MotionEvent.ACTION_CANCEL == action) {
            // @ update view
            setPressed(false);
            if (null != mKeyListener) {
                mKeyListener.onKeyUp(getId());
            }
        } else {
            // @unsupported at the moment
        }

        return bRet;
    }

    // //////////////////////////////
    // API
    //
    public void setKeyEventListener(RcCommon.IRcKeyEventListener l) {
        mKeyListener = l;
        // The listener used from here on is this one. It ignores resid and reads getId(), so only
        // the volume keys start the repeat timer and all other keys send a single key.
        mKeyListener = new RcCommon.IRcKeyEventListener() {
            @Override
            public void onKeyDown(int resid) {
                Log.i(TAG, "onKeyDown.....");
                // Resetting before the first send means the press itself always goes out, whatever
                // count the previous press reached.
                doNum = 0;
                if (getId() == R.id.rc_key_voldown
                        || getId() == R.id.rc_key_volup) {
                    Log.i(TAG, "微看.....");
                    startTask(getId());
                } else {
                    sendKeymap(getId());
                }

            }

            @Override
            public void onKeyUp(int resid) {
                Log.i(TAG, "onKeyUp.....");
                if (getId() == R.id.rc_key_voldown
                        || getId() == R.id.rc_key_volup) {
                    // Only volume keys started a timer, so only they stop one on release; other
                    // keys send nothing on release.
                    stopTask();
                }
            }

            @Override
            public void onKeyClick(int resid) {
                Log.i(TAG, "onKeyClick:" + resid);
            }
        };
    }

    /**
     * With the 60 ms period this sends at 0 ms, skips 60 and 120 ms, then sends at 180 ms, 240 ms
     * and so on, which gives a pause before auto-repeat. A single call for a non-volume key sends
     * with doNum 0.
     */
    private void sendKeymap(int keyId) {
        // the second and third repeats are skipped
        if (doNum != 1 && doNum != 2) {
            STBManager.getInstance().doControl(KeyValue.getKey(keyId));
        }
        doNum++;
    }

    private TimerTask mTask;
    private Timer mTimer;
    private Device device;

    /**
     * Cancels any running timer first, so each key has at most one repeat timer; Timer(true) runs
     * the task on a daemon thread, starting at once.
     */
    public void startTask(final int keyId) {
        // 停止定时器
        stopTask();
        // 新建定时器
        mTask = new TimerTask() {
            @Override
            public void run() {
                sendKeymap(keyId);
            }
        };
        mTimer = new Timer(true);
        // 设置开始时间，单位：毫秒（ms）
        mTimer.schedule(mTask, 0, 60);
    }

    /**
     * Does nothing when no timer is running; cancel stops future runs and purge drops the
     * cancelled task from the timer's queue.
     */
    public void stopTask() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

}

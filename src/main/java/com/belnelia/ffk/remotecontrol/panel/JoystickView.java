/*
 * Joystick pad that forwards a stick's axis updates and several buttons' presses and releases to
 * RcUtil's sender as they happen. onFinishInflate wires the child views to two shared listeners.
 * The sensor flag is read from the activity's saved fragment state when the fragment's view is
 * created, applied on resume, and switched off on pause without losing the flag. It is written
 * back when the fragment saves state.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.LogEx;
import com.belnelia.ffk.remotecontrol.util.RcUtil;
import com.belnelia.ffk.remotecontrol.view.RcKey;

public class JoystickView extends BaseRcPadView {
    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * Key of the sensor flag in the Bundle saved for the fragment.
     */
    private static final String EXTRA_ENABLE_SENSOR = "enable_sensor";

    private View mSensorKey;
    private boolean mSensorEnabled;

    /**
     * Key down and key up become press and release events with the same code; clicks send nothing,
     * because the press and release have already gone out.
     */
    private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {
        @Override
        public void onKeyDown(int rcCode) {
            RcUtil.getInst().sendKeyEventIf(rcCode, true);
        }

        @Override
        public void onKeyUp(int rcCode) {
            RcUtil.getInst().sendKeyEventIf(rcCode, false);
        }

        @Override
        public void onKeyClick(int rcCode) {
        }
    };

    /**
     * Axis positions and stick button presses are forwarded unchanged as they arrive.
     */
    private RcCommon.IRcStickEventListener mStickListener = new RcCommon.IRcStickEventListener() {
        @Override
        public void onUpdateAxis(int x, int y) {
            RcUtil.getInst().sendStickEventIf(x, y);
        }

        @Override
        public void onKeyDown(int keyCode) {
            RcUtil.getInst().sendKeyEventIf(keyCode, true);
        }

        @Override
        public void onKeyUp(int keyCode) {
            RcUtil.getInst().sendKeyEventIf(keyCode, false);
        }
    };

    public JoystickView(Context context) {
        super(context);
        constructor();
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public JoystickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ((RcStickView) findViewById(R.id.rc_stick)).setStickEventListener(mStickListener);
        ((RcKey) findViewById(R.id.rc_key_lb)).setKeyEventListener(mKeyListener);
        ((RcKey) findViewById(R.id.rc_key_rb)).setKeyEventListener(mKeyListener);
        ((RcKey) findViewById(R.id.rc_key_select)).setKeyEventListener(mKeyListener);
        ((RcKey) findViewById(R.id.rc_key_start)).setKeyEventListener(mKeyListener);
        // Kept as a plain View; no listener is attached to it here.
        mSensorKey = findViewById(R.id.rc_key_sensor);

        RcKeyGroup vg = (RcKeyGroup) findViewById(R.id.rc_joystick_xyab);
        // The group gets the ids of its four buttons before its listener, and all of them share
        // mKeyListener.
        vg.setKeyIds(R.id.rc_key_x, R.id.rc_key_y, R.id.rc_key_a, R.id.rc_key_b);
        vg.setKeyEventListener(mKeyListener);
    }

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
        super.onFragmentViewCreated(fragment);

        // Defaults to false when the saved state has no entry for the flag.
        mSensorEnabled = fragment.activity().fragmentSavedStat().getBoolean(EXTRA_ENABLE_SENSOR, false);
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
        super.onFragmentPause(fragment);

        // Turns the sensor off without touching mSensorEnabled, so onFragmentResume restores the
        // earlier setting.
        updateSensorStat(false);
    }

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
        super.onFragmentDestroyView(fragment);

    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
        super.onFragmentResume(fragment);

        updateSensorStat(mSensorEnabled);
    }

    @Override
    public void onFragmentSaveStateToActivity(BaseFragment fragment, @NonNull Bundle outState) {
        super.onFragmentSaveStateToActivity(fragment, outState);

        // Saved under the same key that onFragmentViewCreated reads, so the setting survives view
        // recreation.
        outState.putBoolean(EXTRA_ENABLE_SENSOR, mSensorEnabled);
    }

    private void updateSensorStat(boolean isEnable) {
    }
}

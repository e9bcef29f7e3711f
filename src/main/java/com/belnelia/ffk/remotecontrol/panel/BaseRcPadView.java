/*
 * Frame layout base for remote-control pads that receives its fragment's lifecycle events through
 * IFragmentEvtListener. Every callback here does nothing, so subclasses override only the events
 * they need and can still call super.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belnelia.ffk.remotecontrol.util.LogEx;

public class BaseRcPadView extends FrameLayout implements UiAppDef.IFragmentEvtListener {
    private String tag() {
        return LogEx.tag(this);
    }

    public BaseRcPadView(Context context) {
        super(context);
        constructor();
    }

    public BaseRcPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public BaseRcPadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        constructor();
    }

    private void constructor() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * Builds a key for each class, for example "SP_KEY_NeedSensorToast_JoystickView" for a
     * JoystickView, so each pad subclass gets its own entry.
     */
    private String getSensorToastSpKey() {
        return "SP_KEY_NeedSensorToast_" + getClass().getSimpleName();
    }

    @Override
    public void onFragmentViewCreated(BaseFragment fragment) {
    }

    @Override
    public void onFragmentDestroyView(BaseFragment fragment) {
    }

    @Override
    public void onFragmentResume(BaseFragment fragment) {
    }

    @Override
    public void onFragmentPause(BaseFragment fragment) {
    }

    /**
     * Subclasses write their state into outState; the base writes nothing.
     */
    @Override
    public void onFragmentSaveStateToActivity(BaseFragment fragment, @NonNull Bundle outState) {
    }

}

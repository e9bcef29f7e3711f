/*
 * Shows an overlay for choosing which remote-control pad the host activity displays. Each choice
 * label, and the rc_touchpad view, passes its view id to TvRemoterActivity.switchPad. A tap
 * anywhere else on the overlay asks the activity to hide the overlay. The host activity must be a
 * TvRemoterActivity, because both paths cast to it.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;

/**
 * 虚拟遥控器的触摸面板选择控件
 */
public class TouchSelectFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "TouchSelectFragment";
    private TvRemoterActivity parentActivity;
    private FrameLayout mRootView;

    private TextView mKeyPad;
    private TextView mTouchPad;
    private TextView mNumPad;
    private TextView mJoyPad;
    private View rc_touchpad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflated with no parent, so the layout's root layout params are not resolved against the
        // container.
        mRootView = (FrameLayout) inflater.inflate(R.layout.rc_touchpad_change, null);
        ininUI();
        initData();
        return mRootView;
    }

    private void ininUI() {
        mKeyPad = (TextView) mRootView.findViewById(R.id.touchpad_change_key);
        mTouchPad = (TextView) mRootView.findViewById(R.id.touchpad_change_touch);
        mNumPad = (TextView) mRootView.findViewById(R.id.touchpad_change_num);
        mJoyPad = (TextView) mRootView.findViewById(R.id.touchpad_change_joy);
        rc_touchpad = mRootView.findViewById(R.id.rc_touchpad);

        // The cast throws ClassCastException if the fragment is attached to any other activity.
        parentActivity = (TvRemoterActivity) getActivity();
    }

    private void initData() {
        mKeyPad.setOnClickListener(this);
        mTouchPad.setOnClickListener(this);
        mNumPad.setOnClickListener(this);
        mJoyPad.setOnClickListener(this);
        rc_touchpad.setOnClickListener(this);

        // Child views with their own listeners take their own taps, so this fires only for touches
        // on the empty part of the overlay.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick.......");
                parentActivity.hideTouchSelect();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // switchPad receives the raw view id, so changing these ids in the layout changes the
        // values it is given.
        Log.i(TAG, "onClick........" + view);
        ((TvRemoterActivity)getActivity()).switchPad(view.getId());

    }
}

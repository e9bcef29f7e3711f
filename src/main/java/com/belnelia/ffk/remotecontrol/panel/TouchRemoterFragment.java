package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;

/**
 * Touch pad panel: the TouchpadView of rc_touchpad_keys, where a swipe sends an arrow key and a
 * tap sends the centre key, around the general keys.
 */
public class TouchRemoterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_touchpad_keys, null);
    }
}

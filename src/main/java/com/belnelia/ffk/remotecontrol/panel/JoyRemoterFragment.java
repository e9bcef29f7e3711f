package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;

/**
 * Game pad panel (landscape): the JoystickView of rc_joystick_keys, whose stick, shoulder and
 * X/Y/A/B keys send their key codes to the box.
 */
public class JoyRemoterFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_joystick_keys, null);
    }
}

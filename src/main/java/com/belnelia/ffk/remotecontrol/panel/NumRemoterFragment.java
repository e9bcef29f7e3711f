/*
 * Inflates the number pad layout and routes presses of its digit, volume, home or escape, back and
 * menu keys to the remote-control sender. One shared listener is attached to every key. Each
 * key-down and key-up is passed to the RcUtil instance with its key id and a pressed flag, while
 * clicks are only logged. The application's version type decides which of home and escape is
 * shown.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.util.RcUtil;
import com.belnelia.ffk.remotecontrol.view.RcKey;

public class NumRemoterFragment extends Fragment {

    static final private String TAG = "NumRemoterFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; the fragment framework attaches the returned
        // view after onCreateView returns.
        View view = inflater.inflate(R.layout.rc_numpad_keys, null);
        Log.i(TAG, "onCreateView.......");
        ((RcKey)view.findViewById(R.id.rc_numpad_key_1)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_2)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_3)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_4)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_5)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_6)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_7)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_8)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_9)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_numpad_key_0)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_key_voldown)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_key_volup)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_key_home)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_key_escape)).setKeyEventListener(mKeyListener);
        // Both keys already carry the listener, so only their visibility differs here. The FFK
        // version shows escape in place of home, and any other version shows home and hides
        // escape, so exactly one of the two is visible.
        if(BaseApplication.getVersionType()==VersionType.FFK){
            view.findViewById(R.id.rc_key_home).setVisibility(View.GONE);
            view.findViewById(R.id.rc_key_escape).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.rc_key_home).setVisibility(View.VISIBLE);
            view.findViewById(R.id.rc_key_escape).setVisibility(View.GONE);
        }
        ((RcKey)view.findViewById(R.id.rc_key_back)).setKeyEventListener(mKeyListener);
        ((RcKey)view.findViewById(R.id.rc_key_menu)).setKeyEventListener(mKeyListener);
        return view;
    }

    /**
     * Field initialisers run before onCreateView, so every key receives this same non-null
     * listener instance.
     */
    private RcCommon.IRcKeyEventListener mKeyListener = new RcCommon.IRcKeyEventListener() {

        @Override
        public void onKeyUp(int keyId) {
            Log.i(TAG, "onKeyUp.......");
            // false marks a release; the matching press, sent from onKeyDown for the same key id,
            // passes true.
            RcUtil.getInst().sendKeyEventIf(keyId, false);
        }

        @Override
        public void onKeyDown(int keyId) {
            Log.i(TAG, "onKeyDown.......");
            RcUtil.getInst().sendKeyEventIf(keyId, true);
        }

        @Override
        public void onKeyClick(int keyId) {
            // Clicks send nothing; the press and the release already reach the sender through
            // onKeyDown and onKeyUp.
            Log.i(TAG, "onKeyClick.......");

        }
    };
}

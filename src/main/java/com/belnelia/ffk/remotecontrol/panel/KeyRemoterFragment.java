/*
 * Fragment with a general key layout that adds a five-way pad into its container and turns pad
 * presses into control commands sent through STBManager. A center press sends one command on key
 * down. Any other direction starts a 60 ms repeating timer that keeps sending until key up stops
 * it, and doNum skips the second and third sends of a press, which delays the repeat.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedex.STBManager;
import com.belnelia.ffk.R;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.remotecontrol.view.RcFivewayImg;

import java.util.Timer;
import java.util.TimerTask;

public class KeyRemoterFragment extends Fragment {
    private View view;
    final String TAG = "IRcKeyEventListener";
    private FrameLayout frameLayout;
    private RcFivewayImg keyPadMore;
    private TimerTask mTask;
    private Timer mTimer;
    int doNum = 0;

    public KeyRemoterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment returns it as its root.
        view = inflater.inflate(R.layout.rc_general_keys, null);
        initUI(inflater);
        initListener();
        return view;
    }

    private void initUI(LayoutInflater inflater) {
        view.setBackgroundResource(R.mipmap.rc_keypad_bg);
        frameLayout = (FrameLayout) view.findViewById(R.id.rc_general_more_container);
        // Inflated on its own and attached to frameLayout in initListener.
        keyPadMore = (RcFivewayImg) inflater.inflate(R.layout.rc_keypad_more, null);
    }

    private void initListener() {

        keyPadMore.setKeyEventListener(new RcCommon.IRcKeyEventListener() {
            @Override
            public void onKeyDown(int rcCode) {
                Log.i(TAG, "onKeyDown:" + rcCode);
                doNum = 0;
                // The center needs no repeat, so it sends once directly, and its key up has
                // nothing to stop.
                if (rcCode == R.attr.state_5way_pressed_center) {
                    onKeyListener(rcCode);
                } else {
                    startTask(rcCode);
                }
            }

            @Override
            public void onKeyUp(int rcCode) {
                Log.i(TAG, "onKeyUp:" + rcCode);
                if (rcCode != R.attr.state_5way_pressed_center) {
                    stopTask();
                }
            }

            @Override
            public void onKeyClick(int rcCode) {
                Log.i(TAG,"onKeyClick:"+rcCode);
            }
        });

        frameLayout.addView(keyPadMore);
    }


    private void onKeyListener(int rcCode) {
        // Sends when doNum is 0 or 3 and above: the tick at 0 ms sends, the ticks at 60 and 120 ms
        // are skipped, and from 180 ms on every tick sends again.
        if (!(doNum == 1 || doNum == 2)) {
            STBManager.getInstance().doControl(KeyValue.getKey(rcCode));
        }
        doNum += 1;
    }


    public void startTask(final int rcCode) {
        // Cancels any earlier repeat so that only one timer runs at a time.
        stopTask();
        mTask = new TimerTask() {
            @Override
            public void run() {
                onKeyListener(rcCode);
            }
        };
        // A daemon timer thread, so it does not keep the process alive; the task runs on that
        // thread, not on the UI thread.
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, 60);
    }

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

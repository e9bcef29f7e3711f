/*
 * Shows the discovery menu, whose four entries open the QR scanner for a result, the in-app
 * browser, the top-channel screen through LiveUtils, and network video, all through one click
 * handler. The title bar also displays the network type, which wifiStateChanged refreshes on every
 * resume and whenever an 8002 event arrives on the main thread.
 */
package com.belnelia.ffk.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

public class DiscoveryActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFlTitlebar;
    private TextView mDiscovInteraction;
    private TextView mDiscovHotChannel;
    private TextView mDiscovMainScan;
    private TextView mDiscovMainNetworkVideo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.controller_discov);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        wifiStateChanged();
    }



    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void initView() throws Exception {
        mFlTitlebar = (FrameLayout) findViewById(R.id.discov_fl_titlebar);
        mDiscovInteraction = (TextView) findViewById(R.id.discov_main_interaction_tv);
        mDiscovHotChannel = (TextView) findViewById(R.id.discov_main_top_channel_tv);
        mDiscovMainScan = (TextView) findViewById(R.id.discov_main_scan);
        mDiscovMainNetworkVideo = (TextView) findViewById(R.id.discov_main_network_video);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // The right button is first made visible and given a listener, but is hidden again further
        // down, so the bar ends with only the title shown.
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mFlRight.setVisibility(View.VISIBLE);
        mFlBack.setVisibility(View.GONE);

        mTvTitle.setOnClickListener(this);
        mFlRight.setOnClickListener(this);

        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.discovery);
        mFlRight.setVisibility(View.GONE);
        mTittleBarLayout.setBackgroundColor(getResources().getColor(R.color.common_titlebar_bg));
        mFlRight.setSelected(false);
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mDiscovInteraction.setOnClickListener(this);
        mDiscovHotChannel.setOnClickListener(this);
        mDiscovMainScan.setOnClickListener(this);
        mDiscovMainNetworkVideo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discov_main_scan:
                Intent openCameraIntent = new Intent(this, CaptureActivity.class);
                // The scanner is started with request code 0x03, so its result returns through
                // onActivityResult under that code.
                startActivityForResult(openCameraIntent, 0x03);
                break;

            case R.id.discov_main_interaction_tv:
                Intent browerIntent = new Intent(this, BrowserActivity.class);
                startActivity(browerIntent);
                break;

            case R.id.discov_main_top_channel_tv:
                LiveUtils.redirectToTopActivity(this);
                break;

            case R.id.discov_main_network_video:
                Intent intent = new Intent(this, NetworkVideoActivity.class);
                startActivity(intent);
                break;
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the Umeng analytics agent the process is ending, after the base teardown has run.
        MobclickAgent.onKillProcess(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without reaching super, so its key-down never starts the
        // default back handling from here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setMMKHaseOpendOnTv(int res) {
        // res goes straight to setVisibility, so callers must pass a View visibility constant such
        // as View.GONE.
        mmkHasOpendOntv.setVisibility(res);

    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        // Null events return before the base handler sees them; every other event goes to the base
        // handler first.
        if (eventAction == null) {
            return;
        }
        super.onEventMainThread(eventAction);
        int actionType = eventAction.getAction();
        // network state changed
        if (8002 == actionType) {
            wifiStateChanged();
        }
    }

    private void wifiStateChanged() {
        // Reads the current network type and hands it to the title bar; a failure there is logged
        // rather than thrown, so onResume and event handling carry on.
        Integer state = NetworkUtil.getNetworkType(this);
        try {
            mTitleBarHolder.changeNetworkStateBar(state);
        } catch (Exception e) {
            SKLog.e(e);
        }

    }
}

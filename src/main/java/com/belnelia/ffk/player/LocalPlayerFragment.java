/*
 * Plays a local video on top of AbsBaseVideoPlayer, held in portrait: it reads the play type, name
 * and URL from the intent, shows the wait indicator and asks for portrait orientation. Event-bus
 * actions drive it: 3001 goes back, 3006 posts 3013 with the title and URL, and 3019 stores a new
 * URL and restarts local playback when DLNA is stopped. Action 5001 hides the DLNA view and posts
 * 3019 with the current URL, which this fragment also handles while it is registered.
 * updateProgress holds back seek-bar updates after a seek until the position lands near the target
 * or 40 ticks pass. The fragment registers on the bus in onCreateView and unregisters in
 * onDestroy.
 */
package com.belnelia.ffk.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.ksyun.media.player.IMediaPlayer;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.utils.EventAction;

import java.util.HashMap;
import java.util.Map;

public class LocalPlayerFragment extends AbsBaseVideoPlayer {

    private String videoName;

    /**
     * Counts progress ticks spent waiting for a seek to land; it is reset once the seek is
     * accepted.
     */
    private int updateProgressCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragview = super.onCreateView(inflater, container, savedInstanceState);
        handleIntent(intent);
        showWait(true);
        BaseApplication.eventBus.register(this);
        hidenLockButton();
        progressCtrlPanel.setLayoutChangPortraitBtnVisibility(View.GONE);

        // Posted to parentHandler, so the orientation request runs on a later pass of its queue
        // and not during view creation.
        parentHandler.post(new Runnable() {
            @Override
            public void run() {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        return fragview;
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivityStoped = false;
        if (progressCtrlPanel != null) {
            progressCtrlPanel.changViewPortrait();
            progressCtrlPanel.setLayoutChangPortraitBtnVisibility(View.GONE);
            // Each resume resets the panel to zero progress, zero max and "00:00:00" times until
            // updateProgress fills them in again.
            progressCtrlPanel.setProgress(0);
            progressCtrlPanel.getProgressBar().setMax(0);
            progressCtrlPanel.setDurationTextView("00:00:00");
            progressCtrlPanel.setPlayedTime("00:00:00");
        }
        if (mChangeProgramSourceView!=null) {
            mChangeProgramSourceView.hide();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseApplication.eventBus.unregister(this);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing playType extra defaults to LOCAL; resourceCode mirrors the play URL.
            playType = PlayType.getEnum(intent.getIntExtra("playType", PlayType.LOCAL.getValue()));
            videoName = intent.getStringExtra("videoName");
            mobilePlayUrl = intent.getStringExtra("playUrl");
            resourceCode = mobilePlayUrl;
            mPlayerTitleView.setTittleString(videoName);
        }


    }

    @Override
    protected void updateProgress() {
        super.updateProgress();

        // The wait indicator is hidden as soon as the player reports that it is playing.
        if (mediaControler.isPlaying()) {
            hidenWait();
        }

        if (!isTracking) {
            int curPos = mediaControler.getCurrentPos();
            if (!isSeeking) {
                // After a seek, timeCode holds the target in ms. A gap of 1 to 4999 ms counts as
                // landed: with timeCode 60000 and curPos 62000 the gap is 2000, so progress is set
                // to 62000. A gap of 0 or 5000 or more only increments the counter, and on the
                // 41st such tick the position is accepted anyway.
                int difference = Math.abs(curPos - timeCode);
                if (difference != 0 && difference < 5000) {
                    realSeekComplete = true;
                } else {
                    if (!realSeekComplete) {
                        updateProgressCount++;
                    }
                }
                if (realSeekComplete || updateProgressCount > 40) {
                    realSeekComplete = true;
                    updateProgressCount = 0;

                    progressCtrlPanel.setProgress(curPos);
                }
            }

            // The first positive position after a seek target was set clears both isSeeking and
            // the target.
            if (timeCode > 0) {
                if (curPos > 0) {
                    isSeeking = false;
                    timeCode = 0;
                }
            }


        }
    }

    public void onEventMainThread(EventAction eventAction) {
        if (eventAction == null) {
            return;
        }

        switch (eventAction.getAction()) {
            case 3001:
                topBackBtnClicked();
                break;
            case 3006:
                // Sends the channel name and the current URL, under the keys "title" and
                // "dlnaUrl", in a 3013 event.
                Map<String,String> map = new HashMap<String,String>();
                map.put("title",getChannelInfo().getChannelName());
                map.put("dlnaUrl",mobilePlayUrl);
                BaseApplication.eventBus.post(new EventAction(3013,map));
                break;
            case 3019:
                // The new URL is always stored. Playback restarts only when DLNA is stopped and
                // the controller exists and is not paused: it pauses and releases, shows the wait
                // indicator, calls getPlayUrlSucess, then forces portrait again.
                mobilePlayUrl = (String)eventAction.getObject();
                resourceCode = mobilePlayUrl;
                if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP") && mediaControler != null &&!mediaControler.isPause()) {
                    mediaControler.pause();
                    mediaControler.release();
                    showWait(true);
                    getPlayUrlSucess();
                    hidenLockButton();
                    progressCtrlPanel.setLayoutChangPortraitBtnVisibility(View.GONE);
                    parentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    });
                }
                break;
            case 5001:
                Log.e("", "player recive EventAction.PLAYER_ACTION_DLNA_START ");
                hidenDLNAView();
                break;
        }
    }

    /**
     * Returns touch handling from the DLNA layout to the preview, switches back to LOCAL, resets
     * the panel listener and hides the title. It then posts 3019 with the current URL to resume
     * local playback.
     */
    private void hidenDLNAView() {
        mPreview.setOnTouchListener(this);
        mDLNALayout.setOnTouchListener(null);
        mPreview.setVisibility(View.VISIBLE);
        playType = PlayType.LOCAL;
        if (progressCtrlPanel != null) {
            progressCtrlPanel.resetSeekBarChangeListener();
            progressCtrlPanel.setPlayType(playType);
        }
        if (mPlayerTitleView != null) {
            mPlayerTitleView.hide();
            mPlayerTitleView.setChangeDeviceBtnVisibility(View.GONE);
        }
        EventAction eventAction = new EventAction(3019,mobilePlayUrl);
        BaseApplication.eventBus.post(eventAction);
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void startPlay() {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width,
                                   int height) {
        // A zero dimension returns early, which also keeps the divisions below from dividing by
        // zero.
        if (width == 0 || height == 0) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        int margin;
        // Compares aspect ratios by cross-multiplying. For a 1080x1680 window and a 1920x1080
        // video, 1,166,400 - 3,225,600 < 0, so the video fits the width: height = 1,166,400 / 1920
        // = 607 and margin = (1680 - 607) / 2 = 536 at top and bottom.
        if (winWidth * height - winHeight * width < 0) {
            height = winWidth * height / width;
            width = winWidth;
            margin = (winHeight - height) / 2;
            lp.setMargins(0, margin, 0, margin);
        } else {
            // Otherwise the video fits the height and equal side margins centre it.
            width = winHeight * width / height;
            height = winHeight;
            margin = (winWidth - width) / 2;
            lp.setMargins(margin, 0, margin, 0);
        }

        Log.d("", "margin:" + margin);
        try {
            lp.addRule(17);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mPreview.setLayoutParams(lp);
    }


    @Override
    protected void changViewLandscape() {
        super.changViewLandscape();
        mPlayerTitleView.hide();
        mPlayerTitleView.changeLayoutOrientation(false);
    }

    @Override
    protected void changViewPortrait() {
        super.changViewPortrait();
        if (!isLock) {
            mPlayerTitleView.hide();
            mPlayerTitleView.changeLayoutOrientation(false);
        }
        // Subtracts 240 from winHeight every time this runs; showWait and onVideoSizeChanged size
        // their views from winHeight.
        winHeight = winHeight - 240;
    }

    @Override
    public void timingForHidenPanel() {
        // Only removes pending message 100 and schedules nothing, so a shown panel stays up.
        this.handler.removeMessages(100);
    }

    /**
     * Hides the volume, brightness and lock controls, shows the progress panel if it is hidden,
     * and keeps the title hidden.
     */
    @Override
    protected void showTitleProgressPanel() {
        if (volumeCtrlPanel != null)
            volumeCtrlPanel.hidenVolumPanel();
        if (brightnessCtrlPanel != null)
            brightnessCtrlPanel.hidenBrightnessPanel();
        hidenLockButton();
        if (progressCtrlPanel != null && !progressCtrlPanel.isVisible()) {
            progressCtrlPanel.showProgressCtrlPanel();
        }
        if (mPlayerTitleView != null) {
            mPlayerTitleView.hide();
            mPlayerTitleView.changeLayoutOrientation(false);
        }

        timingForHidenPanel();
    }

    @Override
    protected void showWait(boolean immediately) {
        // In portrait the indicator is only winHeight tall, leaving the area below it uncovered.
        if (mWaitDialog.getVisibility() != View.VISIBLE) {
            mWaitDialog.setVisibility(View.VISIBLE);
            if (isLandscape())
                mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            else {
                mWaitDialog.setLayoutParams(new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, winHeight));

            }
        }
        // true starts the loading animation and hides the start button; false stops the animation
        // and shows the start button, unless it is already visible.
        if (immediately) {
            mStartPlay.setVisibility(View.GONE);
            mFlowViewCtrlPanel.startFlow();
            if (!isLock){
                if (mPlayerTitleView != null) {
                    mPlayerTitleView.hide();
                }

                if (progressCtrlPanel != null) {
                    progressCtrlPanel.showProgressCtrlPanel();
                }
            }
        } else {
            if (mStartPlay.getVisibility() != View.VISIBLE) {
                mFlowViewCtrlPanel.stopFlow();
                mStartPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }

}

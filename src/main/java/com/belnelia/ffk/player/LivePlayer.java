/*
 * Runs live, delayed and playback video and keeps its progress bar in step with wall-clock time or
 * player position. handleIntent reads the play type, resource code and program window from the
 * launching intent before the view is set up. startPlay releases any current player and asks the
 * source view for a stream URL that matches playType. updateProgress then moves the seek bar from
 * shared fields such as timeCode, realSeekComplete and the curShilfBigin/curShiftEnd window, which
 * is in seconds. Event-bus actions handle network changes, channel switches and casting, and the
 * version type decides whether the fragment plays locally, shows a logo view or offers a
 * send-to-TV button.
 */
package com.belnelia.ffk.player;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtedex.STBManager;
import com.galtedex.multiscreen.momokan.HeartbeatListener;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.ksyun.media.player.IMediaPlayer;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.enums.VideoType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.player.view.PlayerNetworkErrorView;
import com.belnelia.ffk.player.view.ShowProgramLogoView;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明:直播和回看播放器<br>
 */
public class LivePlayer extends AbsBaseVideoPlayer implements HeartbeatListener {

    /**
     * Overlay for network problems, created in onCreateView; event handlers call show, hide and
     * isVisible on it, so they assume the view has already been created.
     */
    private PlayerNetworkErrorView mPlayerNetworkErrorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * handleIntent runs first so that playType and resourceCode are set before later steps read
     * them, such as showProgramLogoView, which passes resourceCode to the logo view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取直接进入播放器的intent
        handleIntent(intent);
        View fragview = super.onCreateView(inflater, container, savedInstanceState);
        initLiveViews();
        showWait(false);
        // The isRegistered check stops a recreated view from registering twice; registration is
        // what routes bus events to onEventMainThread until onDestroy unregisters.
        if (!BaseApplication.eventBus.isRegistered(this)) {
            BaseApplication.eventBus.register(this);
        }
        // 网络状态布局提示
        FrameLayout mNetworkLayout = (FrameLayout) fragview.findViewById(R.id.network_status_layout);
        mPlayerNetworkErrorView = new PlayerNetworkErrorView(mContext, mNetworkLayout);
        // The WK version never plays locally and shows the logo view instead. Other versions check
        // the network type: null shows error mode 2 and 0 shows mode 1, while any other type
        // leaves the overlay hidden.
        if (VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
            showProgramLogoView();
        }
        else {
            Integer type = NetworkUtil.getNetworkType(mContext);
            if (type == null) {
                mPlayerNetworkErrorView.show(2);
            }
            else if (type == 0) {
                mPlayerNetworkErrorView.show(1);
            }
        }

        // A ChannelInfo extra replaces the current channel; when the extra is absent the channel
        // is left unchanged.
        ChannelInfo channelInfo = (ChannelInfo) intent.getSerializableExtra("ChannelInfo");
        if (channelInfo != null) {
            setChannelInfo(channelInfo);
        }

        return fragview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从后台切换过来再播放
        if (isActivityStoped && mPreview.getVisibility() == View.VISIBLE) {
            if (VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        if (mediaControler != null && resourceCode != null && !mediaControler.isPlaying()
                                && !mPlayerNetworkErrorView.isVisible()) {
                            startPlay();
                        }
                    }
                }, 800);
                isActivityStoped = false;
                return;
            }
        }

        // The FFK version runs this on every resume, not just after a background stop. If a mobile
        // play URL has already arrived it calls pressPause(null); otherwise it asks for a new URL
        // through startPlay.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mobilePlayUrl != null) {
                        pressPause(null);
                    }
                    else {
                        startPlay();
                    }
                }
            }, 800);
        }
        // Cleared on every path that does not return early, so the next onResume does not treat
        // the fragment as coming back from the background.
        isActivityStoped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The program-fetch task is cancelled only if it has not finished; cancel(true) also lets
        // its running worker thread be interrupted.
        if (getChannelCurrentProgramsAsynTask != null) {
            if (getChannelCurrentProgramsAsynTask.getStatus() != AsyncTask.Status.FINISHED) {
                getChannelCurrentProgramsAsynTask.cancel(true);
            }
        }
        BaseApplication.eventBus.unregister(this);
    }

    /**
     * 
     * 方法说明: 直播的各种view的触发事件 void
     */
    public void initLiveViews() {

        // Shown only in the FFK version. On click the current channel, play type and program go
        // into a ResourceInfo whose delay is timeCode times 1000 for playback and delay times 1000
        // otherwise (for example, delay 30 gives 30000), and it is posted as action 7010.
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {// 如果是ffk版本才显示
            mPlayerTitleView.setOpenontvBtnVisibility(View.VISIBLE);
            mPlayerTitleView.setOpenontvBtnOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ResourceInfo resourceInfo = new ResourceInfo(channelInfo, playType, curProgramInfo);
                    if (playType == PlayType.PLAYBACK) {
                        resourceInfo.setDelay(timeCode * 1000);
                    }
                    else {
                        resourceInfo.setDelay(delay * 1000);
                    }
                    BaseApplication.eventBus.post(new EventAction(7010, resourceInfo));
                }
            });
        }
    }

    /**
     * 
     * 方法说明: LivePlayer的构造方法<br>
     * @param channelInfo
     * @param mProgramInfo
     * @param playType
     * @return LivePlayer
     */
    public static LivePlayer newInstance(ChannelInfo channelInfo, ProgramInfo mProgramInfo, PlayType playType) {
        // Both arguments are dereferenced, so neither may be null. videoType is always stored as
        // HD. The keys match the ones handleIntent reads from the intent, apart from the three
        // network, transport stream and service ids.
        LivePlayer fragment = new LivePlayer();
        Bundle bundle = new Bundle();
        bundle.putString("curChannelResourceCode", channelInfo.getResourceCode());
        bundle.putInt("videoType", VideoType.HD.getValue());
        bundle.putString("beginTime", mProgramInfo.getBeginTime());
        bundle.putString("endTime", mProgramInfo.getEndTime());
        bundle.putInt("playType", playType.getValue());
        bundle.putInt("com.belnelia.ffk.live.network_id", channelInfo.getNetworkId());
        bundle.putInt("com.belnelia.ffk.live.ts_id", channelInfo.getTSID());
        bundle.putInt("com.belnelia.ffk.live.service_id", channelInfo.getServiceid());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 方法说明:视频播放页面的入口方法。参数为PlayType.VOB是直播的页面；
     *          如果为PlayType.PLAYBACK则为回看界面 
     * @param intent void
     */
    private void handleIntent(Intent intent) {

        // A missing intent means LOCAL play. A missing playType extra defaults to VOB, and a
        // missing videoType defaults to SD.
        if (intent != null) {
            playType = PlayType.getEnum(intent.getIntExtra("playType", PlayType.VOB.getValue()));

            boolean isScreenLock = intent.getBooleanExtra("isScreenLock", false);

            switch (playType) {
                case VOB:
                case DLNA_VOB:
                    if (isScreenLock)
                    {
                        // The orientation change is posted to the handler, so it runs after the
                        // current view setup finishes, not during it.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        });
                    }

                    resourceCode = intent.getStringExtra("curChannelResourceCode");
                    // Null-checked because the lock button may not exist yet; if it does not, it
                    // never receives the resource code from this method.
                    if (mPlayerLockBtnView != null) {
                        mPlayerLockBtnView.setChannelResourceCode(resourceCode);
                    }

                    videoType = VideoType.getEnum(intent.getIntExtra("videoType", VideoType.SD.getValue()));

                    break;
                case PLAYBACK:
                    resourceCode = intent.getStringExtra("curChannelResourceCode");
                    videoType = VideoType.getEnum(intent.getIntExtra("videoType", VideoType.SD.getValue()));
                    // Begin and end times are turned into whole seconds; for example, 3,600,000 ms
                    // becomes 3600. updateProgress uses this window for the bar maximum and for
                    // live positions. The case then falls into default, which only breaks.
                    curShilfBigin = (int) (SKDateUtil
                            .dealTimeToMillis(intent.getStringExtra("beginTime")) / 1000);
                    curShiftEnd = (int) (SKDateUtil.dealTimeToMillis(intent.getStringExtra("endTime")) / 1000);

                default:
                    break;
            }
        }
        else {
            playType = PlayType.LOCAL;
        }
    }

    /**
     * 方法说明:根据播放类型，从网络获取直播、回看或延时的播放流地址 void
     */
    @Override
    public void startPlay() {
        // Does nothing while the preview is hidden (during casting or the logo view) or in the WK
        // version. Any existing player is paused and released first, so two streams never play at
        // once. The URL request depends on playType and the current bit rate.
        if (mPreview.getVisibility() != View.VISIBLE
                || VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
            return;
        }
        if (mediaControler != null) {
            mediaControler.pause();
            SKLog.d("", "getPlayUrl  release");
            mediaControler.release();
        }
        showWait(true);
        SKLog.d("", "startPlay  playType===" + playType.getValue());
        switch (playType) {
            case DLNA_VOB:
            case VOB:
                mChangeProgramSourceView.getLivePlayUrl(curBitRate);
                break;
            case PLAYBACK:
                mChangeProgramSourceView.getPlayBackUrl(curShilfBigin, curShiftEnd, curBitRate);
                break;
            case DELAY:
                mChangeProgramSourceView.getDelayUrl(delay, curBitRate);
                break;

            default:
                break;
        }
    }

    /*
     * 当前视频画面尺寸发生变化监听
     * 
     * @param IMediaPlayer mp
     * @param int width
     * @param int height void
     * @see com.belnelia.ffk.player.AbsBaseVideoPlayer#onVideoSizeChanged()
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
    }

    /**
     * 
     * 方法说明:播放器播放错误 void
     * @param what
     * @param extra
     * @see com.belnelia.ffk.player.AbsBaseVideoPlayer#onError(int, int)
     */
    @Override
    public void onError(int what, int extra) {
        // Only error code 0 is handled: on a VOB channel whose custom type equals the WKL value,
        // and while the fragment is not stopped, playback moves to the next source. All other
        // errors are ignored.
        if (what == 0) {
            if (playType == PlayType.VOB && getChannelInfo() != null
                    && getChannelInfo().getCustomType() == VersionType.WKL.getValue() && !isActivityStoped)
            {
                mChangeProgramSourceView.changeToNextSource();
            }
        }
    }

    /**
     * 
     * 方法说明:播放结束播放下一个节目
     * @see com.belnelia.ffk.player.AbsPlayer#playNext()
     */
    @Override
    public void playNext() {
        // Sends the same action 5003 payload (current program plus play type value) that
        // updateProgress sends when a live or delayed program ends.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("programInfo", curProgramInfo);
        map.put("playType", playType.getValue());
        BaseApplication.eventBus.post(new EventAction(5003, map));
    }

    /**
     * Counts ticks in which the computed position still equals timeCode while realSeekComplete is
     * false; once it passes 40, the bar is updated anyway and the counter resets.
     */
    private int updateProgressCount = 0;

    /**
     * 方法说明:刷新更新当前播放进度的方法 void
     */
    @Override
    protected void updateProgress() {
        super.updateProgress();

        // The waiting indicator is hidden on any tick in which the player reports playing, even
        // while the user is dragging the bar.
        if (mediaControler.isPlaying()) {
            hidenWait();
        }

        // While isTracking is set the bar is left alone, so periodic updates do not fight a drag
        // in progress.
        if (isTracking) {
            return;
        }

        switch (playType) {
            case VOB:
            case DLNA_VOB:
            case DELAY:
                // Live and delay positions come from the clock, not the player, so the bar keeps
                // moving while the preview is hidden, for example when the logo view is shown.
                if (mPreview.getVisibility() != View.VISIBLE || mediaControler.isPlaying()) {
                    if (SKTextUtil.isNull(curProgramInfo)) {
                        // Without a current program there is no time window, so playback is
                        // stopped for this tick.
                        onPlayStop();
                        break;
                    }

                    long nowTime = BaseApplication.getCurrentTimeMills() / 1000;

                    // 直播播放到结束时间，播放下一个节目
                    if (nowTime >= curShiftEnd && (playType == PlayType.VOB || playType == PlayType.DLNA_VOB)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("programInfo", curProgramInfo);
                        map.put("playType", playType.getValue());
                        BaseApplication.eventBus.post(new EventAction(5003, map));
                        if (showProgramLogoView != null && showProgramLogoView.isVisible()) {
                            showProgramLogoView.setChannelId(resourceCode);
                        }
                        break;
                    }

                    // 延时播放
                    if (playType == PlayType.DELAY) {
                        // A delayed stream whose bar has reached its maximum resets to 0 and asks
                        // for the next program, just as live does at its end time.
                        if (progressCtrlPanel.getSeekbarProgress() >= progressCtrlPanel.getProgressBar().getMax()) {
                            progressCtrlPanel.setProgress(0);
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("programInfo", curProgramInfo);
                            map.put("playType", playType.getValue());
                            BaseApplication.eventBus.post(new EventAction(5003, map));
                            break;
                        }
                    }

                    long curPosition;
                    // The delay position moves one step per tick from the bar's own progress, so
                    // 120 becomes 121. The live position is the time since the program began:
                    // begin 1000 s and now 1900 s give 900, and delay is forced to 0.
                    if (playType == PlayType.DELAY) {
                        curPosition = (progressCtrlPanel.getSeekbarProgress() + 1);
                    }
                    else {
                        delay = 0;
                        curPosition = (nowTime - curShilfBigin);
                    }

                    // With no delay the update always goes through. With a delay, any difference
                    // from timeCode counts as a finished seek, while an exact match only adds to
                    // the stall counter.
                    long difference = Math.abs(curPosition - timeCode);
                    SKLog.d("========difference:" + difference);
                    if (delay == 0) {
                        realSeekComplete = true;
                    }
                    else if (difference != 0l) {
                        realSeekComplete = true;
                    }
                    else if (!realSeekComplete) {
                        updateProgressCount++;
                    }

                    // 如果超过40次刷新seekbar仍没反应，则强制刷新
                    if (realSeekComplete || updateProgressCount > 40) {
                        realSeekComplete = true;
                        updateProgressCount = 0;

                        // The maximum is the program length in seconds, for example 3600 for an
                        // hour; it is set only when it differs, so it is not reset on every tick.
                        if (progressCtrlPanel.getProgressBar().getMax() != (int) (curShiftEnd - curShilfBigin)) {
                            progressCtrlPanel.getProgressBar().setMax((int) (curShiftEnd - curShilfBigin));
                        }
                        // 延时或直播，要设置缓存的总进度
                        if (playType == PlayType.DELAY || playType == PlayType.VOB) {
                            ProgramInfo programInfo = getCurProgramInfo();
                            if (programInfo != null) {
                                long shiftTime = SKDateUtil.dealTimeToMillis(programInfo.getBeginTime());
                                int secondaryProgress = (int) (BaseApplication.getCurrentTimeMills() - shiftTime) / 1000;
                                progressCtrlPanel.getProgressBar().setSecondaryProgress(secondaryProgress);
                            }
                        }
                        progressCtrlPanel.setProgress((int) curPosition);
                        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);
                        // The duration label shows the end time formatted by secondsToData, from
                        // character 11 onwards.
                        progressCtrlPanel.setDurationTextView(SKTimeUtils.secondsToData(curShiftEnd).substring(11));
                    }
                }
                break;
            case PLAYBACK:
                // The playback position adds lastPlaybackTimeCode to the player's own position, so
                // the bar stays correct after playback restarts from an offset.
                int curPosPlayback = mediaControler.getCurrentPos() + lastPlaybackTimeCode;

                if (curProgramInfo == null && playType == PlayType.PLAYBACK) {
                    break;
                }

                // Works like the live check but is driven by isSeeking. The bar moves only while
                // the player is playing, and any leftover secondary progress from live mode is
                // cleared.
                if (isSeeking == false) {
                    if (Math.abs(curPosPlayback - timeCode) != 0) {
                        realSeekComplete = true;
                    }
                    else if (!realSeekComplete) {
                        updateProgressCount++;
                    }

                    // 如果超过40次刷新seekbar仍没反应，则强制刷新
                    if (realSeekComplete || updateProgressCount > 40) {
                        realSeekComplete = true;
                        updateProgressCount = 0;

                        if (mediaControler.isPlaying()) {
                            progressCtrlPanel.setProgress(curPosPlayback);
                        }

                        if (progressCtrlPanel.getProgressBar().getSecondaryProgress() != 0l) {
                            progressCtrlPanel.getProgressBar().setSecondaryProgress(0);
                        }
                    }
                }
                // Once timeCode and the position are both positive, the seek counts as done: both
                // are reset, so later ticks compare against 0.
                if (timeCode > 0 && curPosPlayback > 0) {
                    isSeeking = false;
                    timeCode = 0;
                }

                break;
            default:
                // The default case covers the remaining types, such as LOCAL, and uses the raw
                // player position. The difference must be non-zero and under 5000 to count as
                // done: 12000 against 10000 gives 2000, which passes, while a difference of 8000
                // only adds to the stall counter.
                int curPos = mediaControler.getCurrentPos();

                if (isSeeking == false) {
                    int difference = Math.abs(curPos - timeCode);
                    if (difference != 0 && difference < 5 * 1000) {
                        realSeekComplete = true;
                    }
                    else if (!realSeekComplete) {
                        updateProgressCount++;
                    }

                    // 如果超过40次刷新seekbar仍没反应，则强制刷新
                    if (realSeekComplete || updateProgressCount > 40) {
                        realSeekComplete = true;
                        updateProgressCount = 0;

                        progressCtrlPanel.setProgress(curPos);
                    }
                }
                if (timeCode > 0 && curPos > 0) {
                    isSeeking = false;
                    timeCode = 0;
                }

                break;
        }
    }

    private int stopUpdateProgressCount = 0;
    private boolean stopUpdateProgress = false;

    /**
     * 
     * 方法说明:停止本地播放，显示节目台标页面
     */
    private void showProgramLogoView() {
        // Removes touch handling, hides the preview and stops and releases the player, then shows
        // the logo view for resourceCode, creating it once if needed. The play type becomes
        // DLNA_VOB. The update thread starts only if none exists, and because the live branch
        // accepts a hidden preview, the bar keeps moving by the clock.
        mPreview.setOnTouchListener(null);
        mPreview.setVisibility(View.GONE);
        if (mediaControler != null) {
            mediaControler.stop();
            mediaControler.release();
        }
        if (showProgramLogoView == null) {
            showProgramLogoView = new ShowProgramLogoView(mContext, change_source_layout);
        }
        showProgramLogoView.setChannelId(resourceCode);
        showProgramLogoView.show(null);

        showPlayStatus(View.GONE);
        hidenWait();

        playType = PlayType.DLNA_VOB;
        if (progressCtrlPanel != null) {
            progressCtrlPanel.setPlayType(playType);
        }

        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.setPlayType(playType);
        }

        bStart = true;
        if (updateProgressThread == null) {
            startUpdateProgressThread();
        }
    }

    /**
     * 
     * 方法说明:隐藏投屏画面，重新播放 void
     */
    private void hidenDLNAView() {
        // The reverse of the casting or logo state: touch handling moves back from the DLNA layout
        // to the preview, and the preview is shown again. Only WKL forces VOB; other versions keep
        // the current play type. The final startPlay passes its visibility check because the
        // preview is now visible.
        mPreview.setOnTouchListener(this);
        mDLNALayout.setOnTouchListener(null);
        mPreview.setVisibility(View.VISIBLE);

        if (VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())) {
            playType = PlayType.VOB;
        }

        if (progressCtrlPanel != null) {
            progressCtrlPanel.resetSeekBarChangeListener();
            progressCtrlPanel.setProgressBarVisibility(View.VISIBLE);
            progressCtrlPanel.setPlayType(playType);
        }

        if (mPlayerTitleView != null) {
            mPlayerTitleView.setChangeDeviceBtnVisibility(View.GONE);
        }

        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.setPlayType(playType);
        }
        startPlay();
    }

    /**
     * 
     * 方法说明:跳到回看 void
     */
    public void lookToBack() {
        // Switches to live and restarts the stream before telling the orientation listener, which
        // is optional and may be null.
        playType = PlayType.VOB;
        startPlay();
        if (onChangeLayoutOrientationListener != null) {
            onChangeLayoutOrientationListener.lookToBack();
        }
    }

    @Override
    public boolean pressPause(View v) {
        return super.pressPause(v);
    }

    @Override
    public void onHeartBeatListener(Message msg) {
        int what = msg.what;
        SKLog.d("", "[onHeartBeatListener] unknow state...");
    }

    /**
     * 播放节目
     */
    public void playProgram(ProgramInfo programInfo) {
        // All three times are in milliseconds. A program that has not started yet is ignored. One
        // that has already ended plays back only when the channel's BtvSupport is 1, and shows a
        // toast otherwise. One in progress plays live. For example, begin 1000, end 2000 and now
        // 1500 plays live.
        long shilfBigin = SKDateUtil.dealTimeToMillis(programInfo.getBeginTime());
        long endTime = SKDateUtil.dealTimeToMillis(programInfo.getEndTime());

        long nowTime = BaseApplication.getCurrentTimeMills();

        if (shilfBigin <= nowTime) {
            if (nowTime > endTime) {
                if (getChannelInfo() != null && getChannelInfo().getBtvSupport() == 1) {
                    playPlayBackSerial(true, programInfo);
                }
                else {
                    SKToast.makeTextShort(mContext, R.string.player_playback_not_support);
                }
            }
            else {
                playLive(true, programInfo);
            }
        }
    }

    /**
     * Pauses and releases the player without asking for a new URL, so playback stays stopped until
     * startPlay or an event restarts it.
     */
    public void stopPlayer() {
        if (mediaControler != null) {
            mediaControler.pause();
            SKLog.d("", "getPlayUrl  release");
            mediaControler.release();
        }
    }

    /**
     * Handles bus actions by numeric code; it receives them only between registration in
     * onCreateView and unregistration in onDestroy.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            if (action == 3001) {// 按返回键事件，退出播放界面
                topBackBtnClicked();
            }
            else if (action == 3002) {
                hidenAllView();
                mChannelListView.show();
            }
            else if (action == 3003) {
                hidenAllView();
            }
            else if (action == 3006) {
                // getChannelInfo() is dereferenced without a null check. The channel name and the
                // last mobile play URL are posted as action 3013.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", getChannelInfo().getChannelName());
                map.put("dlnaUrl", mobilePlayUrl);
                BaseApplication.eventBus.post(new EventAction(3013, map));
            }
            else if (action == 3020) {
                // Unlike onCreateView, a network type of 0 does not block playback here; only a
                // null type shows the error overlay.
                Integer type = NetworkUtil.getNetworkType(mContext);
                if (type == null) {
                    mPlayerNetworkErrorView.show(2);
                }
                else {
                    startPlay();
                }
            }
            else if (action == 3007) {
                // The target is chosen in order: a connected IR emitter changes channel by logical
                // number; an unconnected emitter opens remote selection; no current STB device
                // posts action 3013; otherwise, a hidden preview means casting is ended and local
                // play resumes.
                if (LiveUtils.getCurrentDeviceType() == KeyValue.TYPE_IR_EMITTER_CONNECTED) {
                    if (getChannelInfo() != null) {
                        int irType = IrUtil.getCurrentIrType();
                        String userId = KeyValue.getUserIdByType(irType);
                        IrUtil.changeChannels(irType, userId, getChannelInfo().getLogicNumber());
                    }
                }
                else if (LiveUtils.getCurrentDeviceType() == KeyValue.TYPE_IR_EMITTER) {
                    CommonUtils.startRemoteSelect(mContext);
                }
                else if (STBManager.getInstance().getCurrentDevice() == null) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("title", getChannelInfo().getChannelName());
                    map.put("dlnaUrl", mobilePlayUrl);
                    BaseApplication.eventBus.post(new EventAction(3013, map));
                }
                else if (mPreview.getVisibility() != View.VISIBLE) {
                    hidenDLNAView();
                }
            }
            else if (action == 5002) {
                // Repeats the startup check: WK shows the logo view, and other versions show the
                // matching network error mode.
                if (VersionType.WK.equals(BaseApplication.getInstance().getVersionType())) {
                    showProgramLogoView();
                }
                else {
                    Integer type = NetworkUtil.getNetworkType(mContext);
                    if (type == null) {
                        mPlayerNetworkErrorView.show(2);
                    }
                    else if (type == 0) {
                        mPlayerNetworkErrorView.show(1);
                    }
                }
            }
            else if (action == 3010) {
                Log.e("", "player recive EventAction.PLAYER_ACTION_STARTPLAY");
                // The map must hold a Boolean under restartPlay, because a missing value would
                // throw NullPointerException when unboxed. When it is true, the current player is
                // released before the stopped, visible and paused checks below.
                if (eventAction.getObject() instanceof Map) {
                    Map<String, Object> map = (HashMap<String, Object>) eventAction.getObject();
                    mobilePlayUrl = (String) map.get("playUrl");
                    if ((Boolean) map.get("restartPlay")) {
                        if (mediaControler != null) {
                            mediaControler.pause();
                            mediaControler.release();
                        }
                    }
                }
                if (!mPlayerNetworkErrorView.isVisible()) {
                    // While stopped, the player is paused and stopped instead of restarted.
                    // Otherwise the new URL is used only when the preview is visible and the
                    // player exists and is not paused.
                    if (isActivityStoped) {
                        if (mediaControler != null) {
                            mediaControler.pause();
                            mediaControler.stop();
                        }
                    }
                    else {
                        if (mPreview.getVisibility() == View.VISIBLE && mediaControler != null
                                && !mediaControler.isPause()) {
                            mediaControler.pause();
                            mediaControler.release();

                            showWait(true);
                            getPlayUrlSucess();
                        }
                    }
                }
            }
            else if (action == 3011) {
                // Applies the new channel and switches to live. If the logo view is showing, only
                // its channel id changes. Otherwise the player is released and restarted, but only
                // if one exists.
                if (eventAction.getObject() instanceof ChannelInfo) {
                    ChannelInfo channelInfo = (ChannelInfo) eventAction.getObject();

                    setChannelInfo(channelInfo);
                    if (onChangeChannleListener != null) {
                        onChangeChannleListener.changeChannel(channelInfo);
                    }
                    playType = PlayType.VOB;
                    if (showProgramLogoView != null && showProgramLogoView.isVisible()) {
                        showProgramLogoView.setChannelId(channelInfo.getResourceCode());
                    }
                    else if (mediaControler != null) {
                        mediaControler.pause();
                        mediaControler.release();

                        showWait(true);
                        startPlay();
                    }
                }
            }
            else if (action == 3021) {
                System.out.println("LivePlayer.onEvent  CHANGE_NETWORK_STATE  1111111");
                // The payload is a nullable Integer. Null or 0 releases the player and shows error
                // mode 2 or 1. A value of 1 hides the overlay and restarts if a player exists, a
                // resource code is known and nothing is playing. Any other value is ignored.
                Integer wifiState = (Integer) eventAction.getObject();
                if (wifiState == null) {
                    if (mediaControler != null) {
                        mediaControler.pause();
                        mediaControler.release();
                    }
                    mPlayerNetworkErrorView.show(2);
                }
                else if (wifiState == 0) {
                    if (mediaControler != null) {
                        mediaControler.pause();
                        mediaControler.release();
                    }
                    mPlayerNetworkErrorView.show(1);
                }
                else if (wifiState == 1) {// 正常状态则开始播放
                    mPlayerNetworkErrorView.hide();
                    if (mediaControler != null && resourceCode != null && !mediaControler.isPlaying()) {
                        startPlay();
                    }
                }
            }
            else if (action == 7005) {
                // Actions 7005 and 7004 are handled the same way: leave the casting view, resume
                // local play, then notify the orientation listener with true.
                hidenDLNAView();
                if (onChangeLayoutOrientationListener != null) {
                    onChangeLayoutOrientationListener.afterSendMsgToTV(true);
                }
            }
            else if (action == 7004) {
                hidenDLNAView();
                if (onChangeLayoutOrientationListener != null) {
                    onChangeLayoutOrientationListener.afterSendMsgToTV(true);
                }
            }
        }
    }

}

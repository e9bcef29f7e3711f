/*
 * Drives a video player fragment for on-demand, time-shift, delayed and playback content. It
 * inflates the layout, builds the title, progress, volume, brightness, lock, channel-list and
 * source panels, and wires a SurfaceView to an IMediaControl taken from MediaControllerFactory.
 * Player callbacks such as onPlayInit, onPlayStart, onPlayPause and onPlayCompletion feed a
 * main-thread Handler, which sets up the progress bar, switches the pause button and hides the
 * panels after a delay. A background thread polls once a second while bStart is set, to refresh
 * the buffering indicator and detect completion. Touch gestures seek horizontally and change
 * volume or brightness vertically, and stopTrackingTouch turns a progress value into a seek or a
 * restart according to playType.
 */
package com.belnelia.ffk.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.AssetType;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.enums.VideoType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.view.BrightnessCtrlPanel1;
import com.belnelia.ffk.player.view.ChangeProgramSourceView;
import com.belnelia.ffk.player.view.ChannelListView;
import com.belnelia.ffk.player.view.FlowViewCtrlPanel;
import com.belnelia.ffk.player.view.PlayerBitesWindow;
import com.belnelia.ffk.player.view.PlayerLockBtnView;
import com.belnelia.ffk.player.view.PlayerTitleView;
import com.belnelia.ffk.player.view.ProgressCtrlPanel;
import com.belnelia.ffk.player.view.ShowProgramLogoView;
import com.belnelia.ffk.player.view.VolumeCtrlPanel1;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.BitRate;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

/**
 * 点播、时移、回看播放器
 */
@SuppressLint("NewApi")
public abstract class AbsBaseVideoPlayer extends BasePlayer implements View.OnClickListener,
        IPlayerListener, View.OnTouchListener, SurfaceHolder.Callback, PlayerBitesWindow.OnChangeBitRateListener {

    /**
     * True while playback runs; the update thread posts progress messages and checks for
     * completion only while it is set. MSG_PLAY_START_INIT, onPlayResume and pressPause set it,
     * and onPlayPause, onPlayStop and onStop clear it.
     */
    protected boolean bStart = false;
    /**
     * Ends the update thread loop and the duration polling loops once true. onDestroy sets it, and
     * onStart and getPlayUrlSucess clear it; onPlayStart ignores its callback while it is set.
     */
    protected boolean bExit = false;
    // 播放时间点position
    protected int timeCode = 0;
    // 频道资源编码
    protected String resourceCode;
    /**
     * Set by surfaceCreated, or by the first surfaceChanged while not exiting, and cleared by
     * surfaceDestroyed; it records whether the holder currently has a surface.
     */
    protected boolean isSurfaceCreated = false;
    /**
     * Set by MSG_PLAY_START_INIT when playback began at a nonzero timeCode, and cleared one second
     * after onSeekComplete through MSG_SEEK_FINISH.
     */
    protected boolean isSeeking = false;
    /** 是否正在拖动进度 */
    protected boolean isTracking = false;
    // 资源类型
    public PlayType playType = PlayType.VOD;
    protected VideoType videoType = VideoType.SD;
    protected AssetType type = AssetType.RESOURCE;
    /** 当前节目 **/
    protected ProgramInfo curProgramInfo;
    /**
     * Channel being played, or null for content without one; when present, its name prefixes the
     * title, and a getTtvSupport value of 0 blocks seeking for VOB and DLNA_VOB.
     */
    protected ChannelInfo channelInfo;
    /*整个播放器布局*/
    protected RelativeLayout baseLayout;

    /** 回看时间段开始,结束时间  */
    protected long curShilfBigin;
    /**
     * With curShilfBigin, the current program's start and end in epoch seconds, both set by
     * setCurProgramInfo; PLAYBACK duration is their difference times 1000.
     */
    protected long curShiftEnd;

    /**
     * When set, its getDelay value divided by 1000 replaces the played-time text for FFK
     * time-shift while the preview surface is hidden.
     */
    protected ResourceInfo mDataInfo;
    /*清晰度*/
    protected String curBitRate;

    /*sfuiview 视频播放承载体*/
    public SurfaceView mPreview;
    /**
     * Holder of mPreview; initViews registers this fragment as its callback and passes it to
     * MediaControllerFactory, so the controller renders into this surface.
     */
    public SurfaceHolder holder;
    public TextView mSeekCenterTime;
    public Activity mContext;
    public Intent intent;
    /**
     * Created in initViews from holder; the volume panel receives this same instance through
     * setMediaControl, so the gestures and the panel act on one player.
     */
    public IMediaControl mediaControler;
    protected FrameLayout lockView;
    protected FlowViewCtrlPanel mFlowViewCtrlPanel;
    /**
     * Loading overlay; while it is visible, onDown and onScroll ignore gestures, and
     * MSG_DELAY_HIDEN retries every 3 seconds instead of hiding the panels.
     */
    protected RelativeLayout mWaitDialog;
    public OnChangeLayoutOrientationListener onChangeLayoutOrientationListener;
    protected PlayerTitleView mPlayerTitleView;
    protected ShowProgramLogoView showProgramLogoView;
    protected ProgressCtrlPanel progressCtrlPanel;
    protected VolumeCtrlPanel1 volumeCtrlPanel;
    protected BrightnessCtrlPanel1 brightnessCtrlPanel;
    protected SharedPreferences sharedPreferences;
    protected ChangeProgramSourceView mChangeProgramSourceView;
    protected ChannelListView mChannelListView;
    private ImageButton mPlayStatusTip;
    private FrameLayout mFlowLayout;
    private FrameLayout progressCtrlMenu;
    protected FrameLayout change_source_layout;
    protected FrameLayout channel_list_layout;
    protected FrameLayout mDLNALayout;
    protected FrameLayout titleMenuLayout;
    protected ImageButton mStartPlay;

    protected AsyncTask getChannelCurrentProgramsAsynTask;
    /** 更新播放进度 */
    protected Thread updateProgressThread;



    /** 控制面板自动隐藏延时  */
    public static final int DELAY_HIDEN_DURATION = 5000;
    public static final int checkIntervalTime = 300;
    /**
     * Message codes handled by handler; they must stay distinct, because removeMessages and
     * hasMessages select queued messages by these values alone.
     */
    private static final int MSG_UPDATE_PROGRESS_VIEW = 101;
    private static final int MSG_UPDATE_PLAY_BUTTON_STATUS = 102;
    protected static final int MSG_DELAY_HIDEN = 100;
    private static final int MSG_UPDATE_VOLUME_BAR = 105;
    private static final int MSG_PLAY_START_INIT = 106;
    private static final int MSG_SEEK_FINISH = 107;
    private static final int MSG_SEEK_MEDIAPLAY_PROGRESS = 108;
    /**
     * Posted once per completion by the update thread; changeEciscode stops it being posted again
     * until onPlayStart clears that flag.
     */
    private static final int PLAYCOMPLETE_AND_CHANGETO_NEXT =118;


    protected final int mVolumeIncreamentRate = 1;

    /*时移是否准确到跳*/
    protected static boolean realSeekComplete = true;
    /**
     * Receives every touch on mPreview that onTouch does not consume itself and routes it to
     * LearnGestureListener.
     */
    protected GestureDetector mGestureDetector = null;

    /**
     * onDestroy drops this listener, so later orientation changes no longer call back into the
     * host.
     */
    public void setOnChangeLayoutOrientationListener(OnChangeLayoutOrientationListener onChangeLayoutOrientationListener) {
        this.onChangeLayoutOrientationListener = onChangeLayoutOrientationListener;
    }

    /**
     * Reference point for scroll deltas; onDown resets both, and each volume or brightness step
     * moves them, so every step needs a fresh drag of more than 10 pixels.
     */
    private int lastLocationX = 0;
    private int lastLocationY = 0;
    /**
     * Thirds of the screen width, recomputed on each orientation change: scrolls starting left of
     * brightnessMaxX change brightness, right of volumeMinX change volume. Example: width 1080
     * gives 360 and 720. While both are 0, any x above 0 falls in the volume zone.
     */
    private int brightnessMaxX = 0;
    private int volumeMinX = 0;

    /**
     * Display size in pixels from getWindowWidth; in portrait, showWait sizes the wait overlay to
     * winHeight.
     */
    protected int winWidth = 0;
    protected int winHeight = 0;
    /**
     * Measured size of the progress bar, read lazily in onTouch; onScroll uses playWidth to map
     * drag pixels to progress units.
     */
    private int playHeight = 0;
    private int playWidth = 0;
    /**
     * Screen position of the progress bar; a zero in either coordinate makes onTouch measure the
     * bar again.
     */
    private int[] location = new int[2];
    /**
     * Seconds the time-shift stream lags behind now, derived in stopTrackingTouch and onScroll
     * from the program start, the current time and timeCode.
     */
    public long delay = 0;
    /**
     * Progress restored on the bar at init and start for VOD, PLAYBACK and the default types; this
     * class only reads it.
     */
    protected int lastPlaybackTimeCode = 0;
    /**
     * Volatile because the update thread sets it while other callbacks clear it; while it is true,
     * further completion signals are ignored.
     */
    protected volatile boolean changeEciscode=false;
    /**
     * Set in changeBitRate and cleared once getPlayUrlSucess restarts playback.
     */
    protected boolean isChangeBitrate = false; //是否切换清晰度
    /**
     * Time of the last user pause through the play button; a nonzero value makes pressPause resume
     * a time-shift channel with TTV support through stopTrackingTouch. It is reset to 0 after each
     * resume.
     */
    public long userPressPauseTime = 0;
    /**
     * Set by stopTrackingTouch for the FFK version while the preview is hidden; this class never
     * clears it.
     */
    protected boolean shortInterrupte = false;
    /**
     * Set whenever a gesture moves the progress bar.
     */
    protected boolean isSeekBarChange = false;
    /** 是否拖动了进度条 */
    protected boolean isScrollProgress = false;
    /**
     * Callback for switching to another channel; this class only stores the listener.
     */
    public interface OnChangeChannleListener{
        void changeChannel(ChannelInfo mChannelInfo);
    }
    public OnChangeChannleListener onChangeChannleListener;
    public void setOnChangeChannleListener(OnChangeChannleListener listener){
        this.onChangeChannleListener = listener;
    }

    /**
     * Background loop that wakes once a second until bExit is set. While bStart holds, it posts
     * MSG_UPDATE_PROGRESS_VIEW and, on the first isComplete seen since the last onPlayStart, posts
     * the completion message. It reaches views only through handler, so UI work stays on the
     * handler's thread.
     */
    class UpdateProgressThread extends Thread {
        @Override
        public void run() {
            while (!bExit) {
                if (bStart) {
                    handler.sendEmptyMessage(MSG_UPDATE_PROGRESS_VIEW);
                    // A finished player keeps reporting isComplete every second, so checking and
                    // setting changeEciscode here yields a single completion message.
                    if (mediaControler.isComplete()&&!changeEciscode) {
                        // 播放结束
                        changeEciscode = true;
                        // Removing before sending keeps at most one completion message queued from
                        // this path.
                        handler.removeMessages(PLAYCOMPLETE_AND_CHANGETO_NEXT);
                        handler.sendEmptyMessage(PLAYCOMPLETE_AND_CHANGETO_NEXT);
                    }
                }
                try {
                    // One-second period; an interrupt is printed and the loop goes on, so only
                    // bExit ends it.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Dispatcher for every message code above; the no-argument constructor binds it to the looper
     * of the thread that builds the fragment, and the worker threads reach the UI only through it.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYCOMPLETE_AND_CHANGETO_NEXT:
                    onPlayCompletion();
                    break;
                case MSG_UPDATE_PROGRESS_VIEW:
                    updateProgress();
                    break;
                case MSG_UPDATE_PLAY_BUTTON_STATUS:
                    // arg1 1 means paused, with the play icon and the status tip shown; 2 means
                    // playing, with the pause icon and the tip hidden; other values change
                    // nothing.
                    if (msg.arg1 == 1) {
                        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
                        showPlayStatus(View.VISIBLE);
                    } else if (msg.arg1 == 2) {
                        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);
                        showPlayStatus(View.GONE);
                    }
                    break;
                case MSG_UPDATE_VOLUME_BAR:
                    showVolumePanel();
                    if (volumeCtrlPanel != null) {
                        volumeCtrlPanel.updateVolume();
                    }
                    break;
                case MSG_DELAY_HIDEN:
                    // Panels hide only once loading ends; while the wait overlay is up, the hide
                    // is retried every 3 seconds.
                    if (mWaitDialog.getVisibility() != View.VISIBLE) {
                        hidenTitleProgressAnimate();
                    } else {
                        sendEmptyMessageDelayed(MSG_DELAY_HIDEN, 3000);
                    }
                    break;
                case MSG_PLAY_START_INIT:
                    // arg1 carries the duration found by getVideoDuration; the bar max becomes
                    // this value and the duration text shows duration/1000. Example: 5400000 gives
                    // max 5400000, with 5400 passed to convertTime.
                    int duration = msg.arg1;
                    switch (playType) {
                        case VOD:
                            SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration +
                                          "^^timeCode:" +
                                          timeCode);
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration/1000));
                            break;
                        // Live-type streams keep whatever max and duration text the progress panel
                        // already holds.
                        case VOB:
                        case DLNA_VOB:
                        case DELAY:
                            break;
                        case PLAYBACK:
                            SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration +
                            		  "^^timeCode:" +
                            		  timeCode);

                            progressCtrlPanel.getProgressBar().setMax(duration);

                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration/1000));
                            break;
                        default:
                            SKLog.d("MSG_PLAY_START_INIT ---> duration:" + duration +
                                    "^^timeCode:" +
                                    timeCode);
                            progressCtrlPanel.getProgressBar().setMax(duration);
                            progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                            progressCtrlPanel.setDurationTextView(SKTimeUtils.convertTime(duration/1000));
                            break;
                    }

                    // A nonzero start point counts as seeking until the delayed MSG_SEEK_FINISH
                    // from onSeekComplete clears it.
                    if (timeCode > 0) {
                        isSeeking = true;
                    } else {
                        isSeeking = false;
                    }
                    showTitleProgressPanel();
                    // bStart is set before the thread starts, so its first pass already posts
                    // progress updates.
                    bStart = true;
                    startUpdateProgressThread();
                    break;

                case MSG_SEEK_FINISH:
                    isSeeking = false;
                    break;
                // Fires one second after the last seek gesture, because seekMediaPlayProgress
                // keeps pushing it back, so the seek runs once with the bar's final position
                // instead of on every scroll event.
                case MSG_SEEK_MEDIAPLAY_PROGRESS:
                    SKLog.d("MSG_SEEK_MEDIAPLAY_PROGRESS");
                    SKLog.d("progressBar.getProgress():" + progressCtrlPanel.getSeekbarProgress() +
                            " timeCode:" +
                            timeCode);

                    bStart = true;
                    stopTrackingTouch(progressCtrlPanel.getSeekbarProgress());
                    isTracking = false;
                    break;
            }
        }
    };

    public long getDelay() {
        return delay;
    }

    public int getTimeCode() {
        return timeCode;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public ProgressCtrlPanel getProgressCtrlPanel() {
        return progressCtrlPanel;
    }

    public AbsBaseVideoPlayer() {

    }


    /**
     * Copies the fragment arguments into a fresh Intent so they can be read as intent extras, and
     * keeps the host Activity as mContext for every view built later.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        intent = new Intent();
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {
        View fragview = inflater.inflate(R.layout.video_player_main, container, false);
        baseLayout = (RelativeLayout) fragview.findViewById(R.id.content);
        initViews(fragview);
        initGuide(fragview);

        // WK版本固定竖屏，其他版本随传感器旋转
        if(VersionType.WK.equals(BaseApplication.getVersionType())){
            // Orientation is requested through handler.post, so it runs only after onCreateView
            // has returned the view.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }else{
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            });
        }

        return fragview;
    }

    @Override
    public void onStart() {
        // Reset on every start so the update thread and the duration polling may run again.
        bExit = false;
        SKLog.d("[VideoPlayer onStart]");
        super.onStart();
    }


    @Override
    public void onResume() {
        SKLog.d("[VideoPlayer onResume]");
        // Brightness is checked and reapplied for the player on resume, and onPause restores the
        // system value, so the override holds only while the fragment is resumed.
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.screenBrightnessCheck();
            brightnessCtrlPanel.resetPlayerBrightness();
        }
        // A GLSurfaceView is resumed here so its render thread starts again.
        if (mPreview instanceof GLSurfaceView) {
            ((GLSurfaceView) mPreview).onResume();
        } else if (mPreview instanceof SurfaceView) {
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.recoverSystemBrightness();
        }
        SKLog.d("[VideoPlayer onPause]");
    }

    @Override
    public void onStop() {
        super.onStop();
        SKLog.d("[VideoPlayer onStop]" + "  release");
        // Stops and releases the player but keeps the bar position in timeCode, so a later
        // pressPause restart for VOD or PLAYBACK can reopen at it; onPlayPause then shows the
        // paused button and clears bStart.
        bStart = false;
        if (mediaControler != null) {
            mediaControler.pause();
            mediaControler.stop();
            mediaControler.release();
        }
        timeCode = progressCtrlPanel.getSeekbarProgress();
        if (handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)) {
            handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
        }
        hidenWait();
        onPlayPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SKLog.d("[VideoPlayer onDestroy]");
        // bExit ends the update thread and the duration polling; removing all callbacks and
        // messages drops queued updates and delayed hides before the player is released.
        bExit = true;
        handler.removeCallbacksAndMessages(null);
        if (mediaControler != null) {
            mediaControler.stop();
            mediaControler.release();
        }
        if (onChangeLayoutOrientationListener != null) {
            onChangeLayoutOrientationListener = null;
        }
        if (mChangeProgramSourceView != null) {
            mChangeProgramSourceView.destroyView();
        }
        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.release();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        SKLog.d("[surface Created]");
        // Marks the surface ready and calls configurationAction each time a surface appears.
        isSurfaceCreated = true;
        configurationAction();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Sizes the surface buffer from the layout on every change; the inner branch also marks
        // the surface ready when surfaceCreated was not seen and the fragment is not exiting.
        surfaceHolder.setSizeFromLayout();
        SKLog.d("[surface Changed]");
        if (!isSurfaceCreated && !bExit) {
            surfaceHolder.setSizeFromLayout();
            isSurfaceCreated = true;
            SKLog.d("surfaceChanged^^");
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        SKLog.d("[surface Destroyed]");
        isSurfaceCreated = false;
        // Only a player that is playing and not paused is paused, released and checkpointed into
        // timeCode; a paused player is left as it is when the surface goes away.
        if (mediaControler != null && mediaControler.isPlaying()
                && !mediaControler.isPause()) {
            mediaControler.pause();
            mediaControler.release();
            timeCode = progressCtrlPanel.getSeekbarProgress();
            if(handler.hasMessages(MSG_UPDATE_PROGRESS_VIEW)){
                handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
            }
            hidenWait();
            onPlayPause();
        }
    }

    /**
     * Looks up each container in the inflated layout, attaches the panel views, then connects the
     * SurfaceView holder and the media controller and installs touch and click handling; the
     * display size is read first if it is not yet known.
     */
    protected void initViews(View view) {
        if (winWidth == 0 || winHeight == 0) {
            getWindowWidth();
        }
        mWaitDialog = (RelativeLayout) view.findViewById(R.id.wait_dialog_view);
        lockView = (FrameLayout) view.findViewById(R.id.lock_view);
        // Clicks on this lock button go to lockBtnClickListener, and isLock gates touches, keys
        // and clicks elsewhere in this class.
        mPlayerLockBtnView = new PlayerLockBtnView(mContext, lockView);
        mPlayerLockBtnView.setOnLockBtnClickListener(lockBtnClickListener);

        mFlowLayout = (FrameLayout) view.findViewById(R.id.flowview_menu);
        mFlowViewCtrlPanel = new FlowViewCtrlPanel(mContext);
        mFlowLayout.addView(mFlowViewCtrlPanel.getRootView());
        /*get mPLayerTitleView*/
        titleMenuLayout = (FrameLayout) view.findViewById(R.id.title_menu);
        mPlayerTitleView = new PlayerTitleView(mContext);
        titleMenuLayout.addView(mPlayerTitleView.getRootView());
        //频道
        mChannelListView = new ChannelListView(mContext);
        channel_list_layout = (FrameLayout) view.findViewById(R.id.channel_list_layout);

        channel_list_layout.addView(mChannelListView.getRootView());
        //投屏
        mDLNALayout = (FrameLayout) view.findViewById(R.id.dlna_control_layout);
        change_source_layout = (FrameLayout) view.findViewById(R.id.change_source_layout);
        // Built with whatever resourceCode holds now; setChannelInfo later passes the channel's
        // code to this view.
        mChangeProgramSourceView = new ChangeProgramSourceView(mContext, resourceCode);
        // Clearing first keeps a single source view in the container if views are built again.
        change_source_layout.removeAllViews();
        change_source_layout.addView(mChangeProgramSourceView.getRootView());
        initBottomControl(view);

        //获取surfaceView
        mPreview = (SurfaceView) view.findViewById(R.id.surface_view);
        holder = mPreview.getHolder(); // 得到SurfaceHolder对象
        // The push-buffers type is the legacy setting for surfaces filled by a media player, and
        // keepScreenOn stops the display sleeping while the surface shows.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
        holder.addCallback(this); // 加入SurfaceHolder的回调方法作为监听器

        // The controller is bound to holder and reports playback events back to this fragment
        // through the IPlayerListener methods below.
        mediaControler = MediaControllerFactory.getMediaController(mContext,holder);
        mediaControler.setPlayerListener(this);

        initVolumBar(view);
        initBrightnessBar(view);
        mGestureDetector = new GestureDetector(mContext, new LearnGestureListener());
        mPreview.setOnTouchListener(this);

        mPlayStatusTip = (ImageButton) view.findViewById(R.id.play_status);
        mPlayStatusTip.setOnClickListener(this);
        mStartPlay = (ImageButton) view.findViewById(R.id.start_play);
        mStartPlay.setOnClickListener(this);
        mSeekCenterTime = (TextView) view.findViewById(R.id.seek_center_time);
        // The title's show mode follows whether the preview surface is visible; showWait and
        // showTitleProgressPanel apply the same rule.
        if (mPlayerTitleView != null) {
            if (mPreview.getVisibility() != View.VISIBLE) {
                mPlayerTitleView.show(true);
            } else {
                mPlayerTitleView.show(false);
            }
        }

        if (progressCtrlPanel != null) {
            progressCtrlPanel.showProgressCtrlPanel();
        }
    } 
    /**
     * 底部控制栏
     * 
     * @param view
     */
    private void  initBottomControl(View view) {
        // Creates the progress panel and hands it this fragment and the controller reference as it
        // stands at this point.
        progressCtrlMenu = (FrameLayout) view.findViewById(R.id.progrss_menu);
        progressCtrlPanel = new ProgressCtrlPanel(mContext);
        progressCtrlPanel.setMediaControl(this, mediaControler);
        progressCtrlMenu.addView(progressCtrlPanel.getRootView());
    }

    /**
     * 声音控制
     */
    private void initVolumBar(View view) {
        FrameLayout volumeMenu = (FrameLayout) view.findViewById(R.id.volume_menu);
        volumeCtrlPanel = new VolumeCtrlPanel1(mContext);
        volumeCtrlPanel.setMediaControl(mediaControler);
        volumeMenu.addView(volumeCtrlPanel.getRootView());
    }

    /**
     * 亮度控制
     */
    private void initBrightnessBar(View view) {
        FrameLayout brightnessMenu = (FrameLayout) view.findViewById(R.id.brightness_menu);
        brightnessCtrlPanel = new BrightnessCtrlPanel1(mContext);
        brightnessMenu.addView(brightnessCtrlPanel.getRootView());

    }

    /**
     * Runs on the handler's thread once a second from the update thread; here it only refreshes
     * the buffering indicator, and subclasses can extend it.
     */
    protected void updateProgress() {
        showBufferWait();
    }



    /**
     * Synchronized and guarded by isAlive, so repeated calls reuse a running loop instead of
     * starting a second one; a thread that ended after bExit is replaced.
     */
    protected synchronized void startUpdateProgressThread() {
        if (updateProgressThread == null || !updateProgressThread.isAlive()) {
            updateProgressThread = new UpdateProgressThread();
            updateProgressThread.start();
        }
    }

    @Override
    protected void changViewLandscape() {
        SKLog.d("changViewLandscape");
        UIUtils.setFullScreen(mContext);
        if (onChangeLayoutOrientationListener != null) {

            onChangeLayoutOrientationListener.changeLayoutOrientanLand(true);
        }
        if (mChangeProgramSourceView != null) {
            mChangeProgramSourceView.hide();
        }
        getWindowWidth();
        brightnessMaxX = winWidth / 3;
        volumeMinX = winWidth / 3 * 2;

        mPreview.setLayoutParams(new RelativeLayout.LayoutParams(winWidth, winHeight));

        /*横屏显示返回键*/
        mPlayerTitleView.changeLayoutOrientation(isLandscape());
        // The open-on-TV button is made visible in landscape only for the FFK version.
        if(VersionType.FFK.equals(BaseApplication.getVersionType())){
            mPlayerTitleView.setOpenontvBtnVisibility(View.VISIBLE);
        }

        if (volumeCtrlPanel != null && volumeCtrlPanel.isVisible()) {
            volumeCtrlPanel.hidenVolumPanel();
        }
        if (brightnessCtrlPanel != null && brightnessCtrlPanel.isVisible()) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }
        progressCtrlPanel.changViewLandscape();
        // The lock button appears only while the controls are showing.
        if (progressCtrlPanel.isVisible()) {
            showLockButton();
        }
        if (curProgramInfo != null) {
            if (channelInfo != null) {
                mPlayerTitleView.setTittleString(channelInfo.getChannelName() + ":" + curProgramInfo.getEventName());
            } else {
                mPlayerTitleView.setTittleString(curProgramInfo.getEventName());
            }
        }

    }

    @Override
    protected void changViewPortrait() {
        // While locked, nothing here runs, so the full-screen layout stays as it is.
        if (!isLock) {
            SKLog.d("changViewPortrait");
            UIUtils.quitFullScreen(mContext);
            if (onChangeLayoutOrientationListener != null) {
                onChangeLayoutOrientationListener.changeLayoutOrientanLand(false);
            }
            if (mChangeProgramSourceView != null) {
                mChangeProgramSourceView.hide();
            }

            if (mChannelListView != null) {
                mChannelListView.hide();
            }

            getWindowWidth();
            brightnessMaxX = winWidth / 3;
            volumeMinX = winWidth / 3 * 2;

            if (volumeCtrlPanel != null && volumeCtrlPanel.isVisible()) {
                volumeCtrlPanel.hidenVolumPanel();
            }
            if (brightnessCtrlPanel != null && brightnessCtrlPanel.isVisible()) {
                brightnessCtrlPanel.hidenBrightnessPanel();
            }
            progressCtrlPanel.changViewPortrait();
            /*竖屏影藏返回键*/
            mPlayerTitleView.changeLayoutOrientation(isLandscape());
            hidenLockButton();
            // The portrait title shows only the channel name, or nothing without a channel; the
            // program name appears only in landscape.
            if (channelInfo != null) {
                mPlayerTitleView.setTittleString(channelInfo.getChannelName());
            } else {
                mPlayerTitleView.setTittleString("");
            }
        }
    }

    /*请求播放url失败*/
    protected void getPlayUrlFailed() {
        // Shows a timeout toast and moves the UI into the paused state.
        SKToast.makeTextShort(mContext, "请求网络播放地址超时！");
        onPlayPause();
    }


    /**
     * Starts mobilePlayUrl from offset 0 whatever the previous position was, then clears the
     * quality-switch flag.
     */
    protected void getPlayUrlSucess() {
        bExit = false;
        timeCode = 0;

        mediaControler.playContinue(mobilePlayUrl, 0);
        isChangeBitrate = false;
    }

    protected void initGuide(View view) {
        // Only loads the default SharedPreferences.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public int getWindowHight() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Height in pixels for the display's current rotation.
        int heightPixels = wm.getDefaultDisplay().getHeight();
        return heightPixels;
    }

    public boolean isOrder() {
        return true;
    }


    private void getWindowWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        winWidth = wm.getDefaultDisplay().getWidth();
        winHeight = wm.getDefaultDisplay().getHeight();
    }

    public void timingForHidenPanel() {
        // Restarts the 5-second auto-hide countdown: a pending hide is removed first, and no
        // countdown starts while the preview is hidden.
        handler.removeMessages(MSG_DELAY_HIDEN);
        if (mPreview.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, DELAY_HIDEN_DURATION);
        }
    }
    /**
     * 显示标题栏和进度控制栏，并开始自动隐藏计时。
     */
    @Override
    protected void showTitleProgressPanel() {
        // Volume and brightness panels close first, so only one overlay group shows; while locked,
        // only the lock button is handled, but the hide timer still restarts.
        super.showTitleProgressPanel();
        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.hidenVolumPanel();
        }
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }

        showOrHienLockButton();

        if (!isLock) {
            if (!mPlayerTitleView.isVisible()) {
                if (mPreview.getVisibility() != View.VISIBLE) {
                    mPlayerTitleView.show(true);
                } else {
                    mPlayerTitleView.show(false);
                }
            }

            if ((progressCtrlPanel != null) && (!progressCtrlPanel.isVisible())) {
                progressCtrlPanel.showProgressCtrlPanel();
            }
        }

        timingForHidenPanel();
    }

    private void hidenTitleProgressAnimate() {
        hidenLockButton();
        if (mPlayerTitleView.isVisible()) {
            if(isLandscape()){
                mPlayerTitleView.hide();
            }else{
                mPlayerTitleView.hide();
            }
        }
        if (progressCtrlPanel != null && progressCtrlPanel.isVisible()) {
            progressCtrlPanel.hidenProgressCtrlPanel();
        }

    }

    /**
     * In landscape a lock button not yet visible is shown with the current lock state; otherwise a
     * locked screen hides it. Portrait never shows it here.
     */
    private void showOrHienLockButton() {
        if (!mPlayerLockBtnView.isVisible() && isLandscape()) {
            mPlayerLockBtnView.show(isLock);
        } else if (isLock) {
            hidenLockButton();
        }
    }


    /**
     * Volume and brightness panels exclude each other: showing one hides the other.
     */
    private void showVolumePanel() {
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }
        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.showVolumePanel(playType);
        }

    }

    private void showBrightnessPanel() {
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.showBrightnessPanel();
        }
        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.hidenVolumPanel();
        }

    }

    /**
     * Finishes the host Activity; used by the back key.
     */
    private void exit() {
        hidenWait();
        mContext.finish();
    }

    /**
     * Debounce: each call pushes the pending seek one second later, so only the last gesture event
     * within a second triggers MSG_SEEK_MEDIAPLAY_PROGRESS.
     */
    private void seekMediaPlayProgress() {
        handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
        handler.sendEmptyMessageDelayed(MSG_SEEK_MEDIAPLAY_PROGRESS, 1000);
    }
    /**
     * 暂停或恢复播放
     * 
     * @param v
     * @return
     */
    public boolean pressPause(View v) {
        // Three cases: playing and not paused pauses; not playing resumes or restarts; playing but
        // paused only restarts the hide timer. It returns true in every case.
        timingForHidenPanel();

        if (mediaControler.isPlaying() && !mediaControler.isPause()) {
            mediaControler.pause();
            progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_play);
            hidenProgressWait();
        }
        else if (!mediaControler.isPlaying()) {
            progressCtrlPanel.setPauseButtonPortraitBg(R.mipmap.pause);
            bStart = true;
            /**
             *  在恢复播放的时候，需要判断是否已经有mediaplayer存在，
             *  如果存在，就直接resume就好了，
             *  如果不存在，则需重启mediaplayer
             */
            if ((playType == PlayType.VOB || playType == PlayType.DLNA_VOB)||playType == PlayType.DELAY) {
                if (userPressPauseTime!=0 && channelInfo != null){
                    if (channelInfo.getTtvSupport() == 1){
                        stopTrackingTouch(progressCtrlPanel.getSeekbarProgress());
                        return true;
                    }
                }
                if (mediaControler != null && !mediaControler.isNullMediaPlayer()) {
                    mediaControler.pause();
                    mediaControler.release();
                }

            }
            // Resumes in place when a player instance remains; otherwise the wait overlay shows
            // and playback starts again, with VOD and PLAYBACK reopening mobilePlayUrl at timeCode
            // and other types going through getPlayUrlSucess from 0.
            if (!mediaControler.isNullMediaPlayer()) {
                mediaControler.resume();
            } else {
                SKLog.d("initMediaPlayer");
                showWait(true);
                showPlayStatus(View.GONE);
                if (playType != PlayType.PLAYBACK && playType != PlayType.VOD) {
                    getPlayUrlSucess();
                } else {
                    mediaControler.playContinue(mobilePlayUrl, timeCode);
                }
            }
            userPressPauseTime = 0;
        }
        return true;
    }

    /**
     * Back cancels any pending seek and finishes the Activity; while locked, every key event is
     * consumed and the lock button shown. Other keys return false, so the caller handles them.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isHandled = false;
        if (!isLock) {
            int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        handler.removeMessages(MSG_SEEK_MEDIAPLAY_PROGRESS);
                        exit();
                        isHandled = true;
                        break;
                }
            }
        } else {
            SKToast.makeTextShort(mContext, "屏幕已锁定！");
            showLockButton();
            isHandled = true;
        }

        return isHandled;
    }

    /**
     * Finds the duration off the main thread, polling every 300 ms until the controller reports a
     * nonzero value or bExit is set, then posts it as MSG_PLAY_START_INIT. VOB types poll
     * getCurrentPos instead, DELAY posts 0, and PLAYBACK uses program length: begin 72000 and end
     * 75600 seconds give 3600000.
     */
    private void getVideoDuration() {
        SKLog.d("", "getVideoDuration");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int duration = 0;
                switch (playType) {
                    case VOD:
                        duration = mediaControler.getDuration();
                        // A duration of 0 means not yet known; the loop ends only on a nonzero
                        // value or bExit.
                        while (duration == 0 && !bExit) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            duration = mediaControler.getDuration();
                        }
                        SKLog.d("getVideoDuration=" + duration);
                        break;
                    case DELAY:
                        break;
                    case VOB:
                    case DLNA_VOB:
                        duration = mediaControler.getCurrentPos();
                        while (duration == 0 && !bExit) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            duration = mediaControler.getCurrentPos();
                        }
                        SKLog.d("duration=" + duration);
                        break;
                    case PLAYBACK:
                    	SKLog.d("curShiftEnd:" + curShiftEnd+ "_curShilfBigin:" + curShilfBigin + "_shift:" + (curShiftEnd-curShilfBigin));
                    	duration=(int)((curShiftEnd-curShilfBigin))*1000;
                        break;
                    default:
                        duration = mediaControler.getDuration();
                        while (duration == 0 && !bExit) {
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                            }
                            duration = mediaControler.getDuration();
                        }
                        SKLog.d("getVideoDuration=" + duration);
                        break;
                }
                Message mess = handler.obtainMessage();
                mess.what = MSG_PLAY_START_INIT;
                mess.arg1 = Integer.valueOf(duration);
                handler.sendMessage(mess);
            }
        }).start();
    }

    @Override
    public void onPlayStart() {
        // Ignored after exit; otherwise it hides the status tip, starts duration discovery, which
        // later starts the progress thread, and rearms completion detection by clearing
        // changeEciscode.
        SKLog.d("~~> onPlayStart");
        if (bExit) {
            return;
        }

        showPlayStatus(View.GONE);
        getVideoDuration();
        progressCtrlPanel.setPauseButtonPortraitBg(R.drawable.btn_pause);
        changeEciscode = false;
    }

    @Override
    public void onPlayPause() {
        SKLog.d("~~> onPlayPause");
        // The button change goes through handler, so the view update runs on the handler's thread;
        // arg1 1 selects the paused look.
        Message msg = new Message();
        msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
        msg.arg1 = 1;
        handler.sendMessage(msg);
        bStart = false;
    }

    @Override
    public void onPlayResume() {
        SKLog.d("~~> onPlayResume");
        Message msg = new Message();
        msg.what = MSG_UPDATE_PLAY_BUTTON_STATUS;
        msg.arg1 = 2;
        handler.sendMessage(msg);
        bStart = true;
    }

    @Override
    public void onPlayStop() {
        // Only stops progress polling; the button keeps its current look.
        SKLog.d("~~> onPlayStop");
        bStart = false;
    }

    @Override
    public void onVolume() {
        SKLog.d("~~> onVolume");
    }


    // 回看播放完成后调用，默认不做处理
    public void playNext() {
    };


    @Override
    public void onPlayCompletion() {
        // VOD and the default types stop polling and show the start button through
        // showWait(false); VOB, DLNA_VOB and DELAY hand over to pressPause(null); PLAYBACK calls
        // playNext, which does nothing unless a subclass overrides it.
        SKLog.d("~~> onPlayCompletion");

        switch (playType) {
            case VOD:
                bStart = false;
                showWait(false);
                break;
            case VOB:
            case DLNA_VOB:
                 pressPause(null);
                break;
            case PLAYBACK:
                playNext();
                break;
            case DELAY:
                pressPause(null);
                break;
            default:
                bStart = false;
                showWait(false);
                break;
        }
    }

    /**
     * Lets VOB and DLNA_VOB show the wait overlay on the first init only.
     */
    boolean isFirst = true;

    @Override
    public void onPlayInit() {
        SKLog.d("~~> onPlayInit");
        // Resets the bar to 0 and the duration text for VOD and the default types, restores
        // lastPlaybackTimeCode for PLAYBACK, and leaves DELAY untouched.
        switch (playType) {
            case VOD:
                showWait(true);
                progressCtrlPanel.setProgress(0);
                progressCtrlPanel.setDurationTextView("00:00:00");
                break;
            case VOB:
            case DLNA_VOB:
                if (isFirst) {
                    showWait(true);
                    isFirst = false;
                }
                break;
            case PLAYBACK:
                showWait(true);
                progressCtrlPanel.setProgress(lastPlaybackTimeCode);
                break;
            case DELAY:
                break;
            default:
                showWait(true);
                progressCtrlPanel.setProgress(0);
                progressCtrlPanel.setDurationTextView("00:00:00");
                break;
        }
    }

    @Override
    public void onSeek() {
    }

    @Override
    public void onSeekComplete() {
        SKLog.d("~~> onSeekComplete");
        // isSeeking stays true for one more second after the player reports the seek done.
        handler.sendEmptyMessageDelayed(MSG_SEEK_FINISH, 1000);
    }

    /** 快进，显示中间的时间提示 */
    private boolean progressFF(int accumulation) {
        // The center time label is filled and shown once per gesture; later calls only move the
        // bar.
        if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
            mSeekCenterTime.setText(progressCtrlPanel.getPlayedTime() + "/" + progressCtrlPanel.getDurationTextView());
            mSeekCenterTime.setVisibility(View.VISIBLE);
            showPlayStatus(View.VISIBLE);
        }
        mPlayStatusTip.setImageResource(R.mipmap.player_forward_img);
        // Scales the pixel-derived amount down by four, never below 1: 0 gives 1, 8 gives 3, 3333
        // gives 834.
        progressFFVod((accumulation + 4) / 4);
        seekMediaPlayProgress();
        return true;
    }

    /** 快退，显示中间的时间提示 */
    private boolean progressFB(int accumulation) {
        if (mSeekCenterTime.getVisibility() != View.VISIBLE) {
            mSeekCenterTime.setText(progressCtrlPanel.getPlayedTime() + "/" + progressCtrlPanel.getDurationTextView());
            mSeekCenterTime.setVisibility(View.VISIBLE);
            showPlayStatus(View.VISIBLE);
        }
        mPlayStatusTip.setImageResource(R.mipmap.player_backrward_img);
        progressFBVod((accumulation + 4) / 4);
        seekMediaPlayProgress();
        return true;
    }

    /**
     * Moves the bar only; the player is not sought here. ProgressBar.incrementProgressBy clamps to
     * 0..max, so timeCode copies an in-range bar value, and realSeekComplete stays false until the
     * debounced seek runs.
     */
    private void progressFFVod(int accumulation) {
        SKLog.d("progressFFVod  accumulation == " + accumulation);
        isTracking = true;
        if (!progressCtrlPanel.isVisible()) {
            showTitleProgressPanel();
        }
        progressCtrlPanel.getProgressBar().incrementProgressBy(accumulation);
        realSeekComplete = false;
        timeCode = progressCtrlPanel.getSeekbarProgress();
        isSeekBarChange = true;
    }

    /**
     * Mirror of progressFFVod with the amount negated; clamping at 0 keeps a rewind from going
     * before the start.
     */
    private void progressFBVod(int accumulation) {
        SKLog.d("progressFBVod  accumulation == " + accumulation);
        isTracking = true;
        if (!progressCtrlPanel.isVisible()) {
            showTitleProgressPanel();
        }
        progressCtrlPanel.getProgressBar().incrementProgressBy(-accumulation);
        realSeekComplete = false;
        timeCode = progressCtrlPanel.getSeekbarProgress();
        isSeekBarChange = true;
    }

    /**
     * 拖动结束后按播放类型跳转到指定进度
     */
    public void stopTrackingTouch(int progress) {
        // Applies a final progress value by playType. For VOB, DLNA_VOB and DELAY it turns the
        // target, counted in seconds from program start, into a delay behind now and restarts the
        // stream.
        if (VersionType.FFK.equals(BaseApplication.getVersionType())
                && mPreview.getVisibility() != View.VISIBLE) {
            shortInterrupte = true;
        }
        // Channels whose getTtvSupport is 0 cannot time-shift, so a seek on a live VOB or DLNA_VOB
        // stream is refused with a toast before timeCode changes.
        if (channelInfo != null && (playType == PlayType.VOB || playType == PlayType.DLNA_VOB)
                && channelInfo.getTtvSupport() == 0) {
            SKToast.makeTextShort(mContext, R.string.player_delay_not_support);
            return;
        }
        timeCode = progress;
        realSeekComplete = false;
        switch (playType) {
            case VOB:
            case DLNA_VOB:
            case DELAY:
                if (SKTextUtil.isNull(curProgramInfo)) {
                    onPlayStop();
                    SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
                    break;
                }
                long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
                // Example: program began 1800 s ago, target 600 s, giving delay 1200, trimmed by 5
                // to 1195 and played as DELAY. Delays of 1 to 5 stay as they are; 0 or below means
                // the target is at or past now.
                delay = (int) (nowTime - startTime - timeCode);
                if (delay > 5) {
                    delay -= 5;
                }
                playType = PlayType.DELAY;
                if (delay > 0) {
                    startPlay();
                } else {
                    // At or past live, timeCode becomes the seconds elapsed since program start
                    // and playback restarts as VOB with no delay.
                    timeCode = (int) (nowTime - startTime);
                    if (playType != PlayType.VOB && playType != PlayType.DLNA_VOB) {
                        delay = 0;
                        playType = PlayType.VOB;
                        startPlay();
                    } else {
                        delay = 0;
                    }
                }
                break;
            case PLAYBACK:
                // PLAYBACK seeks in place to timeCode and hands a paused player to
                // pressPause(null).
                mediaControler.seek(timeCode);
                if (mediaControler.isPause()) {
                    pressPause(null);
                }
                break;
            case VOD:
            case LOCAL:
                // VOD and LOCAL seek straight to the bar value.
                mediaControler.seek(progress);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The portrait button and the title area toggle orientation; every other click goes to
        // onClickVod.
        if (v.getId() == R.id.layout_chang_portrait || v.getId() == R.id.title_menu) {
            changeLayoutOrientation();
        } else {
            onClickVod(v);
        }
    }

    private void onClickVod(View v) {
        int id = v.getId();
        // While locked, only the lock button's id passes; other clicks show a toast and reveal the
        // lock button.
        if (isLock && id != R.id.lock) {
            SKToast.makeTextShort(mContext, " 屏幕已锁定！");
            showLockButton();
        } else if (id == R.id.play_status || id == R.id.play_button_portrait) {
            // The pause time is recorded only when this click will pause, so pressPause can tell a
            // user pause apart on the next resume.
            if (mediaControler.isPlaying() && !mediaControler.isPause()) {
                userPressPauseTime = BaseApplication.getCurrentTimeMills();
            }
            pressPause(v);
        } else if (id == R.id.start_play) {
            // Except for LOCAL, starting needs a current program.
            if (!playType.equals(PlayType.LOCAL) && curProgramInfo == null) {
                SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
            } else {
                showWait(true);
                startPlay();
            }
        }
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isLock) {
            // Bar geometry is read lazily, because views have no size until laid out; any zero
            // value triggers another read.
            if (playHeight == 0 || playWidth == 0 || location[0] == 0 || location[1] == 0) {
                progressCtrlPanel.getProgressBar().getLocationOnScreen(location);
                playHeight = progressCtrlPanel.getProgressBar().getMeasuredHeight();
                playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
            }
            
            // On finger up the auto-hide restarts and the center seek label is cleared; a tracking
            // gesture then schedules the debounced seek and consumes the event before the detector
            // sees it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isScrollProgress=false;
                if (progressCtrlPanel.isVisible() || volumeCtrlPanel.isVisible()) {
                    timingForHidenPanel();
                }
                if (mSeekCenterTime.getVisibility() == View.VISIBLE) {
                    mSeekCenterTime.setText("");
                    mSeekCenterTime.setVisibility(View.GONE);
                    showPlayStatus(View.GONE);
                    mPlayStatusTip.setImageResource(R.mipmap.play_status_tip);
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP && isTracking) {
                seekMediaPlayProgress();
                return true;
            }
        }
        // Events not consumed above, locked or not, reach the gesture detector.
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Does nothing when the visibility already matches; hiding the tip also clears the center time
     * label and restores the default tip icon.
     */
    protected void showPlayStatus(int visible) {
        int vis = mPlayStatusTip.getVisibility();
        if (vis != visible) {
            mPlayStatusTip.setVisibility(visible);
            if (visible != View.VISIBLE && mSeekCenterTime.getVisibility() == View.VISIBLE) {
                mSeekCenterTime.setText("");
                mSeekCenterTime.setVisibility(View.GONE);
                mPlayStatusTip.setImageResource(R.mipmap.play_status_tip);
            }
        }
    }


    /**
     * Shows the loading overlay, full screen in landscape or winHeight tall in portrait. true
     * hides the start button, runs the flow animation and shows the controls unless locked; false
     * stops the animation and shows the start button so the user can start again.
     */
    protected void showWait(boolean immediately) {
        if (mWaitDialog.getVisibility() != View.VISIBLE) {
            mWaitDialog.setVisibility(View.VISIBLE);
            if (isLandscape()) {
                mWaitDialog
                        .setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
            } else {
                mWaitDialog
                        .setLayoutParams(new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.FILL_PARENT, winHeight));
            }
        }
        if (immediately) {
            mStartPlay.setVisibility(View.GONE);
            mFlowViewCtrlPanel.startFlow();
            if (!isLock) {
                if (mPlayerTitleView != null) {
                    if (mPreview.getVisibility() != View.VISIBLE) {
                        mPlayerTitleView.show(true);
                    } else {
                        mPlayerTitleView.show(false);
                    }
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

    /**
     * Does nothing when the overlay is hidden; otherwise stops the animation and hides both the
     * overlay and the start button.
     */
    protected void hidenWait() {
        if (mWaitDialog.getVisibility() == View.VISIBLE) {
            hidenProgressWait();
            mWaitDialog.setVisibility(View.GONE);
            mFlowViewCtrlPanel.stopFlow();
            mStartPlay.setVisibility(View.GONE);
        }
    }

    private void showProgressWait() {
        if (mFlowViewCtrlPanel != null && !mFlowViewCtrlPanel.isVisible()) {
            mFlowViewCtrlPanel.startFlow();
        }
    }

    protected void hidenProgressWait() {
        if (mFlowViewCtrlPanel != null && mFlowViewCtrlPanel.isVisible()) {
            mFlowViewCtrlPanel.stopFlow();
        }
    }

    @Override
    public void BufferingUpdate(MediaPlayer mp, int bufferingProgress) {
    }

    private int lastCurPos = 0;
    private int probability = 0;

    /**
     * Infers buffering from position changes between one-second ticks: an advance under 200 units
     * counts as a stall. The indicator first shows on the second stall in a row, then on every
     * stall after it, and hides at once on normal progress. Example: 5000, 5100, 5150 gives stalls
     * at 5100 and 5150, showing at 5150.
     */
    private void showBufferWait() {
        int curPos = mediaControler.getCurrentPos();
        if (lastCurPos == 0) {
            // The first call fakes a 202-unit advance, so the first tick never counts as a stall.
            lastCurPos = curPos - 202;
        }
        if ((curPos - lastCurPos) < 200) {
            if (probability % 2 > 0) {
                showProgressWait();
                probability = 0;
            }
            probability++;
        } else {
            hidenProgressWait();
            probability = 0;
        }
        lastCurPos = curPos;
    }

    @Override
    public void onRecordBookMark(int position) {
        addBookMark(position);

    }

    protected void addBookMark(int timeCode) {
        int time = timeCode / 1000;
        if (time != 0 // 超过1秒才可以添加书签
                && !SKTextUtil.isNull(Session.getInstance().getUserCode() == null)
                && SKTextUtil.isNull(Session.getInstance().getUserName() == null)) {
        }
    }
    /**
     * Formats the bar position as played time for the panel and the center label. Time-shift types
     * add the position in seconds to the program start and keep the formatted text from index 11
     * on; other types treat progress as milliseconds, so 90500 gives convertTime(90).
     */
    public void updatePlayedTimeView() {
        int progress = progressCtrlPanel.getSeekbarProgress();
        switch (playType) {
            case VOB:
            case DLNA_VOB:
            case DELAY:
                if(SKTextUtil.isNull(curProgramInfo)){
                    onPlayStop();
                    SKToast.makeTextShort(mContext, R.string.player_no_program_tip);
                    return;
                }
                long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                String timePlayedLive = "";

                timePlayedLive = SKTimeUtils.secondsToData(progress + startTime).substring(11);

                /** FFK版本投屏时移时，以资源信息中的延时作为已播放时间  */
                if (VersionType.FFK.equals(BaseApplication.getVersionType())
                        && mPreview.getVisibility() != View.VISIBLE && playType != PlayType.VOB) {
                    if(mDataInfo != null){
                        timePlayedLive = SKTimeUtils.convertTime((int) mDataInfo.getDelay() / 1000);
                    }
                }

                progressCtrlPanel.setPlayedTime(timePlayedLive);
                mSeekCenterTime.setText(timePlayedLive + "/" + progressCtrlPanel.getDurationTextView());
                break;
            default:
                String timePlayedPlayback = SKTimeUtils.convertTime(progress/1000);
                progressCtrlPanel.setPlayedTime(timePlayedPlayback);
                mSeekCenterTime.setText(timePlayedPlayback + "/" + progressCtrlPanel.getDurationTextView());
                break;
        }
    }

    @Override
    public void changeBitRate(BitRate bitRate) {
        // Keeps the bar position in timeCode, pauses the player, drops queued progress messages
        // and restarts through startPlay; isChangeBitrate marks this restart as a quality change.
        curBitRate = bitRate.getBitRate();
        isChangeBitrate = true;
        timeCode = progressCtrlPanel.getSeekbarProgress();
        mediaControler.pause();
        SKLog.d("====>changeBitRate:timecode:" + timeCode);
        showWait(true);
        handler.removeMessages(MSG_UPDATE_PROGRESS_VIEW);
        startPlay();
    }

    /**
     * Listens for the system volume-change broadcast and routes it to the handler, which opens the
     * volume panel and refreshes its level.
     */
    private class MyVolumeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                handler.sendEmptyMessage(MSG_UPDATE_VOLUME_BAR);
            }
        }
    }

    private MyVolumeReceiver mVolumeReceiver;

    /**
     * Each call registers a new receiver and keeps only the latest in mVolumeReceiver, so pair
     * each call with one unRegisterVolumeReceiver.
     */
    protected void registerVolumeReceiver() {
        mVolumeReceiver = new MyVolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        mContext.registerReceiver(mVolumeReceiver, filter);
    }

    protected void unRegisterVolumeReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; it is caught and printed, so an unmatched call does not crash.
        try {
            mContext.unregisterReceiver(mVolumeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPlayerVolume() {

        return mediaControler.getVolume();
    }

    /**
     * Returns the system brightness setting, or 0 when the setting is absent, not the player's own
     * override.
     */
    public int getPlayerBrightness() {
        int sysBrightness = 0;
        try {
            sysBrightness = android.provider.Settings.System.getInt(
                    mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return sysBrightness;
    }

    public ProgramInfo getCurProgramInfo() {
        return curProgramInfo;
    }

    /**
     * Rejects null or id-less programs. Otherwise stores the program bounds in seconds and picks
     * the type: a program not yet ended is VOB, an ended one is PLAYBACK. Example: end 75600, now
     * 73800 gives VOB.
     */
    public void setCurProgramInfo(ProgramInfo programInfo) {
        /*如果要切换到时移，需要改变时移地址以及标题栏*/
        if (programInfo == null || SKTextUtil.isNull(programInfo.getProgramId())) {
            SKLog.e("setCurProgramInfo programInfo is null");
            return;
        } else {
            curProgramInfo = programInfo;
            curShilfBigin = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
            curShiftEnd =SKDateUtil.dealTimeToMillis(curProgramInfo.getEndTime()) / 1000;
            // 当前时间未超过节目结束时间为时移，否则为回看。
            long currentTime = BaseApplication.getCurrentTimeMills()/1000;
            if (currentTime <= curShiftEnd) {
                playType = PlayType.VOB;
            } else {
            	playType = PlayType.PLAYBACK;
            }
            if (channelInfo != null) {
                if (isLandscape()) {
                    mPlayerTitleView.setTittleString(channelInfo.getChannelName() + ":" + curProgramInfo.getEventName());
                } else {
                    mPlayerTitleView.setTittleString(channelInfo.getChannelName());
                }
            } else {
                if (isLandscape()) {
                    mPlayerTitleView.setTittleString(curProgramInfo.getEventName());
                } else {
                    mPlayerTitleView.setTittleString("");
                }
            }
            if (mChannelListView != null) {
                mChannelListView.setmCurProgramStateInfo(programInfo);
            }
        }
    }

    public void setPlayType(PlayType playType) {
    	this.playType = playType;
    }

    /**
     * channelInfo must be non-null. Passes the channel and its resource code to each panel,
     * creating the source and progress panels if they do not exist yet; the title is set only in
     * portrait, since landscape shows it with the program name.
     */
    public void setChannelInfo(ChannelInfo channelInfo) {
        resourceCode = channelInfo.getResourceCode();
        this.channelInfo = channelInfo;

        if (mChangeProgramSourceView == null) {
            mChangeProgramSourceView = new ChangeProgramSourceView(mContext,resourceCode);
        }
        mChangeProgramSourceView.setChannelInfo(channelInfo);
        mChangeProgramSourceView.setChannelResourceCode(resourceCode);
        if (progressCtrlPanel == null) {
            progressCtrlPanel = new ProgressCtrlPanel(mContext);
            progressCtrlPanel.setMediaControl(this, mediaControler);
        }
        progressCtrlPanel.setChannelInfo(channelInfo);
        if (mChannelListView != null) {
            mChannelListView.setChannelInfo(channelInfo);
        }
        if (showProgramLogoView != null) {
            showProgramLogoView.show(getChannelInfo().getChannelName());
        }
        if (mPlayerLockBtnView != null) {
            mPlayerLockBtnView.setChannelResourceCode(resourceCode);
        }
        if (!isLandscape()) {
            mPlayerTitleView.setTittleString(channelInfo.getChannelName());
        }
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    /**
     * Interprets gestures on the preview: taps toggle the control panels, horizontal scrolls seek,
     * and vertical scrolls change volume on the right third and brightness on the left third.
     */
    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent ev) {
            // Gestures are ignored while locked or loading; otherwise the touch-down point becomes
            // the reference and the step counter resets.
            if (isLock || mWaitDialog.getVisibility() == View.VISIBLE){
                return true;
            }
            lastLocationX = (int) ev.getX();
            lastLocationY = (int) ev.getY();
            volumeCount = 0;
            return true;
        }

        @Override
        public void onShowPress(MotionEvent ev) {
        }

        /**
         * 字意为“单击确认”，目前未实现。
         */
        public boolean onSingleTapComfirmed(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            SKLog.d("---onSingleTapUp");
            // Taps inside a visible control bar belong to that bar; elsewhere a tap closes the
            // first visible panel in the order progress, volume, brightness, or opens the title
            // and progress panels when none shows.
            if (!isHideProgressTitlePanle(ev)) {
                // 其目的就是一旦显示了控制条，再一次的点击就是隐藏控制条。
                if (progressCtrlPanel.isVisible()) {
                    hidenTitleProgressAnimate();
                } else if (volumeCtrlPanel.isVisible()){
                    volumeCtrlPanel.hidenVolumPanel();
                } else if (brightnessCtrlPanel.isVisible()){
                    brightnessCtrlPanel.hidenBrightnessPanel();
                } else if (!progressCtrlPanel.isVisible())
                {
                    showTitleProgressPanel();
                }
            }

            return true;
        }

        private boolean isHideProgressTitlePanle(MotionEvent ev) {
            // True when the tap lands below the top of the progress menu while it shows, or within
            // the title's height while the title shows. Example: window 1920 high with a 200-pixel
            // menu, so taps below raw y 1720 count.
            int playControlHeight = getWindowHight() - progressCtrlMenu.getHeight();
            float clickY = ev.getRawY();
            if ((playControlHeight < clickY && progressCtrlPanel.isVisible())
                    || (clickY < mPlayerTitleView.getRootView().getHeight() && mPlayerTitleView
                            .isVisible())) {
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
        }

        // 横向滑动调节进度，右侧纵向滑动调节音量，左侧纵向滑动调节亮度
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        	// Scrolls are ignored while locked, while loading, or without a current program, since
        	// seeking needs the program times.
        	if (isLock || curProgramInfo == null || mWaitDialog.getVisibility() == View.VISIBLE){
        		return true;
        	}
            if (e1 == null || e2 == null) {
                return true;
            }
            SKLog.d("onScroll");
            SKLog.d("Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY() == " + (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY())));
            SKLog.d("e2.getX() < lastLocationX == " + e2.getX() + "   " + lastLocationX);
            // A gesture seeks when horizontal travel from its start exceeds vertical travel by
            // more than 50 pixels: dx 120 with dy 40 gives 80, a seek; dx 60 with dy 30 gives 30,
            // a vertical adjustment.
            boolean onTouchScroll = (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY())) > 50;
            if (onTouchScroll) {
            	// Once a gesture has seeked, isScrollProgress blocks volume and brightness until
            	// the finger lifts.
            	isScrollProgress=true;
                if (channelInfo != null && (playType == PlayType.VOB || playType == PlayType.DLNA_VOB)
                        && channelInfo.getTtvSupport() == 0){
                    SKToast.makeTextShort(mContext, R.string.player_delay_not_support);
                    return true;
                } else {
                	
                    // Direction comes from lastLocationX, which is updated at the end of every
                    // scroll event, so each call moves only by the pixels since the previous
                    // event.
                    if (e2.getX() < lastLocationX) {
                    	//快退
                        if (playWidth == 0 && progressCtrlPanel.getProgressBar()!= null) {
                            playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
                            if (playWidth == 0) {
                                lastLocationX = (int) e2.getX();
                                lastLocationY = (int) e2.getY();
                                return true;
                            }
                        }
                        // Pixels are scaled to progress units by max / playWidth; the pixel delta
                        // is multiplied by max before dividing, so small maxima still move the bar.
                        // Example: max 3600000, width 1080 → about 3333 units per pixel.
                        int acc = (int) ((lastLocationX - e2.getX()) * progressCtrlPanel.getProgressBar().getMax() / playWidth);
                        if (playType == PlayType.DELAY ||playType == PlayType.VOB||playType == PlayType.DLNA_VOB) {
                            long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                            long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
                            // Live types seek only while the target trails the elapsed program
                            // time by more than 2 seconds. Example: program began 1000 s ago;
                            // timeCode 990 gives delay 8 and moves, while 999 gives -1 and is
                            // skipped.
                            delay = (int) (nowTime - startTime - timeCode - 2);
                            if (delay > 0) {
                            	progressFB(acc);
                            }
                        } else {
                        	progressFB(acc);
                        }
                    } else {
                    	//fastForward快进
                        if (playWidth == 0 && progressCtrlPanel.getProgressBar() != null) {
                            playWidth = progressCtrlPanel.getProgressBar().getMeasuredWidth();
                            if (playWidth == 0) {
                                lastLocationX = (int) e2.getX();
                                lastLocationY = (int) e2.getY();
                                return true;
                            }
                        }
                        int acc = (int) ((e2.getX() - lastLocationX) * progressCtrlPanel.getProgressBar().getMax() / playWidth);
                        if (playType == PlayType.DELAY ||playType == PlayType.VOB||playType == PlayType.DLNA_VOB) {
                            long startTime = SKDateUtil.dealTimeToMillis(curProgramInfo.getBeginTime()) / 1000;
                            long nowTime = BaseApplication.getCurrentTimeMills() / 1000;
                            delay = (int) (nowTime - startTime - timeCode - 2);
	                        if (delay > 0) {
	                        	progressFF(acc);
	                        }
                        } else {
                        	progressFF(acc);
                        }
                    }
                }
            } else {
                // Vertical scrolls act only if this gesture never seeked; the start point's x
                // picks the zone from the winWidth thirds.
                if (e1.getX() > volumeMinX && !isScrollProgress) {
                    SKLog.d("========(lastLocationY===" + lastLocationY + "  (volumeCount:===" + volumeCount);
                    // Only every third scroll event may step the level, and only after more than
                    // 10 pixels of vertical travel from the reference point; moving the reference
                    // after each step makes the next step need a new 10 pixels. Up raises by 1,
                    // down lowers by 1.
                    if (volumeCount % 3 == 0) {
                    	//lastLocationY - e2.getY() > 0 为向上滑动，音量增大
                    	//e2.getY() - lastLocationY > 0 为向下滑动，音量减小
                        SKLog.d("========(lastLocationY - e2.getY()):" + (lastLocationY - e2.getY()) + "(volumeCount% 5):" + volumeCount % 3);
                        if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                            showVolumePanel();
                            if (volumeCtrlPanel != null) {
                                volumeCtrlPanel.volumeUp(1,playType);
                            }
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                        } else if (e2.getY() - lastLocationY > 10) {
                            showVolumePanel();
                            if (volumeCtrlPanel != null) {
                                volumeCtrlPanel.volumeDown(1,playType);
                            }
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                        }

                    }
                    volumeCount++;
                } else if (e1.getX() < brightnessMaxX && !isScrollProgress) {
                    SKLog.d("========(lastLocationY==" + lastLocationY
                            + "  (volumeCount===" + volumeCount);
                    // Brightness uses the same gating as volume but steps by 15 each time; both
                    // zones share volumeCount.
                    if (volumeCount % 3 == 0) {
                        SKLog.d("========(lastLocationY - e2.getY()):"
                                + (lastLocationY - e2.getY()) + "(volumeCount% 5):"
                                + volumeCount % 3);
                        if (lastLocationY > e2.getY() && lastLocationY - e2.getY() > 10) {
                            showBrightnessPanel();
                            if (brightnessCtrlPanel != null) {
                                brightnessCtrlPanel.updateBrightness(15);
                            }
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                        } else if (e2.getY() - lastLocationY > 10) {
                            showBrightnessPanel();
                            if (brightnessCtrlPanel != null) {
                                brightnessCtrlPanel.updateBrightness(-15);
                            }
                            lastLocationX = (int) e2.getX();
                            lastLocationY = (int) e2.getY();
                        }

                    }
                    volumeCount++;
                }
            }

            // Only x is refreshed on every event; y moves only when a step happens, so vertical
            // travel builds up until it crosses 10 pixels.
            lastLocationX = (int) e2.getX();
            return true;

        }

        /**
         * Scroll-event counter for the throttling above; reset on each touch down.
         */
        int volumeCount = 0;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            SKLog.d("---onFling");
            return true;
        }

    }
    /** 隐藏所有播放控制界面 */
    protected void hidenAllView(){
        // Closes every overlay, including the source picker and the channel list, so one panel can
        // then be shown alone.
        super.hidenAllView();
        hidenLockButton();
        if (progressCtrlPanel != null) {
            progressCtrlPanel.hidenProgressCtrlPanel();
        }
        if (mPlayerTitleView != null) {
            mPlayerTitleView.hide();
        }
        if (volumeCtrlPanel != null) {
            volumeCtrlPanel.hidenVolumPanel();
        }
        if (brightnessCtrlPanel != null) {
            brightnessCtrlPanel.hidenBrightnessPanel();
        }

        if (mChangeProgramSourceView != null) {
            mChangeProgramSourceView.hide();
        }
        if (mChannelListView != null) {
            mChannelListView.hide();
        }
    }
    /*显示播放源界面*/
    public void showChangeSourceView() {
        // Toggles the source picker; opening it first clears all other overlays so the picker
        // shows alone.
        if (mChangeProgramSourceView.isVisible()) {
            mChangeProgramSourceView.hide();
        } else {
            // 先隐藏所有的播放相关界面
            hidenAllView();
            mChangeProgramSourceView.show(isLandscape());
        }
    }
    /**
     * 播放时移直播
     */
    public void playLive(boolean immediately, ProgramInfo programInfo) {
        // setCurProgramInfo picks VOB or PLAYBACK from the program end time before startPlay runs.
        setCurProgramInfo(programInfo);
        startPlay();
    }
    /*播放回看*/
    public void playPlayBackSerial(boolean immediately, ProgramInfo programInfo) {
        /*节目为空时不播放*/
        if (!SKTextUtil.isNull(programInfo)) {
            // Unlike playLive, nothing starts when the program is null.
            setCurProgramInfo(programInfo);
            startPlay();
        }
    }
}

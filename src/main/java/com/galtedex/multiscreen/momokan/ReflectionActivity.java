/*
 * Mirrors a remote box's screen on the phone and sends the phone's input back to the chosen box.
 * The box's stream plays either in a system MediaPlayer on a SurfaceView or in the VideoView from
 * the widget package. Touches, mouse gestures, keys and menu-bar clicks go back to the device
 * taken from DeviceManager in onCreate. On a first start, onStart attaches the heartbeat and
 * starts playback directly. After a restart it first redoes the handshake, and the handshake's
 * success callback starts the heartbeat and playback. Heartbeat messages drive the disconnect
 * dialogs, sensor commands, video-info toasts and back-key behaviour, and some of them are re-sent
 * to mHandler. onStop tells the box to stop streaming and frees the player, and onDestroy frees
 * the remaining helpers.
 */
package com.galtedex.multiscreen.momokan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.easycontrol.setting.entity.SensorStatusEntity;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;
import com.galtedex.multiscreen.devicelist.utils.WifiUtil;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.enlargevideo.constant.ScreenStatusEnum;
import com.galtedex.multiscreen.enlargevideo.dao.HandleTouchDao;
import com.galtedex.multiscreen.enlargevideo.dao.SRCVideoSizeChangedListener;
import com.galtedex.multiscreen.enlargevideo.dao.impl.HandleTouchManager;
import com.galtedex.multiscreen.enlargevideo.view.CropImageView;
import com.galtedex.multiscreen.enlargevideo.view.HighlightView;
import com.galtedex.multiscreen.momokan.view.DynamicMenuBar;
import com.galtedex.multiscreen.remote.MultiTouchInfo;
import com.galtedex.multiscreen.remote.RemoteFocusRect;
import com.galtedex.multiscreen.util.Mouse;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.util.SendUdpSocket;
import com.galtedex.multiscreen.widget.VideoView;
import com.zalmevia.fly.media.player.AbstractMediaPlayer;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.view.ChannelListView;
import com.belnelia.ffk.player.view.PlayerTitleView;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.util.log.SKLog;

import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the heartbeat and handshake listener and as the click listener of the two close
 * buttons. It is also the touch listener of the root view, but only while the last heartbeat name
 * is easyheartbeat.local (message 1024).
 */
public class ReflectionActivity extends FragmentActivity
        implements View.OnClickListener, HeartbeatListener, HandshakeListener, View.OnTouchListener {

    public Context mContext = null;
    /**
     * When true, onTouchEvent turns touches into mouse clicks, moves and wheel steps through
     * handleMouse. When false they go out as multi-touch frames through handleTouch.
     */
    private boolean isMouseMode = false;
    /**
     * Previous mouse position in 1280x720 box coordinates, kept so ACTION_MOVE can send relative
     * deltas instead of absolute positions.
     */
    private int lastX = 0, lastY = 0;
    private long mouseDownTime = 0l;

    /**
     * Time of the last releaseMediaPlayer. initMediaPlayer sleeps 2000 ms when a new player is set
     * up less than 3000 ms after it.
     */
    private long releasePlayerTime = 0;
    private RelativeLayout mReflectionRootView;
    private MultiTouchInfo mMultiTouchInfo;
    private Mouse mMouse;
    private VideoView mVideoView;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private PowerManager.WakeLock mWakeLock;
    private String mProtocol;
    /**
     * Set by onRestart. It makes the next onStart check the Wi-Fi BSSID and redo the handshake
     * instead of starting playback straight away.
     */
    private boolean mRestartToShakehand;
    /**
     * Last heartbeat name received in message 1024. It stays null until the first one, so that
     * first message neither shows a toast nor restarts the player.
     */
    private String mCurrentHeartbeat;
    private HandshakeManager mHandshakeManager;
    private HeartbeatManager mHeartbeatManager;

    private DynamicMenuBar mDynamicMenuBar;
    private SeekBar mVideoWinCtr;
    private Button closeMMKBtn;
    private Button closeEnlargeBtn;

    private final static String TAG = "ReflectionActivity";
    private MotionEvent mEvent;
    private long startPressTime;
    /**
     * These ids are passed to addMenu and come back as the viewId in onMenuBarClick.
     */
    private static final int MENUBAR_TYPE_BACK = 0;
    private static final int MENUBAR_TYPE_MENU = 1;
    private static final int MENUBAR_TYPE_HOME = 2;
    private static final int MENUBAR_TYPE_CHANGE = 3;
    private static final int MENUBAR_TYPE_ENLARGE = 4;
    private static final int MENUBAR_TYPE_CLOSE = 5;
    private static final int MENUBAR_TYPE_MYTV = 6;
    private static final int MENUBAR_TYPE_RMCONTROLER = 7;

    private MmkGamepad mGamepad;

    /**
     * Set by message 1009 when the box's foreground activity is one of the three home activities
     * below. Back then needs two presses within BACK_D_CLICK_TIME to end the session; otherwise
     * back is forwarded to the box.
     */
    private boolean mIsDoubleClickEixt;
    private static final String TV_HOME_ACTIVITY_CIBN = "com.zalmevia.cibn.MainActivity";
    private static final String TV_HOME_ACTIVITY_MOUI = "com.zalmevia.cibn.PortalMainActivity";
    private static final String TV_HOME_ACTIVITY_DVB_OTT = "com.longvision.gzportal.MainActivity";
    /**
     * BSSID recorded at the end of each onStart. On a restart it is compared with the current
     * BSSID to detect that the phone moved to another access point.
     */
    private String currentBSSID;
    private TVStreamSetting mTVSetting;
    private static final int BACK_D_CLICK_TIME = 2000;
    private MmkSensor mMmkSensor;
    /**
     * The first two values equal the arg1 that heartbeat message 1006 carries (0 for timeout, 1
     * for interrupted). That arg1 is passed unchanged to showChangAlertDialog.
     */
    private static final int MMK_DISCONN_HEARTBEAT_TIMEOUT = 0;
    private static final int MMK_DISCONN_INTERRUPTED = 1;
    private static final int MMK_DISCONN_CONN_CHANGED = 2;
    private static final int MMK_DISCONN_PLAYER_EXCEPTION = 3;
    /**
     * playVideo builds the stream URL from STREAM_UDP and STREAM_HTTP. STREAM_TCP has no case
     * there and would leave mCWStreamUrl as it was.
     */
    private static final int STREAM_UDP = 5;
    private static final int STREAM_TCP = 6;
    private static final int STREAM_HTTP = 7;
    private SendUdpSocket mUdpSocket;
    private String mCWStreamUrl;
    private MmkIme mMmkIme;
    /**
     * Time of the last setDataSource. releaseMediaPlayer sleeps 1000 ms when a release follows
     * within 3000 ms of it.
     */
    private long setupMediaPlayerTimeMillis = 0;

    /**
     * Created with the default constructor during activity construction, so it runs on the main
     * thread. It is handed to SendUdpSocket and TVStreamSetting, and it receives messages re-sent
     * from onHeartBeatListener.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 10 stops TV-setting reception and releases its threads. After that,
                // mTVSetting stays non-null but released, and onDestroy calls release on it again.
                case 10:
                    if (mTVSetting != null) {
                        mTVSetting.setReceiveTVSetting(false);
                        mTVSetting.release();
                        SKLog.d(TAG, "Tv setting threads release!");
                    }
                    break;
                case 1007:
                    // Sensor command from the box: state "on" opens the named sensor and "off"
                    // closes it. Any other state, or a missing status entity, is ignored. The
                    // numbers 3 and 4 are passed to MmkSensor as they are.
                    SettingCommand mSettingMsg = (SettingCommand) msg.obj;
                    SensorStatusEntity mSensorStatus = mSettingMsg.getSensorStatusEntity();
                    if (mSensorStatus != null) {
                        String senso_type = mSensorStatus.getSensortype();
                        String state = mSensorStatus.getState();
                        if ("on".equals(state)) {
                            mMmkSensor.openSensor(3, senso_type);
                        } else if ("off".equals(state)) {
                            mMmkSensor.closeSensor(4, senso_type);
                        }
                    }
                    break;
                case 1010:
                    try {
                        // A payload that is not valid JSON, or that lacks one of the keys read in
                        // parseVideoInfoJson, throws JSONException. It is printed here so the
                        // handler keeps working.
                        parseVideoInfoJson((String) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Getter and setter for the listener that the system-player path notifies of new video sizes
     * when enlarge is supported.
     */
    public SRCVideoSizeChangedListener getmVideoSizeChangeLisenter() {
        return mSRCVideoSizeChangedLisenter;
    }

    public void setmVideoSizeChangeLisenter(SRCVideoSizeChangedListener mVideoSizeChangeLisenter) {
        this.mSRCVideoSizeChangedLisenter = mVideoSizeChangeLisenter;
    }

    /**
     * Playback starts as soon as prepareAsync completes. The callback thread is then held for 800
     * ms before returning.
     */
    private MediaPlayer.OnPreparedListener mediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mediaPlayer) {
            SKLog.d(TAG, "onPrepared called");
            mMediaPlayer.start();
            try {
                Thread.sleep(800);
            } catch (Exception e) {
                SKLog.e(TAG, "Media prepared exception...");
            }
            SKLog.d(TAG, "onPrepared called end");
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    SKLog.e(TAG, "onVideoSizeChanged");
                    // A zero width or height is only logged. A valid size re-binds the display to
                    // the current holder and, when enlarge is supported, passes the size to the
                    // enlarge listener.
                    if (width != 0 && height != 0) {
                        SKLog.i(TAG, "video width(" + width + ") and height(" + height + ")");
                        mMediaPlayer.setDisplay(mSurfaceHolder);
                        if (isSupportEnlarge) {
                            if (mSRCVideoSizeChangedLisenter != null) {
                                mSRCVideoSizeChangedLisenter.VideoSizeChange(width, height);
                            }
                        }
                    } else {
                        SKLog.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
                    }
                }
            };

    private MediaPlayer.OnErrorListener mediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            SKLog.d(TAG, "mediaPlayer onError type: " + what);
            // Only error codes 100 and 200 end the session, with a toast and returnActivity(true).
            // Returning true marks every error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            if (200 == what || 100 == what) {
                SKToast.makeTextLong(mContext, R.string.mmk_player_exception);
                returnActivity(true);
            }
            return true;
        }
    };

    /**
     * Keeps mSurfaceHolder pointing at the live surface and binds it to any existing player. A
     * player created before the surface existed gets its display here instead of in
     * initMediaPlayer.
     */
    private final SurfaceHolder.Callback mMediaPlayerCallback = new SurfaceHolder.Callback() {
        public void surfaceDestroyed(SurfaceHolder holder) {
            SKLog.d(TAG, "surfaceDestroyed called");
        }

        public void surfaceCreated(SurfaceHolder holder) {
            SKLog.d(TAG, "surfaceCreated called");
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            SKLog.d(TAG, "surfaceChanged called");
            mSurfaceHolder = holder;
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
            SKLog.d(TAG, "[surfaceChanged] w :" + w + ", h :" + h);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SKLog.d(TAG, "onCreate -> begin");
        // Landscape is forced from the start. onConfigurationChanged ends the session whenever the
        // configuration leaves landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The orientation listener is enabled here and disabled in onDestroy.
        initOrientationEventListener();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

            }
        }, 1000);
        setContentView(R.layout.activity_reflection);

        mMultiTouchInfo = new MultiTouchInfo();
        mMouse = new Mouse();

        // 启动应用,直播的参数
        isStartApp = getIntent().getBooleanExtra("startApp", false);
        appOpMode = getIntent().getStringExtra("opMode");
        channelInfo = (ChannelInfo) getIntent().getSerializableExtra("channelInfo");
        mContext = this;
        mIsDoubleClickEixt = false;
        mRestartToShakehand = false;
        // getDecordType reads preferences through mContext, so this line must stay after mContext
        // is assigned. With the DXVA preference at its default false, mIsFLyPhoneFFmpeg becomes
        // true.
        mIsFLyPhoneFFmpeg = !getDecordType();

        // The device is rebuilt from the chosen device with the type forced to MMKBOX, then copies
        // the Wi-Fi and type fields. With no chosen device it stays null.
        Device choiceDevice = DeviceManager.newInstance().getChoiceDevice();
        Device mdnsDevice = null;
        if (choiceDevice != null) {
            mdnsDevice = new Device(choiceDevice.getName(), choiceDevice.getIp(),
                    choiceDevice.getMac(), FFKDeviceType.MMKBOX);
            mdnsDevice.setWifiPwd(choiceDevice.getWifiPwd());
            mdnsDevice.setWifiName(choiceDevice.getWifiName());
            mdnsDevice.setDevType(choiceDevice.getDevType());
        }
        mCurrentDevice = mdnsDevice;

        // Without a device the activity returns result 16 and finishes. Views, sensor, IME,
        // gesture detector and event-bus registration are all skipped, and Android goes to
        // onDestroy without calling onStart or onStop.
        if (mCurrentDevice == null) {
            SKLog.e(TAG, "onCreate ---> device is null...");
            setResult(16);
            finish();
        } else {
            initViews();
            //注册传感器
            mMmkSensor = new MmkSensor();
            mMmkSensor.initSensor(this, mdnsDevice);
            mMmkIme = new MmkIme(this, mCurrentDevice);

            SKLog.d(TAG, "onCreate -> end");
            // The detector is fed only from onTouch on the root view, where its scroll callback
            // sets isScrollToLeft.
            mGestureDetector = new GestureDetector(mContext, new LearnGestureListener());
            // Registration makes onEventMainThread receive EventAction posts. onDestroy
            // unregisters it.
            BaseApplication.eventBus.register(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SKLog.d(TAG, "onRestart");
        mRestartToShakehand = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SKLog.d(TAG, "onStart");
        // A new wake lock that keeps the screen bright and wakes the device is acquired on each
        // start. onStop releases it and clears the field.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP), TAG);
        mWakeLock.acquire();
        // A new UDP socket, tied to mHandler, is made on each start. onStop hands it to the stop
        // thread, which sends the stop command and releases it.
        mUdpSocket = SendUdpSocket.CreatUdpSocket(mHandler);
        WifiUtil wifiUtil = new WifiUtil(this);

        // Restart path: a BSSID different from the one recorded last time means the network
        // changed. The player is released and the changed-connection dialog is shown. Otherwise a
        // fresh handshake starts, and its success state 2 attaches the heartbeat and starts
        // playback. On the first start the same steps run at once, using the "protocol" intent
        // extra.
        if (mRestartToShakehand) {
            SKLog.d(TAG, "getBSSID = " + wifiUtil.getBSSID() + ",currentBSSID = " + currentBSSID);
            if (currentBSSID != null && !currentBSSID.equals(wifiUtil.getBSSID())) {
                showChangAlertDialog(MMK_DISCONN_CONN_CHANGED);
                currentBSSID = "";
            } else {
                mHandshakeManager = new HandshakeManager();
                mHandshakeManager.attach(this);
                mHandshakeManager.connectRemoteDevice(mCurrentDevice);
            }
        } else {
            mHeartbeatManager = HeartbeatManager.getInstance(mCurrentDevice);
            mHeartbeatManager.attach(this);
            mProtocol = getIntent().getStringExtra("protocol");
            setPlayByProtocol(mProtocol);
            mMmkIme.initRemoteIme();
        }
        currentBSSID = wifiUtil.getBSSID();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SKLog.d(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SKLog.d(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        SKLog.d(TAG, "onStop");

        // Sensor states 1 and 3 are treated as open here, and all sensors are closed with the
        // argument "-1".
        if (1 == mMmkSensor.getSensorState() || 3 == mMmkSensor.getSensorState()) {
            mMmkSensor.closeSensor(0, "-1");
        }

        // The handshake manager is dropped so that the next restart builds and attaches a new one.
        if (mHandshakeManager != null) {
            mHandshakeManager.detach(this);
            mHandshakeManager = null;
        }

        // Must run before the release below. It hands mUdpSocket to the stop thread, which sends
        // "stop" to the box and then releases it.
        stopMomokanPlayer();

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        if (mMmkIme != null) {
            mMmkIme.release();
        }

        if (mUdpSocket != null) {
            mUdpSocket.release();
            mUdpSocket = null;
        }

        // Landscape-play mode is cleared and any enlarge-window movement is stopped, because
        // playback has just been released.
        if (handleTouchManager != null) {
            handleTouchManager.setLandPlayFlag(false);
            handleTouchManager.stopMoveEnlargeWindow();
        }
    }

    @Override
    protected void onDestroy() {
        SKLog.d(TAG, "onDestroy");
        mHandler = null;
        mMultiTouchInfo = null;
        mVideoView = null;
        mSurfaceView = null;
        mSurfaceHolder = null;

        if (mReflectionRootView != null) {
            mReflectionRootView.removeAllViews();
            mReflectionRootView = null;
        }
        if (mTVSetting != null) {
            mTVSetting.setReceiveTVSetting(false);
            mTVSetting.release();
        }
        if (mDynamicMenuBar != null) {
            mDynamicMenuBar.removeAllViews();
            mDynamicMenuBar.release();
            mDynamicMenuBar = null;
        }
        if (mReflectionRootView != null) {
            mReflectionRootView.removeAllViews();
            mReflectionRootView = null;
        }
        if (mCurrentDevice != null) {
            mCurrentDevice.release();
            mCurrentDevice = null;
        }
        if (slideSend != null) {
            slideSend.release();
        }
        if (handleTouchManager != null) {
            handleTouchManager.releaseResources();
            handleTouchManager = null;
        }
        if (mMmkSensor != null) {
            mMmkSensor.releaseMmkSensor();
        }

        // The heartbeat manager is detached only here, not in onStop, so heartbeat callbacks can
        // still arrive while the activity is stopped.
        if (mHeartbeatManager != null) {
            mHeartbeatManager.detach(this);
        }
        BaseApplication.eventBus.unregister(this);
        // Stops orientation sensing started in onCreate.
        if (orient != null) {
            orient.disable();
        }
        super.onDestroy();
    }

    private RelativeLayout appTitleMenuLayout;
    private FrameLayout liveTitleMenuLayout, channel_list_layout;
    private PlayerTitleView mPlayerTitleView;
    /**
     * Set from the "channelInfo" intent extra in live mode and replaced by channel switches (event
     * 3011). returnActivity passes it back in the result intent.
     */
    private ChannelInfo channelInfo;
    private ChannelListView mChannelListView;
    /**
     * Gates the enlarge controls, size forwarding to the enlarge listener, touch routing through
     * handleTouchManager and the orientation unlocking in handleTouch.
     */
    private boolean isSupportEnlarge = false;
    private boolean isStartApp = false;
    /**
     * Overwritten in onCreate by the "opMode" extra, which is null when absent. Only "2" adds the
     * remote-controller button to the menu bar.
     */
    private String appOpMode = "1";
    private Device mCurrentDevice = null;

    private void initViews() {
        // Screen size in pixels is captured once here. It scales every touch to the box's 1280x720
        // space, and screenWandHAdapter swaps the two values to match the orientation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        initGuide();

        mGamepad = new MmkGamepad(this);

        // The same condition is used in playVideo and releasePlayer and must stay identical, so
        // the player prepared here is the one started and released. The system path runs when the
        // type is SYSTEM, or when the "http" property exists and neither mIsFLyPhoneFFmpeg nor
        // mIsF1 is set. With the defaults (FFMPEG type, DXVA false) the ffmpeg path runs.
        if (mVideoPlayerType == VIDEO_PLAYER_SYSTEM || (PropertyUtil.isExistProp("http")
                && !mIsFLyPhoneFFmpeg &&
                !mIsF1)) {
            SKLog.d(TAG, "Video player type ---> System");
            initSurfaceView();
        } else if (mVideoPlayerType == VIDEO_PLAYER_FFMPEG) {
            SKLog.d(TAG, "Video player type ---> ffmpeg");
            initFfmpegVideoView();
        } else {
            SKLog.e(TAG, "Video player type ---> unknow");
        }

        if (isSupportEnlarge) {
            initEnlarge();
        }

        mReflectionRootView = (RelativeLayout) findViewById(R.id.reflection_root_view);

        liveTitleMenuLayout = (FrameLayout) findViewById(R.id.mmk_title_for_live);
        appTitleMenuLayout = (RelativeLayout) findViewById(R.id.mmk_title_for_app);


        // Three title modes: a live channel shows the live title and channel list, an app launch
        // shows the app title, and otherwise both are hidden and the floating menu bar is built.
        if (channelInfo != null) {
            liveTitleMenuLayout.setVisibility(View.VISIBLE);
            appTitleMenuLayout.setVisibility(View.GONE);
            mPlayerTitleView = new PlayerTitleView(mContext);
            liveTitleMenuLayout.addView(mPlayerTitleView.getRootView());
            mPlayerTitleView.setTittleString(channelInfo.getChannelName());

            //live, default is hide.
            mPlayerTitleView.show(false);

            mChannelListView = new ChannelListView(mContext);
            channel_list_layout = (FrameLayout) findViewById(R.id.channel_list_layout);
            channel_list_layout.addView(mChannelListView.getRootView());
            mChannelListView.setChannelInfo(channelInfo);

            mPlayerTitleView.setOpenontvBtnVisibility(View.VISIBLE);
            // The open-on-TV button ends the session only when pullBack succeeds. It passes true
            // so returnActivity does not call pullBack a second time.
            mPlayerTitleView.setOpenontvBtnOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (STBManager.getInstance().pullBack()) {
                        returnActivity(true);
                    }
                }
            });

        } else if (isStartApp) {
            liveTitleMenuLayout.setVisibility(View.GONE);
            appTitleMenuLayout.setVisibility(View.VISIBLE);
        } else {
            liveTitleMenuLayout.setVisibility(View.GONE);
            appTitleMenuLayout.setVisibility(View.GONE);
            //自定义菜单栏
            initDynamicMenuBar();
        }

        closeMMKBtn = (Button) findViewById(R.id.bt_close_mmk);
        closeMMKBtn.setOnClickListener(this);
    }

    /**
     * The guide is inflated only while "isShowMomokanGuide" is true. Tapping either the guide
     * background or its button hides it and stores false, so it never appears again.
     */
    private void initGuide() {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (sharedPreferences.getBoolean("isShowMomokanGuide", true)) {
            ViewStub stub = (ViewStub) findViewById(R.id.stub_guide);
            stub.setLayoutResource(R.layout.mmk_guide);
            final View inflateView = stub.inflate();
            final RelativeLayout guide_content = (RelativeLayout) inflateView.findViewById(R.id
                    .mmk_guide_content);
            guide_content.setBackgroundResource(R.drawable.bg_guide);
            guide_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    guide_content.setVisibility(View.GONE);

                    SharedPreferences.Editor sharedata = sharedPreferences.edit();
                    sharedata.putBoolean("isShowMomokanGuide", false);
                    sharedata.commit();
                }
            });
            ((ImageView) findViewById(R.id.guide_momokan)).setBackgroundResource(R.mipmap
                    .momokan_guide);
            Button guide_know = (Button) inflateView.findViewById(R.id.guide_momokan_two);
            guide_know.setBackgroundResource(R.mipmap.guide_know);
            guide_know.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    guide_content.setVisibility(View.GONE);

                    SharedPreferences.Editor sharedata = sharedPreferences.edit();
                    sharedata.putBoolean("isShowMomokanGuide", false);
                    sharedata.commit();

                }
            });
        }
    }

    /**
     * The window seek bar and its layout start hidden. handleConfingurationChanged shows them in
     * portrait and hides them again in landscape.
     */
    private void initEnlarge() {

        mVideoWinCtr = (SeekBar) findViewById(R.id.pb_pb_videoWinCtr);
        mVideoWinCtr.setVisibility(View.GONE);
        mSeekLayout = (RelativeLayout) findViewById(R.id.player_seek_layout);
        mSeekLayout.setVisibility(View.GONE);
        autoMoveBackDoor();

        closeEnlargeBtn = (Button) findViewById(R.id.bt_close_enlarge);
        closeEnlargeBtn.setOnClickListener(this);
    }

    /**
     * initHandleTouchManager creates and shows the VideoView used for ffmpeg playback.
     * TVStreamSetting reports through mHandler, and message 10 releases it.
     */
    private void initFfmpegVideoView() {
        SKLog.d(TAG, "initFfmpegVideoView");
        initHandleTouchManager();
        mTVSetting = new TVStreamSetting(mHandler);
        mTVSetting.setTvSettingPara(this, mCurrentDevice);
    }

    private void initSurfaceView() {
        SKLog.d(TAG, "initSurfaceView galtedex devices");
        // On its first call, initHandleTouchManager makes the VideoView visible and hides the
        // SurfaceView. The steps below reverse that, so they must run after it.
        this.initHandleTouchManager();

        if (mSurfaceView == null) {
            mSurfaceView = (SurfaceView) findViewById(R.id.playerView);
        }
        mSurfaceHolder = mSurfaceView.getHolder();
        // The callback is registered before the player exists, so surfaceCreated can bind the
        // holder to a player created later.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.addCallback(mMediaPlayerCallback);
        mSurfaceView.setVisibility(View.VISIBLE);

        if (mVideoView == null) {
            mVideoView = (VideoView) findViewById(R.id.video_view);
        }
        mVideoView.setVisibility(View.GONE);
    }

    private void initDynamicMenuBar() {
        mDynamicMenuBar = new DynamicMenuBar(mContext);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mDynamicMenuBar.setScreenSize(dm.widthPixels, dm.heightPixels);
        float density = dm.density;

        // Converts dp to pixels with rounding. At density 2.0 the cell is 60*2+0.5 = 120.5, giving
        // 120, by 40*2+0.5 = 80.5, giving 80. At density 1.5 it is 90 by 60.
        int cellWidth = (int) (60.0f * density + 0.5f);
        int cellHeight = (int) (40.0f * density + 0.5f);
        if ((cellWidth * cellHeight) == 0) {
            cellWidth = (int) (60.0f * density + 0.5f);
            cellHeight = (int) (40.0f * density + 0.5f);
        }

        mDynamicMenuBar.setCellSize(cellWidth, cellHeight);

        mDynamicMenuBar.addMenu(MENUBAR_TYPE_BACK, R.drawable.btn_momokan_back_sel, true);
        mDynamicMenuBar.addMenu(MENUBAR_TYPE_CLOSE, R.drawable.btn_momokan_close_sel);
        mDynamicMenuBar.addMenu(MENUBAR_TYPE_MYTV, R.drawable.btn_momokan_mytv_sel);
        //opMode为2时才添加遥控器按钮
        if ("2".equals(appOpMode)) {
            mDynamicMenuBar.addMenu(MENUBAR_TYPE_RMCONTROLER, R.drawable
                    .btn_momokan_rmcontroler_sel);
        }
        if (isSupportEnlarge) {
            mDynamicMenuBar.addMenu(MENUBAR_TYPE_ENLARGE, R.drawable
                    .btn_enlarge_window_selector);
        }
        // Key entries send the matching Android key code to the box through the device adapter.
        // When the device or its adapter is null, nothing is sent and only the null device is
        // logged.
        mDynamicMenuBar.setOnMenuBarClickListener(new DynamicMenuBar.OnMenuBarClickListener() {
            @Override
            public void onMenuBarClick(int viewId) {
                switch (viewId) {
                    case MENUBAR_TYPE_BACK:
                        SKLog.d("zyc", "onMenuBarClick ---> MENUBAR_TYPE_BACK");
                        if (mCurrentDevice == null) {
                            SKLog.e(TAG, "initDynamicMenuBar ---> mCurrentDevice is null");
                        }
                        if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                            mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_BACK);
                        }
                        break;
                    case MENUBAR_TYPE_MENU:
                        SKLog.d("zyc", "onMenuBarClick ---> MENUBAR_TYPE_MENU");
                        if (mCurrentDevice == null) {
                            SKLog.e(TAG, "initDynamicMenuBar ---> mCurrentDevice is null");
                        }
                        if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                            mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_MENU);
                        }
                        break;
                    case MENUBAR_TYPE_HOME:
                        SKLog.d("zyc", "onMenuBarClick ---> MENUBAR_TYPE_HOME");
                        if (mCurrentDevice == null) {
                            SKLog.e(TAG, "initDynamicMenuBar ---> mCurrentDevice is null");
                        }
                        if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                            mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_HOME);
                        }
                        break;
                    case MENUBAR_TYPE_CHANGE:
                        SKLog.d("zyc", "onMenuBarClick ---> MENUBAR_TYPE_CHANGE");
                        returnActivity(true);
                        break;
                    case MENUBAR_TYPE_ENLARGE:
                        SKLog.d("zyc", "onMenuBarClick ---> MENUBAR_TYPE_ENLARGE");
                        showHorizontalCrop(100, 100);
                        break;
                    case MENUBAR_TYPE_CLOSE:
                        SKLog.d("", "bt_close_mmk  clicked");
                        // The close entry rebuilds mmdnsDevice from the current choice, as
                        // onCreate does. If there is no chosen device, the earlier mmdnsDevice,
                        // possibly null, is used. Key 157 is sent, then returnActivity(false) also
                        // pulls the stream back.
                        Device device = DeviceManager.newInstance().getChoiceDevice();
                        if (device != null) {
                            mmdnsDevice = new Device(device.getName(), device.getIp(), device
                                    .getMac(), FFKDeviceType.MMKBOX);
                            mmdnsDevice.setWifiName(device.getWifiName());
                            mmdnsDevice.setWifiPwd(device.getWifiPwd());
                            mmdnsDevice.setDevType(device.getDevType());
                        }
                        if (mmdnsDevice != null && mmdnsDevice.adapter() != null) {
                            Log.e("", "mmdnsDevice sendKey KEYCODE_ESCAPE ");
                            mmdnsDevice.adapter().key(mmdnsDevice, 157);
                        }

                        returnActivity(false);

                        break;
                    case MENUBAR_TYPE_MYTV:
                        // Acts only when the chosen device's type is MMKBOX, and it needs
                        // getChoiceDevice to be non-null. slideSend is created on first use and
                        // shared with onTouch; onDestroy releases it.
                        if (FFKDeviceType.MMKBOX.equals(DeviceManager.newInstance()
                                .getChoiceDevice().getDevType())) {
                            if (slideSend == null) {
                                slideSend = new SlideDataSendAndReceive(mCurrentDevice);
                            }
                            SynCommand synCommand = new SynCommand(FlyParams
                                    .getOpenMyApplication(null));
                            SKLog.i("slideSend.sendMsgToTV SelfInfoHolder 141");
                            slideSend.sendMsgToTV(synCommand);
                        }
                        break;
                    case MENUBAR_TYPE_RMCONTROLER:
                        CommonUtils.startTvRemoteActivity(mContext, null, false);
                        break;

                }
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        mReflectionRootView.addView(mDynamicMenuBar, lp);
    }

    private Device mmdnsDevice = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_close_mmk:
                SKLog.d("", "bt_close_mmk  clicked");
                returnActivity(true);
                break;

            case R.id.bt_close_enlarge:
                // The crop view is hidden and the box is told to stop drawing the focus rectangle
                // only when the touch manager reports a return from horizontal enlarge to normal.
                if (handleTouchManager != null && handleTouchManager.Horizontal2Normal()) {
                    hideHorizontalCrop();
                    handleTouchManager.sendSettingFocusRect("stopfocusrect", 0, 0, 0, 0);
                }
                break;
        }
    }

    /**
     * Action 3001 ends the session while leaving the stream on the TV. Action 3002 opens the
     * channel list, which exists only in live mode. Action 3011 switches channel: it updates the
     * list and asks STBManager to play the new resource code with an empty channel name.
     */
    public void onEventMainThread(EventAction action) {
        if (action != null) {
            //返回MMK界面 3001
            if (action.getAction() == 3001) {
                returnActivity(true);
            }
            //频道列表 3002
            else if (action.getAction() == 3002) {
                mChannelListView.show();
            }
            //换台 3011
            else if (action.getAction() == 3011
                    && action.getObject() instanceof ChannelInfo) {
                channelInfo = (ChannelInfo) action.getObject();
                if (channelInfo != null) {
                    mChannelListView.setChannelInfo(channelInfo);
                    PlayInfo playInfo = new PlayInfo();
                    playInfo.setResourceCode(channelInfo.getResourceCode());
                    playInfo.setChannelName("");
                    STBManager.getInstance().play(null, null, null, null, PlayType.VOB, this,
                            playInfo, null);
                }
            }
        }
    }

    /**
     * Builds the stream URL, then starts the player chosen by the same condition as initViews. For
     * UDP the URL is the phone's own address on port 1234; for HTTP it is the box's address on
     * port 1234, with the mmkhttp scheme on the system-with-http-property path. Any exception,
     * including unboxing a null mediaType, is only logged.
     */
    private synchronized void playVideo(Integer mediaType) {
        try {
            switch (mediaType) {
                case STREAM_UDP:
                    mCWStreamUrl = "udp://" + DeviceUtils.getIpAdress() + ":1234";
                    break;

                case STREAM_HTTP:
                    if (mCurrentDevice == null) {
                        SKLog.e(TAG, "playView error...");
                        return;
                    }
                    if (PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg && !mIsF1) {
                        mCWStreamUrl = "mmkhttp://" + mCurrentDevice.getIp() + ":1234";
                    } else {
                        mCWStreamUrl = "http://" + mCurrentDevice.getIp() + ":1234";
                    }
                    break;
            }

            if (mVideoPlayerType == VIDEO_PLAYER_SYSTEM
                    || (PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg && !mIsF1)) {
                SKLog.d(TAG, "playVideo type ---> System");
                // On the system path the old player is reset before the new data source is set.
                // The ffmpeg path gives the new path to the existing VideoView instead.
                releaseMediaPlayer();
                initMediaPlayer();
            } else if (mVideoPlayerType == VIDEO_PLAYER_FFMPEG) {
                SKLog.d(TAG, "playVideo type ---> ffmpeg");
                initFfmpegPlayer();
            } else {
                SKLog.e(TAG, "playVideo type ---> unknow");
            }
        } catch (Exception e) {
            SKLog.e(TAG, "error: " + e.getMessage());
            e.printStackTrace();
        }

    }

    private void initFfmpegPlayer() {
        // Does nothing when no VideoView was looked up, which happens only in
        // initHandleTouchManager.
        if (mVideoView != null) {
            SKLog.d(TAG, "[initFfmpegPlayer] " + mCWStreamUrl);
            mVideoView.setVideoPath(mCWStreamUrl);
            mVideoView.requestFocus();
            mVideoView.start();
        }
    }

    private void initMediaPlayer() {
        SKLog.d(TAG, "initMediaPlayer() -> begin. ");
        // Blocks the calling thread when a release was recent. For example, release at T and init
        // at T+1000 sleeps 2000 ms, so setup resumes around T+3000.
        if (System.currentTimeMillis() - releasePlayerTime < 3000) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
        }
        SKToast.makeTextLong(mContext, "使用系统播放器播放！");

        // A player kept by releaseMediaPlayer is reused, and a new one is created only when the
        // field is null.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            SKLog.d(TAG, "initMediaPlayer() -> new MediaPlayer().");
        }
        try {
            SKLog.d(TAG, " setDataSource=" + mCWStreamUrl);
            mMediaPlayer.setDataSource(mCWStreamUrl);
            // Recorded so that a release arriving within 3000 ms waits 1000 ms first.
            setupMediaPlayerTimeMillis = System.currentTimeMillis();

            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once and onPrepared later calls start. The display is bound
            // here only for a valid surface; otherwise the surface callback binds it when the
            // surface appears.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(mediaPlayerPreparedListener);//准备
            mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
            mMediaPlayer.setOnErrorListener(mediaPlayerErrorListener);
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface().isValid()) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            SKLog.d(TAG, "initMediaPlayer() -> end. ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseFfmpegPlayer() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            SKLog.d(TAG, "releaseMediaPlayer() -> begin. ");
            // Waits 1000 ms when the player was given its data source less than 3000 ms ago.
            if (System.currentTimeMillis() - setupMediaPlayerTimeMillis < 3000) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            // reset puts the player back to idle. The instance is released and cleared only when
            // isPlaying still reports true after reset; otherwise the same object stays for
            // initMediaPlayer to reuse.
            mMediaPlayer.reset();
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // Recorded so initMediaPlayer can wait when a new setup follows within 3000 ms.
            releasePlayerTime = System.currentTimeMillis();
            SKLog.d(TAG, "releaseMediaPlayer() -> end. ");
        }
    }

    private void releasePlayer() {
        // Picks the player to release with the same condition used to create and start it.
        if (mVideoPlayerType == VIDEO_PLAYER_SYSTEM
                || (PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg && !mIsF1)) {
            SKLog.d(TAG, "Stop playVideo type ---> System");
            releaseMediaPlayer();
        } else if (mVideoPlayerType == VIDEO_PLAYER_FFMPEG) {
            SKLog.d(TAG, "Stop playVideo type ---> ffmpeg");
            releaseFfmpegPlayer();
        } else {
            SKLog.e(TAG, "Stop playVideo type ---> unknow");
        }
    }

    private void showChangAlertDialog(int stat) {
        // The local player is released before any dialog. A stat matching none of the four
        // constants releases the player but shows nothing.
        releasePlayer();
        if (MMK_DISCONN_INTERRUPTED == stat) {
            showCustomDialog(getString(R.string.mmk_interrupted_tips));
        } else if (stat == MMK_DISCONN_HEARTBEAT_TIMEOUT) {
            showCustomDialog(getString(R.string.mmk_noreponse_tips));
        } else if (MMK_DISCONN_CONN_CHANGED == stat) {
            showCustomDialog(getString(R.string.mmk_conn_changed_tips));
        } else if (MMK_DISCONN_PLAYER_EXCEPTION == stat) {
            showCustomDialog(getString(R.string.mmk_player_exception));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (mDynamicMenuBar != null) {
        }

        // Mouse mode returns the superclass result. Touch mode returns the result of handleTouch,
        // which is always true.
        if (isMouseMode) {
            handleMouse(event);
            return super.onTouchEvent(event);
        } else {
            return handleTouch(event);
        }
    }

    private void handleMouse(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Scales screen pixels to the box's 1280x720 space. On a 1920x1080 screen, a touch at
        // (960, 540) becomes (640, 360).
        x = x * 1280 / mScreenWidth;
        y = y * 720 / mScreenHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mouseDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // 短按视为左键单击
                if ((System.currentTimeMillis() - mouseDownTime) < 500) {
                    mMouse.setAction(2);
                    mMouse.setType(1);
                    if (mCurrentDevice != null) {
                        mCurrentDevice.adapter().mouse(mCurrentDevice, mMouse);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // An event that did not move returns before lastX and lastY are updated.
                if (deltaX == 0 && deltaY == 0) {
                    return;
                }
                // With two pointers the sign of deltaY picks the wheel direction: a positive delta
                // (finger moving down) sends type 16, otherwise type 8. With three or more
                // pointers nothing is sent, but the last position is still updated.
                if (event.getPointerCount() == 2) {
                    // 双指滑动视为滚轮
                    mMouse.setAction(5);
                    if (deltaY > 0) {
                        mMouse.setType(16);
                    } else {
                        mMouse.setType(8);
                    }
                    if (mCurrentDevice != null) {
                        mCurrentDevice.adapter().mouse(mCurrentDevice, mMouse);
                    }
                    break;
                } else if (event.getPointerCount() == 1) {
                    mMouse.setAction(4);
                    mMouse.setType(1);
                    mMouse.move(deltaX, deltaY);
                    if (mCurrentDevice != null) {
                        mCurrentDevice.adapter().mouse(mCurrentDevice, mMouse);
                    }
                }
                break;
        }
        // Stored for every action, including ACTION_DOWN, so the first move is measured from the
        // press point.
        lastX = x;
        lastY = y;
    }

    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * The enlarge manager may consume the event first. Otherwise a frame of up to five fingers is
     * built and sent to the box on every event, including actions not listed in the switch.
     */
    public boolean handleTouch(MotionEvent event) {
        int pointerCount = event.getPointerCount();

        if (isSupportEnlarge && handleTouchManager != null) {
            if (handleTouchManager.processTouchEvent(event, mTVCurrentPackageName)) {
                return true;
            }
        }

        // The box frame holds at most five fingers, and pointers beyond index 4 are dropped.
        if (pointerCount > 5) {
            pointerCount = 5;
        }
        mMultiTouchInfo.setFingerNum(pointerCount);
        // Masking removes the pointer index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match their cases for any finger.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startPressTime = System.currentTimeMillis();
                isTouchScreen = false;
                mEvent = null;
                getMultiTouchEntity(pointerCount, event, 1);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                SKLog.d(TAG, "---> ACTION_POINTER_DOWN <---");
                isTouchScreen = false;
                getMultiTouchEntity(pointerCount, event, 1);
                break;
            case MotionEvent.ACTION_MOVE:
                isTouchScreen = true;
                // After a hold longer than 1500 ms with enlarge supported, full-sensor orientation
                // is allowed when the manager can enlarge vertically. The event is kept in mEvent
                // for enlargerVerticalArea, and the timer restarts, so the check runs again after
                // another 1500 ms.
                if (System.currentTimeMillis() - startPressTime > 1500 && isSupportEnlarge) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR ||
                            handleTouchManager != null) {
                        if (handleTouchManager.canVerticalEnlarger()) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                        }
                    }
                    mEvent = event;
                    startPressTime = System.currentTimeMillis();
                }
                getMultiTouchEntity(pointerCount, event, 1);
                break;
            case MotionEvent.ACTION_CANCEL:
                SKLog.d(TAG, "---> ACTION_CANCEL <---");
                isTouchScreen = false;
                // When the gesture is cancelled or ends in landscape with enlarge supported,
                // orientation is locked back to sensor landscape.
                if (getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_LANDSCAPE) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        if (isSupportEnlarge) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                }
                mEvent = null;
                break;
            case MotionEvent.ACTION_UP:
                if (getResources().getConfiguration().orientation == Configuration
                        .ORIENTATION_LANDSCAPE) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        if (isSupportEnlarge) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    }
                }
                isTouchScreen = false;
                mEvent = null;
                getMultiTouchEntity(pointerCount, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                SKLog.d(TAG, "---> ACTION_POINTER_UP <---");
                isTouchScreen = false;
                getMultiTouchEntity(pointerCount, event, 0);
                break;
        }

        if (mCurrentDevice != null) {
            mCurrentDevice.adapter().touch(mCurrentDevice, mMultiTouchInfo);
        } else {
            SKLog.e(TAG, "onTouchEvent mCurrentDevice is null");
        }

        // 有手指抬起时，再发送一次仍按下的手指
        if (mMultiTouchInfo.getFingerNum() > 1 && MotionEvent.ACTION_POINTER_UP == action) {
            MultiTouchInfo tmpTouchInfo = new MultiTouchInfo();
            int count = 0;
            for (int i = 0; i < mMultiTouchInfo.getFingerNum(); i++) {
                int press = mMultiTouchInfo.getFingerInfo(i).getPress();
                if (1 == press) {
                    count++;
                    int x = mMultiTouchInfo.getFingerInfo(i).getX();
                    int y = mMultiTouchInfo.getFingerInfo(i).getY();
                    tmpTouchInfo.setFingerInfo(i, x, y, press);
                }
            }
            tmpTouchInfo.setFingerNum(count);
            if (mCurrentDevice != null) {
                SKLog.d(TAG, "send..." + tmpTouchInfo.getFingerNum());
                mCurrentDevice.adapter().touch(mCurrentDevice, tmpTouchInfo);
            }
        }
        return true;
    }

    private void getMultiTouchEntity(int pointerCount, MotionEvent event, int press) {
        int temp = 0;
        for (int i = 0; i < pointerCount; i++) {
            // Reads each pointer's position and scales it to 1280x720. Entries 0 to pointerCount-1
            // of the shared mMultiTouchInfo are overwritten on every call.
            int x = (int) event.getX(i);
            int y = (int) event.getY(i);
            x = x * 1280 / mScreenWidth;
            y = y * 720 / mScreenHeight;
            // With several fingers down, a lift (press 0) clears only the entry whose index
            // matches the lifting pointer's index. Every other entry stays at 1, so the box keeps
            // seeing the remaining fingers as held.
            if (pointerCount > 1) {
                if (1 == press) {
                    temp = press;
                } else if (press == 0) {
                    if (i == event.getActionIndex()) {
                        temp = 0;
                    } else {
                        temp = 1;
                    }
                }
            } else {
                temp = press;
            }
            mMultiTouchInfo.setFingerInfo(i, x, y, temp);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key release goes to the gamepad mapping first and then to default handling.
        mGamepad.handleOnKeyUp(keyCode, event, mCurrentDevice);
        return super.onKeyUp(keyCode, event);
    }

    private long mFirstClickTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isConsum stays true for the early returns. It is replaced by the superclass result for
        // HOME, MENU and the default case.
        boolean isConsum = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                // Home stops only the local player and does not end the session.
                releasePlayer();
                break;
            case KeyEvent.KEYCODE_BACK:

                // Back first closes the crop view if it is shown, and does nothing else on that
                // press.
                if (hideHorizontalCrop()) {
                    SKLog.e(TAG, "hideHorizontalCrop ");
                    return isConsum;
                }

                // Double-press exit: a press at T shows a toast and stores T. A press at T+1500
                // ends the session, while one at T+2500 toasts again and becomes the new first
                // press. Because mFirstClickTime starts at 0, the very first press always toasts.
                if (mIsDoubleClickEixt) {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - mFirstClickTime > BACK_D_CLICK_TIME) {
                        SKToast.makeTextLong(mContext, R.string.mmk_exit_toast);
                        mFirstClickTime = secondTime;
                        return isConsum;
                    } else {
                        mFirstClickTime = 0;
                        returnActivity(true);
                        return isConsum;
                    }
                } else {
                    //发送返回键
                    if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                        mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_BACK);
                    }
                    return isConsum;
                }
            case KeyEvent.KEYCODE_VOLUME_UP:
                //发送音量加减
                if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                    mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_VOLUME_UP);
                }
                return isConsum;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //发送音量加减
                if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                    mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_VOLUME_DOWN);
                }
                return isConsum;
            case KeyEvent.KEYCODE_MENU:
                //发送菜单键
                if (mCurrentDevice != null && mCurrentDevice.adapter() != null) {
                    mCurrentDevice.adapter().key(mCurrentDevice, KeyEvent.KEYCODE_MENU);
                }
                break;
            default:
                // Keys not listed above go to the gamepad mapping before default handling.
                mGamepad.handleOnKeyDown(keyCode, event, mCurrentDevice);
                break;
        }
        isConsum = super.onKeyDown(keyCode, event);
        return isConsum;
    }

    /**
     * Compares the protocol without regard to case. It must be non-null, and values other than udp
     * and http start nothing. It is called on first start, on handshake success and on ffmpeg
     * error retries.
     */
    private void setPlayByProtocol(String protocol) {
        SKLog.d(TAG, "setPlayByProtocol = " + protocol);
        if ("udp".equals(protocol.toLowerCase(Locale.ENGLISH))) {
            playVideo(STREAM_UDP);
        } else if ("http".equals(protocol.toLowerCase(Locale.ENGLISH))) {

            playVideo(STREAM_HTTP);
        }
    }

    private void stopMomokanPlayer() {
        SKLog.d(TAG, "[stopMomokanPlayer]");
        // The thread works on local copies, so later clearing of mCurrentDevice in onDestroy
        // cannot affect it. Clearing mUdpSocket here gives the socket to the thread alone, and the
        // release step in onStop then skips it.
        final Device device = mCurrentDevice;
        final SendUdpSocket udpSocket = mUdpSocket;
        mUdpSocket = null;
        new Thread() {
            public void run() {
                try {
                    SKLog.d(TAG, "[stopMomokanPlayer] " + device + ", " + udpSocket);
                    if ((device != null) && (udpSocket != null)) {
                        udpSocket.SendDatatoRemoteDevcie(device.getIp(), "stop", mProtocol, device.getIp(), 1234);
                    }
                    if (udpSocket != null) {
                        udpSocket.release();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // The local player is released on the calling thread at once, without waiting for the stop
        // command to be sent.
        releasePlayer();
    }

    private void showCustomDialog(String msg) {
        SKLog.d(TAG, "[showCustomDialog] ");
        // The disconnect message is shown in CustomDialogActivity, started with request code 0.
        Intent intActivity = new Intent(getApplicationContext(), CustomDialogActivity.class);
        intActivity.putExtra("msg", msg);
        startActivityForResult(intActivity, 0);
    }

    @Override
    public void onHeartBeatListener(android.os.Message msg) {
        switch (msg.what) {
            case 1006:
                SKLog.d(TAG, "onHeartBeatListener ---> MSG_FORCE_INTERRUPTED");
                if (msg.arg1 == 1) {
                    SKLog.e(TAG, "onHeartBeatListener force interrupted...");
                } else if (msg.arg1 == 0) {
                    SKLog.e(TAG, "onHeartBeatListener heartbeat time out...");
                }
                if (msg.arg2 == 1) {
                    SKLog.e(TAG, "Heartbeat is alive...");
                } else if (msg.arg2 == 0) {
                    SKLog.e(TAG, "Heartbeat suspended...");
                }

                // On a forced interruption or timeout, the sensors are released, heartbeat
                // callbacks are detached, and arg1 (0 or 1) chooses the dialog text.
                if (mMmkSensor != null) {
                    mMmkSensor.releaseMmkSensor();
                }
                mHeartbeatManager.detach(this);
                showChangAlertDialog(msg.arg1);
                break;
            case 1007:
                // Sensor commands are re-sent to mHandler unless the sensor state is 1, and the
                // same Message object is reused.
                if (1 != mMmkSensor.getSensorState()) {
                    mHandler.sendMessage(msg);
                }
                break;
            case 1008:
                // The box's current package is used to load gamepad key settings (only when the
                // "mkq" property exists) and is given to the sensor. handleTouch also passes it to
                // the enlarge manager.
                mTVCurrentPackageName = (String) msg.obj;
                if (PropertyUtil.isExistProp("mkq")) {
                    mGamepad.getGameKeySetting(mTVCurrentPackageName);
                }
                mMmkSensor.setCurrentTvPackage(mTVCurrentPackageName);
                break;
            case 1009:
                // Double-press exit is turned on only while the box's foreground activity equals
                // one of the three home activity names.
                if (TV_HOME_ACTIVITY_CIBN.equals(msg.obj) || TV_HOME_ACTIVITY_MOUI.equals(msg
                        .obj) || TV_HOME_ACTIVITY_DVB_OTT.equals(msg.obj)) {
                    mIsDoubleClickEixt = true;
                } else {
                    mIsDoubleClickEixt = false;
                }
                break;

            case 1010:
                SKLog.d(TAG, "MSG_VIDEO_INFO ---> " + msg.obj);
                mHandler.sendMessage(msg);
                break;

            case 1019:
                // Send counts above 3 and receive counts above 1 are only logged.
                if (msg.arg1 > 3) {
                    Device device = (Device) msg.obj;
                    SKLog.i(TAG, SKTimeUtils.getDateSS(new Date()) + " : " + device.getName()
                            + "   " + device.getIp() + " ---> MSG_HEARTBEAT_SEND [ " + msg.arg1
                            + " ]\n");
                }
                break;
            case 1020:
                if (msg.arg1 > 1) {
                    SKLog.d(TAG, "MSG_HEARTBEAT_RECEIVE ---> " + msg.arg1);
                    SKLog.i(TAG, "MSG_HEARTBEAT_RECEIVE <--- [ " + msg.arg1 + " ]\n");
                }
                break;
            case 1024:
                String heartbeat = (String) msg.obj;
                Log.e("", "heartbeat == " + heartbeat);
                // A name change is detected without regard to case. easyheartbeat.local attaches
                // the root-view touch listener used for swipe commands, and any other name removes
                // it.
                if (!heartbeat.equalsIgnoreCase(mCurrentHeartbeat)) {
                    if ("easyheartbeat.local".equalsIgnoreCase(heartbeat)) {
                        mReflectionRootView.setOnTouchListener(this);
                        if (mCurrentHeartbeat != null) {
                            SKToast.makeTextShort(mContext, "远程设备已退出呀哈云");
                        }
                    } else {
                        mReflectionRootView.setOnTouchListener(null);
                        if (mCurrentHeartbeat != null) {
                            SKToast.makeTextShort(mContext, "远程设备已打开呀哈云");
                        }
                    }
                    //心跳状态变化后重启播放器。
                    if (mCurrentHeartbeat != null) {
                        // Only after a real change, never on the first message, the ffmpeg
                        // VideoView restarts 1000 ms later. initFfmpegPlayer does nothing if the
                        // VideoView is absent.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initFfmpegPlayer();
                            }
                        }, 1000);
                    }
                }
                mCurrentHeartbeat = heartbeat;
                break;

            default:
                SKLog.d(TAG, "[onHeartBeatListener] unknow state...");
                break;
        }
    }

    @Override
    public void onHandshakeStateChanged(Message msg) {
        SKLog.d(TAG, "===> onHandshakeStateChanged : " + msg.what);

        // Only state 2 acts; the other states are logged.
        switch (msg.what) {
            case -1:
                SKLog.e(TAG, "HANDSHAKE_STATE_FAILED");
                break;
            case 0:
                SKLog.d(TAG, "HANDSHAKE_STATE_INIT");
                break;
            case 1:
                SKLog.d(TAG, "HANDSHAKE_STATE_SENT");
                break;
            case 2:
                SKLog.d(TAG, "HANDSHAKE_STATE_SUCCESS");
                // Same steps as the first-start path in onStart, except that the protocol comes
                // from the handshake message instead of the intent.
                mHeartbeatManager = HeartbeatManager.getInstance(mCurrentDevice);
                mHeartbeatManager.attach(this);
                mProtocol = (String) msg.obj;
                setPlayByProtocol(mProtocol);
                mMmkIme.initRemoteIme();
                break;

            case 10:
                SKLog.d(TAG, "REFLECTION_STATE_SENT");
                break;
            case 11:
                SKLog.d(TAG, "REFLECTION_STATE_SUCCESS");
                break;
            case 12:
                SKLog.e(TAG, "REFLECTION_STATE_FAILED");
                break;
            default:
                break;
        }
    }

    private void parseVideoInfoJson(String videoInfo) throws JSONException {
        // Expects a top-level "message" object with assetName, director, leadingActor, setNumber,
        // resourceCode and parentResourceCode. Any missing key throws JSONException to the caller.
        // setNumber is read as an int for the log and as a string for the toast.
        JSONObject json = new JSONObject(videoInfo);
        JSONObject subJsonObject = json.getJSONObject("message");

        SKLog.d(TAG, "assetName--->" + subJsonObject.getString("assetName"));
        SKLog.d(TAG, "director--->" + subJsonObject.getString("director"));
        SKLog.d(TAG, "leadingActor--->" + subJsonObject.getString("leadingActor"));
        SKLog.d(TAG, "setNumber--->" + subJsonObject.getInt("setNumber"));
        SKLog.d(TAG, "resourceCode--->" + subJsonObject.getString("resourceCode"));
        SKLog.d(TAG, "parentResourceCode--->" + subJsonObject.getString("parentResourceCode"));

        String str_assetName = "影片名称：" + subJsonObject.getString("assetName") + "\n";
        String str_director = "导演：" + subJsonObject.getString("director") + "\n";
        String str_leadingActor = "主演：" + subJsonObject.getString("leadingActor") + "\n";
        String str_setNumber = "集数：" + subJsonObject.getString("setNumber");
        SKToast.makeTextLong(mContext, str_assetName + str_director + str_leadingActor + str_setNumber);
    }

    private SlideDataSendAndReceive slideSend = null;

    /**
     * 向盒子发送焦点框数据
     */
    private void sendSettingFocusRect(String actionType, int x, int y, int width, int height) {
        // Geometry is set only for startfocusrect and movefocusrect. Other action types, such as
        // stopfocusrect, are sent without setting it. Nothing is sent without a device.
        if (mCurrentDevice != null) {
            SKLog.d(TAG, "sendSettingFocusRect ---> ");
            RemoteFocusRect focusRect = new RemoteFocusRect(mCurrentDevice.getIp());
            if ("startfocusrect".equals(actionType) || "movefocusrect".equals(actionType)) {
                focusRect.setActionMoveParams(x, y, width, height);
            }
            focusRect.sendFocusRectEvent(actionType);
        }
    }

    //手动横屏支持。
    private void handleConfingurationChanged(Configuration newConfig) {
        // Sizes are put in order first, so landPlay and the seek-bar range use dimensions that
        // match the new orientation. Landscape hides the seek bar, starts land play and locks
        // sensor landscape. Portrait shows the seek bar and enlarges from the long-press event
        // when the screen is being touched.
        SKLog.d(TAG, "handleConfingurationChanged ");
        screenWandHAdapter();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SKLog.d(TAG, "handleConfingurationChanged [LANDSCAPE] ");
            //隐藏调节条。
            if (mVideoWinCtr != null && mSeekLayout != null) {
                mSeekLayout.setVisibility(View.GONE);
            }
            //横屏播放
            if (handleTouchManager != null) {
                handleTouchManager.landPlay(mScreenWidth, mScreenHeight);
            }

            //设置横屏
            if (getRequestedOrientation() !=
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            SKLog.d(TAG, "handleConfingurationChanged [PORTRAIT] ");
            if (mVideoWinCtr != null && mSeekLayout != null) {
                mVideoWinCtr.setVisibility(View.VISIBLE);
                mSeekLayout.setVisibility(View.VISIBLE);
                if (mVideoView != null) {
                    mVideoView.invalidate();
                }
            }
            if (isTouchScreen) {
                SKLog.d(TAG, "handleConfingurationChanged enlarger touch...");
                if (handleTouchManager != null) {
                    if (mVideoWinCtr != null && mVideoWinCtr.getMax() == 0) {
                        // The range is set only while the maximum is still 0: source width minus
                        // enlarge-window width. For example, 1280 - 640 gives 640 steps.
                        mVideoWinCtr.setMax(handleTouchManager.getCoordinate()
                                .getmVideoSourceWidth() - handleTouchManager.getCoordinate()
                                .getmEnlargeWindowWidth());
                    }

                    // mEvent is the event saved during a long hold in handleTouch, or null if the
                    // touch ended.
                    handleTouchManager.enlargerVerticalArea(mEvent, false);
                }
            } else {
                //中间区
                SKLog.d(TAG, "handleConfingurationChanged enlarger middle...");
            }
        }
    }

    /**
     * Swaps width and height so width is the longer side in landscape and the shorter in portrait.
     * For example, 1080x1920 read in landscape becomes 1920x1080.
     */
    private void screenWandHAdapter() {
        if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            if (mScreenWidth < mScreenHeight) {
                int temp = mScreenHeight;
                mScreenHeight = mScreenWidth;
                mScreenWidth = temp;
            }
        } else if (getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (mScreenWidth > mScreenHeight) {
                int temp = mScreenHeight;
                mScreenHeight = mScreenWidth;
                mScreenWidth = temp;
            }
        }
    }

    private CropImageView mImageView;

    /**
     * Returns true only when a visible crop view was hidden. The back key uses this to stop after
     * closing the crop view.
     */
    private boolean hideHorizontalCrop() {
        boolean isHide = false;
        if (mImageView != null) {
            if (mImageView.isShown()) {
                mImageView.hide();
                mImageView.setVisibility(View.GONE);
                isHide = true;
            }
        }
        return isHide;
    }

    private void showHorizontalCrop(int xoffset, int yoffset) {
        // Runs only when the touch manager allows horizontal enlarge. The crop view is looked up
        // on first use, made visible, and given a default crop at the offsets, and then a hint
        // toast is shown.
        if (handleTouchManager != null && handleTouchManager.canHorizontalEnlarger()) {
            if (mImageView == null) {
                mImageView = (CropImageView) findViewById(R.id.image);
            }

            if (!mImageView.isShown()) {
                mImageView.setVisibility(View.VISIBLE);
            }
            makeDefaultCrop(xoffset, yoffset);
            SKToast.makeTextLong(this, "双击亮区域选定放大范围，双击暗区域取消操作。");
        }
    }

    private void makeDefaultCrop(int xoffset, int yoffset) {
        HighlightView hv = new HighlightView(mImageView);
        Matrix mImageMatrix = null;
        int width = mScreenWidth;
        int height = mScreenHeight;
        Rect imageRect = new Rect(0, 0, width, height);
        // Make the default size 2/5 of the width or height
        int cropWidth = mScreenWidth * 2 / 5;
        int cropHeight = mScreenHeight * 2 / 5;
        RectF cropRect = new RectF(xoffset, yoffset, xoffset + cropWidth, yoffset + cropHeight);
        hv.setup(mImageMatrix, imageRect, cropRect, false, false);
        mImageView.add(hv);

        // The highlight gets focus only when it is the sole one in the view; with more than one,
        // none is focused here.
        if (mImageView.mHighlightViews.size() == 1) {
            mImageView.mHighlightViews.get(0).setFocus(true);
        }

        // The crop view needs the touch manager to act on the chosen area, so one is created if
        // missing.
        if (handleTouchManager == null) {
            initHandleTouchManager();
        }
        mImageView.setmHandleTouchManager(handleTouchManager);
        mImageView.invalidate();
    }

    private SRCVideoSizeChangedListener mSRCVideoSizeChangedLisenter;
    private RelativeLayout mSeekLayout;
    private HandleTouchDao handleTouchManager;

    private void initHandleTouchManager() {
        // The first call creates the manager for the current device and makes it the seek-bar
        // listener. It also sets up the VideoView with no controller or buffering indicator and
        // with the ffmpeg error listener, shows it and hides the SurfaceView.
        if (handleTouchManager == null) {
            handleTouchManager = new HandleTouchManager(this, mCurrentDevice);
            if (mVideoWinCtr == null) {
                mVideoWinCtr = (SeekBar) findViewById(R.id.pb_pb_videoWinCtr);
            }
            mVideoWinCtr.setOnSeekBarChangeListener(handleTouchManager);

            if (mVideoView == null) {
                mVideoView = (VideoView) findViewById(R.id.video_view);
                mVideoView.setMediaController(null);
                mVideoView.setMediaBufferingIndicator(null);
                mVideoView.setOnErrorListener(mErrorListener);
                mVideoView.setVisibility(View.VISIBLE);

                if (mSurfaceView == null) {
                    mSurfaceView = (SurfaceView) findViewById(R.id.playerView);
                }
                mSurfaceView.setVisibility(View.GONE);
            }

        }
        // Runs on every call, so the VideoView reports size changes to the touch manager. The cast
        // requires the manager to be a HandleTouchManager.
        mVideoView.setmSrcVideoSizeChangedListener(handleTouchManager);
        ((HandleTouchManager) handleTouchManager).setmVideoView(mVideoView);
    }

    private void autoMoveBackDoor() {
        if (mVideoWinCtr != null) {
            // When the seek bar is released in VERTICAL_ENLARGE state and the measured time
            // exceeds 28000 ms, the enlarge window moves by (32, 0). Returning false lets the
            // SeekBar still handle the touch itself.
            mVideoWinCtr.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    long start = System.currentTimeMillis();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            long downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (System.currentTimeMillis() - start > 28000) {
                                if (handleTouchManager != null && handleTouchManager
                                        .getScreenStatus() == ScreenStatusEnum
                                        .VERTICAL_ENLARGE) {
                                    handleTouchManager.moveEnlargeWindow(32,
                                            0, true);
                                }
                            }
                            long upTime = System.currentTimeMillis();
                            break;

                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }

    private AbstractMediaPlayer.OnErrorListener mErrorListener = new AbstractMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(AbstractMediaPlayer mp, int framework_err, int impl_err) {
            // Negative framework errors restart the stream through setPlayByProtocol, at most
            // three times. The count is not reset here, so a fourth negative error is only marked
            // as handled.
            if (framework_err < 0 && retryCount < 3) {
                retryCount++;
                setPlayByProtocol(mProtocol);
            }
            return true;
        }
    };
    private boolean mIsFLyPhoneFFmpeg;
    private int retryCount = 0;// 播放出错的重试次数。
    private static final int VIDEO_PLAYER_SYSTEM = 0;
    private static final int VIDEO_PLAYER_FFMPEG = 1;
    /**
     * The ffmpeg VideoView is the default. The system player is used only when the type is SYSTEM
     * or through the http-property condition in initViews.
     */
    private int mVideoPlayerType = VIDEO_PLAYER_FFMPEG;
    /**
     * Evaluated once when the activity is constructed, from the device model string.
     */
    private boolean mIsF1 = BaseApplication.MODEL.equals(BaseApplication.MODEL_GALTEDEX_F1);

    /**
     * Reads "DXVA" from the private "mmk_backdoor" preferences and defaults to false. onCreate
     * stores its negation in mIsFLyPhoneFFmpeg.
     */
    private boolean getDecordType() {
        SharedPreferences preferences = mContext.getSharedPreferences("mmk_backdoor",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("DXVA", false);
    }

    private void returnActivity(boolean hasOpendOnTV) {
        // When the stream was not opened on the TV, it is pulled back first. Playback then stops
        // on both sides, and result 16 is returned, with the channel attached in live mode. The
        // stop time is recorded on BaseApplication before finishing.
        if (!hasOpendOnTV) {
            STBManager.getInstance().pullBack();
        }
        stopMomokanPlayer();
        if (channelInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("channelInfo", channelInfo);
            setResult(16, intent);
        } else {
            setResult(16);
        }

        BaseApplication.getInstance();
        BaseApplication.stopMomokanTime = BaseApplication.getCurrentTimeMills();
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SKLog.d("[ onConfigurationChanged ]");
        super.onConfigurationChanged(newConfig);
        // Any configuration change that leaves landscape ends the session and keeps the stream
        // open on the TV. Changes that stay in landscape only call the superclass.
        if (!isLandscape()) {
            returnActivity(true);
        }
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration
                .ORIENTATION_LANDSCAPE;
    }

    private OrientationEventListener orient = null;

    private void initOrientationEventListener() {
        // Only tilts between 45 and 134 degrees or between 225 and 314 degrees act; for example,
        // 90 qualifies and 180 does not. They unlock orientation to SENSOR, posted to a new
        // main-thread handler, unless it is already SENSOR.
        orient = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int i) {
                if (i < 45 || i >= 315)//屏幕顶部在上
                {
                } else if (i >= 45 && i < 135)//屏幕右边在上
                {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        });
                    }
                } else if (i >= 135 && i < 225) {//屏幕底部在上

                } else if (i >= 225 && i < 315)//屏幕左边在上
                {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                        new Handler().post(new Runnable() {

                            @Override
                            public void run() {
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                            }
                        });
                    }
                }
            }
        };
        orient.enable();
    }

    private String mTVCurrentPackageName = "";
    private boolean isTouchScreen = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a finger lift after a left swipe, a delay command for the channel currently on the TV
        // is sent, with 10000L. This happens only while the heartbeat is easyheartbeat.local and a
        // channel has been pushed. The swipe flag is cleared on every such lift, even when nothing
        // is sent.
        if (event.getAction() == MotionEvent.ACTION_UP && isScrollToLeft) {
            if ("easyheartbeat.local".equalsIgnoreCase(mCurrentHeartbeat)) {
                if (slideSend == null) {
                    slideSend = new SlideDataSendAndReceive(mCurrentDevice);
                }
                if (CommonUtils.isMMKPushedChannel()) {
                    // isMMKPushedChannel is expected to mean the stored object is a non-null
                    // ChannelInfo, since its resource code is read without a check.
                    ChannelInfo channelInfo = (ChannelInfo) BaseApplication.getInstance()
                            .getCurOpendOnTVObj();
                    String comStr = FlyParams.getDvbDelayJson(channelInfo.getResourceCode(), 10000L);
                    SynCommand command = new SynCommand(comStr);
                    slideSend.sendMsgToTV(command);
                }
            }
            isScrollToLeft = false;
        }
        // Every event is fed to the gesture detector, whose scroll callback sets isScrollToLeft
        // for the next lift.
        return mGestureDetector.onTouchEvent(event);
    }

    private GestureDetector mGestureDetector = null;
    private int lastLocationX = 0;
    private boolean isScrollToLeft = false;

    /**
     * onDown returns true, so the detector reports ACTION_DOWN as consumed. onTouch then returns
     * true and the root view keeps receiving the rest of the gesture.
     */
    class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent ev) {
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null) {
                SKLog.d("onScroll");
                SKLog.d("Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY() == " +
                        (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY())));
                // A scroll counts as leftward when horizontal travel beats vertical by more than
                // 50 px and the finger is left of its last position. For example, from (500, 300)
                // to (400, 310) gives 100 - 10 = 90, which is over 50, and 400 < 420 marks a left
                // swipe.
                if (Math.abs(e1.getX() - e2.getX()) - Math.abs(e1.getY() - e2.getY()) > 50) {
                    if (e2.getX() < lastLocationX) {
                        isScrollToLeft = true;
                    }
                }
                // The position is updated on each scroll event. Because it starts at 0, the first
                // comparison can only succeed for a negative x.
                lastLocationX = (int) e2.getX();
            }
            return true;
        }

        public boolean onSingleTapComfirmed(MotionEvent ev) {
            return true;
        }
    }
}

/*
 * Plays a video stream whose URL arrives in the launching intent, either through Android's
 * MediaPlayer drawn on a SurfaceView or through the VideoView widget, and turns screen touches
 * into finger or mouse data scaled to a 1280 x 720 space. onCreate reads the extras and builds the
 * views for the chosen player. The first onStart starts playback at once, while later starts run a
 * new handshake whose success callback starts it. Heartbeat callbacks pass video info and sensor
 * messages to mHandler, and disconnect codes open a dialog activity whose result finishes this
 * one. initViews, playVideo and releasePlayer share one player-choice expression, so they always
 * agree on which player is live.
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easybus.transport.udp.EasybusUdp;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.easycontrol.setting.entity.SensorStatusEntity;
import com.galtedex.multiscreen.devicelist.utils.WifiUtil;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.enlargevideo.dao.SRCVideoSizeChangedListener;
import com.galtedex.multiscreen.enlargevideo.view.CropImageView;
import com.galtedex.multiscreen.enlargevideo.view.HighlightView;
import com.galtedex.multiscreen.momokan.view.DynamicMenuBar;
import com.galtedex.multiscreen.remote.MultiTouchInfo;
import com.galtedex.multiscreen.util.Mouse;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.util.SendUdpSocket;
import com.galtedex.multiscreen.widget.VideoView;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.log.SKLog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @descript Momokan界面，主要用于显示视频内容
 * 
 */

public class ReflectionActivity1 extends FragmentActivity implements
		View.OnClickListener, HeartbeatListener, HandshakeListener {

	private final static String TAG = "ReflectionActivity";

	/**
	 * Values for mVideoPlayerType; the field is only ever set to VIDEO_PLAYER_FFMPEG, so the
	 * system player is picked only through the property check in the shared condition.
	 */
	private final static int VIDEO_PLAYER_SYSTEM = 0;
	private final static int VIDEO_PLAYER_FFMPEG = 1;

	/**
	 * Activity names compared with msg.obj for heartbeat message 1009; when one matches, Back
	 * needs a double press to leave.
	 */
	private final static String TV_HOME_ACTIVITY_CIBN = "com.zalmevia.cibn.MainActivity";
	private final static String TV_HOME_ACTIVITY_MOUI = "com.zalmevia.cibn.PortalMainActivity";
	private final static String TV_HOME_ACTIVITY_DVB_OTT = "com.longvision.gzportal.MainActivity";

	/**
	 * Stream kinds; setPlayByProtocol always passes STREAM_HTTP to playVideo.
	 */
	private final static int STREAM_UDP = 5;
	private final static int STREAM_TCP = 6;
	private final static int STREAM_HTTP = 7;

	/**
	 * Reasons passed to showChangAlertDialog. Heartbeat message 1006 passes its arg1 straight
	 * through, so arg1 0 means a heartbeat timeout and arg1 1 means a forced interruption.
	 */
	private final static int MMK_DISCONN_HEARTBEAT_TIMEOUT = 0;
	private final static int MMK_DISCONN_INTERRUPTED = 1;
	private final static int MMK_DISCONN_CONN_CHANGED = 2;
	private final static int MMK_DISCONN_PLAYER_EXCEPTION = 3;

	/**
	 * Created in onStart with mHandler and released and nulled in onStop, so one socket exists per
	 * start/stop cycle.
	 */
	private SendUdpSocket mUdpSocket;

	public Context mContext = null;

	/**
	 * When true, onTouchEvent sends events to handleMouse instead of handleTouch.
	 */
	private boolean isMouseMode = false;


	// Menu item ids of the DynamicMenuBar.
	private static final int MENUBAR_TYPE_BACK = 0;
	private static final int MENUBAR_TYPE_MENU = 1;
	private static final int MENUBAR_TYPE_HOME = 2;
	private static final int MENUBAR_TYPE_CHANGE = 3;
	private static final int MENUBAR_TYPE_ENLARGE = 4;
	private static final int MENUBAR_TYPE_CLOSE = 5;
	private static final int MENUBAR_TYPE_MYTV = 6;
	private static final int MENUBAR_TYPE_RMCONTROLER = 7;


	/**
	 * Pixel size read in initViews; it is the divisor when scaling touches to 1280 x 720, and
	 * screenWandHAdapter swaps the two to match the current orientation.
	 */
	private int mScreenWidth, mScreenHeight;
	// Added mIsDoubleClickEixt to differentiate whether it is 'TV dongle' to
	// control exit function double clicking 'Back' key.
	private boolean mIsDoubleClickEixt;

	private RelativeLayout mReflectionRootView;
	private DynamicMenuBar mDynamicMenuBar;

	private Button closeMMKBtn;
	private Button closeEnlargeBtn;
	private SeekBar mVideoWinCtr;
	private RelativeLayout mSeekLayout;
	// Horizontal frame selection
	private CropImageView mImageView;

	private SurfaceHolder mSurfaceHolder;
	/*-------Mmk variables define--------*/
	private HandshakeManager mHandshakeManager;
	/**
	 * Set by onRestart so the next onStart runs a fresh handshake instead of reading the protocol
	 * extra again.
	 */
	private boolean mRestartToShakehand;

	private String mProtocol = "http";
	/**
	 * Stream address from the "URL" extra; both players read it.
	 */
	private String mCWStreamUrl;
	private MmkSensor mMmkSensor;

	/*-------Video variables define--------*/

	private VideoView mVideoView;
	private SurfaceView mSurfaceView;
	private MediaPlayer mMediaPlayer;
	private EasybusUdp udp = null;
	private MultiTouchInfo mMultiTouchInfo = new MultiTouchInfo();
	private Mouse mMouse = new Mouse();
	/**
	 * Time of the last setDataSource on the system player; used to keep
	 * creating and releasing the player apart in time.
	 */
	private long setupMediaPlayerTimeMillis = 0;
	/**
	 * Wi-Fi BSSID saved at the end of every onStart; on a restart a different BSSID means the
	 * network changed while the activity was stopped.
	 */
	private String currentBSSID;
	private String mTVCurrentPackageName = "";

	/**
	 * 0: Android MediaPlayer.
	 * 1: FFmpeg based VideoView
	 */
	private int mVideoPlayerType = VIDEO_PLAYER_FFMPEG;
	/**
	 * True unless the "DXVA" flag in the mmk_backdoor preferences is set; while true, the system
	 * player cannot be chosen through the property branch.
	 */
	private boolean mIsFLyPhoneFFmpeg = false;
	private boolean mIsF1 = BaseApplication.MODEL
			.equals(BaseApplication.MODEL_GALTEDEX_F1);
	/**
	 * Time of the first Back press in the double-press window; 0 after a completed exit.
	 */
	private long mFirstClickTime = 0;

	/**
	 * Starts false; it gates the enlarge views and menu item, the video-size listener and the
	 * switches to sensor landscape.
	 */
	private boolean isSupportEnlarge = false;
	private SRCVideoSizeChangedListener mSRCVideoSizeChangedLisenter;
	private boolean isTouchScreen = false;
	/**
	 * Holds the move event that outlasts the 1500 ms hold in handleTouch; cleared on down, up and
	 * cancel.
	 */
	private MotionEvent mEvent;
	private boolean isStartApp = false;
	/**
	 * From the "opMode" extra; "2" adds the remote-control item to the menu bar.
	 */
	private String appOpMode = "1";
	private SlideDataSendAndReceive slideSend = null;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Receives the messages that onHeartBeatListener forwards. For 1007, a sensor state of "on"
	 * opens the sensor with code 3 and "off" closes it with code 4; any other state, or a null
	 * entity, is ignored. For 1010, a JSONException from parsing is only printed, so no toast
	 * appears.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1007: // sensor setting
				SettingCommand sensor = (SettingCommand) msg.obj;
				SensorStatusEntity sensorEntity = sensor.getSensorStatusEntity();
				if (sensorEntity != null) {
					String sensortype = sensorEntity.getSensortype();
					if ("on".equals(sensorEntity.getState())) {
						mMmkSensor.openSensor(3, sensortype);
					} else if ("off".equals(sensorEntity.getState())) {
						mMmkSensor.closeSensor(4, sensortype);
					}
				}
				break;
			case 1010: // video info
				try {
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
	 * Starts playback as soon as preparation ends, then blocks the callback's thread for 800 ms.
	 */
	private MediaPlayer.OnPreparedListener mediaPlayerPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer arg0) {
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

	/**
	 * A size with either side 0 is ignored. Otherwise the display is bound again to the current
	 * holder, and the enlarge listener gets the size only when enlarge is supported.
	 */
	private MediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width,
				int height) {
			SKLog.e(TAG, "onVideoSizeChanged");
			if (width == 0 || height == 0) {
				SKLog.e(TAG, "invalid video width(" + width + ") or height("
						+ height + ")");
				return;
			}
			SKLog.i(TAG, "video width(" + width + ") and height(" + height + ")");

			mMediaPlayer.setDisplay(mSurfaceHolder);

			if (isSupportEnlarge && mSRCVideoSizeChangedLisenter != null)
				mSRCVideoSizeChangedLisenter.VideoSizeChange(width, height);
		}
	};

	/**
	 * Types 100 and 200 are MediaPlayer's server-died and not-valid-for-progressive-playback
	 * errors, and both leave the activity. Returning true marks every error handled, so the
	 * completion listener is not called afterwards.
	 */
	private MediaPlayer.OnErrorListener mediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int type, int arg2) {
			SKLog.d(TAG, "mediaPlayer onError type: " + type);
			if (200 == type || 100 == type) {
				SKToast.makeTextLong(mContext,R.string.mmk_player_exception);
				returnActivity(true);
			}
			return true;
		}
	};

	/**
	 * The listener is called from the video-size callback with the decoded width and height when
	 * enlarge is supported.
	 */
	public SRCVideoSizeChangedListener getmVideoSizeChangeLisenter() {
		return mSRCVideoSizeChangedLisenter;
	}

	public void setmVideoSizeChangeLisenter(
			SRCVideoSizeChangedListener mVideoSizeChangeLisenter) {
		this.mSRCVideoSizeChangedLisenter = mVideoSizeChangeLisenter;
	}

	/**
	 * Keeps mSurfaceHolder current, so a player created before the surface exists gets its display
	 * once the surface is created or changed.
	 */
	private final SurfaceHolder.Callback mMediaPlayerCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder arg0) {
			SKLog.d(TAG, "surfaceDestroyed called");
		}

		@Override
		public void surfaceCreated(final SurfaceHolder holder) {
			SKLog.d(TAG, "surfaceCreated called");
			mSurfaceHolder = holder;
			if (mMediaPlayer != null)
				mMediaPlayer.setDisplay(holder);
		}

		@Override
		public void surfaceChanged(final SurfaceHolder holder, int format,
				int w, int h) {

			SKLog.d(TAG, "surfaceChanged called");
			mSurfaceHolder = holder;
			if (mMediaPlayer != null)
				mMediaPlayer.setDisplay(holder);
			SKLog.d(TAG, "[surfaceChanged] w :" + w + ", h :" + h);
		}
	};

	private Device mmdnsDevice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SKLog.d(TAG, "onCreate -> begin");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.activity_reflection);
		isStartApp = getIntent().getBooleanExtra("startApp", false);
		appOpMode = getIntent().getStringExtra("opMode");
		mCWStreamUrl = getIntent().getStringExtra("URL");

		mContext = ReflectionActivity1.this;
		mIsDoubleClickEixt = false;
		mRestartToShakehand = false;
		mIsFLyPhoneFFmpeg = getDecordType() ? false : true;
		initViews();
		mMmkSensor = new MmkSensor();
		SKLog.d(TAG, "onCreate -> end");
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

		PowerManager mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"ReflectionActivity");
		mWakeLock.acquire();
		mUdpSocket = SendUdpSocket.CreatUdpSocket(mHandler);
		WifiUtil wifiUtil = new WifiUtil(this);

		if (mRestartToShakehand) {
			SKLog.d(TAG, "getBSSID = " + wifiUtil.getBSSID() + ",currentBSSID = "
					+ currentBSSID);
			// A null BSSID, as on a first start, skips this check. A different BSSID shows the
			// connection-changed dialog, which releases the player. Otherwise a new
			// HandshakeManager attaches, and playback waits for handshake state 2.
			if (currentBSSID != null && !currentBSSID.equals(wifiUtil.getBSSID())) {
				showChangAlertDialog(MMK_DISCONN_CONN_CHANGED);
				currentBSSID = "";
			} else {
				mHandshakeManager = new HandshakeManager();
				mHandshakeManager.attach(this);
			}
		} else {
			// On a first start the protocol extra is only logged by setPlayByProtocol; playback
			// always goes over HTTP.
			mProtocol = getIntent().getStringExtra("protocol");
			setPlayByProtocol(mProtocol);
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
		if (1 == mMmkSensor.getSensorState()
				|| 3 == mMmkSensor.getSensorState())
			mMmkSensor.closeSensor(0, "-1");
		if (mHandshakeManager != null) {
			mHandshakeManager.detach(this);
			mHandshakeManager = null;
		}
		stopMomokanPlayer();
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
		if (mUdpSocket != null) {
			mUdpSocket.release();
			mUdpSocket = null;
		}
	}

	@Override
	protected void onDestroy() {
		SKLog.d(TAG, "onDestroy");
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mHandler = null;
		mMultiTouchInfo = null;
		mVideoView = null;
		mSurfaceView = null;
		mSurfaceHolder = null;
		if (mReflectionRootView != null) {
			mReflectionRootView.removeAllViews();
			mReflectionRootView = null;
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
		if (mMmkSensor != null) {
			mMmkSensor.releaseMmkSensor();
		}
		super.onDestroy();
	}

	/**
	 * 决定哪个mmk播放器
	 */
	private void initViews() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// 屏幕宽度
		mScreenWidth = dm.widthPixels;
		// 屏幕高度
		mScreenHeight = dm.heightPixels;
		initGuide();
		if (mVideoPlayerType == VIDEO_PLAYER_SYSTEM
				|| PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg && !mIsF1) {
			SKLog.d(TAG, "Video player type ---> System");
			initSurfaceView();
		} else {
			if (mVideoPlayerType == VIDEO_PLAYER_FFMPEG) {
				SKLog.d(TAG, "Video player type ---> ffmpeg");
				initFfmpegVideoView();
			} else {
				SKLog.e(TAG, "Video player type ---> unknow");
			}
		}
		if (isSupportEnlarge)
			initEnlarge();
		initDynamicMenuBar();
		closeMMKBtn = (Button) findViewById(R.id.bt_close_mmk);
		closeMMKBtn.setOnClickListener(this);
	}

	/**
	 * Shows the guide overlay until the user dismisses it. The preference defaults to true, so a
	 * fresh install sees it, and either the overlay or its button hides it and stores false.
	 */
	private void initGuide() {
		final SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isFirstOpen = sharedPreferences
				.getBoolean("isShowMomokanGuide", true);
		if (isFirstOpen == true) {
			ViewStub stub = (ViewStub) findViewById(R.id.stub_guide);
			stub.setLayoutResource(R.layout.mmk_guide);
			// A ViewStub can be inflated only once; this runs once per onCreate, and only while
			// the flag is true.
			View inflateView = stub.inflate();
			final RelativeLayout guide_content = (RelativeLayout) inflateView
					.findViewById(R.id.mmk_guide_content);
			guide_content.setBackgroundResource(R.drawable.bg_guide);
			guide_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide_content.setVisibility(View.GONE);
					SharedPreferences.Editor sharedata = sharedPreferences
							.edit();
					// 将标志位设置为false后下次就不再显示该提示
					sharedata.putBoolean("isShowMomokanGuide", false);
					sharedata.commit();
				}
			});

			// Looked up from the activity, which works because the inflated guide is now part of
			// the window.
			ImageView guide_momokan = (ImageView) findViewById(R.id.guide_momokan);
			guide_momokan
					.setBackgroundResource(R.mipmap.momokan_guide);
			Button guide_know = (Button) inflateView
					.findViewById(R.id.guide_momokan_two);
			guide_know.setBackgroundResource(R.mipmap.guide_know);
			guide_know.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guide_content.setVisibility(View.GONE);
					SharedPreferences.Editor sharedata = sharedPreferences
							.edit();
					// 将标志位设置为false后下次就不再显示该提示
					sharedata.putBoolean("isShowMomokanGuide", false);
					sharedata.commit();
				}
			});

		}

	}

	/**
	 * The seek bar and its layout start hidden; handleConfingurationChanged shows them in
	 * portrait.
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
	 * ** 初始化 FfmpegVideoView
	 */
	private void initFfmpegVideoView() {
		// initHandleTouchManager already finds and sets up mVideoView when it is null, so the
		// following lines repeat that setup for the same view.
		SKLog.d(TAG, "initFfmpegVideoView");
		initHandleTouchManager();

		mVideoView = (VideoView) findViewById(R.id.video_view);
		mVideoView.setMediaController(null);
		mVideoView.setMediaBufferingIndicator(null);
	}

	/**
	 * ** 初始化 SurfaceView
	 */
	private void initSurfaceView() {
		SKLog.d(TAG, "initSurfaceView galtedex devices");
		initHandleTouchManager();

		mSurfaceView = (SurfaceView) findViewById(R.id.playerView);
		mSurfaceHolder = mSurfaceView.getHolder();
		// Push buffers were needed for MediaPlayer output on older platform versions; newer ones
		// ignore this setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(mMediaPlayerCallback);
		mSurfaceView.setVisibility(View.VISIBLE);

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setVisibility(View.GONE);
	}

	/**
	 * 初始化浮动菜单栏。
	 */
	private void initDynamicMenuBar() {
		// Cells are 60 x 40 dp rounded to pixels. Example: density 1.5 gives 60 * 1.5 + 0.5 =
		// 90.5, so 90, and 40 * 1.5 + 0.5 = 60.5, so 60.
		mReflectionRootView = (RelativeLayout) findViewById(R.id.reflection_root_view);
		mDynamicMenuBar = new DynamicMenuBar(mContext);

		// ** Set screen width and height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDynamicMenuBar.setScreenSize(dm.widthPixels, dm.heightPixels);
		float d = dm.density;
		int width = (int) (60 * d + 0.5f);
		int height = (int) (40 * d + 0.5f);

		if (width * height == 0) {
			width = (int) (60 * d + 0.5f);
			height = (int) (40 * d + 0.5f);
		}
		mDynamicMenuBar.setCellSize(width, height);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_BACK,
				R.drawable.btn_momokan_back_sel, true);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_CLOSE,
				R.drawable.btn_momokan_close_sel);
		mDynamicMenuBar.addMenu(MENUBAR_TYPE_MYTV,
				R.drawable.btn_momokan_mytv_sel);

		if ("2".equals(appOpMode)) {
			mDynamicMenuBar.addMenu(MENUBAR_TYPE_RMCONTROLER,
					R.drawable.btn_momokan_rmcontroler_sel);
		}
		if (isSupportEnlarge)
			mDynamicMenuBar.addMenu(MENUBAR_TYPE_ENLARGE,
					R.drawable.btn_enlarge_window_selector);
		
		mDynamicMenuBar
				.setOnMenuBarClickListener(new DynamicMenuBar.OnMenuBarClickListener() {
					@Override
					public void onMenuBarClick(int viewId) {

						// Only the ids added above can arrive. Back only logs, close leaves with
						// returnActivity(false), and remote control opens the TV remote screen
						// without finishing.
						switch (viewId) {
						case MENUBAR_TYPE_BACK:
							SKLog.d("zyc",
									"onMenuBarClick ---> MENUBAR_TYPE_BACK");
							// ** Not action
							break;
						case MENUBAR_TYPE_MENU:
							SKLog.d("zyc",
									"onMenuBarClick ---> MENUBAR_TYPE_MENU");
							// ** Not action
							break;
						case MENUBAR_TYPE_HOME:
							SKLog.d("zyc",
									"onMenuBarClick ---> MENUBAR_TYPE_HOME");
							// ** Not action
							break;
						case MENUBAR_TYPE_CHANGE:
							SKLog.d("zyc",
									"onMenuBarClick ---> MENUBAR_TYPE_CHANGE");
							returnActivity(true);
							break;
						case MENUBAR_TYPE_RMCONTROLER:
							CommonUtils.startTvRemoteActivity(mContext, null, false);
							break;
						case MENUBAR_TYPE_ENLARGE:
							SKLog.d("zyc",
									"onMenuBarClick ---> MENUBAR_TYPE_ENLARGE");
							showHorizontalCrop(100, 100);
							break;
						case MENUBAR_TYPE_CLOSE:
							SKLog.d("", "bt_close_mmk  clicked");
							returnActivity(false);
							break;
						default:
							break;
						}
					}
				});

		// The bar is added last, so it sits above the player views, with wrap-content size at the
		// left edge.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		mReflectionRootView.addView(mDynamicMenuBar, lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_close_mmk:
			SKLog.d("", "bt_close_mmk  clicked");
			returnActivity(true);
			break;
		}
	}

	/**
	 * Synchronized so two starts cannot overlap. It uses the same condition as initViews, so it
	 * drives whichever view was set up there. The system path releases any old player before
	 * building a new one, and any exception is logged rather than thrown.
	 */
	private synchronized void playVideo(Integer videoUrlParams) {
		try {
			if (mVideoPlayerType == VIDEO_PLAYER_SYSTEM
					|| PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg && !mIsF1) {
				SKLog.d(TAG, "playVideo type ---> System");
				releaseMediaPlayer();
				initMediaPlayer();
			} else {
				if (mVideoPlayerType == VIDEO_PLAYER_FFMPEG) {
					SKLog.d(TAG, "playVideo type ---> ffmpeg");
					initFfmpegPlayer();
				} else {
					SKLog.e(TAG, "playVideo type ---> unknow");
				}
			}
		} catch (Exception e) {
			SKLog.e(TAG, "error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Needs mVideoView, which initHandleTouchManager sets in both view setups.
	 */
	private void initFfmpegPlayer() {
		SKLog.d(TAG, "[initFfmpegPlayer] " + mCWStreamUrl);
		mVideoView.setVideoPath(mCWStreamUrl);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	/**
	 * Set by releaseMediaPlayer; initMediaPlayer waits 2 s when less than 3 s have passed since
	 * then.
	 */
	private long releasePlayerTime = 0;

	private void initMediaPlayer() {
		// Example: released at 10000 ms and called at 11500 ms gives 1500 < 3000, so the caller's
		// thread sleeps 2000 ms before the player is built.
		SKLog.d(TAG, "initMediaPlayer() -> begin. ");
		if (System.currentTimeMillis() - releasePlayerTime < 3000) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
		}
		// Shows a long toast saying the system player is in use.
		SKToast.makeTextLong(mContext, "使用系统播放器播放！");

		if (null == mMediaPlayer) {
			mMediaPlayer = new MediaPlayer();
			SKLog.d(TAG, "initMediaPlayer() -> new MediaPlayer().");
		}

		try {
			SKLog.d(TAG, " setDataSource=" + mCWStreamUrl);
			// An existing instance is reused here after reset has returned it to the idle state. A
			// call in any other state throws, and the catch below only prints it.
			mMediaPlayer.setDataSource(mCWStreamUrl);
			setupMediaPlayerTimeMillis = System.currentTimeMillis();

			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置播放音量的方式
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(mediaPlayerPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
			mMediaPlayer.setOnErrorListener(mediaPlayerErrorListener);

			// The display is bound only when the surface is valid; otherwise surfaceCreated binds
			// it later.
			if (null != mSurfaceHolder
					&& mSurfaceHolder.getSurface().isValid()) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			SKLog.d(TAG, "initMediaPlayer() -> end. ");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void releaseFfmpegPlayer() {
		if (null != mVideoView) {
			mVideoView.stopPlayback();
		}
	}

	private void releaseMediaPlayer() {
		// If setDataSource ran less than 3 s ago, it waits 1 s before reset. reset puts the player
		// back in the idle state, and releasePlayerTime starts the delay that initMediaPlayer
		// checks.
		if (null != mMediaPlayer) {
			SKLog.d(TAG, "releaseMediaPlayer() -> begin. ");
			if (System.currentTimeMillis() - setupMediaPlayerTimeMillis < 3000) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			mMediaPlayer.reset();
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
			releasePlayerTime = System.currentTimeMillis();

			SKLog.d(TAG, "releaseMediaPlayer() -> end. ");
		}
	}

	private void releasePlayer() {

		if (mVideoPlayerType == VIDEO_PLAYER_SYSTEM
				|| PropertyUtil.isExistProp("http") && !mIsFLyPhoneFFmpeg && !mIsF1) {
			SKLog.d(TAG, "Stop playVideo type ---> System");
			releaseMediaPlayer();
		} else {
			if (mVideoPlayerType == VIDEO_PLAYER_FFMPEG) {
				SKLog.d(TAG, "Stop playVideo type ---> ffmpeg");
				releaseFfmpegPlayer();
			} else {
				SKLog.e(TAG, "Stop playVideo type ---> unknow");
			}
		}

	}

	private void showChangAlertDialog(int code) {
		// Stops playback before the dialog appears. Codes outside the four constants stop playback
		// without a dialog.
		releasePlayer();
		if (MMK_DISCONN_INTERRUPTED == code) {
			showCustomDialog(getString(R.string.mmk_interrupted_tips));
		} else if (code == MMK_DISCONN_HEARTBEAT_TIMEOUT) {
			showCustomDialog(getString(R.string.mmk_noreponse_tips));
		} else if (MMK_DISCONN_CONN_CHANGED == code) {
			showCustomDialog(getString(R.string.mmk_conn_changed_tips));
		} else if (MMK_DISCONN_PLAYER_EXCEPTION == code) {
			showCustomDialog(getString(R.string.mmk_player_exception));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDynamicMenuBar != null) {
		}
		// ** Mouse event
		if (isMouseMode) {
			handleMouse(event);
			return super.onTouchEvent(event);
		}

		// ** Touch event
		return handleTouch(event);
	}

	/**
	 * Last scaled pointer position, kept between events so each move can be turned into a delta.
	 */
	private int lastX = 0;
	private int lastY = 0;
	private long mouseDownTime = 0;

	// 单指移动并且不抬起手指为移动
	// 没到500ms就要抬起手指为单击
	// 双指一起向上/下为滚轮
	private void handleMouse(MotionEvent event) {
		// ** handling screen parameter.
		int mouseX = (int) event.getX();
		int mouseY = (int) event.getY();

		// ** Convert to RCU mouse x and y parameter (1280 x 720).
		mouseX = (mouseX * 1280) / mScreenWidth;
		mouseY = (mouseY * 720) / mScreenHeight;

		switch (event.getAction()) {

		// ** Touch screen.
		case MotionEvent.ACTION_DOWN:
			mouseDownTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = mouseX - lastX;
			int dy = mouseY - lastY;

			if (dx == 0 && dy == 0) {
				return;
			}

			if (event.getPointerCount() == 2) {
				mMouse.setAction(5);
				if (dy > 0) {
					mMouse.setType(16);
				} else {
					mMouse.setType(8);
				}
			} else if (event.getPointerCount() == 1) {
				mMouse.setAction(4);
				mMouse.setType(1);
				mMouse.move(dx, dy);
			}

			break;

		case MotionEvent.ACTION_UP:
			if (System.currentTimeMillis() - mouseDownTime < 500) {
				mMouse.setAction(2);
				mMouse.setType(1);
			}

			break;
		}
		lastX = mouseX;
		lastY = mouseY;
	}


	/**
	 * Reports at most five fingers. Masking removes the pointer index, so extra fingers arrive as
	 * POINTER_DOWN and POINTER_UP. With enlarge on, up and cancel switch to sensor landscape. On a
	 * pointer-up with several fingers, the loop below copies only fingers still pressed into a
	 * temporary record and counts them. Every event is consumed.
	 */
	public boolean handleTouch(MotionEvent event) {
		int num = event.getPointerCount();
		if (num > 5) {
			num = 5;
		}
		mMultiTouchInfo.setFingerNum(num);

		// press: 1 = finger down, 0 = finger up
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			startPressTime = System.currentTimeMillis();
			isTouchScreen = false;
			mEvent = null;
			getMultiTouchEntity(num, event, 1);
			break;
		case MotionEvent.ACTION_UP:
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						&& isSupportEnlarge) // 模糊横屏方向(360)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}

			isTouchScreen = false;
			mEvent = null;
			getMultiTouchEntity(num, event, 0);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			SKLog.d(TAG, "---> ACTION_POINTER_DOWN <---");
			isTouchScreen = false;
			getMultiTouchEntity(num, event, 1);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			SKLog.d(TAG, "---> ACTION_POINTER_UP <---");
			isTouchScreen = false;
			getMultiTouchEntity(num, event, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			isTouchScreen = true;
			// A move more than 1500 ms after the last press or stored move keeps the event and
			// restarts the timer, so the event is kept at most once per 1500 ms.
			if (System.currentTimeMillis() - startPressTime > 1500
					&& isSupportEnlarge) {
				mEvent = event;
				startPressTime = System.currentTimeMillis();
			}
			getMultiTouchEntity(num, event, 1);
			break;
		case MotionEvent.ACTION_CANCEL:
			SKLog.d(TAG, "---> ACTION_CANCEL <---");
			isTouchScreen = false;
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
						&& isSupportEnlarge)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 模糊横屏方向(360)
			}
			mEvent = null;
			break;
		default:
			break;
		}
		if (mMultiTouchInfo.getFingerNum() > 1) {
			if (MotionEvent.ACTION_POINTER_UP == action) {
				MultiTouchInfo tmpTouchInfo = new MultiTouchInfo();
				int fingerNum = 0;
				for (int i = 0; i < mMultiTouchInfo.getFingerNum(); i++) {
					int press = mMultiTouchInfo.getFingerInfo(i).getPress();
					if (1 == press) {
						fingerNum++;
						int x = mMultiTouchInfo.getFingerInfo(i).getX();
						int y = mMultiTouchInfo.getFingerInfo(i).getY();
						tmpTouchInfo.setFingerInfo(i, x, y, press);
					}
				}
				tmpTouchInfo.setFingerNum(fingerNum);
			}
		}
		return true;
	}

	/**
	 * Writes every pointer's position, scaled to 1280 x 720, with its press flag. A single pointer
	 * keeps the flag given, so a lone up is marked 0.
	 */
	private void getMultiTouchEntity(int num, MotionEvent event, int press) {
		for (int i = 0; i < num; i++) {
			int x = (int) event.getX(i);
			int y = (int) event.getY(i);
			x = (x * 1280) / mScreenWidth;
			y = (y * 720) / mScreenHeight;
			int len = press;
			if (num > 1) {
				if (1 == len) {
					len = press;
				} else if (0 == len) {
					// For a pointer-up, only the finger whose index matches the lifted pointer is
					// marked up (0); every other finger stays pressed (1).
					int pointerUpIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & event
							.getAction());
					// Example: three fingers and the second is lifted. getAction() is 0x106, the
					// masked value 0x100 shifted right by 8 is 1, so finger 1 gets 0 and fingers 0
					// and 2 get 1.
					if (i == (pointerUpIndex >> MotionEvent.ACTION_POINTER_INDEX_SHIFT)) {
						len = 0;
					} else {
						len = 1;
					}
				}
			}
			mMultiTouchInfo.setFingerInfo(i, x, y, len);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Set on ACTION_DOWN and on each stored long-hold move.
	 */
	private long startPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (hideHorizontalCrop()) {
				SKLog.e(TAG, "hideHorizontalCrop ");
			} else {
				if (mIsDoubleClickEixt) {
					long secondTime = System.currentTimeMillis();
					if (secondTime - mFirstClickTime > BACK_D_CLICK_TIME) {
						SKToast.makeTextLong(mContext,R.string.mmk_exit_toast);
						mFirstClickTime = secondTime;
					} else {
						mFirstClickTime = 0;
						returnActivity(true);
					}
				}
			}
			return true;
		case KeyEvent.KEYCODE_HOME:
			releasePlayer();
			return super.onKeyDown(keyCode, event);
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void setPlayByProtocol(String protocol) {
		SKLog.d(TAG, "setPlayByProtocol = " + protocol);
		playVideo(STREAM_HTTP);
	}

	private void stopMomokanPlayer() {
		// Called from onStop and returnActivity; releasePlayer runs on the calling thread.
		SKLog.d(TAG, "[stopMomokanPlayer]");
		Thread thread = new Thread() {
			@Override
			public void run() {
			}
		};
		thread.start();
		releasePlayer();
	}

	private void showCustomDialog(String content) {
		// Request code 0; whatever the dialog returns, onActivityResult finishes this activity.
		SKLog.d(TAG, "[showCustomDialog] ");
		Intent intent = new Intent(getApplicationContext(),
				CustomDialogActivity.class);
		intent.putExtra("msg", content);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		SKLog.d(TAG, "[onActivityResult]");
		setResult(16);
		finish();
	}

	@Override
	public void onHeartBeatListener(Message msg) {
		switch (msg.what) {
		case 1010: // MSG_VIDEO_INFO
			SKLog.d(TAG, "MSG_VIDEO_INFO ---> " + msg.obj);
			mHandler.sendMessage(msg);
			break;
		case 1007: // sensor setting
			if (1 != mMmkSensor.getSensorState()) {
				mHandler.sendMessage(msg);
			}
			break;
		case 1006: // MSG_FORCE_INTERRUPTED
			SKLog.d(TAG, "onHeartBeatListener ---> MSG_FORCE_INTERRUPTED");
			if (1 == msg.arg1) { // force interrupted
				SKLog.e(TAG, "onHeartBeatListener force interrupted...");
			} else if (0 == msg.arg1) { // heartbeat time out
				SKLog.e(TAG, "onHeartBeatListener heartbeat time out...");
			}
			if (1 == msg.arg2) { // alive
				SKLog.e(TAG, "Heartbeat is alive...");
			} else if (0 == msg.arg2) {
				SKLog.e(TAG, "Heartbeat suspended...");
			}
			if (mMmkSensor != null) {
				mMmkSensor.releaseMmkSensor();
			}
			showChangAlertDialog(msg.arg1);
			break;
		case 1008: // current TV package name
			mTVCurrentPackageName = (String) msg.obj;
			if (PropertyUtil.isExistProp("mkq")) {
			}
			mMmkSensor.setCurrentTvPackage(mTVCurrentPackageName);
			break;
		case 1009: // current TV activity
			if (!((TV_HOME_ACTIVITY_CIBN.equals(msg.obj)
					|| TV_HOME_ACTIVITY_MOUI.equals(msg.obj) || TV_HOME_ACTIVITY_DVB_OTT
						.equals(msg.obj)))) {
				mIsDoubleClickEixt = false;
			} else {
				mIsDoubleClickEixt = true;
			}
			break;
		case 1019: // MSG_HEARTBEAT_SEND
			if (msg.arg1 > 3) {
				// This local shadows the field and is used only for logging.
				Device mmdnsDevice = (Device) msg.obj;
				SKLog.i(
						TAG,
						SKTimeUtils.getDateSS(new Date()) + " : "
								+ mmdnsDevice.getName() + "   "
								+ mmdnsDevice.getIp() + " ---> "
								+ "MSG_HEARTBEAT_SEND" + " [ " + msg.arg1
								+ " ]" + "\n");
			}
			break;
		case 1020: // MSG_HEARTBEAT_RECEIVE
			if (msg.arg1 > 1) {
				SKLog.d(TAG, "MSG_HEARTBEAT_RECEIVE ---> " + msg.arg1);
				SKLog.i(TAG, "MSG_HEARTBEAT_RECEIVE <--- [ "
						+ msg.arg1 + " ]" + "\n");
			}
			break;
		case 1022: // remote device disconnected
			SKToast.makeTextShort(mContext,"远程设备已断开摸摸看");
			returnActivity(false);
			break;
		default:
			SKLog.d(TAG, "[onHeartBeatListener] unknow state...");
			break;
		}
	}

	@Override
	public void onHandshakeStateChanged(Message msg) {
		SKLog.d(TAG, "===> onHandshakeStateChanged : " + msg.what);
		switch (msg.what) {
		case 0:
			SKLog.d(TAG, "HANDSHAKE_STATE_INIT");
			break;
		case 1:
			SKLog.d(TAG, "HANDSHAKE_STATE_SENT");
			break;
		case -1:
			SKLog.e(TAG, "HANDSHAKE_STATE_FAILED");
			break;
		case 2:
			SKLog.d(TAG, "HANDSHAKE_STATE_SUCCESS");
			mProtocol = (String) msg.obj;
			setPlayByProtocol(mProtocol);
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



	private void parseVideoInfoJson(String msgBody) throws JSONException {
		// Expects an object under "message" with every key read below; a missing key or a
		// non-number setNumber throws out of this method. setNumber is read as an int for the log
		// and as a string for the toast, which org.json converts.
		JSONObject jsonObject = new JSONObject(msgBody);
		JSONObject messageDetail = jsonObject.getJSONObject("message");
		SKLog.d(TAG, "assetName--->" + messageDetail.getString("assetName"));
		SKLog.d(TAG, "director--->" + messageDetail.getString("director"));
		SKLog.d(TAG, "leadingActor--->"
				+ messageDetail.getString("leadingActor"));
		SKLog.d(TAG, "setNumber--->" + messageDetail.getInt("setNumber"));
		SKLog.d(TAG, "resourceCode--->"
				+ messageDetail.getString("resourceCode"));
		SKLog.d(TAG,
				"parentResourceCode--->"
						+ messageDetail.getString("parentResourceCode"));
		// The toast labels are film title, director, lead actors and episode number, each followed
		// by a newline except the last.
		String assetName = "影片名称：" + messageDetail.getString("assetName") + "\n";
		String director = "导演：" + messageDetail.getString("director") + "\n";
		String leadingActor = "主演：" + messageDetail.getString("leadingActor")
				+ "\n";
		String setNumber = "集数：" + messageDetail.getString("setNumber");
		SKToast.makeTextLong(mContext,assetName + director + leadingActor + setNumber);
	}


	private void sendSettingFocusRect(String buttonType, final int x,
			final int y, int w, int h) {
	}

	private void handleConfingurationChanged(Configuration mConfiguration) {
		// Screen sizes are corrected first, so later touch scaling uses the new orientation.
		// Landscape hides the seek layout and allows either landscape side, while portrait shows
		// the seek bar and layout and redraws the video.
		SKLog.d(TAG, "handleConfingurationChanged ");
		screenWandHAdapter();
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			SKLog.d(TAG, "handleConfingurationChanged [LANDSCAPE] ");
			if (null != mVideoWinCtr && null != mSeekLayout) {
				mSeekLayout.setVisibility(View.GONE);
			}
			
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 模糊横屏方向(360)
		} else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			SKLog.d(TAG, "handleConfingurationChanged [PORTRAIT] ");
			
			if (null != mVideoWinCtr && null != mSeekLayout) {
				mVideoWinCtr.setVisibility(View.VISIBLE);
				mSeekLayout.setVisibility(View.VISIBLE);
				
				if (null != mVideoView) {
					mVideoView.invalidate();
				}
			}
			if (isTouchScreen) {
				SKLog.d(TAG,"handleConfingurationChanged enlarger touch...");
			} else {
				SKLog.d(TAG, "handleConfingurationChanged enlarger middle...");
			}
		}
	}

	private void screenWandHAdapter() {

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			if (mScreenWidth < mScreenHeight) {
				int tempScreen = mScreenHeight;
				mScreenHeight = mScreenWidth;
				mScreenWidth = tempScreen;
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (mScreenWidth > mScreenHeight) {
				int tempScreen = mScreenHeight;
				mScreenHeight = mScreenWidth;
				mScreenWidth = tempScreen;
			}
		}
	
	}

	private boolean hideHorizontalCrop() {
		// Returns true only when a visible crop view was hidden, which lets the Back handler stop
		// there.
		boolean isShow = false;
		if (null != mImageView && mImageView.isShown()) {
			mImageView.hide();
			mImageView.setVisibility(View.GONE);
			isShow = true;
		}
		return isShow;
	}

	private void showHorizontalCrop(int xoffset, int yoffset) {
	}

	private void makeDefaultCrop(int xoffset, int yoffset) {
		// The crop box is two fifths of the screen at the given offset. Example: a 1920 x 1080
		// screen with offset 100, 100 gives RectF(100, 100, 868, 532). Only the first highlight
		// added gets focus.
		HighlightView hv = new HighlightView(mImageView);
		Matrix mImageMatrix = null; 
		int width = mScreenWidth;
		int height = mScreenHeight;
		Rect imageRect = new Rect(0, 0, width, height);
		int cropWidth = mScreenWidth * 2 / 5;
		int cropHeight = mScreenHeight * 2 / 5;
		RectF cropRect = new RectF(xoffset, yoffset, xoffset + cropWidth,
				yoffset + cropHeight);

		hv.setup(mImageMatrix, imageRect, cropRect, false, false);

		mImageView.add(hv);
		if (mImageView.mHighlightViews.size() == 1) {
			mImageView.mHighlightViews.get(0).setFocus(true);
		}
		mImageView.invalidate();
	}


	/**
	 * ** Looks up the seek bar and shows the video view in place of the
	 * surface view.
	 */
	private void initHandleTouchManager() {
		// Sets up the VideoView only when it is still null, so a second call does not switch the
		// visibility of the two views back.
		if (null == mVideoWinCtr)
			mVideoWinCtr = (SeekBar) findViewById(R.id.pb_pb_videoWinCtr);
		if (null == mVideoView) {
			mVideoView = (VideoView) findViewById(R.id.video_view);
			mVideoView.setMediaController(null);
			mVideoView.setMediaBufferingIndicator(null);
			mVideoView.setVisibility(View.VISIBLE);

			mSurfaceView = (SurfaceView) findViewById(R.id.playerView);
			mSurfaceView.setVisibility(View.GONE);
		}
	}

	private void autoMoveBackDoor() {
		if (null != mVideoWinCtr) {
			// Returns false, so the SeekBar still handles the touch itself.
			mVideoWinCtr.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					long first = System.currentTimeMillis();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						first = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						if ((System.currentTimeMillis() - first) > (28 * 1000)) {
							
						}
						first = System.currentTimeMillis();
						break;
					}
					return false;
				}
			});
		}
	}

	private boolean getDecordType() {
		// Reads the "DXVA" flag from the private mmk_backdoor preferences, false by default;
		// mContext must already be set.
		SharedPreferences preferences = mContext.getSharedPreferences(
				"mmk_backdoor", Context.MODE_PRIVATE);
		return preferences.getBoolean("DXVA", false);
	}

	private static final int BACK_D_CLICK_TIME = 2000;


	private void returnActivity(boolean needShowTVDialog) {
		// Copies the current device as an MMKBOX with its Wi-Fi name, password and type. If there
		// is no current device, the copy from an earlier call is kept. It sends key 157 through
		// the adapter when one exists, then stops playback, sets result 16 and records the stop
		// time in BaseApplication before finishing.
		Device mmdnsDevice1 = STBManager.getInstance().getCurrentDevice();
		if (mmdnsDevice1 != null) {
			mmdnsDevice = new Device(mmdnsDevice1.getName(),
					mmdnsDevice1.getIp(), mmdnsDevice1.getMac(),
					FFKDeviceType.MMKBOX);
			mmdnsDevice.setWifiName(mmdnsDevice1.getWifiName());
			mmdnsDevice.setWifiPwd(mmdnsDevice1.getWifiPwd());
			mmdnsDevice.setDevType(mmdnsDevice1.getDevType());
		}
		if (mmdnsDevice != null && mmdnsDevice.adapter() != null)
			mmdnsDevice.adapter().key(mmdnsDevice, 157);
		stopMomokanPlayer();
		setResult(16);
		BaseApplication.getInstance();
		BaseApplication.stopMomokanTime = BaseApplication.getCurrentTimeMills();
		finish();
	}

}

/*
 * Lets the phone act as a remote controller for a program playing on a set-top box, and mirrors
 * that program's position, volume and play state on the phone. On resume the fragment reads its
 * ResourceInfo argument, fills the seek bar and time labels from it, and then either resumes sync
 * with what the box already plays or pushes a new play command. Every outgoing action is a message
 * to mHandler, which builds a JSON string with FlyParams and sends it as a SynCommand through
 * slideSend. Box replies arrive on the event bus and pass through onSendData, which replaces
 * mDataInfo and posts volume, progress and state messages back to mHandler. For the VOB play type
 * the position is not taken from the box; MSG_GET_LIVE_STATE recomputes it locally once a second.
 */
package com.galtedex.flysee;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.flysee.widget.SeekBar;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.IDFProtocolData;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.galtedex.stbadapte.MMKDeviceAdapter;
import com.belnelia.enums.Action;
import com.belnelia.enums.Cmd;
import com.belnelia.enums.ControlType;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.PlayerState;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.player.IPlayerSub;
import com.belnelia.ffk.player.OnChangeLayoutOrientationListener;
import com.belnelia.ffk.player.OnchangeEsicodeListener;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FlyParams;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlyControlPlayerFragment extends Fragment implements View.OnClickListener, IPlayerSub {

    /**
     * Used as the log tag and also as the wake lock's tag in onCreate.
     */
    private static final String TAG = "FlyControlPlayerActivity";
    private static final int TIME_OUT = 30 * 1000;

    /**
     * Message codes for mHandler's switch. Each what value selects one command to the box or one
     * UI update, and all of them run in the order they were posted.
     */
    public final static int MSG_PLAY = 1000;
    private final static int MSG_PULLBACK = 1001;
    private final static int MSG_CONTROL_PAUSE = 1002;
    private final static int MSG_CONTROL_PLAY = 1003;
    private final static int MSG_CONTROL_STOP = 1004;
    private final static int MSG_CONTROL_PROGRESS = 1005;
    private final static int MSG_CONTROL_SEEK = 1006;
    private final static int MSG_CONTROL_VOLUME = 1007;
    private final static int MSG_GET_TV_STATE = 1008;
    private final static int CHANGE_PLAY_BUTTON_PAUSE = 1009;
    private final static int CHANGE_PLAY_BUTTON_PLAY = 1010;
    private final static int CHANGE_PLAY_BUTTON_STOP = 1011;
    private final static int TV_PLAY_FAILED = 1012;
    private final static int MSG_STATUS_VOLUME = 1016;
    private final static int MSG_STATUS_PROGRESS = 1017;
    protected final static int MSG_DELAY_HIDEN = 1018;
    /**
     * Serves two timers: it hides the volume panel after the last volume change, and it is the
     * wait after MSG_PLAY before TV_PLAY_FAILED pulls playback back to the phone.
     */
    private final static long DELAY_HIDEN_DURATION = 8000L;
    private final static int MSG_GET_LIVE_STATE = 1019;

    private int cmdType = 1;// 1 init 2 update

    /**
     * Keeps the last program request so that a new call can cancel an unfinished earlier one.
     */
    private AsyncTask getChannelCurrentProAsyncTask;
    /**
     * Returned by getCurProgramInfo. It is set from mDataInfo in initGetData and overwritten by
     * setCurProgramInfo.
     */
    private ProgramInfo curProgramInfo;


    /**
     * Commands of the "easy" protocol, used when the play type is VOB. Unlike playControl, they
     * are sent with an explicit Action value.
     */
    private final static int MSG_EASYPLAY = 2010;
    private final static int MSG_EASYSTARTORS = 2011;
    private final static int MSG_EASYSETVOLUME = 2012;

    /**
     * Acquired in onCreate only while it is null and released in onPause.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Channel for every command to the box. It is created only for MMKBOX devices, either in
     * onCreate or lazily in hasSlideSend, and stays null for other device types.
     */
    private SlideDataSendAndReceive slideSend = null;
    /**
     * Set to true by onPlay once the box confirms PLAY. While it is false, TV_PLAY_FAILED pulls
     * playback back, and the fly button may push again.
     */
    private boolean isPlayOnTV = false;
    private android.widget.SeekBar mSeekBar = null;
    private TextView mPlayedTime;
    private TextView mMovieDuration;
    private Button mFlyBtn;
    private GestureDetector mGestureDetector;
    /**
     * The host Activity, taken in onCreate. It is used for toasts, orientation requests and
     * dispatching the synthetic back key.
     */
    private Activity mContext = null;
    private RelativeLayout mMainBodyLayout;
    private TextView movie_name;
    private TextView device_connect_status, device_name;
    private ImageButton mPlayBtn = null;
    private ImageButton mLayoutChangPortrait, mPlayerSharedBtn;// 切换横竖屏
    public OnChangeLayoutOrientationListener onChangeLayoutOrientationListener;
    private Button mVolumeBtn = null;
    private String mSubID = "";
    /**
     * Only used to pick the volume icon level when the views are built: 50 gives level 10.
     */
    private int mVolumeValue = 50;
    private ImageView backIcon;
    private Button btn_openontv_btn_for_mmk;

    // 添加查看回看按钮
    private Button mBtnLookToBack;
    /**
     * The resource being controlled. It is read from the arguments on each resume, replaced by
     * decoded box status in onSendData, and replaced by playProgram. Most handler branches
     * dereference it without a null check.
     */
    private ResourceInfo mDataInfo;

    /**
     * Title prefix. It comes from mDataInfo, or from the host activity's channel when the resource
     * has no channel name.
     */
    private String mChannelName = "";
    private String mChannelLogo = "";

    private RelativeLayout mFlyseeVolumeMenu;
    private ImageView mVolumeStatus;

    /**
     * X of the previous touch event. onDown sets it and onScroll updates it at the end, so each
     * scroll step measures only the movement since the last event.
     */
    private int lastLocationX = 0;

    /**
     * Scale for volume values. With 100, a volume value and its percent are the same number: 35
     * stays 35.
     */
    private int maxVolumn = 100;
    /**
     * Set after a local seek or volume change. It makes exactly one following MSG_STATUS_PROGRESS
     * skip its update and then clears itself.
     */
    private boolean shortInterrupte = false;
    /**
     * Looked up by mDataInfo's timestamp at the end of onSendData to log how long a command took
     * since its stored send time.
     */
    private ConcurrentHashMap<Long, Long> sendtimeMap = new ConcurrentHashMap<Long, Long>();
    /**
     * Host activity, cast in onCreateView. Hosting this fragment in any other activity type throws
     * ClassCastException there.
     */
    private TVDetailsActivity activity;
    protected OnchangeEsicodeListener onchangeEsicodeListener;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and bound here, before onResume uses them in initGetData and
        // initPlay.
        activity = (TVDetailsActivity) getActivity();
        View fragview = inflate.inflate(R.layout.flysee_control_player, container, false);
        initViews(fragview);
        return fragview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            // A bright screen lock keeps the display on while the phone is used as a controller.
            // ON_AFTER_RELEASE leaves the screen on a little longer after the release in onPause.
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
            mWakeLock.acquire();
        }

        //首先判断是否还是视而见的设备
        Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
        // Only an MMKBOX device gets a sender here. For other devices slideSend stays null, and
        // MSG_PLAY and MSG_EASYPLAY stop at hasSlideSend.
        if (mCurrentDevice != null && FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType())) {

            if (slideSend == null)
                slideSend = new SlideDataSendAndReceive(mCurrentDevice);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The guard prevents double registration, since onResume repeats. Unregistering happens
        // only in onDestroy, so events keep arriving while the fragment is paused.
        if (!BaseApplication.eventBus.isRegistered(this))
            BaseApplication.eventBus.register(this);
        // The arguments must hold a "ResourceInfo" entry. It is read again on every resume, which
        // discards any status that onSendData had stored in mDataInfo.
        mDataInfo = (ResourceInfo) getArguments().get("ResourceInfo");
        // Order matters: initGetData sets up the bar and labels first, and initPlay then decides
        // whether to push or only to sync.
        initGetData();
        initPlay();
    }

    /**
     * Derives the seek bar scale, its progress and live edge, the two time labels, the title and
     * the look-back button from mDataInfo. With no resource it does nothing. VOB uses seconds as
     * bar units, while every other type uses a 0 to 10000 scale.
     */
    private void initGetData() {

        if (mDataInfo != null) {
            curProgramInfo = mDataInfo.getProgramInfo();
            // endedTime 有的时候 0 有的时候 60*60*1000 代表相差一小时
            if (mDataInfo.getPlayType() != PlayType.VOB.getValue() && mDataInfo.getDuration() <= 0) {
                // Reached only for non-VOB resources with a duration of zero or less, so the
                // ternary always yields the one-hour default, 3,600,000 ms.
                int endedTime = mDataInfo.getDuration();
                endedTime = endedTime > 0 ? endedTime : 60 * 60 * 1000;
                mDataInfo.setDuration(endedTime);
            }
            ILog.d(mDataInfo.getChannelResourceCode() + "||" + mDataInfo.getResourceName());

            if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                // For VOB the bar counts seconds. Example: an hour-long program gives max 3600,
                // and 15 minutes after shiftTime gives delay 900,000 ms, so progress and secondary
                // progress are both 900, which puts the thumb at the live edge.
                mSeekBar.setMax(mDataInfo.getDuration() / 1000);

                long delay = BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime();
                mDataInfo.setDelay(delay);
                mSeekBar.setSecondaryProgress((int) (delay / 1000));
                mSeekBar.setProgress((int) (delay / 1000));
                // The played label shows the current wall-clock time and the duration label shows
                // shiftEnd, each keeping the formatted text from index 11 onward.
                mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData(BaseApplication.getCurrentTimeMills() / 1000).substring(11));
                mMovieDuration.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData(mDataInfo.getShiftEnd() / 1000).substring(11));

            } else {
                if (mDataInfo.getPlayType() == PlayType.DELAY.getValue()) {
                    // DELAY shows the clock time of the playing point, shiftTime plus delay. Other
                    // non-VOB types show elapsed time relative to the start.
                    mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData((mDataInfo.getShiftTime() + mDataInfo.getDelay()) / 1000).substring(11));
                    mMovieDuration.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData(mDataInfo.getShiftEnd() / 1000).substring(11));
                } else {
                    mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.convertTime((int) mDataInfo.getDelay() / 1000));
                    mMovieDuration.setText(com.belnelia.ffk.utils.SKTimeUtils.convertTime(mDataInfo.getDuration() / 1000));
                }
                // Non-VOB progress is on a 0 to 10000 scale. delay*10/(duration/1000) equals
                // delay*10000/duration. Example: delay 900,000 ms of 3,600,000 gives
                // 9,000,001/3600, which truncates to 2500, or 25 percent.
                mSeekBar.setMax(10000);
                if (mDataInfo.getDuration() > 0) {
                    int i = (int) ((mDataInfo.getDelay() * 10 + 1.0f) / (mDataInfo.getDuration() / 1000));
                    mSeekBar.setProgress(i);
                }
                //是否是延时直播,
                if (mDataInfo.getPlayType() == PlayType.DELAY.getValue()) {
                    if (mDataInfo.getDuration() > 0) {
                        // The live edge for DELAY on the same 0 to 10000 scale. Example: shiftTime
                        // 20:00, now 20:30, duration one hour gives 1,800,000*10000/3,600,000 =
                        // 5000. The 10000L keeps the multiplication in long.
                        int j = (int) ((BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime()) * 10000L / (mDataInfo.getDuration()));
                        mSeekBar.setSecondaryProgress(j);
                    }
                } else {
                    // Types other than DELAY have no live edge, so the secondary progress is
                    // cleared.
                    mSeekBar.setSecondaryProgress(0);
                }

            }

            mChannelName = mDataInfo.getChannelName();
            mChannelLogo = mDataInfo.getChannelLogoUrl();

            // 从电视回来后 电视上正在播放的，如果该对象的频道名为空的话，就从播放页面中获取
            if (activity != null && activity.getChannelInfo() != null && SKTextUtil.isNull(mChannelName)) {
                // Falls back to the host activity's channel name when the resource has none.
                mChannelName = activity.getChannelInfo().getChannelName();
            }

            // Title rule, repeated in MSG_STATUS_PROGRESS and configurationAction: with no channel
            // name, the resource name; in landscape, "channel:resource"; in portrait, the channel
            // only.
            if (SKTextUtil.isNull(mChannelName)) {
                movie_name.setText(mDataInfo.getResourceName());
            } else if (isLandscape()) {
                movie_name.setText(mChannelName + ":" + mDataInfo.getResourceName());
            } else {
                movie_name.setText(mChannelName);
            }

            // The look-back button appears only in landscape and only for non-VOB resources.
            if (isLandscape() && !(mDataInfo.getPlayType() == PlayType.VOB.getValue())) {
                mBtnLookToBack.setVisibility(View.VISIBLE);
            } else {
                mBtnLookToBack.setVisibility(View.GONE);
            }
        }
    }

    private void initPlay() {
        // Clears any pending local tick first, so that at most one MSG_GET_LIVE_STATE loop runs
        // after this decision.
        mHandler.removeMessages(MSG_GET_LIVE_STATE);
        if (STBManager.getInstance().getCurrentDevice() == null) {
            // With no device, only an 8-second search starts and nothing is played. Playback waits
            // for a later onResume or playProgram.
            STBManager.getInstance().searchDevice(8 * 1000);
            ILog.v(TAG, "searchDeviceWithTimeout...");
        } else {
            try {
                // Registers mHandler with the controller manager. onPause clears it again with
                // null.
                MMKPLayerControlerManager.getInstance().setHandler(mHandler);
                mPlayBtn.setImageResource(R.drawable.btn_pause);

                // For a pushed channel the resource cached in the manager is compared first. With
                // no cache and VOB, only the local tick starts. With a cache of the same play
                // type, VOB again only ticks, and the same non-empty programId only resumes status
                // sync without pushing again. Every other case, including channels that are not
                // pushed, falls through to pushToTV.
                if (CommonUtils.isMMKPushedChannel(mDataInfo.getChannelResourceCode())) {
                    ResourceInfo ri = MMKPLayerControlerManager.getInstance().getmResourceInfo();
                    if (ri == null) {
                        if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {// 手机terminal模式 初始化普通直播而不是前复压缩
                            System.out.println("mDataInfo 2222 initPlay====" + mDataInfo.getPlayType());
                            //手机端直播直接走这了
                            mHandler.removeMessages(MSG_GET_LIVE_STATE);
                            mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 100);
                            return;
                        }
                    } else if (ri != null && ri.getChannelInfo() != null &&
                            mDataInfo.getPlayType() == ri.getPlayType()) {
                        if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {// 手机terminal模式 初始化普通直播
                            mHandler.removeMessages(MSG_GET_LIVE_STATE);
                            mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 100);
                            return;
                        }

                        ProgramInfo cacheProgram = ri.getProgramInfo();
                        ProgramInfo curProgram = mDataInfo.getProgramInfo();

                        if (cacheProgram != null && curProgram != null &&
                                !SKTextUtil.isNull(cacheProgram.getProgramId()) &&
                                cacheProgram.getProgramId().equals(curProgram.getProgramId())) {
                            mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
                            return;
                        }
                    }

                }
                pushToTV();

            } catch (Exception e) {
                // Any exception during this setup is logged, and nothing is retried.
                SKLog.e(e);
            }
            ILog.v(TAG, "initDevices + MSG_PLAY");
        }
    }

    /**
     * Sends mDataInfo to the box and records it. VOB goes through the easy protocol plus the local
     * one-second tick. Every other type goes through MSG_PLAY.
     */
    private void pushToTV() {
        // Caches the pushed resource so that the next initPlay can recognise the same program and
        // skip pushing it again.
        MMKPLayerControlerManager.getInstance().setmResourceInfo(mDataInfo);
        BaseApplication.getInstance().setCurOpendOnTVObj(mDataInfo.getChannelInfo());

        System.out.println("mDataInfo  initPlay====" + mDataInfo.getResourceName());
        System.out.println("mDataInfo  initPlay====" + mDataInfo.getPlayType());
        //首先获取当前播放的是什么? 前复压缩直播走直接播放的新的参数播放，普通直播走原来的
        if (mDataInfo != null && mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
            //手机前复压缩直接播放
            mHandler.sendEmptyMessage(MSG_EASYPLAY);
            mHandler.removeMessages(MSG_GET_LIVE_STATE);
            mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 100);
        } else {
            // Clears the live edge for non-VOB before MSG_PLAY. For DELAY, later status updates
            // fill it in again.
            mSeekBar.setSecondaryProgress(0); //手机发送端发过来的该数据为0；一直进度条就是在10-20秒左右开始往前移动一次，
            mHandler.sendEmptyMessage(MSG_PLAY);
        }

        //直播记录
        BookMarkAndFavorite bookInfo = new BookMarkAndFavorite(mDataInfo.getChannelInfo(), "0");

        // 记录直播日志
        if (bookInfo != null) {
            // Records the channel as a bookmark carrying the channel logo.
            bookInfo.setLogoUrl(mChannelLogo);
            SKManager.addBookmark(bookInfo);
        }
    }


    //处理点击手机返回按钮时
    public void keycodeBack() {
        // In landscape the first back press only returns to portrait. changeLayoutOrientation,
        // still seeing landscape, requests portrait again and restores sensor rotation after 3 s.
        // In portrait, a synthetic BACK key-down goes to the activity.
        if (isLandscape()) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeLayoutOrientation();
        } else {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            mContext.dispatchKeyEvent(keyEvent);
        }
    }


    private void initViews(View v) {

        mPlayedTime = (TextView) v.findViewById(R.id.played_time);
        movie_name = (TextView) v.findViewById(R.id.movie_name);
        mFlyBtn = (Button) v.findViewById(R.id.fly_button);
        mFlyBtn.setOnClickListener(this);
        // The fly button is hidden from the start, so its onClick branch runs only if something
        // makes it visible.
        mFlyBtn.setVisibility(View.GONE);
        mMovieDuration = (TextView) v.findViewById(R.id.movie_duration);
        mPlayBtn = (ImageButton) v.findViewById(R.id.play_button);
        mVolumeBtn = (Button) v.findViewById(R.id.volume_button);
        mVolumeBtn.setOnClickListener(this);

        // The tag "play" is the toggle state that onClick reads to decide between sending pause
        // and sending play.
        mPlayBtn.setTag("play");
        mPlayBtn.setOnClickListener(this);
        mSeekBar = (android.widget.SeekBar) v.findViewById(R.id.progress_bar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBarListenner());
        mGestureDetector = new GestureDetector(mContext, new PanelOnGestureListener());
        // With long press disabled, holding a finger and then dragging still produces scroll
        // events instead of ending in a long press.
        mGestureDetector.setIsLongpressEnabled(false);
        mMainBodyLayout = (RelativeLayout) v.findViewById(R.id.main_container_layout);

        backIcon = (ImageView) v.findViewById(R.id.flysee_back_icon);
        // 点击手机上的返回按钮时
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                keycodeBack();
            }
        });

        mMainBodyLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Touches on the main area go to the gesture detector. Its result is returned, and
                // onDown returns true, which keeps the rest of the touch stream coming.
                return mGestureDetector.onTouchEvent(event);
            }
        });


        device_connect_status = (TextView) v.findViewById(R.id.device_connect_status);
        device_name = (TextView) v.findViewById(R.id.device_name);
        device_name.setVisibility(View.VISIBLE);
        // The connection status and device name are filled in only when a device is already known.
        if (STBManager.getInstance().getCurrentDevice() != null) {
            device_connect_status.setText(R.string.mmk_has_opend_ontv_str);
            device_name.setText(STBManager.getInstance().getCurrentDevice().getName());
        }

        btn_openontv_btn_for_mmk = (Button) v.findViewById(R.id.btn_openontv_btn_for_mmk);
        btn_openontv_btn_for_mmk.setOnClickListener(this);
        //切换横竖屏
        mLayoutChangPortrait = (ImageButton) v.findViewById(R.id.layout_chang_portrait);
        mLayoutChangPortrait.setOnClickListener(this);

        mPlayerSharedBtn = (ImageButton) v.findViewById(R.id.player_shared_btn);
        mPlayerSharedBtn.setOnClickListener(this);

        // Initial button visibility by orientation. configurationAction keeps the same split after
        // a rotation.
        if (isLandscape()) {
            mLayoutChangPortrait.setVisibility(View.GONE);
            mPlayerSharedBtn.setVisibility(View.VISIBLE);
            btn_openontv_btn_for_mmk.setVisibility(View.VISIBLE);
        } else {
            mLayoutChangPortrait.setVisibility(View.VISIBLE);
            mPlayerSharedBtn.setVisibility(View.GONE);
            btn_openontv_btn_for_mmk.setVisibility(View.GONE);
        }

        // 回看按钮
        mBtnLookToBack = (Button) v.findViewById(R.id.btn_look_to_back);
        mBtnLookToBack.setOnClickListener(this);

        mFlyseeVolumeMenu = (RelativeLayout) v.findViewById(R.id.flysee_volume_menu);
        mVolumeStatus = (ImageView) v.findViewById(R.id.iv_volume_status);
        // The icon starts at mVolumeValue's level, which is 10 for 50.
        mVolumeStatus.setImageLevel(getVolumeLevel(mVolumeValue));
    }

    private void sendToTV(int playType) {
        ILog.v(TAG, "sendTo TV");
    }

    private void backLocalPlay() {
        // Stops the local tick for VOB. onPull then stops status sync, cancels the failure timer
        // and posts mDataInfo.
        if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
            mHandler.removeMessages(MSG_GET_LIVE_STATE);
        }
        onPull(mDataInfo);
    }

    /**
     * Changes curVolume by a signed step clamped to 0 to 100, shows the panel and sends the new
     * value. Example: 98 plus 5 gives 103, which is clamped to 100. The panel hides 8 s after the
     * last call.
     */
    private void volumeUpdate(int volume) {
        showVolumePanel();

        lastTouchTime = (int) BaseApplication.getCurrentTimeMills() / 1000;
        // Makes the next incoming progress status skip its update once.
        shortInterrupte = true;
        mVolumeBtn.setBackgroundResource(R.drawable.flysee_btn_volume);
        Message msg = Message.obtain();
        // VOB sends through the easy protocol, while other types use the play-control command.
        // Both carry the clamped volume in arg1.
        if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
            msg.what = MSG_EASYSETVOLUME;
        } else {
            msg.what = MSG_CONTROL_VOLUME;
        }
        int setVolume = curVolume + volume;
        if (setVolume > 100) {
            setVolume = 100;
        } else if (setVolume < 0) {
            setVolume = 0;
        }
        curVolume = setVolume;

        SKLog.d("curVolume:" + curVolume);
        mVolumeStatus.setImageLevel(getVolumeLevel(setVolume));
        msg.arg1 = setVolume;
        mHandler.sendMessage(msg);
        // Zero selects the mute background, and any other value the normal one.
        if (setVolume == 0) {
            mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_mute_bg);
        } else {
            mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_bg);
        }
    }

    /**
     * 从直播切换到延时直播
     */
    private void dvbLiveToDelay() {
        // Acts only on VOB. It switches mDataInfo to DELAY, moves the bar from seconds to the 0 to
        // 10000 scale and sends MSG_PLAY, so the box plays from the chosen delay. When reached
        // from onScroll, delay still holds the value written by the last MSG_GET_LIVE_STATE tick.
        if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
            mHandler.removeMessages(MSG_GET_LIVE_STATE);
            mDataInfo.setPlayType(PlayType.DELAY.getValue());
            if (isLandscape()) {
                mBtnLookToBack.setVisibility(View.VISIBLE);
            } else {
                mBtnLookToBack.setVisibility(View.GONE);
            }
            mSeekBar.setMax(10000);
            long i = 0;
            if (mDataInfo.getDuration() != 0) {
                // Converts the delay to the new scale. Example: a drag released at 900 s sets
                // delay to 900,000, and 9,000,000/3600 for an hour-long program gives 2500. A
                // duration of 0 leaves progress at 0 and logs.
                i = (mDataInfo.getDelay() * 10) / (mDataInfo.getDuration() / 1000);
            } else {
                SKLog.e("mDataInfo.getDuration() is null");
            }
            mSeekBar.setProgress((int) i);

            //是否是延时直播,
            if (mDataInfo.getPlayType() == PlayType.DELAY.getValue() && mDataInfo.getDuration() > 0) {
                int j = (int) ((BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime()) * 10000L / (mDataInfo.getDuration()));
                mSeekBar.setSecondaryProgress(j);
            }
            // MSG_PLAY now takes the DELAY branch, which sends how far behind the current time the
            // chosen point lies.
            mHandler.sendEmptyMessage(MSG_PLAY);
            // cmdType becomes 2 right after this, and dragging state is cleared so that incoming
            // status may move the bar again.
            isSeekBarChange = false;
            cmdType = 2;

        }
    }

    private void updatePlayedTimeView() {
        // Turns 0 to 10000 progress back into milliseconds. Example: a 3,600,000 ms duration and
        // progress 2500 give 3600*2500/10 = 900,000. DELAY shows that point as a clock time after
        // shiftTime, and other types show 900 s of elapsed time.
        int progress = mSeekBar.getProgress();
        int delay = (mDataInfo.getDuration() / 1000 * progress) / 10;
        if (mDataInfo.getPlayType() == PlayType.DELAY.getValue()) {
            mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData((mDataInfo.getShiftTime() + delay) / 1000).substring(11));
        } else {
            mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.convertTime(delay / 1000));
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.play_button) {
            // The play button works only for non-VOB. A tag of "play" sends pause and flips the
            // tag to "pause", and the next click sends play and flips it back.
            if (mDataInfo.getPlayType() != PlayType.VOB.getValue()) {
                if (v.getTag().equals("play")) {
                    mHandler.sendEmptyMessage(MSG_CONTROL_PAUSE);
                    v.setTag("pause");
                    mPlayBtn.setImageResource(R.drawable.btn_pause);
                } else {
                    mHandler.sendEmptyMessage(MSG_CONTROL_PLAY);
                    v.setTag("play");
                    mPlayBtn.setImageResource(R.drawable.btn_play);
                }
            }
        } else if (id == R.id.volume_button) {
            // 音量按钮点击不做处理
        } else if (id == R.id.fly_button) {
            // With no device, or when already playing on the box, this only starts a device
            // search. Otherwise it pushes again: VOB through EASYPLAY, after removing any queued
            // one, and other types through MSG_PLAY.
            if (STBManager.getInstance().getCurrentDevice() == null) {
                showDecviceDialog();
            } else {
                if (!isPlayOnTV) {
                    if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {// 手机terminal模式 初始化普通直播
                        //手机端直播方式
                        mHandler.removeMessages(MSG_EASYPLAY);
                        mHandler.sendEmptyMessage(MSG_EASYPLAY);
                    } else {
                        mHandler.sendEmptyMessage(MSG_PLAY);
                    }

                } else {
                    showDecviceDialog();
                }
            }
        } else if (id == R.id.layout_chang_portrait) {
            changeLayoutOrientation();
        } else if (id == R.id.player_shared_btn) {//分享
            // Posts EventAction 3018 for a bus subscriber to handle.
            BaseApplication.eventBus.post(new EventAction(3018));
        } else if (id == R.id.btn_look_to_back) {
            // 点击查看回看按钮
            if (mDataInfo != null) {
                // Hides the button and fetches the channel's current program. On success that
                // request posts EventAction 3023 with a VOB resource.
                mBtnLookToBack.setVisibility(View.GONE);
                getChannelCurrentPrograms(mDataInfo.getChannelResourceCode());
            }
        } else if (id == R.id.btn_openontv_btn_for_mmk) {
            // Queues the pull command, while backLocalPlay runs at once, so its 7010 event is
            // posted before the handler sends the pull.
            mHandler.sendEmptyMessage(MSG_PULLBACK);
            backLocalPlay();
        }

    }

    private void getChannelCurrentPrograms(String channelResourceCode) {
        GetChannelCurrentProgramsParameters channelCurrentProgramsParameters = new GetChannelCurrentProgramsParameters();

        channelCurrentProgramsParameters.setChannelResourceCode(channelResourceCode);

        // Cancels an unfinished earlier request, so this fragment keeps at most one program
        // request of its own.
        if (getChannelCurrentProAsyncTask != null &&
                getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            getChannelCurrentProAsyncTask.cancel(true);
        }

        getChannelCurrentProAsyncTask = SKIepgAgent.getInstance().getChannelCurrentPrograms(channelCurrentProgramsParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonbean) {
                super.onComplete(jsonbean);
                // Each step must pass: a non-null bean, checkResult, then a current program. The
                // result becomes a new VOB ResourceInfo for the same channel with delay 0. Any
                // failing step only logs or stops silently.
                if (!SKTextUtil.isNull(jsonbean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonbean);

                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonbean;
                        if (!SKTextUtil.isNull(channelCurrentProgramInfoListJson)) {
                            if (channelCurrentProgramInfoListJson.getCurrentProgram() != null) {
                                ProgramInfo programInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                                ChannelInfo channelInfo = mDataInfo.getChannelInfo();

                                ResourceInfo resourceInfo = new ResourceInfo(channelInfo, PlayType.VOB, programInfo);
                                MMKPLayerControlerManager.getInstance().stopSyncStatus();
                                resourceInfo.setDelay(0);

                                //改变通知栏的数据时需要设置该数据才可以
                                mDataInfo.setProgramInfo(programInfo);
                                // The program is stored in mDataInfo before EventAction 3023
                                // carries the new resource out.
                                BaseApplication.eventBus.post(new EventAction(3023, resourceInfo));
                            } else {
                                ILog.e("", "channelCurrentProgramInfoListJson.getCurrentProgram() == null  onPause");
                            }
                        } else {
                            ILog.e("", "channelCurrentProgramInfoListJson == null  onPause");
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError skError) {
                super.onError(skError);
                // Errors are only logged, and the look-back button stays hidden.
                ILog.e(skError.getRetInfo());
            }
        });
    }

    private void hidenVolumePanel() {
        // Called through MSG_DELAY_HIDEN once the 8-second timer runs out.
        mFlyseeVolumeMenu.setVisibility(View.GONE);
    }

    private void showVolumePanel() {
        mFlyseeVolumeMenu.setVisibility(View.VISIBLE);
        // Each show restarts the timer, so the panel hides 8 s after the last volume change.
        timingForHidenPanel();
    }

    private void timingForHidenPanel() {
        // Removing the pending message first makes repeated calls reschedule the timer instead of
        // stacking messages.
        mHandler.removeMessages(MSG_DELAY_HIDEN);
        mHandler.sendEmptyMessageDelayed(MSG_DELAY_HIDEN, DELAY_HIDEN_DURATION);
    }

    private void showDecviceDialog() {
        // Only starts an 8-second device search; no dialog is shown here.
        STBManager.getInstance().searchDevice(8 * 1000);
    }

    /**
     * Creates the slide sender when the current device is an MMK box found after onCreate. False
     * when there is still no sender, so the play commands are not sent.
     */
    private boolean hasSlideSend() {
        Device device = STBManager.getInstance().getCurrentDevice();
        if (slideSend == null && device != null && FFKDeviceType.MMKBOX.equals(device.getDevType())) {
            slideSend = new SlideDataSendAndReceive(device);
        }
        return slideSend != null;
    }

    /**
     * A Handler built without a Looper is bound to the thread that creates the fragment, the main
     * thread here. All box commands and UI updates therefore run on it one at a time, in posting
     * order.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map = new HashMap<String, Object>();
            switch (msg.what) {
                // Needs a device and a sender. PLAYBACK sends the shift start, end and delay.
                // DELAY sends how many milliseconds behind now to play. Example: shiftTime 20:00,
                // delay 10 minutes and now 20:30 give 1,200,000. Any other type only shows a
                // toast.
                case MSG_PLAY:
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        SKToast.makeTextLong(mContext, mContext.getString(R.string.mmk_remote_no_reponse));
                        return;
                    }
                    if (!hasSlideSend()) {
                        SKToast.makeTextLong(mContext, mContext.getString(R.string.mmk_remote_no_reponse));
                        return;
                    }
                    if (mDataInfo.getPlayType() == PlayType.PLAYBACK.getValue()) {

                        String playJson = FlyParams.getDvbPlayBackJson(mDataInfo.getChannelResourceCode(),
                                mDataInfo.getShiftTime(), mDataInfo.getShiftEnd(), mDataInfo.getDelay());

                        ILog.i("提交11.4 启动呀哈云回看指令： " + playJson);

                        SynCommand synCommand = new SynCommand(playJson);
                        slideSend.sendMsgToTV(synCommand);
                    } else if (mDataInfo.getPlayType() == PlayType.DELAY.getValue()) {
                        long delayPlayTime = BaseApplication.getCurrentTimeMills() - (mDataInfo.getShiftTime() + mDataInfo.getDelay());

                        String playJson = FlyParams.getDvbDelayJson(mDataInfo.getChannelResourceCode(), delayPlayTime);

                        ILog.i("提交11.4 启动呀哈云回看指令： " + playJson);

                        SynCommand synCommand = new SynCommand(playJson);
                        slideSend.sendMsgToTV(synCommand);
                    } else {
                        SKToast.makeTextLong(mContext, "视客互动只支持时移和回看");
                    }

                    // Arms the failure timer, including after the toast case. onPull cancels it,
                    // and when it fires it pulls back only if onPlay has not set isPlayOnTV by
                    // then.
                    mHandler.removeMessages(TV_PLAY_FAILED);
                    mHandler.sendEmptyMessageDelayed(TV_PLAY_FAILED, DELAY_HIDEN_DURATION);
                    break;
                case MSG_PULLBACK:
                    // Only for non-VOB. Clearing the manager's cached resource makes the next
                    // initPlay push again instead of resuming sync.
                    if (mDataInfo.getPlayType() != PlayType.VOB.getValue()) {
                        MMKPLayerControlerManager.getInstance().setmResourceInfo(null);
                        String playJson = FlyParams.getPull();
                        ILog.i("提交退出（拉回）： " + playJson);
                        SynCommand synCommand = new SynCommand(playJson);
                        slideSend.sendMsgToTV(synCommand);
                        MMKPLayerControlerManager.getInstance().stopSyncStatus();
                    }
                    break;
                case MSG_CONTROL_PAUSE:
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    // Pause, play and stop send the same control command with a different
                    // ControlType. playControl drops it unless the heartbeat check passes.
                    String pause = FlyParams.getPlayControl(ControlType.PAUSE.getValue(), null, null);
                    ILog.i("暂停： " + pause);
                    playControl(pause);
                    break;
                case MSG_CONTROL_PLAY:
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    String play = FlyParams.getPlayControl(ControlType.PLAY.getValue(), null, null);
                    ILog.i("播放： " + play);
                    playControl(play);
                    break;
                case MSG_CONTROL_STOP:
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    String stop = FlyParams.getPlayControl(ControlType.STOP.getValue(), null, null);
                    ILog.i("停止： " + stop);
                    playControl(stop);
                    break;
                case MSG_CONTROL_PROGRESS:
                    // 设置进度条值
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    // arg1 is the seek bar progress, which for non-VOB is on the 0 to 10000 scale.
                    // A zero duration sends nothing.
                    if (mDataInfo.getDuration() == 0) {
                        return;
                    }
                    String progress = FlyParams.getPlayControl(ControlType.PROGRESS.getValue(), msg.arg1, null);
                    ILog.i("设置progress值： " + progress);
                    playControl(progress);
                    break;
                case MSG_CONTROL_SEEK:
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    if (mDataInfo.getDuration() == 0) {
                        return;
                    }
                    // 设置进度条值
                    ILog.i("设置seek值：" + msg.arg1);

                    String playcontrol = FlyParams.getPlayControl(ControlType.SEEK.getValue(), msg.arg1, null);
                    ILog.i("设置seek值： " + playcontrol);
                    playControl(playcontrol);
                    break;
                case MSG_CONTROL_VOLUME: // 设置音量
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    int volume = msg.arg1;
                    // Example: volume 35 with maxVolumn 100 gives 35 percent.
                    int percentVolume = (volume * 100) / maxVolumn;
                    ILog.i("设置音量值为：" + percentVolume);

                    String controlVolume = FlyParams.getPlayControl(ControlType.VOLUME.getValue(), null, percentVolume);
                    ILog.i("设置音量volume值： " + controlVolume);
                    playControl(controlVolume);
                    break;
                case MSG_GET_TV_STATE:// 通知电视机当前播放信息
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        return;
                    }
                    String curStatus = "";
                    Action action;
                    //把前复压缩的数据修改为使用固定模板，不走原来的变化模板
                    if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                        curStatus = FlyParams.getEasystatus();
                        action = Action.EASYSTATUS;
                        map.put("param", curStatus);
                        return;
                    } else {
                        action = Action.EASYAPP;
                    }

                    ILog.i("状态同步： " + curStatus);
                    MMKPLayerControlerManager.getInstance().startSyn(action);
                    break;
                case CHANGE_PLAY_BUTTON_PAUSE:
                    // Icon updates driven by onGetStatus from the box's reported player state.
                    mPlayBtn.setImageResource(R.drawable.btn_play);
                    break;
                case CHANGE_PLAY_BUTTON_PLAY:// 播放按钮变成暂停
                    mPlayBtn.setImageResource(R.drawable.btn_pause);
                    break;
                case CHANGE_PLAY_BUTTON_STOP:// TV停止播放
                    // Makes the play button visible again before returning to local playback.
                    mPlayBtn.setVisibility(View.VISIBLE);//防止电视切换到了下一部，但是本地还处于暂停状态；
                    SKToast.makeTextShort(mContext, mContext.getString(R.string.flysee_playerstate_stop));
                    backLocalPlay();
                    break;

                case TV_PLAY_FAILED:
                    //播放失败，切换回本地播放器
                    if (!isPlayOnTV) {
                        //发送拉回指令
                        mHandler.sendEmptyMessage(MSG_PULLBACK);
                        // Runs 8 s after MSG_PLAY. If the box never confirmed playing by then, the
                        // pull command is queued and local playback resumes.
                        SKToast.makeTextLong(mContext, mContext.getString(R.string.flysee_play_failed));
                        backLocalPlay();
                    }
                    break;

                case MSG_STATUS_VOLUME: // 更新手机音量
                    // arg1 has already been scaled by maxVolumn in onSendData.
                    mVolumeStatus.setImageLevel(getVolumeLevel(msg.arg1));
                    if (msg.arg1 == 0) {
                        mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_mute_bg);
                    } else {
                        mFlyseeVolumeMenu.setBackgroundResource(R.mipmap.volume_bg);
                    }
                    break;

                case MSG_STATUS_PROGRESS:

                    // 进度条位置显示控制权，分为程序控制，用户控制，消息无效情况
                    if (shortInterrupte) {
                        // Order of precedence: a local seek or volume change skips one update,
                        // then an active user drag skips all updates, and only after that is the
                        // box's progress applied.
                        shortInterrupte = false;
                        return;
                    }

                    if (isSeekBarChange) {
                        return;
                    }

                    // Makes the play button visible again if it is hidden.
                    if (mPlayBtn.getVisibility() == View.GONE) {
                        mPlayBtn.setVisibility(View.VISIBLE);
                    }
                    // Box progress is applied only when the duration is positive, and it is then
                    // used as the bar position as is.
                    if (mDataInfo.getDuration() > 0) {
                        mSeekBar.setProgress(msg.arg1);
                        if (mDataInfo.getPlayType() == PlayType.DELAY.getValue()) {
                            if (mDataInfo.getDuration() > 0) {
                                // The DELAY live edge is recomputed from the clock on each status,
                                // with the same formula as in initGetData.
                                int j = (int) ((BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime()) * 10000L / (mDataInfo.getDuration()));
                                mSeekBar.setSecondaryProgress(j);
                            }
                            mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData((mDataInfo.getShiftTime() + mDataInfo.getDelay()) / 1000).substring(11));
                            mMovieDuration.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData(mDataInfo.getShiftEnd() / 1000).substring(11));
                        } else {

                            // 时长有效且与进度条最大值不同时更新显示的时长
                            if (mDataInfo.getDuration() > 0 && mDataInfo.getDuration() != mSeekBar.getMax()) {
                                mMovieDuration.setText(com.belnelia.ffk.utils.SKTimeUtils.convertTime(mDataInfo.getDuration() / 1000));
                            }
                            // Other non-VOB types show elapsed time and have no live edge.
                            mSeekBar.setSecondaryProgress(0);
                            mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.convertTime((int) mDataInfo.getDelay() / 1000));
                        }

                        // The same title rule as in initGetData, so a status that changes the
                        // resource also updates the title.
                        if (SKTextUtil.isNull(mChannelName)) {
                            movie_name.setText(mDataInfo.getResourceName());
                        } else {
                            if (isLandscape()) {
                                movie_name.setText(mChannelName + ":" + mDataInfo.getResourceName());

                            } else {
                                movie_name.setText(mChannelName);
                            }
                        }
                    }
                    break;
                case MSG_DELAY_HIDEN:
                    hidenVolumePanel();
                    break;

                case MSG_GET_LIVE_STATE:

                    // A local one-second loop that runs only while the type is VOB. It stops
                    // without rescheduling once dvbLiveToDelay or a status changes the type.
                    if (!SKTextUtil.isNull(mDataInfo) && mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                        // 直接本地计算时间
                        long curSodk = BaseApplication.getCurrentTimeMills() - mDataInfo.getShiftTime();
                        // Example: shiftTime 20:00:00 and now 20:00:42 give a delay of 42,000 ms,
                        // so progress and live edge are both 42 s. The thumb stays at the edge,
                        // and onProgressChanged caps any drag there.
                        mDataInfo.setDelay(curSodk);

                        mSeekBar.setMax(mDataInfo.getDuration() / 1000);// endedTime 有的时候 0 有的时候 60*60*1000 代表相差一小时
                        mSeekBar.setSecondaryProgress((int) (curSodk / 1000));
                        mSeekBar.setProgress((int) (curSodk / 1000));

                        lastTouchTime = curSodk / 1000;
                        mPlayedTime.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData(BaseApplication.getCurrentTimeMills() / 1000).substring(11));

                        mMovieDuration.setText(com.belnelia.ffk.utils.SKTimeUtils.secondsToData(mDataInfo.getShiftEnd() / 1000).substring(11));

                        //节目是否结束
                        if (BaseApplication.getCurrentTimeMills() > mDataInfo.getShiftEnd() && mDataInfo != null) {
                            // Once the clock passes shiftEnd, every tick requests the channel's
                            // current program, and each new request cancels an unfinished earlier
                            // one.
                            getChannelCurrentPrograms(mDataInfo.getChannelResourceCode());
                        }

                        mHandler.removeMessages(MSG_GET_LIVE_STATE);
                        mHandler.sendEmptyMessageDelayed(MSG_GET_LIVE_STATE, 1000);
                    }

                    break;
                case MSG_EASYPLAY:
                    // Needs a sender. The network, TS and service ids identify the channel for the
                    // easy play command, and if any of them fails the isNull check, only a toast
                    // appears.
                    if (!hasSlideSend()) {
                        SKToast.makeTextLong(mContext, mContext.getString(R.string.mmk_remote_no_reponse));
                        return;
                    }

                    int networkId = mDataInfo.getNetworkId();
                    int TSID = mDataInfo.getTSID();
                    int serviceid = mDataInfo.getServiceid();

                    if (!SKTextUtil.isNull(networkId) && !SKTextUtil.isNull(TSID) && !SKTextUtil.isNull(serviceid)) {
                        String easyplay = FlyParams.getDvbDelayJson(networkId, TSID, serviceid);
                        ILog.i("提交 飞终端直播： " + easyplay);
                        SynCommand synCommand = new SynCommand(easyplay, Action.EASYPLAY.getValue());
                        slideSend.sendMsgToTV(synCommand);
                    } else {
                        SKToast.makeTextShort(mContext, "networkId、TSID、serviceid 都不能为空");
                    }

                    break;
                case MSG_EASYSTARTORS:// 终端状态同步
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        SKToast.makeTextShort(mContext, mContext.getString(R.string.mmk_remote_no_reponse));
                        return;
                    }

                    // Asks the box for its status through the easy protocol, after checking only
                    // that a device exists.
                    String easyStart = FlyParams.getEasystatus();
                    ILog.i("终端状态同步： " + easyStart);
                    SynCommand easycommand = new SynCommand(easyStart, Action.EASYSTATUS.getValue());
                    slideSend.sendMsgToTV(easycommand);

                    break;
                case MSG_EASYSETVOLUME:// 设置音量
                    if (STBManager.getInstance().getCurrentDevice() == null) {
                        SKToast.makeTextShort(mContext, mContext.getString(R.string.mmk_remote_no_reponse));
                        return;
                    }
                    volume = msg.arg1;
                    // Sends "setVolume=" followed by the percent through EASYSET. Unlike
                    // playControl, no heartbeat check applies here.
                    percentVolume = (volume * 100) / maxVolumn;
                    String easysetVolume = FlyParams.getEasySet("setVolume=" + percentVolume);
                    ILog.i("设置终端音量： " + easysetVolume);
                    SynCommand command = new SynCommand(easysetVolume, Action.EASYSET.getValue());
                    slideSend.sendMsgToTV(command);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);

        }
    };
    long lastTouchTime;
    boolean isScolled = false;
    /**
     * Counts horizontal scroll steps, and every twentieth step sends a seek.
     */
    int progressCount = 0;

    /**
     * True while the user drags the seek bar's thumb. It lets onProgressChanged send progress and
     * stops box progress from moving the bar. Touch down, a tap, a scroll and the end of a drag
     * clear it.
     */
    boolean isSeekBarChange = false;

    /**
     * Turns gestures on the main area into seek bar moves and volume steps. Horizontal scrolls
     * move the bar, and vertical scrolls on the right side change the volume.
     */
    class PanelOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        private int acc;

        /**
         * The seek bar's measured width, cached after the first non-zero value. While it is still
         * 0, before layout, scroll steps are ignored.
         */
        private int playWidth;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            if (e2.getY() - e1.getY() < -200) {
                if (!isPlayOnTV) {
                }
            } else if (e2.getY() - e1.getY() > 200 && isPlayOnTV) {
            }

            return true;
        }

        @Override
        public boolean onDown(MotionEvent ev) {
            // Remembers where the touch started and ends any drag state. Returning true is
            // required for the detector to report the scrolls that follow.
            lastLocationX = (int) ev.getX();

            isSeekBarChange = false;

            return true;
        }

        // 单击不处理暂停、播放等操作
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            isSeekBarChange = false;
            return true;

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The direction is judged from the total movement since the down event, e1. Horizontal
            // dominance seeks, and anything else counts as a possible volume gesture.
            if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                if (e2.getX() < lastLocationX) {

                    // Any leftward move on VOB leaves live mode at once, through dvbLiveToDelay,
                    // instead of moving the thumb.
                    if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {// 手机terminal模式 初始化普通直播
                        dvbLiveToDelay();
                        return true;
                    }

                    if (playWidth == 0 && mSeekBar != null) {
                        playWidth = mSeekBar.getMeasuredWidth();
                        if (playWidth == 0) {
                            return true;
                        }
                    }

                    // Converts pixels to bar units using integer max/playWidth. Example: max 10000
                    // and width 1000 give 10 per pixel, so 30 px to the left moves the bar back
                    // 300. A bar wider in pixels than its max gives 0 and does not move.
                    acc = (int) ((lastLocationX - e2.getX()) * (mSeekBar.getMax() / playWidth));
                    mSeekBar.incrementProgressBy(-acc);
                    ILog.v(TAG, "acc value is  :" + acc);
                } else {
                    if (playWidth == 0 && mSeekBar != null) {
                        playWidth = mSeekBar.getMeasuredWidth();
                        if (playWidth == 0) {
                            return true;
                        }
                    }

                    acc = (int) ((e2.getX() - lastLocationX) * (mSeekBar.getMax() / playWidth));

                    // Moving right on DELAY or VOB is capped at the secondary progress, the live
                    // edge, so the thumb cannot pass the live point.
                    if (mDataInfo.getPlayType() == PlayType.DELAY.getValue() || mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                        if (mSeekBar.getProgress() + acc > mSeekBar.getSecondaryProgress()) {
                            mSeekBar.setProgress(mSeekBar.getSecondaryProgress());
                        } else {
                            mSeekBar.incrementProgressBy(acc);
                        }

                    } else {
                        mSeekBar.incrementProgressBy(acc);
                    }

                    ILog.v(TAG, "acc value is  :" + acc);
                }
                progressCount++;
                // The seek goes to the box only on steps 20, 40 and so on. Steps in between only
                // move the bar locally.
                if (progressCount % 20 == 0) {
                    Message msg = Message.obtain();
                    msg.what = MSG_CONTROL_SEEK;
                    msg.arg1 = mSeekBar.getProgress();
                    mHandler.sendMessage(msg);
                }

                isScolled = true;
                isSeekBarChange = false;

                // Drops any queued state request while the user is seeking.
                mHandler.removeMessages(MSG_GET_TV_STATE);
            } else {
                // 在屏幕右侧区域上下滑动时调节音量
                int i = 800;
                // Volume gestures count only when they start right of 800 px in landscape, or 500
                // px in portrait.
                if (!isLandscape()) {
                    i = 500;
                }

                if (e1.getX() > i) {
                    // Only every third vertical step changes the volume, by 5, rising when the
                    // finger moves up. Example: nine steps up give three updates, or +15.
                    if (volumeCount % 3 == 0) {
                        if (e1.getY() > e2.getY()) {
                            volumeUpdate(5);
                        } else {
                            volumeUpdate(-5);
                        }
                    }
                    volumeCount++;
                }
            }

            // Stores this event's x so the next horizontal step measures only new movement.
            lastLocationX = (int) e2.getX();
            return true;
        }
    }

    @Override
    public void onPause() {
        // Detaches mHandler from the manager while paused. onResume registers it again through
        // initPlay.
        MMKPLayerControlerManager.getInstance().setHandler(null);
        if (mWakeLock != null) {
            try {
                // Release can throw, for example when the lock is no longer held; any Throwable is
                // swallowed so that onPause always reaches super.
                mWakeLock.release();
            } catch (Throwable th) {
            }
        } else {
            ILog.e(TAG, "Wakelock reference is null");
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the local tick before the fragment goes away, and unregisters from the bus
        // registered in onResume.
        mHandler.removeMessages(MSG_GET_LIVE_STATE);
        BaseApplication.eventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * The EventBus delivers this on the main thread. Actions 7007 and 7008 both carry
     * IDFProtocolData and take the same path into onSendData.
     */
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int flag = eventAction.getAction();
            if (flag == 7007) {
                IDFProtocolData data = (IDFProtocolData) eventAction.getObject();
                onSendData(data);
            } else if (flag == 7008) {
                IDFProtocolData data = (IDFProtocolData) eventAction.getObject();
                onSendData(data);
            }
        }
    }

    private int curVolume = 50;

    int volumeCount = 0;

    /**
     * Handles one reply from the box. CONNECT and UNKNOWN are ignored, and any result other than
     * "0" counts as failure. PLAY, PULL and STATUS each get their own path, and every other
     * command is dropped.
     */
    public void onSendData(IDFProtocolData data) {
        if (data != null) {
            Cmd cmd = data.getCmd();
            if (cmd == Cmd.CONNECT || cmd == Cmd.UNKNOWN) {
                return;
            }
            try {
                //返回成功
                String result = data.getResult();
                // A failed PLAY reply pulls back and returns to local playback. Failed replies of
                // any other command are only logged.
                if (SKTextUtil.isNull(result) || !"0".equals(result)) {
                    ILog.e(TAG, "status failed!!");
                    if (cmd == Cmd.PLAY) {
                        //点推送播放时，如果返回的是失败
                        mHandler.sendEmptyMessage(MSG_PULLBACK);
                        SKToast.makeTextShort(mContext, mContext.getString(R.string.flysee_play_failed));
                        backLocalPlay();
                        return;
                    }
                    return;
                }
                //获取数据
                String param = data.getParam();
                try {
                    // A confirmed PLAY marks playback as on the box and starts status sync, and a
                    // PULL returns to local playback.
                    if (cmd == Cmd.PLAY) {

                        onPlay();
                        return;

                    } else if (cmd == Cmd.PULL) {
                        backLocalPlay();
                        return;
                    } else if (cmd == Cmd.STATUS) {
                        // Status counts only while the manager's sync is running. An empty
                        // parameter or a failed decode is dropped.
                        if (!MMKPLayerControlerManager.getInstance().isStartSyn()) {
                            return;
                        }
                        if (SKTextUtil.isNull(param)) {
                            return;
                        }
                        ResourceInfo resouseInfo = ResourceInfo.decoding(param);
                        if (resouseInfo == null) {
                            return;
                        }

                        // For VOB, the box reporting "notlive" ends remote control. onPull posts
                        // mDataInfo, not this decoded argument.
                        if (mDataInfo.getPlayType() == PlayType.VOB.getValue() &&
                                "notlive".equals(resouseInfo.getStbState())) {
                            onPull(resouseInfo);
                            return;
                        }

                        // A new event id means the box moved to another program. The host activity
                        // gets its program, play type and channel, and EventAction 7011 carries
                        // the program with position -1.
                        if (mDataInfo != null && !mDataInfo.getEventId().equals(resouseInfo.getEventId())) {

                            ProgramInfo programInfo = resouseInfo.getProgramInfo();
                            activity.setCurProgramInfo(resouseInfo.getProgramInfo());
                            activity.setPlayType(PlayType.getEnum(resouseInfo.getPlayType()));
                            activity.setChannelInfo(resouseInfo.getChannelInfo());

                            Map<String, Object> map = new HashMap<String, Object>();

                            map.put("programInfo", programInfo);
                            map.put("position", -1);
                            BaseApplication.eventBus.post(new EventAction(7011, map));
                        }

                        int volume = resouseInfo.getVolume();
                        int progress = resouseInfo.getProgress();
                        int playerState = resouseInfo.getPlayerState();

                        // From here on mDataInfo is the box's decoded status, so later handler
                        // messages use its delay, duration and play type.
                        curVolume = volume;
                        mDataInfo = resouseInfo;
                        System.out.println("mDataInfo  onSendData====" + mDataInfo.getResourceName());

                        //界面先更新音量，再更新状态
                        Message msg1 = new Message();
                        // The volume message is sent before the progress message, and the handler
                        // processes them in that order.
                        msg1.what = MSG_STATUS_VOLUME;
                        msg1.arg1 = (maxVolumn * volume) / 100;
                        mHandler.sendMessage(msg1);

                        // VOB stops after the volume update, because its position comes from the
                        // local MSG_GET_LIVE_STATE loop.
                        if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                            return;
                        }

                        Message msg = new Message();
                        msg.what = MSG_STATUS_PROGRESS;
                        msg.arg1 = progress;
                        mHandler.sendMessage(msg);
                        onGetStatus(mDataInfo, playerState);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    ILog.e(e.getMessage());
                    return;
                }
                try {
                    // Logs the command's round trip. A timestamp with no entry makes get return
                    // null, and the unboxing exception is caught and logged.
                    if (SKTextUtil.isNull(sendtimeMap) || SKTextUtil.isNull(mDataInfo.getTimestamp())) {
                        return;
                    }
                    long sendtime = sendtimeMap.get(mDataInfo.getTimestamp());
                    if (sendtime > 0) {
                        long costtime = BaseApplication.getCurrentTimeMills() - sendtime;
                        ILog.i("命令耗时" + costtime + "毫秒");
                    }
                } catch (Exception e) {
                    ILog.e(e);
                }
            } catch (Exception e) {
                ILog.e(TAG, e.getMessage());
            }
        }
    }

    private void onPull(ResourceInfo resouseInfo) {
        ILog.d(TAG, "onPull success!");
        // Stops status sync and cancels the pending failure pull-back before posting EventAction
        // 7010 with the current mDataInfo.
        MMKPLayerControlerManager.getInstance().stopSyncStatus();
        mHandler.removeMessages(TV_PLAY_FAILED);

        BaseApplication.eventBus.post(new EventAction(7010, mDataInfo));
    }

    private void onPlay() {
        ILog.d(TAG, "onPlay success!");
        // Setting this flag makes a TV_PLAY_FAILED that is still pending do nothing. GET_TV_STATE
        // is then re-queued once, to start sync.
        isPlayOnTV = true;
        mHandler.removeMessages(MSG_GET_TV_STATE);
        mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
    }

    private void onGetStatus(ResourceInfo resourceInfo, int data) {

        // Maps the reported integer to a PlayerState. Removing a pending message of the same kind
        // first leaves only the newest one queued.
        PlayerState stateEnum = PlayerState.getPlayerState(data);

        Message msg;
        switch (stateEnum) {
            case PLAY: {
                mHandler.removeMessages(CHANGE_PLAY_BUTTON_PLAY);
                msg = mHandler.obtainMessage();
                msg.what = CHANGE_PLAY_BUTTON_PLAY;
                mHandler.sendMessage(msg);
                break;
            }
            case PAUSE: {
                mHandler.removeMessages(CHANGE_PLAY_BUTTON_PAUSE);
                msg = mHandler.obtainMessage();
                msg.what = CHANGE_PLAY_BUTTON_PAUSE;
                mHandler.sendMessage(msg);
                break;
            }

            // STOP and COMPLETE both lead to CHANGE_PLAY_BUTTON_STOP, which returns playback to
            // the phone.
            case STOP:
            case COMPLETE: {
                mHandler.removeMessages(CHANGE_PLAY_BUTTON_STOP);
                msg = mHandler.obtainMessage();
                msg.what = CHANGE_PLAY_BUTTON_STOP;
                mHandler.sendMessage(msg);
                break;
            }

            default: {
                ILog.e(TAG, "mPlayStateUNKNOWN >>>" + data);
                break;
            }
        }
        ILog.d(TAG, "get server play status:" +

                        "ResourceName=" + resourceInfo.getResourceName() + " ResourceCode=" + resourceInfo.getChannelResourceCode()
                        + " NetworkId=" + resourceInfo.getNetworkId() + " TSID=" + resourceInfo.getTSID()
                        + " Serviceid=" + resourceInfo.getServiceid()
        );

    }

    private void playControl(String params) {
        SynCommand command = new SynCommand(params);

        // Commands go out only when a sender exists and the adapter's shared heartbeat equals
        // "easyheartbeat"; otherwise they are silently dropped.
        String currentHeartbeat = MMKDeviceAdapter.mCurrentHeartbeat;
        //当前的心跳不是手机方式不让提交数据
        if (slideSend != null && "easyheartbeat".equals(currentHeartbeat)) {
            slideSend.sendMsgToTV(command);
        }
    }

    @Override
    public ProgramInfo getCurProgramInfo() {

        return curProgramInfo;
    }

    @Override
    public PlayType getPlayType() {
        // Defaults to VOB when there is no resource yet.
        PlayType type = PlayType.VOB;
        if (mDataInfo != null) {
            type = PlayType.getEnum(mDataInfo.getPlayType());
        }
        return type;
    }

    @Override
    public void setCurProgramInfo(ProgramInfo program) {

        // The program is written into mDataInfo only for VOB, while curProgramInfo is always
        // updated.
        if (mDataInfo != null && mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
            mDataInfo.setProgramInfo(program);
        }

        curProgramInfo = program;
    }

    @Override
    public ChannelInfo getChannelInfo() {
        return null;
    }

    @Override
    public void playPlayBackSerial(boolean seek, ProgramInfo programInfo) {

    }

    @Override
    public void playLive(boolean seek, ProgramInfo programInfo) {

    }

    @Override
    public void setOnchangeEsicodeListener(OnchangeEsicodeListener onchangeEsicodeListener) {
        this.onchangeEsicodeListener = onchangeEsicodeListener;
    }

    public void setOnChangeLayoutOrientationListener(OnChangeLayoutOrientationListener onChangeLayoutOrientationListener) {
        this.onChangeLayoutOrientationListener = onChangeLayoutOrientationListener;
    }

    public void changeLayoutOrientation() {


        // The orientation request is posted, so it runs after the current message.
        if (!isLandscape()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            });
        }

        // 3 s later the sensor takes over again, so the device can rotate freely after a forced
        // switch.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 3000);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles configuration changes itself, and the
        // view is then not rebuilt.
        SKLog.d("[ onConfigurationChanged ]");
        super.onConfigurationChanged(newConfig);
        configurationAction();
    }

    /**
     * Re-applies the title rule, full screen mode, listener notification and button visibility for
     * the current orientation. It needs mDataInfo to be non-null.
     */
    protected void configurationAction() {
        if (SKTextUtil.isNull(mChannelName)) {
            movie_name.setText(mDataInfo.getResourceName());
        } else {
            if (isLandscape()) {
                movie_name.setText(mChannelName + ":" + mDataInfo.getResourceName());

            } else {
                movie_name.setText(mChannelName);
            }
        }

        if (isLandscape()) { // 横屏模式
            mPlayerSharedBtn.setVisibility(View.VISIBLE);
            btn_openontv_btn_for_mmk.setVisibility(View.VISIBLE);
            UIUtils.setFullScreen(mContext);
            if (onChangeLayoutOrientationListener != null) {
                onChangeLayoutOrientationListener.changeLayoutOrientanLand(true);
            }

            // 移动端横屏后显示通知栏上除了名称和分享还有 后台播放 返回直播
            btn_openontv_btn_for_mmk.setVisibility(View.VISIBLE);
            mLayoutChangPortrait.setVisibility(View.GONE);

            if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                mBtnLookToBack.setVisibility(View.GONE);
            } else {
                mBtnLookToBack.setVisibility(View.VISIBLE);
            }
        } else {// 竖屏模式

            mPlayerSharedBtn.setVisibility(View.GONE);
            btn_openontv_btn_for_mmk.setVisibility(View.GONE);

            UIUtils.quitFullScreen(mContext);
            if (onChangeLayoutOrientationListener != null) {
                onChangeLayoutOrientationListener.changeLayoutOrientanLand(false);
            }
            mLayoutChangPortrait.setVisibility(View.VISIBLE);
            mBtnLookToBack.setVisibility(View.GONE);
        }
    }

    protected boolean isLandscape() {
        boolean isLandscape = false;
        try {
            // Any exception, such as asking for resources while the fragment is detached, counts
            // as portrait.
            isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
        } catch (Exception e) {
        }

        return isLandscape;
    }

    /**
     * onProgressChanged also fires for changes made by code, not only for user drags.
     */
    class SeekBarListenner implements android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(
                android.widget.SeekBar seekBar, int progress,
                boolean fromUser) {

            // For VOB, any progress past the live edge, whether set by code or by the user, snaps
            // back to it.
            if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                if (progress > seekBar.getSecondaryProgress()) {
                    seekBar.setProgress(seekBar.getSecondaryProgress());
                }
            } else {
                // Other types react only during a thumb drag. The drag cancels queued state
                // requests and stops status sync.
                if (!isSeekBarChange) {
                    return;
                }

                mHandler.removeMessages(MSG_GET_TV_STATE);
                MMKPLayerControlerManager.getInstance().stopSyncStatus();
                if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {

                } else if (mDataInfo.getPlayType() == PlayType.DELAY.getValue() && seekBar.getProgress() > seekBar.getSecondaryProgress()) {
                    //大于延时时间的话，则按延时播放
                    seekBar.setProgress(seekBar.getSecondaryProgress());
                } else {
                    // While dragging, only every fifth change sends MSG_CONTROL_PROGRESS, but the
                    // time label updates on every change.
                    if (seekBarCount % 5 == 0) {
                        Message msg = Message.obtain();
                        msg.what = MSG_CONTROL_PROGRESS;
                        msg.arg1 = seekBar.getProgress();
                        mHandler.sendMessage(msg);
                    }
                    seekBarCount++;

                    updatePlayedTimeView();
                }
            }
        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            isSeekBarChange = true;
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            // Example: with the live edge at 900 s, releasing at 600 sets delay to 600,000 and
            // leaves live mode. Releasing at 900 keeps VOB.
            if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                long curSodk = (BaseApplication.getCurrentTimeMills() - (mDataInfo.getShiftTime())) / 1000;
                mDataInfo.setDelay(seekBar.getProgress() * 1000);
                if (curSodk > seekBar.getProgress()) {
                    //从直播到回看
                    dvbLiveToDelay();
                }
            } else {
                // The state request is queued before the final seek, and shortInterrupte makes the
                // next progress status skip its update once.
                mHandler.sendEmptyMessage(MSG_GET_TV_STATE);
                lastTouchTime = seekBar.getProgress();
                shortInterrupte = true;

                // The counter is reset so that the next drag sends its first progress change
                // straight away.
                seekBarCount = 0;
                Message msg;
                msg = Message.obtain();
                msg.what = MSG_CONTROL_SEEK;
                msg.arg1 = seekBar.getProgress();
                // Sends the final released position, and clearing the drag flag lets box progress
                // move the bar again.
                mHandler.sendMessage(msg);
                isSeekBarChange = false;
            }
        }
    }


    int seekBarCount;
    long timestamp;

    /**
     * Maps 0 to 100 to icon levels 0 to 20 in steps of 5. Example: 0 gives 0, 1 to 5 give 1, 35
     * gives 7, 50 gives 10, 96 to 99 give 19 and 100 gives 20. A negative value gives 1, and a
     * value above 100 gives 0.
     */
    private int getVolumeLevel(float volume) {
        float percentage = volume / 100;
        int level = 0;
        if (percentage == 0) {
            level = 0;
        } else if (percentage <= 0.05f) {
            level = 1;
        } else if (percentage <= 0.10f) {
            level = 2;
        } else if (percentage <= 0.15f) {
            level = 3;
        } else if (percentage <= 0.20f) {
            level = 4;
        } else if (percentage <= 0.25f) {
            level = 5;
        } else if (percentage <= 0.30f) {
            level = 6;
        } else if (percentage <= 0.35f) {
            level = 7;
        } else if (percentage <= 0.40f) {
            level = 8;
        } else if (percentage <= 0.45f) {
            level = 9;
        } else if (percentage <= 0.50f) {
            level = 10;
        } else if (percentage <= 0.55f) {
            level = 11;
        } else if (percentage <= 0.60f) {
            level = 12;
        } else if (percentage <= 0.65f) {
            level = 13;
        } else if (percentage <= 0.70f) {
            level = 14;
        } else if (percentage <= 0.75f) {
            level = 15;
        } else if (percentage <= 0.80f) {
            level = 16;
        } else if (percentage <= 0.85f) {
            level = 17;
        } else if (percentage <= 0.90f) {
            level = 18;
        } else if (percentage < 1.00f) {
            level = 19;
        } else if (percentage == 1.00f) {
            level = 20;
        }
        return level;

    }

    /**
     * On release, sends the bar's progress as the volume, through EASYSETVOLUME for VOB or
     * MSG_CONTROL_VOLUME otherwise, and makes the next progress status skip once. curVolume is
     * left unchanged.
     */
    SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            lastTouchTime = (int) BaseApplication.getCurrentTimeMills() / 1000;
            shortInterrupte = true;
            mVolumeBtn.setBackgroundResource(R.drawable.flysee_btn_volume);
            Message msg = Message.obtain();
            if (mDataInfo.getPlayType() == PlayType.VOB.getValue()) {
                msg.what = MSG_EASYSETVOLUME;
            } else {
                msg.what = MSG_CONTROL_VOLUME;
            }
            msg.arg1 = seekBar.getProgress();
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * Switches to another resource: it stops the local tick and status sync, refills the bar and
     * labels, and pushes to the box. It skips initPlay's cache comparison, so any known device
     * gets a new push.
     */
    public void playProgram(ResourceInfo resourceInfo) {
        mDataInfo = resourceInfo;
        System.out.println("mDataInfo  playProgram====" + mDataInfo.getResourceName());
        mHandler.removeMessages(MSG_GET_LIVE_STATE);
        MMKPLayerControlerManager.getInstance().stopSyncStatus();

        initGetData();
        if (STBManager.getInstance().getCurrentDevice() == null) {
            STBManager.getInstance().searchDevice(8 * 1000);
            ILog.v(TAG, "searchDeviceWithTimeout...");
        } else {
            try {
                MMKPLayerControlerManager.getInstance().setHandler(mHandler);
                mPlayBtn.setImageResource(R.drawable.btn_pause);

                pushToTV();


            } catch (Exception e) {
                SKLog.e(e);
            }
        }
    }

}

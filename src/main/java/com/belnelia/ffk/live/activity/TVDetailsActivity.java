/*
 * Shows one TV channel's detail screen. The top holds a video area with either a local LivePlayer
 * fragment or, when the channel has been pushed to a connected device, a FlyControlPlayerFragment
 * that controls that device. Below it is a pager of per-day schedule fragments. Channel and
 * program state (mChannelInfo, mProgramInfo, playType) comes first from the launch intent. Async
 * channel-detail and current-program requests, player callbacks and event-bus actions then update
 * it, and each update is forwarded to whichever player fragment is active. Favorites go to a local
 * database when logged out and to user-center requests when logged in, while handler timers
 * started in onStart and removed in onStop write viewing-duration reports and add a bookmark after
 * a configured delay.
 */
package com.belnelia.ffk.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.flysee.FlyControlPlayerFragment;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.enums.VideoType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.panel.CastCheckBox;
import com.belnelia.ffk.live.panel.ChannelShowFragment;
import com.belnelia.ffk.live.panel.OfflineDialog;
import com.belnelia.ffk.live.panel.ShowTipsBuilder;
import com.belnelia.ffk.live.panel.ShowTipsView;
import com.belnelia.ffk.live.util.LiveUtils;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.IPlayerPush;
import com.belnelia.ffk.player.LivePlayer;
import com.belnelia.ffk.player.OnChangeLayoutOrientationListener;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UIUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.view.ChangeChannelSourceView;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.datareport.dto.DataReport;
import com.belnelia.transport.datareport.dto.Event;
import com.belnelia.transport.datareport.dto.Header;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.ProgramInfo;
import com.belnelia.transport.iepg.request.GetChannelCurrentProgramsParameters;
import com.belnelia.transport.iepg.request.GetChannelDetailParameters;
import com.belnelia.transport.iepg.response.ChannelCurrentProgramInfoListJson;
import com.belnelia.transport.iepg.response.ChannelDetailJson;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.ILog;
import com.belnelia.util.SKDateUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.db.book.Book;
import com.belnelia.util.db.book.BookUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.viewpagerindicator.TabPageIndicator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 电视详情页
 */
public class TVDetailsActivity extends BaseActivity implements OnChangeLayoutOrientationListener, View.OnClickListener, AbsBaseVideoPlayer.OnChangeChannleListener, ShowTipsView.CoverDismissListener, IPlayerPush {
    /**
     * Log tag built from the fully qualified class name.
     */
    private static final String TAG = TVDetailsActivity.class.getName();

    /**
     * Push-to-TV toggle. refreshPushToTVBtn sets its checked state, text and icon, and it is made
     * invisible while the first-run guide cover is shown.
     */
    private CheckBox mCastCheckBox;

    /**
     * Favorite toggle. initView finds it as a CastCheckBox; changeCollectState, onCollect,
     * onUnCollect and addFavorite set its checked state and label.
     */
    private CheckBox mCollectCheckBox;

    /**
     * Share button; a click posts action 3018, which onEventMainThread turns into the share popup.
     */
    private TextView mShareTextView;

    /**
     * Change-source button, hidden together with its divider line in the FFK version by
     * setListener.
     */
    private TextView mChangeTextView;
    /**
     * Created in initView with the starting resource code, rebuilt on demand in onClick if
     * missing, and destroyed in onDestroy.
     */
    private ChangeChannelSourceView mChangeChannelSourceView;
    /**
     * Device-selection panel built lazily by action 3013; the back key and a switch to landscape
     * hide it.
     */
    protected ChangeDeviceView mChangeDeviceView;
    /**
     * Share popup built lazily on the first action 3018 and reused afterwards; the back key hides
     * it.
     */
    private ShareListPopUpWindow mShareListPopUpWindow;

    /**
     * Container for the player fragment; showDetailsView changes its LinearLayout weight between
     * portrait and full screen.
     */
    private RelativeLayout videoRootView;
    private ViewPager mViewPager;
    private FrameLayout mTitlebar;
    private Fragment dlnaControlerFragment;
    /**
     * Remote-control player used while the channel is pushed. initPlayer destroys and drops it
     * before creating a LivePlayer, and initFlyControlPlayerFragment does the reverse, so the two
     * take turns in the video container.
     */
    private FlyControlPlayerFragment flyControlPlayerFragment;
    /**
     * Message codes for mHandler: RESET_LISTENER re-attaches this activity as the local player's
     * orientation listener, and SET_PLAYER_CURPROGRAMINFO re-sends mProgramInfo to the local
     * player.
     */
    private static final int RESET_LISTENER = 1;
    private static final int LOAD_CHANNEL_DETAIL_FINISH = 2;
    private final int SET_PLAYER_CURPROGRAMINFO = 3;

    private Context mContext;
    private boolean isActivityExit = false;

    /**
     * Channel on screen. handleIntent, the channel-detail response, changeChannel and the
     * event-bus actions replace it, and most methods read it without a null check.
     */
    private ChannelInfo mChannelInfo;
    /**
     * Icon URL from the launch intent, overwritten with the channel's logo URL by changeChannel.
     */
    private String channelIconUrl;
    /**
     * Program on screen; it decides live versus playback in initPlayer and the starting page in
     * getLocateDatePosition.
     */
    private ProgramInfo mProgramInfo;
    /**
     * One Calendar per schedule page from SKTimeUtils.getTime(7, 3). The adapter labels index 6, 7
     * and 8 as yesterday, today and tomorrow, and index 7 is the fallback page.
     */
    private ArrayList<Calendar> titles;

    /**
     * Schedule adapter; it is rebuilt every time initViewPager runs.
     */
    private MyPagerAdapter pagerAdapter;

    /**
     * Keeps the current object when the resource codes match ignoring case, so a same-channel
     * update does not discard fields already loaded, for example from the channel-detail response.
     * A null argument is logged and ignored; a different code replaces the whole object.
     */
    public void setChannelInfo(ChannelInfo channelInfo){
        if (channelInfo == null){
            SKLog.e("channelInfo is null");
            return;
        }
        if (mChannelInfo == null ||  !mChannelInfo.getResourceCode().equalsIgnoreCase(channelInfo.getResourceCode())) {
            mChannelInfo = channelInfo;
        }
    }

    public ChannelInfo getChannelInfo() {
        return mChannelInfo;
    }

    /**
     * Forwards the program to the local player only; the remote-control fragment gets its program
     * from getChannelCurrentPrograms or from initFlyControlPlayerFragment's ResourceInfo.
     */
    public void setCurProgramInfo(ProgramInfo programInfo) {
        mProgramInfo = programInfo;

        if (liveActivity != null) {
            liveActivity.setCurProgramInfo(mProgramInfo);
        }
    }

    public ProgramInfo getCurProgramInfo() {
        return mProgramInfo;
    }

    /**
     * Defaults to VOB. It is copied into the LivePlayer bundle and into every ResourceInfo, and
     * event-bus actions overwrite it from the incoming ResourceInfo.
     */
    private PlayType playType = PlayType.VOB;

    public void setPlayType(PlayType playType){
        this.playType = playType;
    }

    public PlayType getPlayType(){
        return playType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or Android throws when
        // content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tvdetails);
        mContext = this;

        // A null network type is treated as no connection; the screen only warns and still loads.
        Integer type = NetworkUtil.getNetworkType(this);
        if (type == null) {
            SKToast.makeTextLong(this, getString(R.string.net_state_disable));
        }

        // The intent is parsed before super.onCreate, so mChannelInfo and mProgramInfo are already
        // set for any setup the base activity does there, including initView, which needs the
        // channel's resource code.
        Intent intent = getIntent();
        handleIntent(intent);

        super.onCreate(savedInstanceState);

        // Starts the detail and favorite requests for the intent's channel; if the intent carried
        // no channel, getChannelDetail returns at once.
        initChannelData(mChannelInfo);

        // A non-empty msgid means the screen was opened from a stored push message, which is
        // deleted so the unread count matches.
        if (!SKTextUtil.isNull(msgid)) {
            SKLog.d("通知被点击了 name == " + mChannelInfo.getChannelName() + " msgid = " + msgid);
            if (BaseApplication.pushMsgDBHelper != null) {
                // 删除数据并且减少红点数据
                BaseApplication.pushMsgDBHelper.delete(msgid);
                CommonUtils.decreaseMsgCount();
            }
        }
        // Runs after super.onCreate because it uses mViewPager, and it needs mProgramInfo non-null
        // for the starting page.
        initViewPager();
    }

    /**
     * Reuses this activity for a new intent. It re-parses the channel, then refreshes the title,
     * current program, favorite state, bookmark timer and schedule pages. Finally it picks the
     * player kind with the same test initView uses.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        mTvTitle.setText(mChannelInfo.getChannelName());
        getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        getFavorite(mChannelInfo);
        startRecordChannelHistory();
        // Setting the same page and notifying the adapter forces every page to be rebuilt with the
        // new channel, because getItemPosition always answers POSITION_NONE.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem());
        pagerAdapter.notifyDataSetChanged();

        // A channel already pushed to the device keeps the manager's ResourceInfo so remote state
        // continues; only its channel name is refreshed, and mProgramInfo is taken from it.
        // Otherwise a fresh ResourceInfo is built from the current fields.
        if (mChannelInfo != null && CommonUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            ResourceInfo resourceInfo = MMKPLayerControlerManager.getInstance().getmResourceInfo();
            if(resourceInfo == null){
                resourceInfo = new ResourceInfo(mChannelInfo,playType,mProgramInfo);
            } else {
                if(mChannelInfo != null){
                    resourceInfo.setChannelName(mChannelInfo.getChannelName());
                }
                mProgramInfo = resourceInfo.getProgramInfo();
            }
            initFlyControlPlayerFragment(resourceInfo);
        } else {
            initPlayer();
        }
    }

    /**
     * Builds a fresh channel and program only when the intent names a resource code or a non-zero
     * network_id, ts_id or service_id. For example, an intent with no resource code and all three
     * ids 0 keeps the previous channel and program. inputType, logoUrl and msgid are overwritten
     * on every call, possibly with null.
     */
    private void handleIntent(Intent intent){
        if (SKTextUtil.isNull(intent)) {
            return;
        }
        inputType = intent.getStringExtra("input_type");
        logoUrl = intent.getStringExtra("com.belnelia.ffk.live.logo_url");
        msgid = intent.getStringExtra("com.belnelia.ffk.live.msgId");
        String resoucecoDe = intent.getStringExtra("com.belnelia.ffk.live.resourceCode");
        int networkId = intent.getIntExtra("com.belnelia.ffk.live.network_id", 0);
        int tsId = intent.getIntExtra("com.belnelia.ffk.live.ts_id", 0);
        int serviceId = intent.getIntExtra("com.belnelia.ffk.live.service_id", 0);
        if (TextUtils.isEmpty(resoucecoDe) && (networkId == 0 && tsId == 0 && serviceId == 0) ){
            //do nothing
        } else {
            mChannelInfo = new ChannelInfo();
            mChannelInfo.setResourceCode(resoucecoDe);
            mChannelInfo.setNetworkId(networkId);
            mChannelInfo.setTSID(tsId);
            mChannelInfo.setServiceid(serviceId);
            // In the FFK version every channel built from an intent gets setBtvSupport(1).
            if (VersionType.FFK == BaseApplication.getVersionType()) {
                mChannelInfo.setBtvSupport(1);
            }
            String name = intent.getStringExtra("com.belnelia.ffk.live.name");
            mChannelInfo.setChannelName(name);

            String beginTime = intent.getStringExtra("com.belnelia.ffk.live.begin_time");
            String endTime = intent.getStringExtra("com.belnelia.ffk.live.end_time");
            channelIconUrl = intent.getStringExtra("com.belnelia.ffk.live.channel_icon_url");
            String currentProgramId = intent.getStringExtra("com.belnelia.ffk.live.program_id");
            // Only the times and program id come from the intent; the event name and other fields
            // stay empty until getChannelCurrentPrograms fills mProgramInfo.
            mProgramInfo = new ProgramInfo();
            mProgramInfo.setBeginTime(beginTime); //开始时间
            mProgramInfo.setEndTime(endTime); //结束时间
            mProgramInfo.setProgramId(currentProgramId);
        }
    }

    /**
     * Starts the channel-detail and favorite lookups for the given channel. The program types are
     * loaded only while the application's relateTypeId is still empty.
     */
    private void initChannelData(ChannelInfo channelInfo){
        getChannelDetail(channelInfo);
        getFavorite(channelInfo);

        if(SKTextUtil.isNull(BaseApplication.getInstance().relateTypeId)){
            SKManager.getProgramType(mActivity);
        }
    }

    /**
     * Created as a field, so it is bound to the main thread's looper. Besides the message codes
     * above, it also runs the report, bookmark and orientation runnables.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_LISTENER:
                    if (liveActivity != null) {
                        liveActivity.setOnChangeLayoutOrientationListener(TVDetailsActivity.this);
                    }
                    break;
                case SET_PLAYER_CURPROGRAMINFO:
                    if (liveActivity != null) {
                        liveActivity.setCurProgramInfo(mProgramInfo);
                    }
                    break;
                default:
                    break;
            }

        }



    };

    /**
     * 定时更新的任务句柄
     */
    private Runnable updateTimeRunner = new Runnable() {
        public void run() {
            if (SKTextUtil.isNull(updateTime)) {
                return;
            }

            onDestoryTime = System.currentTimeMillis();
            mHandler.postDelayed(this, updateTime);
        }
    };


    /**
     * 统计任务
     */
    Runnable durationCheckRunner = new Runnable() {
        public void run() {
            if (SKTextUtil.isNull(durationTime)) {
                return;
            }

            String curProgramId = SKSharePerfance.getInstance().getString("current_programid", "");

            if (!SKTextUtil.isNull(mProgramInfo) && !curProgramId.equals(mProgramInfo.getProgramId())) {
                onCreateTime = System.currentTimeMillis();
                SKSharePerfance.getInstance().putString("current_programid", mProgramInfo.getProgramId());
            }

            if ((onDestoryTime - onCreateTime) >= durationTime) {
                //上报数据
                postChannelInfo(onCreateTime, onDestoryTime);
            }
            mHandler.postDelayed(this, durationTime);
        }
    };


    /**
     * Saves the current channel as a bookmark entry of type "0"; favorites use type "1". It runs
     * once per post.
     */
    Runnable addBookmarkRunner = new Runnable() {
        public void run() {
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "0");
            SKManager.addBookmark(bookMarkAndFavorite);
        }
    };

    private long recode_time;
    /**
     * Report refresh interval in ms, from the "updateTime" preference in minutes. It stays null
     * until onStart reads a value.
     */
    private Long updateTime;
    /**
     * Report window length in ms, from the "duration" preference in minutes; null until onStart
     * reads a value.
     */
    private Long durationTime;
    /**
     * App-clock time of the last accepted pushToTV call, used to drop repeats within one second.
     */
    private long lastPushToTvTime = 0;
    /**
     * Start of the current viewing window; it is reset in onStart and whenever durationCheckRunner
     * sees a new program.
     */
    private long onCreateTime = 0;
    /**
     * End of the current viewing window, advanced by updateTimeRunner and set again in onStop.
     */
    private long onDestoryTime = 0;
    private Calendar today;
    /**
     * Index of the last selected schedule page; it starts at 7, the today page.
     */
    int pageFragment = 7;
    private OfflineDialog mOfflineDialog;

    /**
     * Delays the bookmark by one minute unless the "duration" preference gives a minute count; for
     * example "3" becomes 180000 ms. A non-numeric preference makes Long.valueOf throw.
     */
    private void startRecordChannelHistory(){
        String duration = SKSharePerfance.getInstance().getString("duration", null);
        long datetion = 1 * 60 * 1000;
        if (!SKTextUtil.isNull(duration)) {

            if (!SKTextUtil.isNull(addBookmarkRunner)) {
                datetion = Long.valueOf(duration) * 60 * 1000;
            }
        }
        mHandler.postDelayed(addBookmarkRunner, datetion);
    }

    /**
     * Resets the viewing window to now and starts the update, duration and bookmark timers from
     * the preferences. Any exception, such as a non-numeric preference, is logged, and the timers
     * not yet posted are skipped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            onCreateTime = System.currentTimeMillis();
            onDestoryTime = System.currentTimeMillis();

            /**
             * 定时更新
             */
            String update = SKSharePerfance.getInstance().getString("updateTime", null);
            if (!SKTextUtil.isNull(update)) {

                if (!SKTextUtil.isNull(updateTimeRunner)) {
                    updateTime = Long.valueOf(update) * 60 * 1000;
                    mHandler.postDelayed(updateTimeRunner, updateTime);
                }
            }

            /**
             * 定时统计
             */
            String duration = SKSharePerfance.getInstance().getString("duration", null);
            if (!SKTextUtil.isNull(duration)) {
                if (!SKTextUtil.isNull(durationCheckRunner)) {
                    durationTime = Long.valueOf(duration) * 60 * 1000;
                    mHandler.postDelayed(durationCheckRunner, durationTime);
                }
            }

            startRecordChannelHistory();
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }

    /**
     * Removes all three pending runnables first, so no timer fires while the activity is stopped.
     * It then closes the window at now and writes a last report if the window reached the
     * configured duration. Example: "duration" of "2" gives 120000 ms, so three minutes of viewing
     * is reported and one minute is not.
     */
    @Override
    public void onStop() {
        super.onStop();

        try {
            if (!SKTextUtil.isNull(updateTimeRunner)) {//取消定时上报数据
                mHandler.removeCallbacks(updateTimeRunner);
            }

            if (!SKTextUtil.isNull(durationCheckRunner)) {//取消被统计播放
                mHandler.removeCallbacks(durationCheckRunner);
            }

            if (!SKTextUtil.isNull(addBookmarkRunner)) {//取消播放记录
                mHandler.removeCallbacks(addBookmarkRunner);
            }

            onDestoryTime = System.currentTimeMillis();

            String duration = SKSharePerfance.getInstance().getString("duration", null);
            if (!SKTextUtil.isNull(duration)) {
                long datetion = Integer.valueOf(duration) * 60 * 1000;

                if ((onDestoryTime - onCreateTime) >= datetion) {
                    postChannelInfo(onCreateTime, onDestoryTime);
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }

    }

    /**
     * 上报数据
     *
     * @param onCreateTime  进入时间
     * @param onDestoryTime 退出时间
     */
    private void postChannelInfo(long onCreateTime, long onDestoryTime) {
        try {
            DataReport dataReport = new DataReport();
            Event event = new Event();
            Content content = new Content();
            if (!SKTextUtil.isNull(mChannelInfo.getServiceid())) {
                content.setSerId("" + mChannelInfo.getServiceid());
                if (!SKTextUtil.isNull(mProgramInfo)) {
                    content.setProgramName(mProgramInfo.getEventName());

                    long duration = (long) (((onDestoryTime - onCreateTime) / (1000 * 60F)) + 0.50F);//计算时长，并四舍五入

                    content.setDurationTime(duration);
                    event.setContent(content);
                    event.setTime(SKTimeUtils.getDateSS(new Date(onCreateTime)));
                    event.setTag("start");
                    ArrayList<Event> events = new ArrayList<Event>();
                    events.add(event);

                    dataReport.setEvent(events);

                    Header header = new Header();
                    // The app key and terminal type are fixed strings for every report written
                    // here.
                    header.setAppkey("live");
                    header.setTerminalType("3");
                    header.setDev_id(PackageUtils.getWifiMac(this));
                    header.setYuser_id("");
                    header.setSmartCardID("");

                    User user = Session.getInstance().getUserInfo();
                    // Logged-out viewers are reported with an empty user id.
                    if (!Session.getInstance().isLogined()) {
                        header.setUser_id("");
                    } else {
                        header.setUser_id(user.getId());
                    }
                    dataReport.setHeader(header);

                    DataReportManager.getmInstance().write2DB(dataReport);
                }
            }
        } catch (Exception e) {
            SKLog.e(TAG, e.toString());
        }
    }


    /**
     * Local LivePlayer fragment, or null while the remote-control fragment is in use.
     */
    private LivePlayer liveActivity;

    /**
     * Detaches and drops the local player, drops the remote fragment, cancels the two request
     * tasks that are still running and destroys the source view.
     */
    @Override
    protected void onDestroy() {
        SKLog.d(TAG, "TVDetailsActivity onDestroy");
        isActivityExit = true;
        super.onDestroy();
        if(liveActivity != null){
            liveActivity.setOnChangeLayoutOrientationListener(null);
            liveActivity = null;
        }
        if(flyControlPlayerFragment != null){
            flyControlPlayerFragment = null;
        }

        if(getChannelCurrentProAsyncTask != null && getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
            getChannelCurrentProAsyncTask.cancel(true);
        }
        if (getChannelDetailAsyncTask != null && getChannelDetailAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            getChannelDetailAsyncTask.cancel(true);
        }
        if(mChangeChannelSourceView != null){
            mChangeChannelSourceView.destroy();
        }
    }

    @Override
    protected void onPause() {
        SKLog.d("", "TVDetailsActivity onPause");
        super.onPause();
    }

    /**
     * Recomputes the push button on each resume, since the pushed state can change while another
     * screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mChannelInfo != null && CommonUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            refreshPushToTVBtn(true);
        } else {
            refreshPushToTVBtn(false);
        }
    }

    /**
     * Only the FFK version changes the button. It shows the pulled-back state only when STBManager
     * has a current device and the caller reports the channel as pushed; in every other case it
     * returns to the push-to-TV state.
     */
    private void refreshPushToTVBtn(boolean isPushBtnVisible){
        if(VersionType.FFK.equals(BaseApplication.getVersionType())){
            if(STBManager.getInstance().getCurrentDevice() != null && isPushBtnVisible){
                mCastCheckBox.setChecked(true);
                mCastCheckBox.setText(R.string.tv_details_activity_cast_close);

                mCastCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.multiscreen_pull_hone,0,0,0);
                System.out.println("refreshPushToTVBtn:" + getString(R.string.tv_details_activity_cast_close));
            } else {
                mCastCheckBox.setChecked(false);
                mCastCheckBox.setText(R.string.tv_details_activity_push_to_tv);

                mCastCheckBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.live_details_cast_btn_selector,0,0,0);
                System.out.println("refreshPushToTVBtn:" + getString(R.string.tv_details_activity_push_to_tv));
            }
        }
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_live_details_schedule);
        videoRootView = (RelativeLayout)findViewById(R.id.rv_live_details_video);
        mTitlebar = (FrameLayout) findViewById(R.id.rv_live_details_title);

        if (mChannelInfo != null && CommonUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())){
            ResourceInfo resourceInfo = MMKPLayerControlerManager.getInstance().getmResourceInfo();
            if(resourceInfo == null){
                resourceInfo = new ResourceInfo(mChannelInfo,playType,mProgramInfo);
            } else {
                if(mChannelInfo != null){
                    resourceInfo.setChannelName(mChannelInfo.getChannelName());
                }
                mProgramInfo = resourceInfo.getProgramInfo();
            }
            initFlyControlPlayerFragment(resourceInfo);
        } else {
            initPlayer();
        }

        mCollectCheckBox = (CastCheckBox) findViewById(R.id.chx_live_details_collect);
        mCastCheckBox = (CheckBox) findViewById(R.id.chx_live_details_cast);
        // Outside the FFK version the cast button keeps the normal text colour, since
        // refreshPushToTVBtn never restyles it there.
        if(VersionType.FFK != BaseApplication.getVersionType()){
            mCastCheckBox.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_normal));
        }
        mShareTextView = (TextView) findViewById(R.id.chx_live_details_share);
        mChangeTextView = (TextView) findViewById(R.id.chx_live_details_change);

        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
        mChangeChannelSourceView = new ChangeChannelSourceView(this, rootView, mChannelInfo.getResourceCode());
    }

    /**
     * 初始化标题栏
     */
    @Override
    protected void initTitleBar() throws Exception {
        mTitlebar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(mChannelInfo.getChannelName());
        mTvRight.setVisibility(View.GONE);
        mFlBack.setOnClickListener(this);
        mTitlebar.setVisibility(View.GONE);
    }

    /**
     * 加载数据
     */
    @Override
    protected void initData() throws Exception {
        // Loads the stored book list into an application-wide static.
        BaseApplication.bookListinfos = BookUtil.getBookList();
    }

    /**
     * Replaces the video area with a new LivePlayer whose arguments carry the channel, its ids,
     * the HD video type, the play type and, when known, the program times.
     */
    private void initPlayer() {
        if(flyControlPlayerFragment != null){
            flyControlPlayerFragment.onDestroy();
            flyControlPlayerFragment = null;
        }
        liveActivity = new LivePlayer();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ChannelInfo", mChannelInfo);
        bundle.putString("curChannelResourceCode", mChannelInfo.getResourceCode());
        bundle.putInt("videoType", VideoType.HD.getValue());
        if(mProgramInfo != null){
            bundle.putString("beginTime", mProgramInfo.getBeginTime());
            bundle.putString("endTime", mProgramInfo.getEndTime());
        }
        bundle.putInt("playType", playType.getValue());
        bundle.putInt("com.belnelia.ffk.live.network_id", mChannelInfo.getNetworkId());
        bundle.putInt("com.belnelia.ffk.live.ts_id", mChannelInfo.getTSID());
        bundle.putInt("com.belnelia.ffk.live.service_id", mChannelInfo.getServiceid());

        // With both times known, a program that has already ended on the app clock is played back.
        // The bundle's playType is overwritten with PLAYBACK, and the program reaches the player
        // by a message a second later. A program still running instead triggers a lookup of the
        // current program.
        if (mProgramInfo != null && mProgramInfo.getBeginTime() != null && mProgramInfo.getEndTime() != null) {
            long eTime = SKDateUtil.dealTimeToMillis(mProgramInfo.getEndTime());
            long currentTime = BaseApplication.getCurrentTimeMills();
            if (currentTime > eTime) { //节目已结束，按回看播放
                bundle.putInt("playType", PlayType.PLAYBACK.getValue());
                mHandler.sendEmptyMessageDelayed(SET_PLAYER_CURPROGRAMINFO,1000);
            } else {
                //查询频道当前播放的节目
                getChannelCurrentPrograms(mChannelInfo.getResourceCode());
            }
        } else if(mProgramInfo == null || mProgramInfo.getProgramId() == null){
            //查询频道当前播放的节目
            getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        }

        liveActivity.setArguments(bundle);
        // The listeners are set after the commit has been queued; the transaction itself runs
        // later on the main thread.
        startSubActivity(R.id.rv_live_details_video, flyControlPlayerFragment, liveActivity, "player");
        liveActivity.setOnChangeLayoutOrientationListener(this);
        liveActivity.setOnChangeChannleListener(this);
        SKLog.e("", "TVDetailsActivity  initPlayer");
    }

    /**
     * Expects non-null info. It is read below without checks.
     */
    private void initFlyControlPlayerFragment(ResourceInfo info){
        if (liveActivity != null) {
            if(info != null && playType == PlayType.PLAYBACK){
                // A playback position on the local player is copied into the ResourceInfo as its
                // delay, so the remote playback continues from the same point.
                info.setDelay(liveActivity.getProgressCtrlPanel().getProgressBar().getProgress());
            }
            // The local player is stopped and destroyed before the remote fragment takes its
            // container, so only one player holds the video area.
            liveActivity.stopPlayer();
            liveActivity.onDestroy();
            liveActivity = null;
        }

        flyControlPlayerFragment = new FlyControlPlayerFragment();
        Bundle bundle = new Bundle();

        info.setChannelLogoUrl(logoUrl);

        bundle.putParcelable("ResourceInfo",info);

        flyControlPlayerFragment.setArguments(bundle);

        // Same rule as initPlayer: the current program is queried only when no program id is
        // known.
        if(mProgramInfo == null || mProgramInfo.getProgramId() == null){
            //查询频道当前播放的节目
            getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        }

        startSubActivity(R.id.rv_live_details_video,liveActivity, flyControlPlayerFragment, "playerController");
        flyControlPlayerFragment.setOnChangeLayoutOrientationListener(this);
    }

    /**
     * replace removes whatever fragment the container holds and adds the new one under the given
     * tag. A null fragment leaves the container unchanged.
     */
    private void startSubActivity(int containerViewId, Fragment oldFragement, Fragment fragment, String subActivityId) {
        FragmentManager manager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment, subActivityId);
            fragmentTransaction.commit();
        }
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() {
        mShareTextView.setOnClickListener(this);
        mChangeTextView.setOnClickListener(this);
        if (VersionType.FFK.equals(BaseApplication.getVersionType())){
            mChangeTextView.setVisibility(View.GONE);
            findViewById(R.id.change_btn_line).setVisibility(View.GONE);
        } else {
            mChangeTextView.setVisibility(View.VISIBLE);
            findViewById(R.id.change_btn_line).setVisibility(View.VISIBLE);
        }
        mCollectCheckBox.setOnClickListener(this);
        mCastCheckBox.setOnClickListener(this);

        // Returning true consumes the touch, so with no network or no channel the favorite box
        // never gets the click and only a toast is shown.
        mCollectCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (NetworkUtil.getNetworkType(TVDetailsActivity.this) == null) {
                    SKToast.makeTextShort(TVDetailsActivity.this, R.string.network_can_not_use);
                    return true;
                }

                if (mChannelInfo == null) {
                    SKToast.makeTextShort(TVDetailsActivity.this, "获取频道信息失败");
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Builds the day titles and a new adapter, then opens the page whose date matches the current
     * program's begin time, or page 7 when none does. Only one page on each side is kept alive off
     * screen.
     */
    private void initViewPager() {

        today = Calendar.getInstance();
        today.set(Calendar.DATE, 15);
        today.set(Calendar.MONTH, 9);
        initTimeTitle();

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        int pos = getLocateDatePosition();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(1);

        indicator.setViewPager(mViewPager, pos);

        mViewPager.setCurrentItem(pos);

        // The indicator owns the page-change listener after setViewPager, so the selected index is
        // recorded here in pageFragment.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((ChannelShowFragment) pagerAdapter.getItem(position)).setChannelResourceCode(mChannelInfo.getResourceCode());
                ((ChannelShowFragment) pagerAdapter.getItem(position)).refreshProgramList();
                pageFragment = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mViewPager.getChildAt(mViewPager.getCurrentItem());
            }
        });

    }

    /**
     * Parses the begin time as "yyyy-MM-dd HH:mm:ss" and returns the first title with the same
     * month and day of month; the year is not compared. An empty time, a parse failure or no
     * matching day all return 7. mProgramInfo must be non-null.
     */
    private int getLocateDatePosition() {
        if (!TextUtils.isEmpty(mProgramInfo.getBeginTime())) {
            Date currentBeginTimeDate = null;
            try {
                currentBeginTimeDate = beginTimeFormat.parse(mProgramInfo.getBeginTime());
            } catch (ParseException e) {
                e.printStackTrace();
                return 7;
            }
            final Calendar c = Calendar.getInstance();
            c.setTime(currentBeginTimeDate);
            for (int i = 0, len = titles.size(); i < len; i++) {
                if (c.get(Calendar.MONTH) == titles.get(i).get(Calendar.MONTH) && c.get(Calendar.DATE) == titles.get(i).get(Calendar.DATE)) {
                    return i;
                }
            }
        }

        return 7;
    }

    private SimpleDateFormat beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The pager expects this list to hold today at index 7, with yesterday at 6 and tomorrow at 8.
     */
    private void initTimeTitle() {
        titles = (ArrayList<Calendar>) SKTimeUtils.getTime(7, 3);
    }

    /**
     * 切换屏幕方向的回调方法
     *
     * @param isLandscape true横屏， false竖屏
     */
    @Override
    public void changeLayoutOrientanLand(boolean isLandscape) {
        if (VersionType.WK.equals(BaseApplication.getVersionType())){
            return;
        }
        if (isLandscape) {
            if (!SKTextUtil.isNull(mChangeDeviceView)) {
                mChangeDeviceView.hide();
            }

            showDetailsView(false);
        } else {
            showDetailsView(true);
        }
    }

    /**
     * 切换直播频道
     */
    @Override
    public void changeChannel(ChannelInfo info) {

        if(info == null){
            SKLog.e("ChannelInfo is null");
            return;
        }
        mChannelInfo = info;
        logoUrl = info.getChannelLogUrl();
        channelIconUrl = info.getChannelLogUrl();
        getChannelCurrentPrograms(mChannelInfo.getResourceCode());
        getFavorite(mChannelInfo);
        startRecordChannelHistory();
        mViewPager.setCurrentItem(mViewPager.getCurrentItem());
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void openMMK() {
        mHandshakeManager.connectRemoteDevice(STBManager.getInstance().getCurrentDevice());
    }

    @Override
    public void afterSendMsgToTV(boolean isPushBtnVisible) {
        refreshPushToTVBtn(isPushBtnVisible);
    }

    /**
     * 切换到回看的view
     */
    @Override
    public void lookToBack() {
        mViewPager.setCurrentItem(7);
        getChannelCurrentPrograms(mChannelInfo.getResourceCode());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.holder_com_fl_back:
                finish();
                break;
            case R.id.chx_live_details_collect:
                // The box's state is inverted first, and that inverted state then picks onCollect
                // when checked or onUnCollect when not.
                boolean isChecked = ((CheckBox) view).isChecked();
                ((CheckBox) view).setChecked(!isChecked);

                if (((CheckBox) view).isChecked()) {
                    onCollect();
                    UMengEventUtil.registerEvent(this, UMengEvent.TV_DETAILS_ACTIVITY_COLLECT.getValue(),initMap());
                } else {
                    onUnCollect();
                }
                break;
            // Push or pull back, then record an analytics event with the channel and program
            // names.
            case R.id.chx_live_details_cast:
                pushToTV();
                UMengEventUtil.registerEvent(this, UMengEvent.TV_DETAILS_ACTIVITY_PUSH_ONTV.getValue(),initMap());
                break;
            // Sharing goes through the event bus; onEventMainThread handles action 3018 by
            // building the share content.
            case R.id.chx_live_details_share:
                BaseApplication.eventBus.post(new EventAction(3018));
                break;
            case R.id.chx_live_details_change:
                // 弹出切换频道界面

                if(VersionType.WK.equals(BaseApplication.getVersionType())){
                    if(SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
                        Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    if(mChangeChannelSourceView == null){
                        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
                        mChangeChannelSourceView = new ChangeChannelSourceView(this, rootView, mChannelInfo.getResourceCode());
                    }
                    mChangeChannelSourceView.show(mChannelInfo.getResourceCode());
                } else {
                    if(liveActivity != null){
                        liveActivity.showChangeSourceView();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the analytics attributes; the keys keep their trailing colon, and a missing channel
     * or program is sent as an empty string.
     */
    private Map<String,String> initMap(){
        Map<String,String> map = new HashMap<String, String>();
        if(mChannelInfo != null){
            map.put("channel:",mChannelInfo.getChannelName());
        }else{
            map.put("channel:","");
        }
        if(mProgramInfo != null){
            map.put("program:",mProgramInfo.getEventName());
        }else{
            map.put("program:","");
        }
        return map;
    }

    /**
     * 收藏频道
     */
    private void onCollect() {

        if (SKTextUtil.isNull(mChannelInfo)) {
            SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
            return;
        }

        if (!Session.getInstance().isLogined()) {
            if (mChannelInfo == null) {
                SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
                return;
            }

            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "1");

            boolean isCellect = BaseApplication.bookMarkAndFavoriteDBHelper.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
            if (isCellect) {
                mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
                SKToast.makeTextShort(this, getString(R.string.vod_details_collected_tip));

            } else {
                SKToast.makeTextShort(this, getString(R.string.tv_details_activity_collect_failed));
            }

        } else {
            addFavorite();
        }
    }

    /**
     * 取消收藏
     */
    private void onUnCollect() {

        if (SKTextUtil.isNull(mChannelInfo)) {
            SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollect_failed));
            return;
        }

        if (!Session.getInstance().isLogined()) {
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "1");
            BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);

        } else {
            deleteFavorite(favorite);
        }

        mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_false));
        SKToast.makeTextShort(this, getString(R.string.tv_details_activity_uncollected_tip));

    }

    /**
     * Last Favorite returned by addFavorite or the remote lookup in getFavorite; deleteFavorite
     * needs its id.
     */
    private Favorite favorite;
    /**
     * Pending request handles, kept so a newer request, or onDestroy, can cancel the older one.
     */
    private AsyncTask getChannelCurrentProAsyncTask;
    private AsyncTask getChannelDetailAsyncTask;
    /**
     * Raw "input_type" extra, handed to every schedule fragment.
     */
    private String inputType;
    /**
     * Logo URL from the intent or from changeChannel, passed to schedule fragments and remote
     * ResourceInfo objects.
     */
    private String logoUrl;
    private String msgid;

    /**
     * 获取频道详情 GetChannelDetailParameters用
     *
     * @param channelInfo
     */
    private void getChannelDetail(ChannelInfo channelInfo) {
        if (SKTextUtil.isNull(channelInfo))
            return;

        GetChannelDetailParameters parameters = new GetChannelDetailParameters();
        parameters.setChannelID(channelInfo.getResourceCode());
        parameters.setTsID(channelInfo.getTSID());
        parameters.setNetworkID(channelInfo.getNetworkId());
        parameters.setServiceID(channelInfo.getServiceid());
        if(getChannelDetailAsyncTask != null && getChannelDetailAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
            getChannelDetailAsyncTask.cancel(true);
        }
        getChannelDetailAsyncTask = SKIepgAgent.getInstance().getChannelDetail(parameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelDetailJson channelDetailJson = (ChannelDetailJson) jsonBean;
                        if (channelDetailJson.getChannelInfo() == null) {
                            SKLog.e("ChannelInfo is null");
                        } else {
                            mChannelInfo = channelDetailJson.getChannelInfo();

                            if (mChannelInfo != null && liveActivity != null) {
                                liveActivity.setChannelInfo(mChannelInfo);
                            }
                        }
                    } else if (jsonBean.getRet() == 2103) {
                        // If this channel was the one pushed to the device, the application's
                        // record of what is open on TV is cleared.
                        if (CommonUtils.isMMKPushedChannel(channelInfo.getResourceCode())) {
                            BaseApplication.getInstance().setCurOpendOnTVObj(null);
                        }

                        // The dialog is created once and reused; only its click listener is
                        // replaced on each response.
                        if(mOfflineDialog == null){
                            mOfflineDialog = new OfflineDialog(TVDetailsActivity.this, getString(R.string.channel_offline_title), getString(R.string.offline_confirm_txt));
                        }
                        mOfflineDialog.setCanceledOnTouchOutside(false);

                        mOfflineDialog.setClickListenerInterface(new OfflineDialog.ClickListenerInterface()
                        {
                            @Override
                            public void doConfirm() {
                                mOfflineDialog.dismiss();
                                finish();
                                Book book = new Book();
                                book.setResourceCode(channelInfo.getResourceCode());
                                book.setChannelID(Integer.valueOf(channelInfo.getResourceCode()));
                                BookUtil.deleteBook(book);
                                if (!Session.getInstance().isLogined()) {
                                    BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "1");
                                    BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);

                                    BookMarkAndFavorite bookMarkAndFavorite2 = new BookMarkAndFavorite(channelInfo, "0");
                                    BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite2);
                                }
                            }
                        });
                        mOfflineDialog.show();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
            }

        });
    }

    /**
     * Needs a logged-in user, since getTicket is called without a null check. It sends the
     * channel's name, id, logo, icon, custom types, logic number (empty when missing) and ids as a
     * "channel" favorite. On success the returned Favorite is cached and the label updated; on
     * failure the box is unchecked again.
     */
    private void addFavorite() {
        User user = Session.getInstance().getUserInfo();
        String ticket = user.getTicket();

        UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
        parameters.setName(mChannelInfo.getChannelName());
        parameters.setObjId(mChannelInfo.getChannelID());
        parameters.setLogoUrl(mChannelInfo.getChannelLogUrl());
        parameters.setCustomTypes(mChannelInfo.getCustomTypes());
        parameters.setLogicNumber(SKTextUtil.isNull(mChannelInfo.getLogicNumber()) ? "" : mChannelInfo.getLogicNumber());
        parameters.setTicket(ticket);
        parameters.setType("channel");
        parameters.setNetworkID(mChannelInfo.getNetworkId());
        parameters.setTsID(mChannelInfo.getTSID());
        parameters.setServiceID(mChannelInfo.getServiceid());
        parameters.setIconUrl(mChannelInfo.getChannelIconUrl());

        SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                boolean bol = BaseJsonBean.checkResult(jsonBean);
                if (bol) {

                    FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                    favorite = favoriteJson.getResult();
                    mCollectCheckBox.setText(getString(R.string.tv_details_activity_collect_true));
                    SKToast.makeTextShort(TVDetailsActivity.this, getString(R.string.vod_details_collected_tip));
                } else {
                    mCollectCheckBox.setChecked(false);
                    SKToast.makeTextShort(TVDetailsActivity.this, getResources().getString(R.string.tv_details_activity_collect_failed));
                }
            }
        });
    }

    /**
     * Without a user or ticket the local database decides the state; the Favorite built from a
     * local hit carries only a name and an object id. Otherwise the server is asked whether this
     * resource code is a favorite, and the result is cached in the field. A failed or empty
     * response leaves the box unchanged.
     */
    private void getFavorite(final ChannelInfo channelInfo) {
        User user = Session.getInstance().getUserInfo();
        if (user == null || SKTextUtil.isNull(user.getTicket())) {
            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(channelInfo, "1");

            BookMarkAndFavorite favorite = BaseApplication.bookMarkAndFavoriteDBHelper.findBookmarkOrFavorite(bookMarkAndFavorite);
            Favorite mFavorite = null;
            if (favorite != null) {
                mFavorite = new Favorite();
                mFavorite.setName(bookMarkAndFavorite.getName());
                mFavorite.setObjId(bookMarkAndFavorite.getObjId());
            }
            changeCollectState(mFavorite);
            return;
        }

        String ticket = user.getTicket();
        UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
        parameters.setTicket(ticket);
        parameters.setObjId(channelInfo.getResourceCode());

        SKUserCenterAgent.getInstance().userFrvoriteGet(null, parameters, HttpMethod.GET, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                if (!SKTextUtil.isNull(jsonBean)) {
                    boolean bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        FavoriteJson favoriteJson = (FavoriteJson) jsonBean;
                        favorite = favoriteJson.getResult();
                        changeCollectState(favorite);
                    }
                }
            }
        });

    }

    /**
     * Shows checked with the "collected" label for any non-null Favorite, and unchecked with the
     * other label for null. The click listener is detached during the update and attached again
     * after it.
     */
    private void changeCollectState(Favorite favorite) {
        mCollectCheckBox.setOnClickListener(null);
        if (SKTextUtil.isNull(favorite)) {
            mCollectCheckBox.setChecked(false);
            mCollectCheckBox.setText(R.string.tv_details_activity_collect_false);
        } else {
            mCollectCheckBox.setChecked(true);
            mCollectCheckBox.setText(R.string.tv_details_activity_collect_true);
        }
        mCollectCheckBox.setOnClickListener(this);

    }

    /**
     * 删除收藏
     *
     * @param favorite
     */
    private void deleteFavorite(Favorite favorite) {
        if (favorite == null) {
            return;
        }

        User user = Session.getInstance().getUserInfo();
        if (user == null) {
            return;
        }

        UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
        parameters.setId(favorite.getId());
        parameters.setTicket(Session.getInstance().getUserInfo().getTicket());
        SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
            }

        });

    }

    @Override
    protected void afterStartMMK() {
        if (BaseApplication.getInstance().getCurOpendOnTVObj() == null) {

            if (mChannelInfo != null) {
                BaseApplication.getInstance().setCurOpendOnTVObj(mChannelInfo);
            } else {
                BaseApplication.getInstance().setCurOpendOnTVObj(mChannelInfo);
            }
            refreshPushToTVBtn(true);
        }
    }

    /**
     * 当退出移动魔镜之后获取移动魔镜返回过来的信息
     *
     * @param data
     */
    @Override
    protected void afterStopMMK(Intent data) {
        super.afterStopMMK(data);
        if (data != null) {
            ChannelInfo channelInfo = (ChannelInfo) data.getSerializableExtra("channelInfo");

            if (channelInfo != null && channelInfo.getResourceCode() != null && !channelInfo.getResourceCode().equals(mChannelInfo != null ? mChannelInfo.getResourceCode() : null)) {
                changeChannel(channelInfo);
            }
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        },5000L);

    }

    /**
     * Hides or shows the schedule and control panes for full screen or portrait. A request to show
     * panes that are already visible returns early, so quitFullScreen is not called again.
     */
    private void showDetailsView(boolean bol) {

        if (bol && findViewById(R.id.lv_live_details_schedule).getVisibility() == View.VISIBLE) {
            return;
        }

        int visibility = View.GONE;

        if (bol) {
            visibility = View.VISIBLE;
            UIUtils.quitFullScreen(this);

        } else {
            UIUtils.setFullScreen(this);
        }
        findViewById(R.id.lv_live_details_schedule).setVisibility(visibility);
        findViewById(R.id.lv_live_details_control_pane).setVisibility(visibility);
        // In full screen the picture takes the room of the hidden views.
        ((LinearLayout.LayoutParams) videoRootView.getLayoutParams()).weight = bol ? 0 : 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (!SKTextUtil.isNull(mChangeDeviceView) && mChangeDeviceView.isVisible()) {//隐藏选择设备
            mChangeDeviceView.hide();
            return true;
        } else if (!SKTextUtil.isNull(mShareListPopUpWindow)&& mShareListPopUpWindow.isVisible()){// 分享
            mShareListPopUpWindow.hide();
            return true;
        } else if(!SKTextUtil.isNull(mChangeChannelSourceView) && mChangeChannelSourceView.isVisible()){//切换播放源
            mChangeChannelSourceView.hide();
            return true;
        } else if (liveActivity != null && liveActivity.isLock) {
            SKToast.makeTextShort(mContext, getString(R.string.isLock));
            liveActivity.showLockButton();
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {//竖屏时退出，横屏时切回竖屏
            if(!isLandscape()){
                if(liveActivity != null){
                    liveActivity.onDestroy();
                    liveActivity = null;
                }
                if(flyControlPlayerFragment != null){
                    flyControlPlayerFragment.onDestroy();
                    flyControlPlayerFragment = null;
                }
                finish();
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the current configuration; any exception counts as portrait.
     */
    protected boolean isLandscape() {
        boolean isLandscape = false;

        try {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isLandscape = true;
            }
        } catch (Exception e) {
        }

        return isLandscape;
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction == null) {
            return;
        }
        super.onEventMainThread(eventAction);
        int action = eventAction.getAction();
        if (action == 7010) { //推送到电视事件
            ResourceInfo resourceInfo = (ResourceInfo) eventAction.getObject();
            if(resourceInfo != null){
                mProgramInfo = resourceInfo.getProgramInfo();
                playType = PlayType.getEnum(resourceInfo.getPlayType());

                ChannelInfo chanInfo = resourceInfo.getChannelInfo();

                if(chanInfo != null && mChannelInfo != null) {
                    // The channel detail and favorite state are reloaded only when the resource
                    // code or any of the three ids differs from the channel on screen.
                    if (!chanInfo.getResourceCode().equals(mChannelInfo.getResourceCode()) || chanInfo.getNetworkId() != mChannelInfo.getNetworkId() || chanInfo.getTSID() != mChannelInfo.getTSID() || chanInfo.getServiceid() != mChannelInfo.getServiceid()) {
                        initChannelData(chanInfo);
                    }
                }
            }
            // pushToTV runs even when the event had no ResourceInfo.
            pushToTV();
        } else if(action == 3023){ //前台播放回看节目事件
            ResourceInfo resourceInfo = (ResourceInfo) eventAction.getObject();
            if(resourceInfo != null){
                mProgramInfo = resourceInfo.getProgramInfo();

                setChannelInfo(resourceInfo.getChannelInfo());

                playType = PlayType.getEnum(resourceInfo.getPlayType());
            }
            // The pager is rebuilt so its pages follow the incoming program's day and channel.
            initViewPager();
            if (mChannelInfo != null && CommonUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) { //同步回看界面
                playFlysee(mProgramInfo);
                ((ChannelShowFragment) pagerAdapter.getItem(7)).setCurProgramInfo(mProgramInfo);
            } else { //前台点播回看
                if (liveActivity != null) {
                    liveActivity.lookToBack();
                }
            }
        } else if(action == 7009){ //播放直播节目
            // Remote status sync is stopped before the new program is played.
            MMKPLayerControlerManager.getInstance().stopSyncStatus();
            ResourceInfo resourceInfo = (ResourceInfo) eventAction.getObject();
            if(resourceInfo != null){
                setChannelInfo(resourceInfo.getChannelInfo());
                setCurProgramInfo(resourceInfo.getProgramInfo());
                playType = PlayType.getEnum(resourceInfo.getPlayType());
            }

            // A pushed channel drops the local player reference and lets the remote fragment play
            // the ResourceInfo. Otherwise the remote reference is dropped and the local player
            // plays mProgramInfo.
            if (mChannelInfo != null && CommonUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
                if(liveActivity != null){
                    liveActivity = null;
                }
                if(flyControlPlayerFragment != null){
                    flyControlPlayerFragment.playProgram(resourceInfo);
                }
            } else {
                if(flyControlPlayerFragment != null){
                    flyControlPlayerFragment = null;
                }
                if(liveActivity != null){
                    liveActivity.playProgram(mProgramInfo);
                }
            }
        } else if(action == 5001){
            refreshPushToTVBtn(true);
        }else if(action == 3013){//选择设备界面
            // With an object, the panel opens for the given title and dlnaUrl, and DLNAManager is
            // given this channel's play info, a null bean and type 1. Without one, the panel built
            // by an earlier event is shown again.
            if(eventAction.getObject() != null){
                Map<String,String> map = (Map<String,String>)eventAction.getObject();
                String title = map.get("title");
                String dlnaUrl = map.get("dlnaUrl");
                if(mChangeDeviceView == null){
                    RelativeLayout view = (RelativeLayout)findViewById(R.id.content);
                    mChangeDeviceView = new ChangeDeviceView(mContext,view);
                }
                mChangeDeviceView.show("object.item.videoItem",title,dlnaUrl);
                PlayInfo playInfo = new PlayInfo();
                playInfo.setResourceCode(mChannelInfo.getResourceCode());
                playInfo.setChannelName(mChannelInfo.getChannelName());
                DLNAManager.getInstance().setCurPushedPlayInfo(playInfo);
                DLNAManager.getInstance().setmBean(null);
                DLNAManager.getInstance().setDlnaType(1);
            }else {
                mChangeDeviceView.show();
            }

        }else if(action == 3018){//分享
            if(mShareListPopUpWindow == null){
                RelativeLayout view = (RelativeLayout)findViewById(R.id.content);
                mShareListPopUpWindow = new ShareListPopUpWindow(mActivity,view);
            }
            // The link comes from the share-service preference. The image URL is that link with a
            // resource path appended, both trimmed.
            ShareContent shareContent = new ShareContent();
            shareContent.mText=getString(R.string.third_share_des_small);
            shareContent.mTitle=String.format(getString(R.string.third_share_des),mChannelInfo.getChannelName());
            shareContent.mTargetUrl=SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(),"");
            String imgUrl= shareContent.mTargetUrl.trim()+getResources().getString(R.string.share_umimage_url).trim();
            SKLog.i(TAG,imgUrl);
            shareContent.mMedia = new UMImage(mContext, imgUrl);
            mShareListPopUpWindow.show(shareContent);

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get( this ).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 查询频道当前播放的节目
     * @param channelResourceCode
     */
    private void getChannelCurrentPrograms(String channelResourceCode) {
        GetChannelCurrentProgramsParameters parameters = new GetChannelCurrentProgramsParameters();
        parameters.setChannelResourceCode(channelResourceCode);

        if(getChannelCurrentProAsyncTask != null && getChannelCurrentProAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
            getChannelCurrentProAsyncTask.cancel(true);
        }

        getChannelCurrentProAsyncTask = SKIepgAgent.getInstance().getChannelCurrentPrograms(parameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                boolean bol;
                if (!SKTextUtil.isNull(jsonBean)) {
                    bol = BaseJsonBean.checkResult(jsonBean);
                    if (bol) {
                        ChannelCurrentProgramInfoListJson channelCurrentProgramInfoListJson = (ChannelCurrentProgramInfoListJson) jsonBean;
                        if (!SKTextUtil.isNull(channelCurrentProgramInfoListJson)) {
                            if (channelCurrentProgramInfoListJson.getCurrentProgram() != null) {
                                Log.e("","channelCurrentProgramInfoListJson.getCurrentProgram()  =="+channelCurrentProgramInfoListJson.getCurrentProgram().getEventName());
                                mProgramInfo = channelCurrentProgramInfoListJson.getCurrentProgram();
                                ((ChannelShowFragment) pagerAdapter.getItem(7)).setCurProgramInfo(channelCurrentProgramInfoListJson.getCurrentProgram());
                                if(liveActivity != null){
                                    liveActivity.setCurProgramInfo(channelCurrentProgramInfoListJson.getCurrentProgram());
                                }
                                if(flyControlPlayerFragment != null){
                                    flyControlPlayerFragment.setCurProgramInfo(mProgramInfo);
                                }
                            }else{
                                SKLog.d("","channelCurrentProgramInfoListJson.getCurrentProgram() == null  onPause");
                            }
                        }else{
                            SKLog.d("","channelCurrentProgramInfoListJson == null  onPause");
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onError(SKError error) {
                super.onError(error);
                SKLog.e(error.getRetInfo());
            }
        });
    }


    /**
     * 首次进入时在投屏按钮处显示引导蒙层
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        boolean hasShowTvDetailCover = SKSharePerfance.getInstance().getBoolean("HAS_SHOW_TV_DETAIL_COVER", false);
        if (!hasShowTvDetailCover) {
            int[] location = new int[2];
            mCastCheckBox.getLocationOnScreen(location);
            int x = location[0] + mCastCheckBox.getWidth() / 2;
            int y = location[1] + mCastCheckBox.getHeight() / 2;
            System.out.println("TVDetailsActivity.onWindowFocusChanged x:" + x + ", y:" + y);

            if (!SKTextUtil.isNull(mCastCheckBox)) {
                mCastCheckBox.setVisibility(View.INVISIBLE);
            }
            showCover("HAS_SHOW_TV_DETAIL_COVER", x, y);

        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     *
     * @param coverName 是否显示的flag
     * @param x 引导位置的X坐标
     * @param y 引导位置的Y坐标
     */
    private void showCover(String coverName, int x, int y) {
        // The cover receives the preference key and the point, and reports its dismissal back
        // through this activity as its listener.
        ShowTipsBuilder builder = new ShowTipsBuilder(this);
        ShowTipsView showCoverView = builder.build();
        showCoverView.setListener(this);
        showCoverView.show(this, coverName, x, y);
    }


    @Override
    public void coverDismissed() {
        if (!SKTextUtil.isNull(mCastCheckBox)) {
            mCastCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls within 1000 ms of the last accepted one, on the app clock, are dropped. The FFK
     * version first gives the local player the current channel, then pulls back or pushes through
     * mmkPush. Other versions hand LiveUtils a type "0" entry, or null when there is no channel.
     */
    public void pushToTV() {
        // 防止重复点击
        if (BaseApplication.getCurrentTimeMills() - lastPushToTvTime < 1000) {
            return;
        }
        lastPushToTvTime = BaseApplication.getCurrentTimeMills();

        //按版本选择推送方式
        if (VersionType.FFK == BaseApplication.getVersionType()) {
            if (mChannelInfo != null && liveActivity != null) {
                liveActivity.setChannelInfo(mChannelInfo);
            }
            mCastCheckBox.setChecked(false);
            mmkPush();
        } else {
            BookMarkAndFavorite bookMarkAndFavorite = null;
            if (getChannelInfo() != null) {
                bookMarkAndFavorite = new BookMarkAndFavorite(mChannelInfo, "0");
            }
            LiveUtils.pushToTV(this, bookMarkAndFavorite);
        }
    }

    /**
     * A channel already pushed is pulled back to the local player. With no device the connection
     * screen opens. Otherwise the current program is pushed and the button shows the pushed state.
     * It returns true only in that last case.
     */
    private boolean mmkPush() {
        boolean pushed = false;
        if (mChannelInfo != null && CommonUtils.isMMKPushedChannel(mChannelInfo.getResourceCode())) {
            pullBack();
            refreshPushToTVBtn(false);
        } else if (SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())) {
            Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
            mContext.startActivity(intent);
        } else {
            playFlysee(mProgramInfo);
            refreshPushToTVBtn(true);
            pushed = true;
        }

        return pushed;
    }

    /**
     * Asks STBManager to pull playback back, stops status sync, and rebuilds the local player in
     * the video area.
     */
    private void pullBack(){
        STBManager.getInstance().pullBack();//拉回本地
        MMKPLayerControlerManager.getInstance().stopSyncStatus();
        SKLog.e("","TVDetailsActivity  pullBack");
        initPlayer();
    }

    /**
     * 推送节目到电视
     */
    public void playFlysee(ProgramInfo programInfo) {
        try {

            Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();
            if (mCurrentDevice != null && FFKDeviceType.MMKBOX.equals(mCurrentDevice.getDevType())) {
                ResourceInfo info = new ResourceInfo(mChannelInfo, playType, programInfo);

                if (liveActivity != null) {
                    info.setPlayType(liveActivity.getPlayType().getValue());
                }

                if(SKTextUtil.isNull(mChannelInfo)){
                    BaseApplication.getInstance().setCurOpendOnTVObj(null);
                    ILog.e("playFlysee channelInfo is null");
                } else {
                    initFlyControlPlayerFragment(info);
                }

            }else{
                STBManager.getInstance().searchDevice(10000);//搜索设备
            }

        } catch (Exception e) {
            SKLog.e(e.getMessage());
        }
    }

    @Override
    public void afterPullBack(ResourceInfo info) {
    }

    /**
     * One schedule page per titles entry. Because getItemPosition always returns POSITION_NONE,
     * notifyDataSetChanged recreates every page from getItem with the current channel and program.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            Calendar c = titles.get(position);
            SpannableString ss = null;
            if (position == 7) {
                String title = "今天\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (position == 8) {
                String title = "明天\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (position == 6) {
                String title = "昨天\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int day = c.get(Calendar.DAY_OF_WEEK);
                String s = change(day);
                String title = "周" + s + "\n" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
                ss = new SpannableString(title);
                ss.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return ss;
        }

        @Override
        public Fragment getItem(int position) {
            // Prefers the intent's program id over mProgramInfo's, so pages keep pointing at the
            // launched program. Both mProgramInfo and mChannelInfo must be non-null. Begin and end
            // times are passed only when they are non-empty.
            String progId = mProgramInfo.getProgramId();
            if (!SKTextUtil.isNull(getIntent()) && !SKTextUtil.isNull(getIntent().getStringExtra("com.belnelia.ffk.live.program_id"))) {
                progId = getIntent().getStringExtra("com.belnelia.ffk.live.program_id");
            }
            ChannelShowFragment fragment = ChannelShowFragment.newInstance(mChannelInfo.getResourceCode(), mChannelInfo.getChannelName(), logoUrl, progId, titles.get(position).getTime(), inputType);
            if (!TextUtils.isEmpty(mProgramInfo.getBeginTime())) {
                fragment.setPlayBackProBeginTime(mProgramInfo.getBeginTime());
            }
            if (!TextUtils.isEmpty(mProgramInfo.getEndTime())) {
                fragment.setPlayBackProEndTime(mProgramInfo.getEndTime());
            }

            fragment.setServiceId(mChannelInfo.getServiceid());
            fragment.setTsId(mChannelInfo.getTSID());
            fragment.setNetworkId(mChannelInfo.getNetworkId());

            return fragment;
        }

        /**
         * Maps Calendar.DAY_OF_WEEK (1 for Sunday through 7 for Saturday) to the Chinese weekday
         * character; any other value gives null.
         */
        public String change(int day) {
            String s = null;
            switch (day) {
                case 1:
                    s = "日";
                    break;
                case 2:
                    s = "一";
                    break;
                case 3:
                    s = "二";
                    break;
                case 4:
                    s = "三";
                    break;
                case 5:
                    s = "四";
                    break;
                case 6:
                    s = "五";
                    break;
                case 7:
                    s = "六";
                    break;
            }
            return s;
        }

    }


}

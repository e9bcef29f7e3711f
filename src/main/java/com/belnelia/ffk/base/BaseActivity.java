/*
 * Base screen for the app's activities. onCreate registers the activity with BaseActivityManager
 * and, unless told not to, runs the subclass hooks initView, initTitle (which ends in
 * initTitleBar), initData and setListener in that order. It then attaches a HandshakeManager,
 * which reports back through onHandshakeStateChanged. Between onResume and onPause the activity is
 * registered on the application event bus, and onEventMainThread reacts to numeric action codes by
 * refreshing the "playing on TV" strip or showing toasts, the session-code dialog or the
 * disconnect dialog. What is pushed to the TV is read from BaseApplication, CommonUtils,
 * DLNAManager and MMKPLayerControlerManager rather than kept in this class.
 */
package com.belnelia.ffk.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.easybus.util.StringUtil;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.HandshakeListener;
import com.galtedex.multiscreen.momokan.HandshakeManager;
import com.galtedex.multiscreen.momokan.ReflectionActivity;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.activity.AppDetailActivity;
import com.belnelia.ffk.holder.ComTitleBarHolder;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.live.activity.TVDetailsActivity;
import com.belnelia.ffk.usercenter.activity.LocalVideoShowActivity;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.MMKPLayerControlerManager;
import com.belnelia.ffk.utils.ManifestUtil;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.ChannelInfo;
import com.belnelia.transport.iepg.dto.PlayInfo;
import com.belnelia.transport.iepg.dto.PosterInfo;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity的基类，要求所有的Activity必须要实现的方法有: <br/>
 * setListener() 设置监听器方法 <br/>
 * initData() 初始化数据方法 <br/>
 * initView() 初始化UI方法 <br/>
 * 
 */

public abstract class BaseActivity extends FragmentActivity implements HandshakeListener {
    /**
     * Set to this in onCreate and used as the Context for intents, toasts and dialogs; it is null
     * until then, so onResume and the event handlers rely on onCreate having run.
     */
    public Activity mActivity = null;
    /**
     * onCreate pushes this activity onto the manager, and onBackPressed and onDestroy pop it.
     */
    protected BaseActivityManager mActivityManage = BaseActivityManager.getScreenManager();
    /**
     * Read once in onCreate; a subclass that wants to do its own setup must call
     * setDefExeOrder(false) before calling super.onCreate, or the four hooks will already have
     * run.
     */
    private boolean defExeOrder = true;// 是否默认执行 initTitle();initData();initView(); setListener();方法（规范格式设置为true)
    /**
     * Released in onPause whenever it is set; it is assigned outside this class.
     */
    public SlideDataSendAndReceive slideSend = null;
    /**
     * Built lazily by showCodeDialog and then reused, so its button listeners are wired only once
     * per activity.
     */
    public Dialog mCodeDialog = null;
    /**
     * Input field inside mCodeDialog; it is read when the confirm button is pressed and cleared
     * before each show.
     */
    private EditText checkCode = null;
    /**
     * Returns null until onCreate has finished the init hooks, because the manager is created only
     * after them.
     */
    public HandshakeManager getmHandshakeManager() {
        return mHandshakeManager;
    }

    protected HandshakeManager mHandshakeManager;
    /** 标题布局管理 */
    protected ComTitleBarHolder mTitleBarHolder;
    /** 左侧切换按钮 **/
    protected FrameLayout mFlBack;
    /** 右侧切换按钮 **/
    protected ImageView mFlRight;
    /** 中间连接设备按钮**/
    protected TextView mConnectDevice;
    /**
     * 中间标题文字
     */
    protected TextView mTvTitle;
    /** 中间标题父容器 **/
    protected LinearLayout mLlTitle;
    /** 左侧下拉箭头 ,若有则显示且设置不为空,否则不显示**/
    protected ImageView mIvArrow;
    /** 右侧批量编辑按钮文字 **/
    protected TextView mTvRight;
    /** 右侧图标切换按钮 ,若有则显示且设置不为空,否则不显示 **/
    protected ImageView mFirRightImageView;
    /**播放记录按钮*/
    protected ImageView mIvRecord;
    /** 右侧扫描按钮 **/
    protected FrameLayout mIvScan;
    /**
     * 标题的根布局
     */
    protected RelativeLayout mTittleBarLayout;
    
    /*开启了mmk的布局**/
    protected LinearLayout mmkHasOpendOntv;
    /** 正在播放**/
    protected TextView mmkState;

    /**
     * 初始化标题
     * 
     * @throws Exception
     */
    protected void initTitle() throws Exception {
        // Runs after initView in onCreate, so any content view set there already exists when the
        // holder is built.
        mTitleBarHolder = new ComTitleBarHolder(this);
        mFlBack = mTitleBarHolder.getFlBack();
        mIvScan = mTitleBarHolder.getFlScan();
        mTvTitle = mTitleBarHolder.getTvTitle();
        mLlTitle = mTitleBarHolder.getLlTitle();
        mIvArrow = mTitleBarHolder.getIvArrow();
        mTvRight = mTitleBarHolder.getTvEdit();
        mFlRight = mTitleBarHolder.getIvEdit();
        mIvRecord = mTitleBarHolder.getIvSecondRight();
        mConnectDevice = mTitleBarHolder.getConnectDevice();
        mFirRightImageView = mTitleBarHolder.getIvFirstRight();
        mTittleBarLayout = mTitleBarHolder.getTittleBarLayout();
        mmkHasOpendOntv =mTitleBarHolder.getMmkHasOpendOntv();
        mmkState = mTitleBarHolder.getMmkState();
        /**
         * 添加统一的点击事件,点击传到手机，则会定位到相应的界面
         */
        mmkHasOpendOntv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For the FFK version with an object pushed to the TV, the kind of push picks the
                // target: a channel opens the TV detail screen, an app opens the remote screen
                // with that AppDetail, and VOD opens it with no app. Otherwise DLNA state decides:
                // a pushed PlayInfo opens TV detail, and failing that a pushed local video bean
                // opens the local player. With neither, the tap does nothing.
                if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())
                        && BaseApplication.getInstance().getCurOpendOnTVObj()!=null) {
                    if(CommonUtils.isMMKPushedChannel()) {
                        goToTvDetailActivity();
                    } else if (CommonUtils.isMMKPushedApp()) {
                        AppDetail appDetail = (AppDetail) BaseApplication.getInstance().getCurOpendOnTVObj();
                        CommonUtils.startTvRemoteActivity(mActivity, appDetail, true);
                    } else if (CommonUtils.isMMKPushedVOD()) {
                        CommonUtils.startTvRemoteActivity(mActivity, null, true);
                    }
                } else {
                    if (DLNAManager.getInstance().getCurPushedPlayInfo() != null) {
                        goToTvDetailActivity();
                    } else if (DLNAManager.getInstance().getmBean() != null) {
                        gotoLocalVideoShow();
                    }
                }
            }
        });
        // Subclasses fill in the title bar here, after every holder field above has been assigned.
        initTitleBar();
    }

    /**
     * 跳转到详情页面
     */
    private void goToTvDetailActivity() {
        // Extras default to empty strings, null URLs and zeros, so an FFK push that is not a
        // channel still opens the detail screen, carrying those defaults.
        Intent intent = new Intent(mActivity, TVDetailsActivity.class);
        String resourceCode = "", channelName = "";
        String logoUrl = null, channelIconUrl = null;
        int serviceid = 0, tsid = 0, networkId = 0;
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            if (CommonUtils.isMMKPushedChannel()) {
                ChannelInfo channelInfo = (ChannelInfo) BaseApplication.getInstance()
                        .getCurOpendOnTVObj();
                resourceCode = channelInfo.getResourceCode();
                serviceid = channelInfo.getServiceid();
                tsid = channelInfo.getTSID();
                networkId = channelInfo.getNetworkId();
                channelName = channelInfo.getChannelName();

                // 海报：类型2为频道图标，类型1为台标
                if (channelInfo.getPoster() != null) {
                    // A later poster of the same type overwrites an earlier one, so the last
                    // type-2 and the last type-1 entries win; other types are ignored.
                    for (PosterInfo poster: channelInfo.getPoster()) {
                        if (2 == poster.getType()) {
                            channelIconUrl = poster.getLocalPath();
                        } else if (1 == poster.getType()) {
                            logoUrl = poster.getLocalPath();
                        }
                    }
                }
            } 
            // Shift times are divided by 1000 and cast to int before formatting; for example, a
            // shift time of 5,400,000 becomes 5400 seconds. where_from is always the fixed
            // search-activity class name.
            if (MMKPLayerControlerManager.getInstance().getmResourceInfo() != null) {
                intent.putExtra("com.belnelia.ffk.live.begin_time",
                        SKTimeUtils.secondsToData((int) (MMKPLayerControlerManager.getInstance().getmResourceInfo().getShiftTime() / 1000 ) )).putExtra(
                        "com.belnelia.ffk.live.end_time",
                        SKTimeUtils.secondsToData((int) (MMKPLayerControlerManager.getInstance().getmResourceInfo().getShiftEnd() / 1000)))
                        .putExtra("com.belnelia.ffk.live.where_from",
                                "com.belnelia.ffk.search.activity.SearchActivity").putExtra(
                                "com.belnelia.ffk.live.program_id",
                                MMKPLayerControlerManager.getInstance()
                                        .getmResourceInfo().getEventId());
            }
        
        } else if (VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())) {
            // The title-bar click only reaches this branch after checking that DLNA holds a pushed
            // PlayInfo.
            PlayInfo playInfo = DLNAManager.getInstance().getCurPushedPlayInfo();
            channelName = playInfo.getChannelName();
            // A missing channel name or a missing resource code cancels navigation entirely, and
            // no screen opens.
            if (TextUtils.isEmpty(channelName)) {
                return;
            } else if (TextUtils.isEmpty(playInfo.getResourceCode())) {
                return;
            }
            
            // 海报：类型2为频道图标，类型1为台标
            if (playInfo.getPoster() != null) {
                for (PosterInfo poster: playInfo.getPoster()) {
                    if (2 == poster.getType()) {
                        channelIconUrl = poster.getLocalPath();
                    } else if (1 == poster.getType()) {
                        logoUrl = poster.getLocalPath();
                    }
                }
            }
            
            resourceCode = playInfo.getResourceCode();
            serviceid = playInfo.getServiceid();
            tsid = playInfo.getTSID();
            networkId = playInfo.getNetworkId();
        }
        
        intent.putExtra("com.belnelia.ffk.live.resourceCode", resourceCode);
        intent.putExtra("com.belnelia.ffk.live.name", channelName);
        intent.putExtra("com.belnelia.ffk.live.logo_url", logoUrl);
        intent.putExtra("com.belnelia.ffk.live.service_id", serviceid);
        intent.putExtra("com.belnelia.ffk.live.ts_id", tsid);
        intent.putExtra("com.belnelia.ffk.live.network_id", networkId);
        intent.putExtra("com.belnelia.ffk.live.channel_icon_url", channelIconUrl);
        
        startActivity(intent);
    }
    
    /**
     * 跳转到本地播放页面
     */
    private void gotoLocalVideoShow() {
        // The title-bar click calls this only when the DLNA bean is non-null; the bean is passed
        // under local_selected_video.
        Intent intent = new Intent(mActivity, LocalVideoShowActivity.class);
        intent.putExtra("local_selected_video",
                DLNAManager.getInstance().getmBean());
        startActivity(intent);
    }
    
    /**
     * 跳转到应用详情页面
     */
    private void gotoAppDetail() {
        // appId is added only for the FFK version with a pushed app; in every other case the
        // detail screen starts without that extra.
        Intent intent = new Intent(mActivity, AppDetailActivity.class);
        if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
            if (CommonUtils.isMMKPushedApp()) {
                intent.putExtra("appId", ((AppDetail) BaseApplication
                        .getInstance().getCurOpendOnTVObj()).getAppId());
            }
        }
        startActivity(intent);
    }

    /**
     * 设置监听器的方法
     * 
     * @throws Exception
     */
    protected abstract void setListener() throws Exception;

    /**
     * 父类的initData方法，所有继承此类的都必须实现
     * 
     * @throws Exception
     */
    protected abstract void initData() throws Exception;

    /**
     * 父类的initView 方法，所有继承此类的都必需实现，
     * 
     * @throws Exception
     */
    protected abstract void initView() throws Exception;

    /**
     * 父类的initTitleBar 方法，所有继承此类的都必需实现， 需要children来进行初始化标题
     * 
     * @throws Exception
     */
    protected abstract void initTitleBar() throws Exception;
    
    /**
     * Used both as the request code for ReflectionActivity and as the result code it must return
     * for afterStopMMK to run.
     */
    public static final int MMK_ACTIVITY_RESULT = 16;

    /**
     * These are static, so a subclass method with the same name would hide them rather than be
     * called from onResume or onBackPressed.
     */
    public static void changeViewInAnim(Activity context) {
    }

    public static void changeViewOutAnim(Activity context) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 加载退出时动画
        changeViewOutAnim(this);
        mActivityManage.popActivity(this);
    }

    @Override
    protected void onResume() {
        // Reads mActivity, which onCreate sets.
        SKLog.d("============onResume================" + mActivity.getClass().getName());
        // 加载进入时动画
        changeViewInAnim(this);
        showOpendOnTV();
        MobclickAgent.onResume(this);// 友盟统计
        // Paired with the unregister in onPause, so onEventMainThread is delivered to this
        // activity while it is resumed.
        BaseApplication.eventBus.register(this);// 注册eventbus
        UMengEventUtil.registerEvent(
                mActivity,
                getClass().getSimpleName(),
                null);// 友盟统计Activity
        super.onResume();
    }

    /*
     * 在这里设置是否显示已经在推送节目墙头部的提示布局
     */
    public void showOpendOnTV() {
        // Does nothing until initTitle has assigned the strip, for example when defExeOrder is
        // false or initTitle threw earlier.
        if (mmkHasOpendOntv != null) {
            try {
                if (VersionType.FFK
                        .equals(BaseApplication.getInstance().getVersionType())
                        && BaseApplication.getInstance().getCurOpendOnTVObj() != null) {
                    setMMKHaseOpendOnTv(View.VISIBLE);
                    String mmkStateStr = "";
                    int leng = 0;
                    // Each pushed kind formats tv_playing with a name. If StringUtil.stringLength
                    // reports more than 20, the first 17 characters are kept and "..." is added;
                    // for example, a reported length of 24 yields 17 characters plus the ellipsis.
                    // If none of the three kinds matches, the label keeps its previous text.
                    if (CommonUtils.isMMKPushedChannel()) {
                        mmkStateStr = this
                                .getString(
                                        R.string.tv_playing,
                                        ((ChannelInfo) BaseApplication
                                                .getInstance()
                                                .getCurOpendOnTVObj())
                                                .getChannelName());
                        leng = StringUtil.stringLength(mmkStateStr);
                        if (leng > 20) {
                            mmkStateStr = mmkStateStr.substring(0, 17) + "...";
                        }
                        mmkState.setText(mmkStateStr);
                    } else if (CommonUtils.isMMKPushedApp()) {
                        mmkStateStr = this
                                .getString(
                                        R.string.tv_playing,
                                        ((AppDetail) BaseApplication
                                                .getInstance()
                                                .getCurOpendOnTVObj())
                                                .getName());
                        leng = StringUtil.stringLength(mmkStateStr);
                        if (leng > 20) {
                            mmkStateStr = mmkStateStr.substring(0, 17) + "...";
                        }
                        mmkState.setText(mmkStateStr);
                    } else if (CommonUtils.isMMKPushedVOD()) {
                        mmkStateStr = this.getString(R.string.tv_playing,
                                this.getString(R.string.tv_vod));
                        leng = StringUtil.stringLength(mmkStateStr);
                        if (leng > 20) {
                            mmkStateStr = mmkStateStr.substring(0, 17) + "...";
                        }
                        mmkState.setText(mmkStateStr);
                    }
                } else {
                    setMMKHaseOpendOnTv(View.GONE);
                }
            } catch (Exception e) {
                // Any exception, such as a ClassCastException from the pushed object, is only
                // logged, so onResume and event handling carry on.
                SKLog.e(e);
            }
        }
    }

    protected void setMMKHaseOpendOnTv(final int visiable) {
        mmkHasOpendOntv.setVisibility(View.GONE);
    };
    
    public void showProgressDialog() {
    	//TODO:显示progressdialog
    }

    @Override
    protected void onPause() {
        SKLog.d("============onPause================" + mActivity.getClass().getName());
        super.onPause();
        // Mirrors the register call in onResume.
        BaseApplication.eventBus.unregister(this);// 取消注册eventbus
        MobclickAgent.onPause(this);// 友盟统计
        // Release happens on every pause while the field is set; the field itself is not cleared.
        if(slideSend != null){
            slideSend.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivityManage.popActivity(this);

        // Detaches this listener from the manager created in onCreate.
        mHandshakeManager.detach(this);
    }

    /**
     * 设置默认是否遵循设置规则
     * 
     * @param defExeOrder defExeOrder为true是，表示会自动调用initTitle();initData();initView();
     *            setListener();false表示不会调用
     */
    protected void setDefExeOrder(boolean defExeOrder) {
        // Has an effect only if it is called before BaseActivity.onCreate reads the flag.
        this.defExeOrder = defExeOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(getPackageName(), "-- onCreate --");
        super.onCreate(savedInstanceState);
        mActivity = this;
        mActivityManage.pushActivity(this);
        showProgressDialog();
        try {
            // An exception in any step skips the steps after it; it is caught and logged, and
            // onCreate still goes on to create the handshake manager and notify PushAgent.
            if (defExeOrder) {
                initView();
                initTitle();
                initData();
                setListener();
            }
        } catch (Exception e) {
            e.getStackTrace();
            SKLog.e(e.getStackTrace());
        }

        // Created after the hooks, so the hooks cannot use mHandshakeManager.
        mHandshakeManager = new HandshakeManager();
        mHandshakeManager.attach(this);

        PushAgent.getInstance(this).onAppStart();//友盟推送统计分析
    }

    /**
     * 握手协议结果响应
     */

    @Override
    public void onHandshakeStateChanged(Message msg) {
        // Code 2 carries the protocol string in msg.obj and starts reflection; -1, 3 and 12 each
        // show a long toast; any other code is ignored.
        switch (msg.what) {
            case 2:// 发送反射包
                startReflection((String)msg.obj);
                break;
            case -1:// 禁止反射
                Toast.makeText(mActivity, R.string.mmk_remote_not_work, Toast.LENGTH_LONG).show();
                break;
            case 3:// 设备无响应
                Toast.makeText(mActivity, R.string.mmk_remote_no_reponse, Toast.LENGTH_LONG).show();
                break;
            case 12:// 设备反射异常
                Toast.makeText(mActivity, R.string.mmk_remote_reflection_failed, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * 根据握手结果启动反射程序
     */
    protected void startReflection(String protocol) {
        // A pushed channel's ChannelInfo is attached for ReflectionActivity; for other push kinds
        // only the protocol is sent. afterStartMMK runs right after the launch request, not when
        // that screen returns.
        Intent intent = new Intent(mActivity, ReflectionActivity.class);
        intent.putExtra("protocol", protocol);
        if(CommonUtils.isMMKPushedChannel()) {
            intent.putExtra("channelInfo", (ChannelInfo) BaseApplication.getInstance()
                .getCurOpendOnTVObj());
        }
        startActivityForResult(intent, MMK_ACTIVITY_RESULT);
        afterStartMMK();
    }
    
    protected void afterStartMMK() {}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("", "requestCode == " + requestCode + "   resultCode ==" + resultCode);
        // Both codes must equal 16; for example, request 16 with result RESULT_OK (-1) does not
        // reach afterStopMMK.
        if (resultCode == MMK_ACTIVITY_RESULT && requestCode == MMK_ACTIVITY_RESULT) {
            afterStopMMK(data);
        }
    }
    
    protected void afterStopMMK(Intent data) {}

    protected void onConnectDevice() {
        Intent intent = new Intent(this, ConnectDeviceActivity.class);
        startActivity(intent);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch the activity receives hides the soft keyboard with HIDE_NOT_ALWAYS and then gets
        // default handling; touches consumed by child views never reach this method.
        InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imeManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }
    
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction != null) {
            int action = eventAction.getAction();
            // 5001 and 7006 refresh the playing-on-TV strip, while 7005 hides it.
            if (action == 5001) {
            	showOpendOnTV();
            } else if (action == 4006) {
                // For 4006, a true "status" opens the session-code dialog; false resets the
                // ConnectDeviceActivity link logo when on that screen and shows an error toast.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean)map.get("status");
                if (status) {//需要去查询授权码
                    showCodeDialog();
                } else {
                    if(mActivity instanceof ConnectDeviceActivity){
                        ((ConnectDeviceActivity)mActivity).switchLinkLogo(false);
                    }
                    SKToast.makeTextLong(mActivity,R.string.help_box_error);
                }
            } else if (action == 4004) {
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                // Progress is truncated to an int, so 99.6 becomes 99 and does not qualify. Only
                // status 0 with progress exactly 100 and a package name reopens the remote screen
                // and logs an install event.
                Double progressDouble = (Double) map.get("progress");
                int progress = (int) progressDouble.doubleValue();
                Integer status = (Integer) map.get("status");
                String packageNameT =  (String) map.get("packageName");
                if (packageNameT != null && status==0&&progress == 100) {//重新启动应用
                    SKLog.d( "onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT+"status:"+status);
                    CommonUtils.startTvRemoteActivity(mActivity, null, false);
                    HashMap<String,String> map1 = new HashMap<String,String>();
                    map1.put("appName:", packageNameT);
                    UMengEventUtil.registerEvent(mActivity, UMengEvent.GAME_FRAGMENT_INSTALL_APP.getValue(), map1);
                }

            } else if (action == 4003) {
                // For 4003, methodName picks the reaction, and each branch acts only when status
                // is true. startUpdate and startInstall also set the ConnectDeviceActivity state
                // text, and startApp opens the remote screen.
                Map<String, Object> map = (Map<String, Object>) eventAction.getObject();
                Boolean status = (Boolean)map.get("status");
                String methodName = (String)map.get("methodName");
                String packageName = (String)map.get("packageName");
                SKLog.d("onEvent :status:"+status+"methodName:"+methodName+"packageName:"+packageName);
                if ("startUpdate".equals(methodName)) {
                    if (status) {
                        SKToast.makeTextLong(mActivity, R.string.startUpdate);
                        if (mActivity instanceof ConnectDeviceActivity) {
                            ((ConnectDeviceActivity) mActivity).mTvConnectState.setText(getString(R.string.startUpdate));
                        }
                    }

                } else if ("startInstall".equals(methodName)) {
                    if (status) {
                        SKToast.makeTextLong(mActivity, R.string.startInstall);
                        if (mActivity instanceof ConnectDeviceActivity) {
                            ((ConnectDeviceActivity) mActivity).mTvConnectState.setText(getString(R.string.startInstall));
                        }
                    }

                } else if ("autoInstall".equals(methodName)) {
                    if (status) {
                        SKToast.makeTextLong(mActivity, R.string.autoInstall);
                    }
                } else if ("startApp".equals(methodName)) {
                    if (status) {
                        CommonUtils.startTvRemoteActivity(mActivity, null, false);
                    }
                }
            } else if (action == 7004) {
                // For 7004, the strip is hidden and the device disconnected. The event object, an
                // Integer origin code, chooses the dialog. Then 7010 is posted with the current
                // ResourceInfo, which may be null.
                mmkHasOpendOntv.setVisibility(View.GONE);
                //关闭连接
                STBManager.getInstance().disconnectDevice();
                showChangAlertDialog((Integer) eventAction.getObject());
                ResourceInfo rInfo = MMKPLayerControlerManager.getInstance()
                        .getmResourceInfo();
                BaseApplication.eventBus.post(new EventAction(7010, rInfo));

            } else if (action == 7005) {
                mmkHasOpendOntv.setVisibility(View.GONE);
            } else if (action == 7006) {
                this.showOpendOnTV();
            } else if (action == 4007) {
                // 4007 runs an update check using the UMENG_CHANNEL meta-data value from the
                // manifest.
                String channel = ManifestUtil.getAppMetaData(this, "UMENG_CHANNEL");
                UpdateAgent.getInstance(this).checkVersionUpdate(true, channel);
            }else if (action == 4008){
                SKToast.makeTextLong(mActivity, R.string.device_in_preparation);
            }
        }
    }
    
    public void showCodeDialog() {
        // Built once; later calls reuse the same dialog and its listeners.
        if(mCodeDialog == null){
            mCodeDialog = new Dialog(mActivity);
            mCodeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mCodeDialog.setContentView(R.layout.dialog_input_check_code);
            mCodeDialog.setCancelable(false);
            TextView tvOk = (TextView) mCodeDialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) mCodeDialog.findViewById(R.id.native_btn);
            checkCode = (EditText) mCodeDialog.findViewById(R.id.dialog_input_check_code);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCodeDialog.dismiss();
                }
            });

            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed code becomes the STB session id after a back key is sent. On
                    // ConnectDeviceActivity, installation to the TV then continues.
                    String code = checkCode.getText().toString().trim();
                    STBManager.getInstance().doControl("KEYCODE_BACK");
                    STBManager.getInstance().setSessionId(code);

                    if(mActivity instanceof ConnectDeviceActivity){
                        ((ConnectDeviceActivity)mActivity).installing2TV();
                    }

                    mCodeDialog.dismiss();
                }
            });
        }

        // Shows only when not already visible, and the field is cleared first so a previous code
        // is not resubmitted.
        if (mCodeDialog != null &&!mCodeDialog.isShowing()) {
            if (mCodeDialog != null &&!mCodeDialog.isShowing()) {
                checkCode.setText("");
                mCodeDialog.show();
            }
        }

    }
    
    /**
     * 用以保存等待dialog
     */
    private Dialog mDialog;
    /**
     * 
     * 若statusOrigin = 1 ,用户终止 若statusOrign = 0,网络异常断开
     * 
     * @param statusOrigin -1 默认,且不显示对话框
     */
    private void showChangAlertDialog(int statusOrigin) {
        // Only 1 and 0 produce a dialog; any other value, such as the default -1, shows nothing.
        if (1 == statusOrigin) { // 用户终止
            showCustomDialog(getString(R.string.mmk_interrupted_tips));
        } else if (statusOrigin == 0) { // 网络异常断开
            showCustomDialog(getString(R.string.mmk_noreponse_tips));
        }
    }

    private void showCustomDialog(String mseg) {
        // Only one dialog at a time: a new message is dropped while the previous dialog is
        // showing.
        if (mDialog != null && mDialog.isShowing()) {
            Log.d("", "[showSimDialog] dialog has showing");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(R.string.mmk_exit_title);
            builder.setMessage(mseg);
            // The single button dismisses the dialog and then calls pullBack on the STB manager.
            builder.setNegativeButton(R.string.exit_sure, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        Log.d("", "dismiss()");
                        mDialog.dismiss();
                        STBManager.getInstance().pullBack();
                    }
                }
            });
            // Kept in mDialog so later calls can check isShowing.
            mDialog = builder.create();
            mDialog.show();
            Log.d("", "[showSimDialog]");
        }
    }
}

/*
 * Shows one local video chosen from the intent, either as a local player or as a DLNA
 * remote-control panel, in the same container, with a bottom button bar and a device picker for
 * pushing the video to a renderer. On start it pushes the video through send() unless DLNAManager
 * already plays that same file. DLNAManager's status string decides the panel: event 5001 goes
 * through mHandler, which swaps to LocalPlayerFragment when the status is "DLNA_STATUS_STOP" and
 * to LocalDlnaControlFragment otherwise. The two fragment fields are kept so that at most one is
 * non-null, which lets each init method act only on a real switch.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.LocalDlnaControlFragment;
import com.belnelia.ffk.player.LocalPlayerFragment;
import com.belnelia.ffk.player.OnChangeLayoutOrientationListener;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.util.SKTextUtil;

/**
 * 本地视频展示页面，可在本地播放或推送到设备，有链种图标
 */
public class LocalVideoShowActivity extends BaseActivity implements View.OnClickListener, OnChangeLayoutOrientationListener
{
    /** 自定义标题头布局容器 */
    private FrameLayout mFlTitleBar;
    /**
     * Bottom link bar placed inside mRlLink; created in onCreate, refreshed in onResume and on
     * event 5001, and hidden in onDestroy.
     */
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
    /** 视频的点播界面区域 */
    private RelativeLayout mRlVideo;
    /** 链种 */
    private FrameLayout mRlLink;

    /** 当前选中的视频 */
    private VideoThumbnailBean mBean;

    /**
     * Created lazily on the first device-list request and reused afterwards; onKeyDown checks it
     * for visibility.
     */
    private ChangeDeviceView mChangeDeviceView = null;
    
    /**
     * Whichever fragment is showing is non-null and the other is null, since each init method
     * clears the other field after a replace.
     */
    private Fragment localPlayerFragment, dlnaControlFragment;
    /**
     * Message code handled by mHandler; it is sent only from the 5001 event branch.
     */
    private final int PLAYER_STATU_CHANGE = 1;
    
    /**
     * Created on the activity's main thread, so the fragment switches it makes run on the UI
     * thread even when the message is sent later.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case PLAYER_STATU_CHANGE:
                    // Any status other than "DLNA_STATUS_STOP" counts as an active push and keeps
                    // or brings back the remote-control panel.
                    if(DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP"))
                    {
                        initPlayer();
                    }
                    else
                    {
                        initDlnaControlFragment();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, and mRlLink is used right after it, so this
        // code relies on super.onCreate having already run initView.
        setContentView(R.layout.activity_local_video_show);
        super.onCreate(savedInstanceState);
        
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        mLocalMediaBottomBtnView.show("object.item.videoItem", mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
        // Pushes again when nothing is playing, DLNAManager has no bean, or its bean points to
        // another file. Opening the video that is already being pushed only schedules a status
        // refresh.
        if(DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP") || 
                 DLNAManager.getInstance().getmBean()==null || 
                 !DLNAManager.getInstance().getmBean().getFile().equals(mBean.getFile()))
        {
            send();
        }
        else
        {
            // 该视频已在推送中，稍后刷新状态
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run()
                {
                    // Goes through the same 5001 path as an external status change, so the panel
                    // and bottom bar match the running push.
                    BaseApplication.eventBus.post(new EventAction(5001));
                }
                
            }, 1000);
        }
        
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshed on every resume so the bar shows the current push state after returning from
        // another screen.
        mLocalMediaBottomBtnView.refreshView(mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
        // Detaching the orientation listener keeps the fragment from calling back into a destroyed
        // activity.
        if(localPlayerFragment!=null){
            ((AbsBaseVideoPlayer)localPlayerFragment).setOnChangeLayoutOrientationListener(null);
            localPlayerFragment = null;
        }
    }

    /**
     * 获取控件
     */
    @Override
    protected void initView() throws Exception
    {
        mFlTitleBar = (FrameLayout) findViewById(R.id.local_video_fl_titlebar);
        mRlVideo = (RelativeLayout) findViewById(R.id.local_video_rl_video);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);

        // mBean comes only from this extra. Later code calls mBean.getFile() and getTitle()
        // without a null check in onCreate, so the extra is required.
        mBean = (VideoThumbnailBean) getIntent().getParcelableExtra("local_selected_video");

        // The control panel is shown first; the local player appears only after a 5001 event
        // reports a stopped status.
        initDlnaControlFragment();
        

        // The 3019 event carrying the file path is posted one second after the views are set up
        // rather than at once.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startPlay();
            }
            
        }, 1000);

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() throws Exception
    {
    }
    
    /**
     * 加载播放器
     */
    private void initPlayer() {
        if(localPlayerFragment==null) {
            localPlayerFragment = new LocalPlayerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("playType", PlayType.LOCAL.getValue());
            bundle.putString("videoName", mBean.getTitle());
            bundle.putString("playUrl", mBean.getFile());
            localPlayerFragment.setArguments(bundle);
            // The tag "player" and, below, "dlnaControl" name the fragment that replaced the
            // container.
            startSubActivity(R.id.local_video_rl_video, localPlayerFragment, "player");
            ((AbsBaseVideoPlayer)localPlayerFragment).setOnChangeLayoutOrientationListener(this);
            // Clearing the other field lets a later status change rebuild the control panel;
            // without it initDlnaControlFragment would see a non-null field and do nothing.
            dlnaControlFragment = null;
        }
    }
    /**
     * 切换到dlna的控制面板
     */
    private void initDlnaControlFragment() {
        if(dlnaControlFragment==null) {
            dlnaControlFragment = LocalDlnaControlFragment.newInstance(mBean.getFile(),mBean.getTitle());
            startSubActivity(R.id.local_video_rl_video, dlnaControlFragment, "dlnaControl");
            localPlayerFragment = null;
        }
    }
    
    /**
     * 将容器中的内容替换为指定的fragment
     * @param containerViewId
     * @param fragment
     * @param subActivityId
     */
    private void startSubActivity(int containerViewId, Fragment fragment, String subActivityId) {
        // replace() drops whatever fragment the container held. A null fragment leaves the
        // container unchanged.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(containerViewId, fragment, subActivityId);
            fragmentTransaction.commit();
        }
    }

    /**
     * 实例化标题栏
     */
    @Override
    protected void initTitleBar() throws Exception
    {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        showVideoName();
    }

    /**
     * 标题栏展示当前播放的影片名称
     */
    private void showVideoName()
    {
        // The title is set only when a bean was passed; otherwise the title view keeps its layout
        // text.
        if (!SKTextUtil.isNull(mBean))
        {
            mTvTitle.setText(mBean.getTitle());
        }
    }

    private void startPlay()
    {
        if (!SKTextUtil.isNull(mBean))
        {
            // Posts 3019 with the raw file path, while the DLNA calls elsewhere use the HTTP
            // address from MediaHandleUtil.generateHttp.
            EventAction eventAction = new EventAction(3019,mBean.getFile());
            BaseApplication.eventBus.post(eventAction);
        }
    }

    /**
     * 设置监听器
     */
    @Override
    protected void setListener() throws Exception
    {
        // Tapping anywhere in the link container opens the device list; the back button's listener
        // is set in initTitleBar.
        mRlLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (mFlBack.getId() == v.getId())
        {
            // 返回
            finish();
        }
        else if (mRlLink.getId() == v.getId())
        {
            // 链种
            pupUpDeviceList();
        }
    }

    /**
     * Shows the device picker and primes DLNAManager with this video, no pushed-play info and type
     * 2, the same state send() sets before playing.
     */
    private void pupUpDeviceList()
    {
        if (mChangeDeviceView == null)
        {
            // The picker is attached to the view with id R.id.content, which must be a
            // RelativeLayout or the cast fails.
            RelativeLayout rootView = (RelativeLayout) findViewById(R.id.content);
            mChangeDeviceView = new ChangeDeviceView(this, rootView);
        }
        mChangeDeviceView.show("object.item.videoItem",mBean.getTitle(),MediaHandleUtil.generateHttp(mBean.getFile()));
        DLNAManager.getInstance().setmBean(mBean);
        DLNAManager.getInstance().setCurPushedPlayInfo(null);
        DLNAManager.getInstance().setDlnaType(2);
    }


    private void showDetailsView(boolean isHidden)
    {
    }

    @Override
    public void changeLayoutOrientanLand(boolean islandscape)
    {
        if (islandscape)
        {
            showDetailsView(false);
        }
        else
        {
            showDetailsView(true);
        }
    }


    @Override
    public void openMMK()
    {
    }

    @Override
    public void afterSendMsgToTV(boolean state)
    {
    }

    @Override
    public void lookToBack()
    {
    }
    
    @Override
    public void onEventMainThread(EventAction eventAction)
    {
        if (eventAction != null)
        {
            super.onEventMainThread(eventAction);
            int action = eventAction.getAction();
            switch (action)
            {
                // Event 3015 reopens the device list, the same as tapping the link area.
                case 3015:
                pupUpDeviceList();
                    break;
                case 5001:
                    // Swaps the panel through mHandler and then refreshes the bottom bar with the
                    // same title and HTTP address used everywhere else.
                    mHandler.sendEmptyMessage(PLAYER_STATU_CHANGE);
                    mLocalMediaBottomBtnView.refreshView(mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()));
                    break;
            }
            
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean consumed = false;
        // While the device picker is visible, any key, not only back, closes it and is consumed;
        // the activity sees the key only when the picker is hidden.
        if(mChangeDeviceView != null && mChangeDeviceView.isVisible())
        {   
            mChangeDeviceView.hide();
            consumed = true;
        }
        else
        {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }
    
    
    private void send()
    {
        // No chosen device means the user must pick one first; picking happens in
        // ChangeDeviceView, not here.
        Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(choiceDevice))
        {
            pupUpDeviceList();
        }
        else
        {
            // Same "already pushing this file" test as onCreate, repeated here because send() is
            // called on its own. Example: status "DLNA_STATUS_PLAYING" with DLNAManager holding
            // this same file skips the play call.
            if (!SKTextUtil.isNull(mBean) && (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP") || DLNAManager.getInstance().getmBean() == null || !mBean.getFile().equals(DLNAManager.getInstance().getmBean().getFile())))
            {
                DLNAManager.getInstance().setmBean(mBean);
                DLNAManager.getInstance().setCurPushedPlayInfo(null);
                DLNAManager.getInstance().setDlnaType(2);
                // Starts remote playback from position 0 at the HTTP address, and DLNAManager's
                // own actionFinishedlistener receives the result.
                DLNAManager.getInstance().dlna_video_play(this, mBean.getTitle(), MediaHandleUtil.generateHttp(mBean.getFile()), 0,DLNAManager.getInstance().actionFinishedlistener);
            }
        }
    }
}

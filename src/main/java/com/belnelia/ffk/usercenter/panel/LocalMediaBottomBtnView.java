/*
 * Drives a bottom panel that shows the chosen DLNA device, the current Wi-Fi and whether casting
 * is under way, and lets the user start or stop casting one local media item. show stores the
 * item, registers the panel on the application event bus and fills the labels through refreshView,
 * and hide removes that registration. A click on the send area either toggles casting through
 * DLNAManager or, when Wi-Fi or a device is lacking, posts an event. An event with action 3014
 * becomes a handler message, so refreshView runs again on the handler's thread.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.devicelist.DeviceUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.SKTextUtil;

public class LocalMediaBottomBtnView implements View.OnClickListener {

    private View view;
    private Context context;
    private TextView mTvLinkState;
    private TextView mTvLinkWifi;
    private TextView mTvLinkDeclare;
    private ImageView mIvLinkIcon;
    private LinearLayout mLLSend;
    /**
     * Starts empty, so send matches none of the media types until show supplies one.
     */
    private String dlnaType = "";
    /**
     * Title and URL are kept so that a refresh triggered by an event can redraw with the last
     * values passed in.
     */
    private String dlnaTitle;
    private String dlnaUrl;
    /**
     * Message code that mHandler maps to refreshView.
     */
    private final int REFRESH_VIEW = 1;
    
    public LocalMediaBottomBtnView(Context context) {
        super();
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent; callers obtain it from getRootView and attach it themselves.
        view = LayoutInflater.from(context).inflate(R.layout.botton_dlna_link_state,null);
        mTvLinkState = (TextView)view.findViewById(R.id.dlna_tv_link_state);
        mTvLinkWifi = (TextView)view.findViewById(R.id.dlna_tv_link_wifi);
        mTvLinkDeclare = (TextView)view.findViewById(R.id.dlna_tv_link_state_declare);
        mIvLinkIcon = (ImageView)view.findViewById(R.id.dlna_iv_link_state_icon);
        mLLSend= (LinearLayout)view.findViewById(R.id.dlna_ll_link_send);
        mLLSend.setOnClickListener(this);
    }
    
    /**
     * Sets the device line, then the Wi-Fi line, then the cast state. The last block always sets
     * the declare label and icon, so the DLNA status check decides their final state whatever the
     * device and Wi-Fi checks set before it.
     */
    public void refreshView(String dlnaTitle,String dlnaUrl){
        this.dlnaTitle = dlnaTitle;
        this.dlnaUrl = dlnaUrl;
        mIvLinkIcon.setVisibility(View.VISIBLE);
        mTvLinkDeclare.setVisibility(View.VISIBLE);
        
        Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();
        if (!SKTextUtil.isNull(choiceDevice)) {
            // A device whose name is null is handled like no device, and the user is asked to link
            // one.
            if (!SKTextUtil.isNull(choiceDevice.getName())) {
                mTvLinkState.setText(context.getString(R.string.self_already_link,
                        choiceDevice.getName()));
            } else {
                mTvLinkState.setText(context.getString(R.string.self_please_link_device));
                mTvLinkDeclare.setSelected(false);
                mIvLinkIcon.setSelected(false);
                mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
            }
        } else {
            mTvLinkState.setText(context.getString(R.string.self_please_link_device));
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
        }

        // With no Wi-Fi name the declare label and icon are reset here too, but the status block
        // below still overrides them.
        String wifiName = DeviceUtils.getConnectWifi(context);
        if (!SKTextUtil.isNull(wifiName)) {
            mTvLinkWifi.setText(context.getString(R.string.self_current_wifi, wifiName));
        } else {
            mTvLinkWifi.setText(context.getString(R.string.self_unlink_wifi));
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
        }
    
        Log.e("", "DLNAManager.getInstance().getDlnaStatus() ==" + DLNAManager.getInstance().getDlnaStatus());
        // Both the started and the connecting status count as casting, matching the test in
        // send2TV.
        if (DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_SUCCESS")
                || DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_CONNECTTING")) {
            mTvLinkDeclare.setSelected(true);
            mIvLinkIcon.setSelected(true);
            mTvLinkDeclare.setText(context.getString(R.string.self_already_cast_screen));
        }else {
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
        }
    }
    
    /**
     * Registers on the event bus on every call; hide is the matching unregister.
     */
    public void show(String dlnaType,String dlnaTitle,String dlnaUrl){
        BaseApplication.eventBus.register(this);
        this.dlnaType = dlnaType;
        this.dlnaTitle = dlnaTitle;
        this.dlnaUrl = dlnaUrl;
        // Without a URL there is nothing to cast, so the send area is hidden.
        if(SKTextUtil.isNull(this.dlnaUrl)){
            mLLSend.setVisibility(View.GONE);
        }else {
            mLLSend.setVisibility(View.VISIBLE);
        }
        if(!isVisible()){
            view.setVisibility(View.VISIBLE);
        }
        DLNAManager.getInstance().getCurrentDevice();
        refreshView(dlnaTitle,dlnaUrl);
    }
    
    /**
     * Unregisters even when the view was already hidden.
     */
    public void hide(){
        if(isVisible()){
            view.setVisibility(View.GONE);
        }
        BaseApplication.eventBus.unregister(LocalMediaBottomBtnView.this);
    }
    
    /**
     * Only VISIBLE counts, so an INVISIBLE view is reported as hidden and show would make it
     * visible again.
     */
    public boolean isVisible(){
        return view.getVisibility() == view.VISIBLE;
    }
    
    public View getRootView(){
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mLLSend.getId() == id) {
            // Casting needs both Wi-Fi and a chosen device; otherwise an event with action 3015 is
            // posted for other code to handle.
            boolean isConnectWiFi = DeviceUtils.hasConnectWifi(context);
            Device device = DLNAManager.getInstance().getCurrentDevice();
            if (isConnectWiFi && !SKTextUtil.isNull(device)) {
                send2TV();
            } else {
                BaseApplication.eventBus.post(new EventAction(3015));
            }
        }
    }
    private void send2TV() {
        // Works as a toggle: when DLNA is neither started nor connecting, the item is sent;
        // otherwise casting is stopped and torn down.
        if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_SUCCESS")
                && !DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_START_CONNECTTING")) {
            mTvLinkDeclare.setSelected(true);
            mIvLinkIcon.setSelected(true);
            send();
        } else {
            mTvLinkDeclare.setSelected(false);
            mIvLinkIcon.setSelected(false);
            mTvLinkDeclare.setText(context.getString(R.string.self_cast_screen));
            unSend();
        }
    }

    private void unSend() {
        DLNAManager.getInstance().stopDLNA();
        DLNAManager.getInstance().destoryDLNA();
    }

    /**
     * 1 . 视频投屏</p> 2.图片投屏</p> 3.音频投屏
     */
    private void send() {
        // Dispatches on the UPnP item class passed to show, and any other type, including the
        // initial empty string, sends nothing. Video also stores a bean with file and title and
        // clears the pushed play info before playing. Audio sets no DLNA type and passes no finish
        // listener.
        if ("object.item.videoItem".equals(dlnaType)) {
            VideoThumbnailBean mBean = new VideoThumbnailBean();
            mBean.setFile(dlnaUrl);
            mBean.setTitle(dlnaTitle);
            DLNAManager.getInstance().setmBean(mBean);
            DLNAManager.getInstance().setCurPushedPlayInfo(null);
            DLNAManager.getInstance().setDlnaType(2);
            DLNAManager.getInstance().dlna_video_play(context, dlnaTitle, dlnaUrl, 0,
                    DLNAManager.getInstance().actionFinishedlistener);
        } else if ("object.item.imageItem".equals(dlnaType)) {
            DLNAManager.getInstance().setDlnaType(3);
            DLNAManager.getInstance().dlna_image_play(context, dlnaTitle, dlnaUrl,
                    DLNAManager.getInstance().actionFinishedlistener);
        } else if ("object.item.audioItem".equals(dlnaType)) {
            DLNAManager.getInstance().dlna_music_play(context, dlnaTitle, dlnaUrl, null);
        }
    }
    
    /**
     * Only action 3014 matters; the refresh is posted to mHandler instead of being run here.
     */
    public void onEventMainThread(EventAction object){
        if(object.getAction() == 3014){
            mHandler.sendEmptyMessage(REFRESH_VIEW);
        }
    }
    
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * this panel, and refreshView runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case REFRESH_VIEW:
                refreshView(dlnaTitle,dlnaUrl);
                break;

            default:
                break;
            }
        };
    };
}

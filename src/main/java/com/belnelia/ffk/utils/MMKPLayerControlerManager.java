/*
 * Sends periodic status requests to the current set-top box and holds the channel used to send
 * them. A lazily created singleton owns a SlideDataSendAndReceive built from STBManager's current
 * device, plus a daemon Timer whose task builds a FlyParams.getStatus command, wraps it in a
 * SynCommand and sends it every 1.8 seconds. startSyn and syncStatusWithRepeats start the loop,
 * stopSyncStatus ends it, and release ends it, frees the sender and drops the singleton so the
 * next getInstance makes a new one. isStartSyn is set by the running task and also gates
 * setmResourceInfo.
 */
package com.belnelia.ffk.utils;

import android.os.Handler;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.easycontrol.syn.SynCommand;
import com.galtedex.multiscreen.easysyn.SlideDataSendAndReceive;
import com.galtedex.multiscreen.momokan.ResourceInfo;
import com.belnelia.enums.Action;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 类描述：时刻互动遥控器发送管理类
 * 
 */ 
public class MMKPLayerControlerManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile MMKPLayerControlerManager mMMKPLayerControlerManager = null;
    
    private Timer    mTimer    = null;
    private TimerTask mTask = null;
    
    private ResourceInfo mResourceInfo;
    
    public SlideDataSendAndReceive slideSend = null;

    private boolean isStartSyn = false;
    
    public static MMKPLayerControlerManager getInstance() {
    	if (mMMKPLayerControlerManager == null) {
    		synchronized (MMKPLayerControlerManager.class) {
    			if (mMMKPLayerControlerManager == null) {
    				mMMKPLayerControlerManager = new MMKPLayerControlerManager();
    			}
    		}
    	}
        return mMMKPLayerControlerManager;
    }

    
    public MMKPLayerControlerManager() {
        // With no device, slideSend stays null; the timer task creates it later once a device
        // exists.
        if(!SKTextUtil.isNull(STBManager.getInstance().getCurrentDevice())){
            slideSend = new SlideDataSendAndReceive(STBManager.getInstance().getCurrentDevice());
        }

    }
    
    /** 资源释放 */
    public void release() {
        stopSyncStatus();
        if(slideSend != null){
            slideSend.release();
            slideSend = null;
        }
        mMMKPLayerControlerManager = null;
    }
    
    public void setHandler(Handler mHandler){
        // Writes a static field of SlideDataSendAndReceive, so it applies to every sender, not
        // only this instance's.
        SlideDataSendAndReceive.mHandler=mHandler;
    }
    
    public void startSyn(Action action){
        // Does nothing without a current device or while the singleton already reports syncing.
        if (STBManager.getInstance().getCurrentDevice() != null && !getInstance().isStartSyn()) {
            syncStatusWithRepeats(action);
        }
    }
    
    /**
     * 每1.8秒发送一次请求
     *
     * @param action
     */
    public void syncStatusWithRepeats(final Action action) {
        // Stopping first leaves only one timer, so repeated calls replace the loop instead of
        // stacking a second one.
        stopSyncStatus();
        mTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    // The flag turns true on the first run rather than when scheduling; with zero
                    // initial delay that is almost at once.
                    isStartSyn = true;
                    Device mCurrentDevice = STBManager.getInstance().getCurrentDevice();

                    if(mCurrentDevice != null){
                        // Actions are compared by getValue(), and only the EASYAPP value sends a
                        // status command.
                        if (Action.EASYAPP.getValue().equals(action.getValue())) {
                            String statusCommond = FlyParams.getStatus(BaseApplication.getCurrentTimeMills());
                            ILog.i("状态同步： " + statusCommond);
                            SynCommand statusSynCommond = new SynCommand(statusCommond, action.getValue());
                            SKLog.i("slideSend.sendMsgToTV LivePlayerActivity 234 line");
                            if(slideSend == null){
                                slideSend = new SlideDataSendAndReceive(STBManager.getInstance().getCurrentDevice());
                            }

                            slideSend.sendMsgToTV(statusSynCommond);
                        }else if (Action.EASYPLAY.getValue().equals(action.getValue())){
                            
                              
                        }

                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed, so one failed send does not end the
                    // Timer thread and later runs still happen.
                    SKLog.e(e);
                }
            }
        };
        // true makes the timer thread a daemon; schedule(task, 0, 1800) runs at once and then
        // every 1800 ms.
        mTimer = new Timer(true);
        mTimer.schedule(mTask, 0, 1800);
    }
    
    public void stopSyncStatus() {
        isStartSyn = false;
        // Also works when nothing is scheduled; both references are nulled so the next start
        // builds fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }


    public ResourceInfo getmResourceInfo() {
        return mResourceInfo;
    }

    public void setmResourceInfo(ResourceInfo mResourceInfo) {
        // The resource is stored only while syncing; otherwise any stored value is cleared.
        if(isStartSyn){
            this.mResourceInfo = mResourceInfo;
        }else {
            this.mResourceInfo = null;
        }

    }

    public boolean isStartSyn() {
        return isStartSyn;
    }
}

/*
 * Drives an icon-based volume panel for either the local music stream through IMediaControl or a
 * DLNA renderer through DLNAManager. The DLNA path is taken when the DLNA status is not
 * DLNA_STATUS_STOP and the play type is DLNA_LOCAL_VIDEO or DLNA_VOB; that path keeps its own
 * volume in curDlnaVolume on a 0 to 100 scale. showVolumePanel records the play type and the
 * scale, so volumeUp and volumeDown call it before they branch. setMediaControl must have run
 * first to supply mAudioManager. Each show re-arms a one-second hide message on mHandler.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.belnelia.enums.PlayType;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.IMediaControl;
import com.belnelia.util.log.SKLog;

/**
 * android 音量控制面板
 */
public class VolumeCtrlPanel1
{
	 private static final String TAG = "VolumePanel";
	   
	   private static final int TIMING_FOR_HIDEN = 1;
	   
	   private Context mContext;
	   private View baseView;
	   
	   private IMediaControl mediaControler;
	   
	   private ImageView mVolumeStatus;
	    private TextView mVolumeValue;
	    
	    private AudioManager mAudioManager;
	    private int sysMaxVolume = 32;
	    private int streamMaxVolume;
	    //DLNA start
	    private int curDlnaVolume = 50;
	    /**
	     * Set only by showVolumePanel. updateVolume reads it whenever DLNA is not stopped, so a
	     * panel that was never shown has no value here.
	     */
	    private PlayType playType;
	    //DLNA end
	    
	    public VolumeCtrlPanel1(Context context){
	    	mContext = context;
	    	// The view is built here, so getRootView is usable right after construction, before
	    	// setMediaControl.
	    	initView();
	    }
	    
	    protected View initView(){
	    	baseView = View.inflate(mContext, R.layout.media_player_controller_volume_view, null);
	    	mVolumeStatus =  (ImageView) baseView.findViewById(R.id.iv_volume_status);
	    	hidenVolumPanel();  
	    	return baseView;
	    }
	    
	    public View getRootView(){
	    	return baseView;
	    }
	    
	    public void setMediaControl(IMediaControl mediaControler){
	    	this.mediaControler = mediaControler;
	    	initVolumBar();
	    }
	    
	    private void initVolumBar(){
	    	sysMaxVolume = mediaControler.getMaxVolume();
	    	
	    	mVolumeStatus.setImageLevel(getVolumeLevel(mediaControler.getVolume()));
	    	mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	    	 streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	
	    }
	    
	    public void updateVolume(){
	    	if(mediaControler != null){
		        int progressVolume = mediaControler.getVolume();
		        //DLNA start
		        if(!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")
		        		&& (playType.equals(PlayType.DLNA_LOCAL_VIDEO) || playType.equals(PlayType.DLNA_VOB))){
		        	// On a DLNA play type the icon follows the locally kept volume, not the
		        	// controller's.
		        	progressVolume = curDlnaVolume;
		        }
		        //DLNA end
		        int level = getVolumeLevel(progressVolume);
		        mVolumeStatus.setImageLevel(level);
				// 静音时使用静音背景
		        if (level==0) {
		        	baseView.setBackgroundResource(R.mipmap.volume_mute_bg);
				} else{
					baseView.setBackgroundResource(R.mipmap.volume_bg);
				}
	    	}
	    }
	    /**
	     * 计算占比
	     * @param currentVol
	     * @return
	     */
	    protected int getProgressVolume(int currentVol){
	    	return sysMaxVolume * currentVol / streamMaxVolume;
	    }
	    /**
	     * 获取音量
	     * @param progressVol
	     * @return
	     */
	    protected int getStreamVolume(int progressVol){
	    	return streamMaxVolume * progressVol / sysMaxVolume;
	    }
	    
	    /**
	     * 音量增大
	     * @param mVolumeIncreamentRate
	     */
	    public void volumeUp(int mVolumeIncreamentRate, PlayType _playType){
	    	showVolumePanel(_playType);
	    	int volume ;
	    	//DLNA start
	    	 if(!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")
		    		 &&	(playType.equals(PlayType.DLNA_LOCAL_VIDEO) || playType.equals(PlayType.DLNA_VOB))){
		    	 volume = curDlnaVolume;
		    	 // Each unit of rate moves the DLNA volume by 5, clamped to 0..streamMaxVolume
		    	 // (100 here): from 95 with rate 3, the sum 110 becomes 100.
		    	 volume += mVolumeIncreamentRate*5;
		    	 if (volume>streamMaxVolume) {
		    		 volume = streamMaxVolume;
				}else if (volume<0) {
					volume = 0;
				}
		    	 curDlnaVolume = volume;
		    	 SKLog.d("curVolume:"+curDlnaVolume);
		    		DLNAManager.getInstance().seekVolumeDLNA(volume);
		    		updateVolume();
		    }else {
		    	volume = mediaControler.getVolume();
		    	volume += getStreamVolume(mVolumeIncreamentRate);
		        // Unlike the DLNA branch, an overshoot is dropped rather than clamped, leaving the
		        // local volume unchanged.
		        if(volume <=  streamMaxVolume ){
		        	int ss = volume*100/streamMaxVolume;
		        	mediaControler.setVolume(volume);
		        	updateVolume();
		        }
		    }
	    	//DLNA end
	    	
	    }
	    
	    /**
	     * 音量减小
	     * @param mVolumeIncreamentRate
	     */
	    public void volumeDown(int  mVolumeIncreamentRate, PlayType _playType ){
	    	showVolumePanel(_playType);
	    	
	    	int volume;
	    	//DLNA start
	    	if(!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")
		    		&& (playType.equals(PlayType.DLNA_LOCAL_VIDEO) || playType.equals(PlayType.DLNA_VOB))){
		    	volume = curDlnaVolume;
		    	 // From 10 with rate 3 this gives -5, which the clamp raises to 0.
		    	 volume-=mVolumeIncreamentRate*5;
		    	 if (volume>streamMaxVolume) {
		    		 volume = streamMaxVolume;
				}else if (volume<0) {
					volume = 0;
				}
		    	curDlnaVolume = volume;
		    	SKLog.d("curVolume:"+curDlnaVolume);
		    	if(volume >= 0 ){
		    		DLNAManager.getInstance().seekVolumeDLNA(volume);
		    		updateVolume();
		    	}
		    }else {
		    	volume = mediaControler.getVolume();
		    	// getStreamVolume truncates: with a stream max of 15 and a controller max of 32,
		    	// rate 2 steps by 15 * 2 / 32 = 0.
		    	volume -= getStreamVolume(mVolumeIncreamentRate);
	    		if(volume >= 0 ){
	    			int ss = volume*100/streamMaxVolume;
	    			mediaControler.setVolume(volume);
	    			updateVolume();
		    	}
		    }
	    	//DLNA end
	    }
	    
	    
	    public void setVolume(int volume){
	    	mediaControler.setVolume(volume);
	    	updateVolume();
	    }
	    
	   public boolean isVisible(){
	    	return baseView.getVisibility() == View.VISIBLE ;
	    }
	    
	    public void showVolumePanel(PlayType _playType){
	    	playType = _playType;
	    	baseView.setVisibility(View.VISIBLE);
	    	// The scale is re-read on every show, so moving between local and DLNA play types
	    	// switches it between the stream maximum and 100.
	    	streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	if(!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")
	    			&& (playType.equals(PlayType.DLNA_LOCAL_VIDEO) || playType.equals(PlayType.DLNA_VOB))){
	    		streamMaxVolume = 100;
		    }
	    	updateVolume();
	    	mHandler.removeMessages(TIMING_FOR_HIDEN);
	    	// Removing first keeps one pending hide, so the panel hides one second after the
	    	// latest show.
	    	mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000L);
	    }
	    
	    public void hidenVolumPanel(){
	    	if(isVisible()){
	    		 // GONE frees the panel's layout space while it is hidden.
	    		 baseView.setVisibility(View.GONE);
	    	}
	    }
	    
	    private Handler mHandler = new Handler()
	    {
	 
	        public void handleMessage(Message msg)
	        {
	            switch(msg.what)
	            {
	                case TIMING_FOR_HIDEN:
	                	hidenVolumPanel();
	                    break;
	 
	                default:break;
	            }
	        };
	    };
	    
		private int getVolumeLevel(float volume){
			int level = 0;
			// Float division keeps the fraction: volume 7 of 15 gives about 0.467, which falls in
			// the <= 0.5 band and yields level 10.
			float percent = volume / streamMaxVolume;
			// Bands are 5% wide and map to levels 0 to 20; level 20 needs the volume to equal the
			// maximum exactly.
			if(percent == 0){
				level = 0;
			}else if(percent <= 0.05f){
				level = 1;
			}else if(percent <= 0.10f){
				level = 2;
			}else if(percent <= 0.15f){
				level = 3;
			}else if(percent <= 0.2f){
				level = 4;
			}else if(percent <= 0.25f){
				level = 5;
			}else if(percent <= 0.3f){
				level = 6;
			}else if(percent <= 0.35f){
				level = 7;
			}else if(percent <= 0.4f){
				level = 8;
			}else if(percent <= 0.45f){
				level = 9;
			}else if(percent <= 0.5f){
				level = 10;
			}else if(percent <= 0.55f){
				level = 11;
			}else if(percent <= 0.6f){
				level = 12;
			}else if(percent <= 0.65f){
				level = 13;
			}else if(percent <= 0.7f){
				level = 14;
			}else if(percent <= 0.75f){
				level = 15;
			}else if(percent <= 0.8f){
				level = 16;
			}else if(percent <= 0.85f){
				level = 17;
			}else if(percent <= 0.9f){
				level = 18;
			}else if(percent < 1f){
				level = 19;
			}else if(percent == 1){
				level = 20;
			}
			return level;
		}      
}

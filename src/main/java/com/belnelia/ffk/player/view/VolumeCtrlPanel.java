/*
 * Shows a seek-bar volume panel tied to an IMediaControl. It converts between the bar's range,
 * which is the controller's maximum, and the music stream's maximum from AudioManager.
 * setMediaControl must run before any volume change, because it stores the controller and reads
 * both maxima. volumeUp and volumeDown show the panel, step the controller's volume and redraw the
 * bar, while a user change on the bar writes the volume straight to the controller. Each show
 * re-arms a five-second hide message on mHandler.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.player.IMediaControl;

/**
 * android 音量控制面板
 */
public class VolumeCtrlPanel extends BaseHolder<Void>
{
	 private static final String TAG = "VolumePanel";
	   
	   private static final int TIMING_FOR_HIDEN = 1;
	   
	   private Context mContext;
	   private View baseView;
	   
	   private IMediaControl mediaControler;
	   
	   private ImageView mVolumeStatus;
	    private TextView mVolumeValue;
	    private MediaPlayerBrightSeekBar mVolumeBar;
	    
	    private AudioManager mAudioManager;
	    private int sysMaxVolume = 32;
	    /**
	     * Maximum of the music stream. It stays 0 until initVolumBar runs, so the conversions
	     * below would divide by zero before setMediaControl.
	     */
	    private int streamMaxVolume;
	    
	    public VolumeCtrlPanel(Context context){
	    	mContext = context;
	    }
	    
	    @Override
	    protected View initView(){
	    	baseView = View.inflate(mContext, R.layout.player_volume_layout, null);
	    	mVolumeBar =  (MediaPlayerBrightSeekBar) baseView.findViewById(R.id.volume_bar);
	    	// A freshly inflated view is visible, so this starts the panel hidden; INVISIBLE still
	    	// keeps its space in the layout.
	    	hidenVolumPanel();
	    	return baseView;
	    }
	    
	    @Override
	    protected void initData(Void data)
	    {
	    	
	    	
	    }
	    
	    
	    public void setMediaControl(IMediaControl mediaControler){
	    	this.mediaControler = mediaControler;
	    	initVolumBar();
	    }
	    
	    private void initVolumBar(){
	    	sysMaxVolume = mediaControler.getMaxVolume();
	    	mVolumeBar.setMax(sysMaxVolume);
	    	
	    	mVolumeBar.post(new Runnable()
			{
				@Override
				public void run()
				{
					mVolumeBar.setProgress(mediaControler.getVolume());
				}
			});

	    	mVolumeBar.setOnSeekBarChangeListener(volumeBarChangeListener);
	    	
	    	mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	    	 streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	    	
	    }
	    
	    public void updateVolume(){
	    	if(mediaControler != null){
		        final int progressVolume = this.getProgressVolume(mediaControler.getVolume());
	    		mVolumeBar.post(new Runnable() {
					
					@Override
					public void run() {
						mVolumeBar.setProgress(progressVolume);
					}
				});
	    	}
	    }
	    /**
	     * 计算占比
	     * @param currentVol
	     * @return
	     */
	    protected int getProgressVolume(int currentVol){
	    	// Integer math truncates: with a bar max of 32 and a stream max of 15, stream volume 6
	    	// gives 192 / 15 = 12.
	    	return sysMaxVolume * currentVol / streamMaxVolume;
	    }
	    /**
	     * 获取音量
	     * @param progressVol
	     * @return
	     */
	    protected int getStreamVolume(int progressVol){
	    	// Inverse of getProgressVolume, also truncated: bar value 12 gives 15 * 12 / 32 = 5,
	    	// so a round trip can lose a step, and a step of 2 gives 30 / 32 = 0 and changes
	    	// nothing.
	    	return streamMaxVolume * progressVol / sysMaxVolume;
	    }
	    
	    /**
	     * 音量增大
	     * @param mVolumeIncreamentRate
	     */
	    public void volumeUp(int mVolumeIncreamentRate){
	    	showVolumePanel();
	    	int volume = mediaControler.getVolume();
	    	volume += getStreamVolume(mVolumeIncreamentRate);
	        // Steps past the stream maximum, like steps below zero in volumeDown, are dropped
	        // rather than clamped, leaving the volume unchanged.
	        if(volume <=  streamMaxVolume ){
	        	mediaControler.setVolume(volume);
	        	updateVolume();
	        }
	    }
	    
	    /**
	     * 音量减小
	     * @param mVolumeIncreamentRate
	     */
	    public void volumeDown(int  mVolumeIncreamentRate ){
	    	showVolumePanel();
	    	
	    	int volume = mediaControler.getVolume();
	    	volume -= getStreamVolume(mVolumeIncreamentRate);
    		if(volume >= 0 ){
    			mediaControler.setVolume(volume);
    			updateVolume();
	    	}
	    }
	    
	    
	    private void setVolume(int volume){
	    	mediaControler.setVolume(volume);
	    }
	    
	   public boolean isVisible(){
	    	return baseView.getVisibility() == View.VISIBLE ;
	    }
	    
	    public void showVolumePanel(){
	    	// The bar is refreshed only when the panel turns visible; a repeat call just re-arms
	    	// the timer.
	    	if(!isVisible()){
	    		baseView.setVisibility(View.VISIBLE);
	    		updateVolume();
	    	}
	    	// Removing first keeps a single pending hide message, so the five seconds count from
	    	// the latest call.
	    	mHandler.removeMessages(TIMING_FOR_HIDEN);
	    	mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000L);
	    }
	    
	    public void hidenVolumPanel(){
	    	if(isVisible()){
	    		 baseView.setVisibility(View.INVISIBLE);
	    	}
	    }
	    
	    SeekBar.OnSeekBarChangeListener volumeBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	    { 
	        int curProgress;
	        @Override
	        public void onStopTrackingTouch(SeekBar seekBar)
	        {
	 
	        	showVolumePanel();
	        }

	        @Override

	        public void onStartTrackingTouch(SeekBar seekBar)
	        {
	            // While the user drags, no hide message is pending, so the panel cannot vanish
	            // mid-drag; onStopTrackingTouch re-arms it through showVolumePanel.
	            if (isVisible())
	                mHandler.removeMessages(TIMING_FOR_HIDEN);
	          
	        }

	        @Override

	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	        {
	            // Only a user change is written to the player, converted to a stream volume.
	            curProgress = progress;
	            if (fromUser)
		            setVolume(getStreamVolume(curProgress));
	        }
	    };
	    
	    /**
	     * The no-argument Handler is bound to the looper of the thread that builds this panel, so
	     * the hide runs on that thread.
	     */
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
}

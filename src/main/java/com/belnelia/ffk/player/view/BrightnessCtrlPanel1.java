/*
 * Shows a brightness panel that changes only the host Activity's window brightness, with an image
 * whose level follows the value, and hides it one second after the last change. On creation it
 * reads the system brightness as both the saved and the current value but does not apply it.
 * updateBrightness clamps and applies the new value and refreshes the image level.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.util.log.SKLog;

/**
 * 播放器的亮度
 *
 */
public class  BrightnessCtrlPanel1 
{
	private static final String TAG = "BrightnessCtrlPanel1";
	
	private View baseView;
	private Activity mContext;
	private TextView mBrightnessValue;
	private ImageView mBrightnessStatus;

	private static final int TIMING_FOR_HIDEN = 1;
	private static final int MAX_BRIGNTNESS = 255;
	private static final int MIN_BRIGNTNESS = 1;
	private int oldScreenBrightness;
	private int intScreenBrightness;
	private boolean isSystemBrightnessAutomatic = false;
	
	public BrightnessCtrlPanel1(Activity context)
	{
		mContext = context;
		// initView must run first, because initBrightnessBar sets the level of the image that
		// initView finds.
		initView();
		initBrightnessBar();
	}
	
	protected View initView() 
	{
		// Reuses the volume panel layout with a brightness background; the host gets this root
		// from getRootView and attaches it.
		baseView = View.inflate(mContext, R.layout.media_player_controller_volume_view, null);
		//设置背景为亮度背景
		baseView.setBackgroundResource(R.mipmap.player_brightness_bg);
		mBrightnessStatus = (ImageView)baseView.findViewById(R.id.iv_volume_status);
		hidenBrightnessPanel();
		return baseView;
	}
	
	private void initBrightnessBar() 
	{
		screenBrightnessCheck();
		this.intScreenBrightness = oldScreenBrightness;
		// The window is not changed here, so it keeps its brightness until the first
		// updateBrightness.
		mBrightnessStatus.setImageLevel(getBrightnessLevel(intScreenBrightness));//刷新状态图块
	}

	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case TIMING_FOR_HIDEN:
				hidenBrightnessPanel();
				break;
			default:
				break;
			}
		}
	};
	
	public View getRootView() 
	{
		return baseView;
	}
	
	/**
	 * 检验系统亮度值
	 */
	public void screenBrightnessCheck() 
	{
		try 
		{
			oldScreenBrightness = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			
			// Mode 1 is automatic brightness; it is only recorded here, and the system mode is
			// left unchanged.
			if (Settings.System.getInt(mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == 1) 
			{
				isSystemBrightnessAutomatic = true;
			}
			
			SKLog.d("", "oldScreenBrightness 111 ======" + oldScreenBrightness);
			
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	private void setScreenBritness( int brightness )
	{
		SKLog.d("", "setScreenBritness 222 ======" + brightness);
		 WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();   
		 // Maps 0..255 to the window's 0..1 fraction, so 128 gives about 0.502; this affects this
		 // window only, not the system setting.
		 lp.screenBrightness = Float.valueOf(brightness/(float)255);
		 mContext.getWindow().setAttributes(lp);
	}
	
	/**
	 * 更新播放器亮度值（屏幕亮度加减）
	 * @param yOff 亮度增量，正值升高，负值降低
	 */
	public void updateBrightness(final int yOff) 
	{
		showBrightnessPanel();
		// yOff is added unscaled: from 250 with yOff 10 the sum 260 is clamped to 255.
		int brightness = intScreenBrightness + yOff;// 调节亮度（yOff正值升高）
		if (brightness <= MIN_BRIGNTNESS) 
		{
			brightness = MIN_BRIGNTNESS;
		} 
		else if (brightness >= MAX_BRIGNTNESS) 
		{
			brightness = MAX_BRIGNTNESS;
		}
		intScreenBrightness = brightness;
		setScreenBritness(intScreenBrightness);//调节播放器亮度
		int level = getBrightnessLevel(intScreenBrightness);
		mBrightnessStatus.setImageLevel(level);//刷新状态图块
	}
	
	public void recoverSystemBrightness()
	{
		if(oldScreenBrightness != this.intScreenBrightness)
		{
			// Applies the saved system value to the window as a fraction.
			setScreenBritness(oldScreenBrightness);//恢复原亮度
		}
		if(isSystemBrightnessAutomatic)
		{
			isSystemBrightnessAutomatic = false;
		}
	}
	
	public void resetPlayerBrightness()
	{
		if(oldScreenBrightness != this.intScreenBrightness)
		{
			setScreenBritness(intScreenBrightness);
		}
	}
	
	public boolean isVisible() 
	{
		return baseView.getVisibility() == View.VISIBLE;
	}
	
	public void showBrightnessPanel() 
	{
		if (!isVisible()) 
		{
			baseView.setVisibility(View.VISIBLE);
		}
		mHandler.removeMessages(TIMING_FOR_HIDEN);
		// Removing first leaves one pending hide, so repeated updates keep the panel up until one
		// second after the last one.
		mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 1000);
	}

	public void hidenBrightnessPanel() 
	{
		if (isVisible()) 
		{
			baseView.setVisibility(View.GONE);
		}
	}
	
	//******************************************************************************************************
	//						Comments：获取亮度图块所对应的值
	//******************************************************************************************************
	private int getBrightnessLevel(float volume){
		
		// Level 0 appears only for an input of 0; updateBrightness clamps to at least 1, so it can
		// come only from a starting value of 0.
		int level=0;
		// The fraction is cut into twenty steps 0.05 wide: 128/255 ≈ 0.502 falls in (0.5, 0.55]
		// and gives 11, 1/255 gives 1, and 255 gives exactly 1 and level 20.
		float currentSound = volume/255;
		if(currentSound==0) level = 0;
		else if(currentSound<=0.05f) level = 1;
		else if(currentSound<=0.1f) level = 2;
		else if(currentSound<=0.15f) level = 3;
		else if(currentSound<=0.2f) level = 4;
		else if(currentSound<=0.25f) level = 5;
		else if(currentSound<=0.3f) level = 6;
		else if(currentSound<=0.35f) level = 7;
		else if(currentSound<=0.4f) level = 8;
		else if(currentSound<=0.45f) level = 9;
		else if(currentSound<=0.5f) level = 10;
		else if(currentSound<=0.55f) level = 11;
		else if(currentSound<=0.6f) level = 12;
		else if(currentSound<=0.65f) level = 13;
		else if(currentSound<=0.7f) level = 14;
		else if(currentSound<=0.75f) level = 15;
		else if(currentSound<=0.8f) level = 16;
		else if(currentSound<=0.85f) level = 17;
		else if(currentSound<=0.9f) level = 18;
		else if(currentSound<1f) level = 19;
		else if(currentSound==1f) level = 20;
		
		return level;
	}
}

/*
 * Shows a seek-bar panel that changes the system-wide screen brightness through Settings.System
 * and hides itself five seconds after the last input. On creation it saves the current system
 * brightness, turns automatic brightness off if it was on, and sets the bar to the saved value.
 * Every change of bar progress goes through onProgressChanged, which writes the value to the
 * system setting. recoverSystemBrightness and resetPlayerBrightness switch the system between the
 * saved value and the player's value.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.util.log.SKLog;

/**
 * 播放器的亮度
 *
 */
public class  BrightnessCtrlPanel extends BaseHolder<Void> 
{
	private static final String TAG = "BrightnessCtrlPanel";
	
	/**
	 * Assigned in initView, which runs inside super(context); these fields have no initializer, so
	 * the inflated views survive the field initializers that run after super returns.
	 */
	private View baseView;
	private WindowManager.LayoutParams wl;
	private MediaPlayerBrightSeekBar mBrightnessBar;

	private static final int TIMING_FOR_HIDEN = 1;
	private static final int MAX_BRIGNTNESS = 255;
	private static final int MIN_BRIGNTNESS = 1;//不能等于零
	private int oldScreenBrightness;
	private int intScreenBrightness;
	private boolean isSystemBrightnessAutomatic = false;
	
	public BrightnessCtrlPanel(Context context)
	{
		// BaseHolder sets mContext before it calls initView, which inflates the panel with it.
		super(context);
		initBrightnessBar();
	}
	
	@Override
	protected View initView() 
	{
		baseView = View.inflate(mContext, R.layout.player_brightness_layout, null);
		mBrightnessBar = (MediaPlayerBrightSeekBar)baseView.findViewById(R.id.brightness_bar);
		
		hidenBrightnessPanel();
		return baseView;
	}

	@Override
	protected void initData(Void data) {
		
	}
	
	private void initBrightnessBar() 
	{
		mBrightnessBar.setMax(MAX_BRIGNTNESS);
		screenBrightnessCheck();
		this.intScreenBrightness = oldScreenBrightness;
		
		// The posted setProgress runs later on the UI thread, after the listener below is
		// attached, so a changed progress is written back through onProgressChanged.
		mBrightnessBar.post(new Runnable() {
			@Override
			public void run() {
				mBrightnessBar.setProgress(intScreenBrightness);
			}
		});
		mBrightnessBar.setOnSeekBarChangeListener(brightnessChangeListener);
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * panel; its only message hides the panel.
	 */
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
	
	//添加显示亮度UI的监听事件
	SeekBar.OnSeekBarChangeListener brightnessChangeListener = new SeekBar.OnSeekBarChangeListener() 
	{
		public void onStopTrackingTouch(SeekBar seekBar) 
		{
			if (isVisible()) 
			{
				showBrightnessPanel();
			}
		}
	
		public void onStartTrackingTouch(SeekBar seekBar) 
		{
			if (isVisible()) {
				// While a visible panel is being dragged, the pending hide is cancelled so the
				// panel stays up until onStopTrackingTouch schedules a new one.
				mHandler.removeMessages(TIMING_FOR_HIDEN);
			}
			if (!isVisible()) {
				showBrightnessPanel();
			}
		}
	
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) 
		{
			int tmpInt = seekBar.getProgress();
			// A progress of 0 is raised to 1, so the brightness that is stored and written is
			// never below 1.
			if (tmpInt < MIN_BRIGNTNESS) // 拖动条最小值不能低于MIN_BRIGNTNESS
				tmpInt = MIN_BRIGNTNESS;
			intScreenBrightness = tmpInt;
			setScreenBritness(tmpInt);
			
		}
	};
	 
	public void brightnessUp(final int yOff) 
	{
		showBrightnessPanel();
		// Integer division scales the offset: from 100 with yOff 23 this gives 100 + 4 = 104, and
		// any yOff from -4 to 4 changes nothing.
		int brightness = intScreenBrightness + yOff/5;
		if (brightness <= MIN_BRIGNTNESS) 
		{
			brightness = MIN_BRIGNTNESS;
		} 
		else if (brightness >= MAX_BRIGNTNESS) 
		{
			brightness = MAX_BRIGNTNESS;
		}
		intScreenBrightness = brightness;
		
		// The setting is not written here; the posted setProgress triggers onProgressChanged,
		// which writes it when the progress differs.
		mBrightnessBar.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				mBrightnessBar.setProgress(intScreenBrightness);
			}
		});
	}
	
	public void brightnessDown(final int yOff) 
	{
		showBrightnessPanel();
		// From 100 with yOff 23 this gives 96, and the result is clamped to 1..255.
		int brightness = intScreenBrightness - yOff/5;
		if (brightness <= MIN_BRIGNTNESS) 
		{
			brightness = MIN_BRIGNTNESS;
		} 
		else if (brightness >= MAX_BRIGNTNESS) 
		{
			brightness = MAX_BRIGNTNESS;
		}
		intScreenBrightness = brightness;
		
		mBrightnessBar.post(new Runnable() 
		{
			@Override
			public void run() 
			{
				mBrightnessBar.setProgress(intScreenBrightness);
			}
		});
	}
	
	private void setScreenBritness( int brightness )
	{
		SKLog.d("", "setScreenBritness 222 ======" + brightness);
		Uri mUri = Settings.System.getUriFor("screen_brightness");
		// The key is the value of Settings.System.SCREEN_BRIGHTNESS; notifyChange then informs
		// observers of that setting's URI.
		Settings.System.putInt(mContext.getContentResolver(), "screen_brightness", brightness);
		mContext.getContentResolver().notifyChange(mUri, null);
	
	}
	
	/**
	 * 检验系统亮度值
	 */
	public void screenBrightnessCheck() {
		try {
			oldScreenBrightness = Settings.System.getInt(
					mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			
			// Mode 1 is automatic brightness; it is switched to manual here, and the flag records
			// this for recoverSystemBrightness.
			if (Settings.System.getInt(mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE) == 1) {
				isSystemBrightnessAutomatic = true;
				Settings.System.putInt(mContext.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE,
						Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
			
			SKLog.d("", "oldScreenBrightness 111 ======" + oldScreenBrightness);
			
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public boolean isVisible() 
	{
		return baseView.getVisibility() == View.VISIBLE;
	}
	
	public void showBrightnessPanel() 
	{
		SKLog.d("", "showBrightnessPanel 111 ======" + intScreenBrightness);
		if (!isVisible()) 
		{
			baseView.setVisibility(View.VISIBLE);

			mBrightnessBar.post(new Runnable() 
			{
				@Override
				public void run() 
				{
					mBrightnessBar.setProgress(intScreenBrightness);
				}
			});
		}
		// Removing first leaves at most one pending hide, so each call pushes the hide back to
		// five seconds after the latest input.
		mHandler.removeMessages(TIMING_FOR_HIDEN);
		mHandler.sendEmptyMessageDelayed(TIMING_FOR_HIDEN, 5000);
	}

	public void hidenBrightnessPanel() 
	{
		SKLog.d("", " 111 ======hidenBrightnessPanel ===" + intScreenBrightness);
		if (isVisible()) 
		{
			baseView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void recoverSystemBrightness()
	{
		if(oldScreenBrightness != this.intScreenBrightness)
		{
			// The saved brightness is written back only if the player changed it;
			// intScreenBrightness is kept, so resetPlayerBrightness can apply it again later.
			setScreenBritness(oldScreenBrightness);
		}
		
		if(isSystemBrightnessAutomatic)
		{
			isSystemBrightnessAutomatic = false;
			Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
	}
	
	public void resetPlayerBrightness()
	{
		if(oldScreenBrightness != this.intScreenBrightness)
		{
			setScreenBritness(intScreenBrightness);
		}
	}
}

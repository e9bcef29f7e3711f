/*
 * Provides the player's top title bar: a back button, a title, channel-list, program-list and
 * device-change buttons, and an extra button whose click handling is supplied by the caller.
 * Clicks on the first four buttons are not handled here; each is turned into an EventAction with
 * its own code and posted to the application event bus. show decides whether the device button
 * appears from the application's version type and a DLNA flag, and changeLayoutOrientation
 * switches the list buttons between portrait and landscape.
 */
package com.belnelia.ffk.player.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;

public class PlayerTitleView implements View.OnClickListener {

	private Context context;
	private View view;
	private ImageButton button_back;
	private TextView movie_title;
	private Button btn_channellist;
	private Button btn_programlist;
	private Button btn_devicelist;
	private Button btn_openontv_btn_for_mmk;

	private Animation mAnimIn;
	private Animation mAnimOut;

	public PlayerTitleView(Context context) {
		this.context = context;
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.player_tittle_layout, null);
		mAnimIn = AnimationUtils.loadAnimation(context, R.anim.up_in);
		mAnimOut = AnimationUtils.loadAnimation(context, R.anim.up_out);
		button_back = (ImageButton) view.findViewById(R.id.button_back);
		movie_title = (TextView) view.findViewById(R.id.movie_title);

		btn_channellist = (Button) view.findViewById(R.id.btn_channellist);
		btn_programlist = (Button) view.findViewById(R.id.btn_programlist);
		btn_devicelist = (Button) view.findViewById(R.id.btn_devicelist);
		btn_openontv_btn_for_mmk = (Button) view.findViewById(R.id.btn_openontv_btn_for_mmk);
		// The extra button starts hidden and gets no listener from init; callers set its listener,
		// text and visibility through the setters at the end of the class.
		btn_openontv_btn_for_mmk.setVisibility(View.GONE);
		// 设置监听器
		button_back.setOnClickListener(this);
		btn_channellist.setOnClickListener(this);
		btn_programlist.setOnClickListener(this);
		btn_devicelist.setOnClickListener(this);
	}

	public void setTittleString(String programName) {
		movie_title.setText(programName);
	}

	/**
	 * Compared with the application's version type in show; when they match, the device button is
	 * hidden whatever the DLNA flag says.
	 */
	private VersionType versionType = VersionType.FFK;

	public void show(boolean isDlnaStatus) {
		// Nothing changes when the bar is already visible, so a second show call with a different
		// DLNA flag does not update the device button unless hide runs in between.
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
			if(versionType.equals(BaseApplication.getInstance().getVersionType())){
				btn_devicelist.setVisibility(View.GONE);
				return;
			}
			if (isDlnaStatus) {
				btn_devicelist.setVisibility(View.VISIBLE);
			} else {
				btn_devicelist.setVisibility(View.GONE);
			}
		}
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}
	
	public View getRootView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// Any other id, including the extra button if a caller passes this object as its listener,
		// falls through with no action.
		switch (v.getId()) {
		case R.id.button_back://返回
			BaseApplication.eventBus.post(new EventAction(3001));
			break;
		case R.id.btn_programlist: 
			BaseApplication.eventBus.post(new EventAction(3003));
			break;
		case R.id.btn_channellist:	
			BaseApplication.eventBus.post(new EventAction(3002));
			break;
			case R.id.btn_devicelist: // 更换设备。
				BaseApplication.eventBus.post(new EventAction(3006));
				break;
		}
	}

	/**
	 * In portrait both list buttons and the extra button are hidden; in landscape only the channel
	 * list shows, while the program list stays hidden in both orientations.
	 */
	public void changeLayoutOrientation(boolean isLand) {
		if (!isLand) {
			btn_channellist.setVisibility(View.GONE);
			btn_programlist.setVisibility(View.GONE);
			setOpenontvBtnVisibility(View.GONE);
		} else {
			btn_channellist.setVisibility(View.VISIBLE);
			btn_programlist.setVisibility(View.GONE);
		}
	}

	public void setChangeDeviceBtnVisibility(int visibility) {
		btn_devicelist.setVisibility(visibility);
	}

	/**
	 * 设置打开OnTv按钮的显示
	 */
	public void setOpenontvBtnVisibility(int visibility) {
		btn_openontv_btn_for_mmk.setVisibility(visibility);
	}
	/**
	 * 设置打开on按钮的点击事件
	 * @param listener 点击事件
	 */
	public void setOpenontvBtnOnClickListener(View.OnClickListener listener){
		btn_openontv_btn_for_mmk.setOnClickListener(listener);
	}

	/**
	 * 更换Tv按钮文字
	 * @param text
	 */
	public void setOpenontvBtnText(String text) {
		btn_openontv_btn_for_mmk.setText(text);
	}
}

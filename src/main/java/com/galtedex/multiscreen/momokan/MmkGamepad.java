/*
 * Maps physical gamepad keys onto touch points sent to a remote device, using a key layout stored
 * per package name in SharedPreferences. When the "mkq" system property exists, the constructor
 * records the display size and wires an edit button, a clear button and five GameKeyView key
 * views. Toggling edit mode shows the layout panel positioned from saved values, and leaving it
 * stores each view's centre and half-width. handleOnKeyDown and handleOnKeyUp either turn a key
 * into a touch at a point taken from the layout, or forward the raw key code through the device
 * adapter. Pressed touches are kept in a list and an eight-slot press array, and are sent as one
 * multi-touch frame scaled to 1280 by 720.
 */
package com.galtedex.multiscreen.momokan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.remote.MultiTouchInfo;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.belnelia.ffk.R;

import java.util.ArrayList;

/**
 * game control
 *
 */
public class MmkGamepad {
	
	private static final String TAG = MmkGamepad.class.getSimpleName();
	private Context mContext;
	
	/**
	 * Reused for every frame that handleGameKeyClick sends; each send overwrites the finger count
	 * and the finger slots up to that count.
	 */
	private MultiTouchInfo mMultiGameKeyInfo = new MultiTouchInfo();
	/**
	 * Touch points that are part of the current frame: doKeyDown adds them with press true,
	 * doKeyUp flags them false, and handleGameKeyClick removes them after the frame that reports
	 * their release.
	 */
	private ArrayList<GameKeyEvent> mGameKeyEventList = new ArrayList<GameKeyEvent>();
	AlertDialog dialog = null;
	/**
	 * mGameKeyState is set only by checkGameKeySetting; while it stays OFF, keys are forwarded as
	 * raw key codes instead of touches.
	 */
	private static final int GAME_KEY_STATE_ON = 1;
	private static final int GAME_KEY_STATE_OFF = 0;
	
	private static final int GAME_KEY_NOPRESS = 0;
	private static final int GAME_KEY_PRESSING = 1;
	
	/**
	 * One slot per mapped key, indexed as the comment below lists; a key-down is acted on only
	 * from NOPRESS and a key-up only from PRESSING, so repeated downs add no duplicate touch and
	 * an unmatched up sends nothing.
	 */
	private int mGameKeyPressState[] = {GAME_KEY_NOPRESS,GAME_KEY_NOPRESS,
			GAME_KEY_NOPRESS,GAME_KEY_NOPRESS,GAME_KEY_NOPRESS,
			GAME_KEY_NOPRESS,GAME_KEY_NOPRESS,GAME_KEY_NOPRESS};
	//UP--0, LEFT--1, DOWN--2, RIGHT--3,
    //iv_game_triangle--4, iv_game_circle--5, iv_game_rec--6, iv_game_X--7

	private int mGameKeyState = GAME_KEY_STATE_OFF;
	
	/**
	 * Set only in the constructor when the property exists; used as the divisors when touch points
	 * are scaled for sending.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	
	public MmkGamepad(Activity activity){
		mContext = activity;
		// All layout setup depends on this property; without it the views are never looked up, and
		// mGameKeyState stays OFF because checkGameKeySetting is never reached.
		if( PropertyUtil.isExistProp("mkq")){
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			mScreenWidth = dm.widthPixels;
			mScreenHeight = dm.heightPixels;
			
			Log.d(TAG, "[initViews] initGameControl...");
			initGameControl(activity);
		}
	}

	/**
	 * Each key's saved centre X/Y in window pixels plus its half-width R; a value of 0 counts as
	 * "not saved" throughout this class.
	 */
	private int directionXSave;//方向键中心X坐标
	private int directionYSave;//方向键中心Y坐标
	private int triangleXSave;
	private int triangleYSave;
	private int circleXSave;
	private int circleYSave;
    private int recXSave;
	private int recYSave;
	private int XXSave;
	private int XYSave;
	private Button mGameControlBtn,mCleanControlBtn;
	private RelativeLayout game_control_setting;
	private int recRSave;
	private int directionRSave;
	private int triangleRSave;
	private int circleRSave;
	private int XRSave;
	private GameKeyView iv_game_directControl,iv_game_circle,iv_game_rec,iv_game_triangle,iv_game_X;

	/**
	 * Requires the activity's layout to contain every id looked up here; each key view gets the
	 * display size and its background image.
	 */
	private void initGameControl(final Activity activity){
		mGameControlBtn = (Button) activity.findViewById(R.id.gameControlBtn);
		// Each click flips edit mode: entering it shows the panel and places the views from saved
		// values, and leaving it hides the panel and saves the layout for the current package.
		mGameControlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d(TAG, "[onClick] gameControlBtn mIsConfigKey : "+mIsConfigKey);
				if(mIsConfigKey){
					mIsConfigKey = false;
					Toast.makeText(activity, R.string.mmk_setting_saved, Toast.LENGTH_SHORT).show();
					game_control_setting.setVisibility(View.GONE);
					mGameControlBtn.setText(R.string.mmk_game_pad_edit);
					saveMatchData(mTVCurrentPackageName);
				}else{
					mIsConfigKey = true;
					game_control_setting.setVisibility(View.VISIBLE);
					mGameControlBtn.setText(R.string.complite);
					startGameSetting();
				}
			}
		});
		
		mCleanControlBtn = (Button) activity.findViewById(R.id.cleanControlBtn);
		mCleanControlBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.d(TAG, "[onClick] cleanControlBtn");
				// Zeroes the stored layout, but the in-memory *Save fields keep their values until
				// getGameKeySetting reloads them.
				cleanMatchData(mTVCurrentPackageName);
			}
		});
		
		game_control_setting = (RelativeLayout) activity.findViewById(R.id.game_control_setting);
		iv_game_directControl = (GameKeyView) activity.findViewById(R.id.iv_game_directControl);
		iv_game_directControl.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);//确定手机上最大的块的宽和高
		iv_game_directControl.setBackgroundResource(R.mipmap.direction_back);
		
		iv_game_circle = (GameKeyView) activity.findViewById(R.id.iv_game_circle);
		iv_game_circle.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);//确定手机上最大的块的宽和高
		iv_game_circle.setBackgroundResource(R.mipmap.bt_game_circle);
		
		iv_game_rec = (GameKeyView) activity.findViewById(R.id.iv_game_rec);
		iv_game_rec.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);//确定手机上最大的块的宽和高
		iv_game_rec.setBackgroundResource(R.mipmap.bt_game_rec);
		
		iv_game_triangle = (GameKeyView) activity.findViewById(R.id.iv_game_triangle);
		iv_game_triangle.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);//确定手机上最大的块的宽和高
		iv_game_triangle.setBackgroundResource(R.mipmap.bt_game_triangle);
		
		iv_game_X = (GameKeyView) activity.findViewById(R.id.iv_game_x);
		iv_game_X.setScreenWidthAndHeight(mScreenWidth, mScreenHeight);//确定手机上最大的块的宽和高
		iv_game_X.setBackgroundResource(R.mipmap.bt_game_x);
		
		// The edit and clear buttons are visible only when the property exists.
		if(PropertyUtil.isExistProp("mkq")){
			Log.d(TAG, "[initViews] pa20 or M2...");
			mGameControlBtn.setVisibility(View.VISIBLE);
			mCleanControlBtn.setVisibility(View.VISIBLE);
		}else{
			Log.e(TAG, "[initViews] no Examplecorp PA20 & M2...");
			mGameControlBtn.setVisibility(View.GONE);
			mCleanControlBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取UI控件的位置和大小
	 * @param video_packageName
	 */
	public void getGameKeySetting(String video_packageName){//取得游戏键位配置
		// An empty name leaves the previous package and values in place; a null name would throw
		// on equals. Missing keys read as 0, which marks that key as unset.
		if(!video_packageName.equals("")){
			mTVCurrentPackageName = video_packageName;
			SharedPreferences sp = mContext.getSharedPreferences(video_packageName+"_game_keys_position", Context.MODE_PRIVATE);
			directionXSave = sp.getInt("directionX", 0);
			directionYSave = sp.getInt("directionY", 0);
			directionRSave = sp.getInt("directionR", 0);
			triangleXSave = sp.getInt("triangleX", 0);
			triangleYSave = sp.getInt("triangleY", 0);
			triangleRSave = sp.getInt("triangleR", 0);
			circleXSave = sp.getInt("circleX", 0);
			circleYSave = sp.getInt("circleY", 0);
			circleRSave = sp.getInt("circleR", 0);
			recXSave = sp.getInt("recX", 0);
			recYSave = sp.getInt("recY", 0);
			recRSave = sp.getInt("recR", 0);
			XXSave = sp.getInt("XX", 0);
			XYSave = sp.getInt("XY", 0);
			XRSave = sp.getInt("XR", 0);
		}
	}

	/**
	 * 启动与存储的配置数值相准的块
	 */
	private void startGameSetting() {
		// Rebuilds each view from its centre and radius: the size is 2R square and the margins are
		// centre minus R. For example, centre (300,500) with R 80 gives a 160 by 160 view at left
		// 220, top 420. A key with any zero value keeps its current layout.
		if(directionXSave!=0&&directionYSave!=0&&directionRSave!=0){//如果保存过，则只需要直接打开配置就可以了
			RelativeLayout.LayoutParams backImg_Params = new RelativeLayout.LayoutParams(directionRSave*2, directionRSave*2);
			backImg_Params.setMargins(directionXSave-directionRSave, directionYSave-directionRSave, 0, 0);
			iv_game_directControl.setLayoutParams(backImg_Params);
			iv_game_directControl.invalidate();
		}
		if(triangleXSave!=0&&triangleYSave!=0&&triangleRSave!=0){
			RelativeLayout.LayoutParams all_Params = new RelativeLayout.LayoutParams(triangleRSave*2,triangleRSave*2);
			all_Params.setMargins(triangleXSave-triangleRSave, triangleYSave-triangleRSave, 0,0);
			iv_game_triangle.setLayoutParams(all_Params);
			iv_game_triangle.invalidate();
		}
		if(circleXSave!=0&&circleYSave!=0&&circleRSave!=0){
			RelativeLayout.LayoutParams all_Params = new RelativeLayout.LayoutParams(circleRSave*2,circleRSave*2);
			all_Params.setMargins(circleXSave-circleRSave, circleYSave-circleRSave, 0,0);
			iv_game_circle.setLayoutParams(all_Params);
			iv_game_circle.invalidate();
		}
		if(recXSave!=0&&recYSave!=0&&recRSave!=0){
			RelativeLayout.LayoutParams all_Params = new RelativeLayout.LayoutParams(recRSave*2,recRSave*2);
			all_Params.setMargins(recXSave-recRSave, recYSave-recRSave, 0,0);
			iv_game_rec.setLayoutParams(all_Params);
			iv_game_rec.invalidate();
		}
		if(XXSave!=0&&XYSave!=0&&XRSave!=0){
			RelativeLayout.LayoutParams all_Params = new RelativeLayout.LayoutParams(XRSave*2,XRSave*2);
			all_Params.setMargins(XXSave-XRSave, XYSave-XRSave, 0,0);
			iv_game_X.setLayoutParams(all_Params);
			iv_game_X.invalidate();
		}
	}
	
	/**
	 * 清除配置数据
	 * @param video_packageName
	 */
	private void cleanMatchData(String video_packageName) {//清除配置信息
		// Writes 0 for every key rather than removing the file, so later reads fall back to the
		// same unset state.
		if(!video_packageName.equals("")){
			Log.d(TAG, "cleanMatchData ---> "+video_packageName);
			SharedPreferences sp = mContext.getSharedPreferences(video_packageName+"_game_keys_position", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("directionX", 0);
			editor.putInt("directionY", 0);
			editor.putInt("directionR", 0);
			editor.putInt("circleX", 0);
			editor.putInt("circleY", 0);
			editor.putInt("circleR", 0);
			editor.putInt("triangleX", 0);
			editor.putInt("triangleY", 0);
			editor.putInt("triangleR", 0);
			editor.putInt("recX", 0);
			editor.putInt("recY", 0);
			editor.putInt("recR", 0);
			editor.putInt("XX", 0);
			editor.putInt("XY", 0);
			editor.putInt("XR", 0);
			editor.commit();//提交修改
			Toast.makeText(mContext, R.string.mmk_clean_configuration_seccuss, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 保存配置
	 * @param video_packageName
	 * @return
	 */
	private boolean saveMatchData(String video_packageName){//保存游戏数据
		// Returns true only when a non-empty package name led to a save.
		boolean isSetOK = false;
		if(video_packageName.equals("")){
			Log.e(TAG, "saveMatchData packageName is null...");
		}else{
			
			Log.d(TAG, "saveMatchData packageName = "+video_packageName);
			
			int location1[] = new int[2];
			int location2[] = new int[2];
			int location3[] = new int[2];
			int location4[] = new int[2];
			int location5[] = new int[2];
			
			// Window positions give each view's top-left corner; adding half the width and height
			// gives the centre that is stored.
			iv_game_directControl.getLocationInWindow(location1);
			iv_game_circle.getLocationInWindow(location2);
			iv_game_triangle.getLocationInWindow(location3);
			iv_game_rec.getLocationInWindow(location4);
			iv_game_X.getLocationInWindow(location5);
			
			SharedPreferences sp = mContext.getSharedPreferences(video_packageName+"_game_keys_position", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			// For example, a view at (220,420) that is 160 wide stores X 300, Y 500 and R 80,
			// which startGameSetting turns back into the same box.
			editor.putInt("directionX", location1[0]+iv_game_directControl.getWidth()/2);
			editor.putInt("directionY", location1[1]+iv_game_directControl.getHeight()/2);
			editor.putInt("directionR", iv_game_directControl.getWidth()/2);
			editor.putInt("circleX", location2[0]+iv_game_circle.getWidth()/2);
			editor.putInt("circleY", location2[1]+iv_game_circle.getHeight()/2);
			editor.putInt("circleR", iv_game_circle.getWidth()/2);
			editor.putInt("triangleX", location3[0]+iv_game_triangle.getWidth()/2);
			editor.putInt("triangleY", location3[1]+iv_game_triangle.getHeight()/2);
			editor.putInt("triangleR", iv_game_triangle.getWidth()/2);//半径
			editor.putInt("recX", location4[0]+iv_game_rec.getWidth()/2);
			editor.putInt("recY", location4[1]+iv_game_rec.getHeight()/2);
			editor.putInt("recR", iv_game_rec.getWidth()/2);
			editor.putInt("XX", location5[0]+iv_game_X.getWidth()/2);
			editor.putInt("XY", location5[1]+iv_game_X.getHeight()/2);
			editor.putInt("XR", iv_game_X.getWidth()/2);
			editor.commit();//提交修改
			
			// Rereads the committed values so that startGameSetting and the key-to-touch mapping
			// use the new layout immediately.
			directionXSave = sp.getInt("directionX", 0);
			directionYSave = sp.getInt("directionY", 0);
			directionRSave = sp.getInt("directionR", 0);
			Log.i(TAG, "directionXSave="+directionXSave);
			Log.i(TAG, "directionYSave="+directionYSave);
			Log.i(TAG, "directionRSave="+directionRSave);
			triangleXSave = sp.getInt("triangleX", 0);
			triangleYSave = sp.getInt("triangleY", 0);
			triangleRSave = sp.getInt("triangleR", 0);
			Log.i(TAG, "triangleXSave="+triangleXSave);
			Log.i(TAG, "triangleYSave="+triangleYSave);
			Log.i(TAG, "triangleRSave="+triangleRSave);
			circleXSave = sp.getInt("circleX", 0);
			circleYSave = sp.getInt("circleY", 0);
			circleRSave = sp.getInt("circleR", 0);
			Log.i(TAG, "circleXSave="+circleXSave);
			Log.i(TAG, "circleYSave="+circleYSave);
			Log.i(TAG, "circleRSave="+circleRSave);
			recXSave = sp.getInt("recX", 0);
			recYSave = sp.getInt("recY", 0);
			recRSave = sp.getInt("recR", 0);
			XXSave = sp.getInt("XX", 0);
			XYSave = sp.getInt("XY", 0);
			XRSave = sp.getInt("XR", 0);
			Log.i(TAG, "XXSave="+XXSave);
			Log.i(TAG, "XYSave="+XYSave);
			Log.i(TAG, "XRSave="+XRSave);
			
			isSetOK = true;
		}
		return isSetOK;
	}
	
	/** 检查游戏按键是否已经配置 */
	private boolean checkGameKeySetting(){
        // Returns true when a layout is missing, and as a side effect sets mGameKeyState, which
        // the key handlers read right after calling this. Only the direction, triangle, circle and
        // X centres' X values are checked.
        boolean needSetting = false;
        Log.d(TAG, "directionXSave = "+directionXSave);
        Log.d(TAG, "triangleXSave = "+triangleXSave);
        Log.d(TAG, "circleXSave = "+circleXSave);
        Log.d(TAG, "XXSave = "+XXSave);
        if(directionXSave==0||triangleXSave==0||circleXSave==0||XXSave==0){
            //configuration has not been set or was deleted.
        	mGameKeyState = GAME_KEY_STATE_OFF;
            needSetting = true;
        }else{
        	mGameKeyState = GAME_KEY_STATE_ON;
        }
        return needSetting;
    }

	/**
	 * Acts only on the first down of a key: it marks the slot pressing, appends a pressed touch
	 * point and sends a frame that includes it.
	 */
	private void doKeyDown(float x,float y, int keyType, Device mDevice){//按下事件处理
		if(mGameKeyPressState[keyType] == GAME_KEY_NOPRESS){
			mGameKeyPressState[keyType] = GAME_KEY_PRESSING;
			Log.d(TAG, "[handleKeyDown] keyType = "+keyType);
			// Indices 0 to 3 are the four direction keys.
			if(keyType < 4){
				handleDirectionKeyDown(x, y);
			}
			mGameKeyEventList.add(new GameKeyEvent(x,y,true));
			handleGameKeyClick(GAME_KEY_PRESSING, mDevice);
		}
	}

	/**
	 * Handle direction key down; currently only logs.
	 */
	private void handleDirectionKeyDown(float x,float y){
		Log.d(TAG, "[handleDirectionKeyDown]");
	}
	
	/**
	 * Flags every list entry whose coordinates equal the given point. Down and up compute the
	 * point from the same saved fields, so they match unless the layout was reloaded between them.
	 */
	private void doKeyUp(float x,float y, int keyType, Device mDevice){//弹起事件处理
		if(mGameKeyPressState[keyType] == GAME_KEY_PRESSING){
			mGameKeyPressState[keyType] = GAME_KEY_NOPRESS;
			Log.d(TAG, "[handleKeyUp] keyType = "+keyType);
			for(int i =0;i<mGameKeyEventList.size();i++){
				if(x==mGameKeyEventList.get(i).getX()&&y==mGameKeyEventList.get(i).getY()){
					mGameKeyEventList.get(i).setPressState(false);
				}
			}
			handleGameKeyClick(GAME_KEY_NOPRESS, mDevice);//发送触摸事件
		} 
	}
	
	/**
	 * Handle game key normal touch event.
	 * @param press - touch state PRESS or NOPRESS
	 * @param mDevice - current Device
	 */
	private void handleGameKeyClick(int press, Device mDevice){
		// Sends one frame with every listed point. If that frame reported a release, the released
		// entries are then dropped and a second frame is sent with the remaining points as
		// pressing.
		Log.d(TAG, "[handleGameKeyClick] press = "+press);
		boolean hasRemove = true;
		int tPress = GAME_KEY_NOPRESS;
		// The finger count is fixed before the loop, so the frame describes exactly the entries
		// present at entry.
		int finger_num = mGameKeyEventList.size();
		for(int i=0; i<finger_num; i++){
			int x = (int)mGameKeyEventList.get(i).getX();
			int y = (int)mGameKeyEventList.get(i).getY();
			
			// Scales window pixels into the sent range, for example on a 1920 by 1080 screen,
			// (960,540) becomes (640,360). Integer division truncates.
			x = x*1280/mScreenWidth;
			y = y*720/mScreenHeight;
			//避免flag不一致导致只发送单点的情况
			if(finger_num > 1){
				// With several fingers, a press frame marks every point pressing, while a release
				// frame uses each entry's own flag so that still-held keys stay pressed. With a
				// single finger, press is used directly.
				if(GAME_KEY_PRESSING == press){
					tPress = press;
				}else if(GAME_KEY_NOPRESS == press){
					if(mGameKeyEventList.get(i).isPress()){
						tPress = GAME_KEY_PRESSING;
					}else{
						tPress = GAME_KEY_NOPRESS;
					}
				}
			}else{
				tPress = press;
			}
			mMultiGameKeyInfo.setFingerNum(finger_num);
			mMultiGameKeyInfo.setFingerInfo(i, x, y, tPress);
			Log.d(TAG, "[handleGameKeyClickTest] p:"+i+" , x:"+x+" , y:"+y+" , press:"+tPress);
		}

		// With no device the frame is built but not sent, and the list cleanup below still runs.
		if(mDevice != null){
			mDevice.adapter().touch(mDevice, mMultiGameKeyInfo);//发送触摸事件
			Log.d(TAG, "[handleGameKeyClick] =======>>> send touch...");
		}
		
		// hasRemove turns false once any released entry is dropped. For example, the list [A
		// pressed, B released] becomes [A], and A is sent again as pressing below.
		for(int i = 0; i<mGameKeyEventList.size(); i++){
        	if(!mGameKeyEventList.get(i).isPress()){
        		mGameKeyEventList.remove(i);
        		hasRemove = false;
        	}
        }
		
        //Re-send the keys still pressed after a release was removed.
		if(!hasRemove && mGameKeyEventList.size() >0 ){
			// The frame is rebuilt with the smaller count so that the released point is no longer
			// among the reported fingers.
			finger_num = mGameKeyEventList.size();
			for(int i=0; i<finger_num; i++){
				int x = (int)mGameKeyEventList.get(i).getX();
				int y = (int)mGameKeyEventList.get(i).getY();
				
				x = x*1280/mScreenWidth;
				y = y*720/mScreenHeight;

				mMultiGameKeyInfo.setFingerNum(finger_num);
				mMultiGameKeyInfo.setFingerInfo(i, x, y, GAME_KEY_PRESSING);
				Log.d(TAG, "*** [handleGameKeyClickTest] p:"+i+" , x:"+x+" , y:"+y+" , press:1");
			}

			if(mDevice != null){
				mDevice.adapter().touch(mDevice, mMultiGameKeyInfo);//发送触摸事件
				Log.d(TAG, "*** [handleGameKeyClick] =======>>> send touch...");
			}
		}
	}
	
	/**
	 * Handle the remote control key when user hold or touch the physical key.
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean handleOnKeyUp(int keyCode, KeyEvent event, Device mDevice){
		// Returns false only for keys outside the mapped set, so the caller can handle those
		// itself.
		boolean isHandled = true;

		// Refreshes mGameKeyState for mapped keys before the switch reads it.
		if(PropertyUtil.isExistProp("mkq")){
			if(KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_DPAD_DOWN == keyCode
					|| KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
					|| KeyEvent.KEYCODE_DPAD_CENTER == keyCode
					|| KeyEvent.KEYCODE_BUTTON_X == keyCode || KeyEvent.KEYCODE_BUTTON_B == keyCode
					|| KeyEvent.KEYCODE_BUTTON_Y == keyCode){
				if(checkGameKeySetting()){
					Log.d(TAG, "onKeyUp ---> game key control no set");
				}
			}
		}
		Log.d(TAG, "mGameKeyState = "+mGameKeyState);		
		// Direction keys press the pad's edge point: UP is (centre X, centre Y minus R), DOWN adds
		// R, LEFT and RIGHT offset X instead. With centre (300,500) and R 80, UP touches
		// (300,420). Y, X, B and DPAD_CENTER use the triangle, circle, rec and X view centres,
		// with slots 4 to 7.
		switch (keyCode) {
			//方向上
			case KeyEvent.KEYCODE_DPAD_UP:
				Log.d(TAG, "[onKeyUp] KEYCODE_DPAD_UP ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(directionXSave, directionYSave-directionRSave, 0, mDevice);
				}else{
					// Without a layout, the original key code goes through the adapter only when
					// both the device and the adapter are present.
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_DPAD_UP);
					}
				}
				break;
			//方向下
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Log.d(TAG, "[onKeyUp] KEYCODE_DPAD_DOWN ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(directionXSave, directionYSave+directionRSave, 2, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_DPAD_DOWN);
					}
				}
				break;
			//方向左
			case KeyEvent.KEYCODE_DPAD_LEFT:
				Log.d(TAG, "[onKeyUp] KEYCODE_DPAD_LEFT ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(directionXSave-directionRSave, directionYSave, 1, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_DPAD_LEFT);
					}
				}
				break;
			//方向右
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				Log.d(TAG, "[onKeyUp] KEYCODE_DPAD_RIGHT ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(directionXSave+directionRSave, directionYSave, 3, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_DPAD_RIGHT);
					}
				}
				break;
			//X上
			case KeyEvent.KEYCODE_BUTTON_Y:
				Log.d(TAG, "[onKeyUp] KEYCODE_BUTTON_Y 上");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(triangleXSave, triangleYSave, 4, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_BUTTON_Y);
					}
				}
				break;
			//X左
			case KeyEvent.KEYCODE_BUTTON_X:
				Log.d(TAG, "[onKeyUp] KEYCODE_BUTTON_X 左");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(circleXSave, circleYSave, 5, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_BUTTON_X);
					}
				}
				break;
			//X右
			case KeyEvent.KEYCODE_BUTTON_B:
				Log.d(TAG, "[onKeyUp] KEYCODE_BUTTON_B 右");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(recXSave, recYSave, 6, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_BUTTON_B);
					}
				}
				break;
			//X键
			case KeyEvent.KEYCODE_DPAD_CENTER:
				Log.d(TAG, "[onKeyUp] KEYCODE_DPAD_CENTER 下");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyUp(XXSave, XYSave, 7, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyUp(mDevice, KeyEvent.KEYCODE_DPAD_CENTER);
					}
				}
				break;
			default:
				// Unmapped keys reach the caller unchanged.
				isHandled = false;
				break;
		}

		return isHandled;
	}
	
	/**
	 * Handle the remote control key when user hold or touch the physical key.
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean handleOnKeyDown(int keyCode, KeyEvent event, Device mDevice){
		// Mirrors handleOnKeyUp with the same points and slot indices, so a key-up finds the entry
		// its key-down added. A null device is only logged, and doKeyDown still updates the press
		// state.
		boolean isHandled = true;

		if(mDevice == null){
			Log.e(TAG, "onKeyDown ---> device is null...");
		}
		
		if(PropertyUtil.isExistProp("mkq")){
			if(KeyEvent.KEYCODE_DPAD_UP == keyCode || KeyEvent.KEYCODE_DPAD_DOWN == keyCode
					|| KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode
					|| KeyEvent.KEYCODE_DPAD_CENTER == keyCode
					|| KeyEvent.KEYCODE_BUTTON_X == keyCode || KeyEvent.KEYCODE_BUTTON_B == keyCode
					|| KeyEvent.KEYCODE_BUTTON_Y == keyCode){
				if(checkGameKeySetting()){
					Log.d(TAG, "onKeyDown ---> game key control no set");
				}
			}
		}
		
		switch (keyCode) {
			//方向上
			case KeyEvent.KEYCODE_DPAD_UP:
				Log.d(TAG, "[onKeyDown] KEYCODE_DPAD_UP ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(directionXSave, directionYSave-directionRSave, 0, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_DPAD_UP);
					}
				}
				break;
			//方向下
			case KeyEvent.KEYCODE_DPAD_DOWN:
				Log.d(TAG, "[onKeyDown] KEYCODE_DPAD_DOWN ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(directionXSave, directionYSave+directionRSave, 2, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_DPAD_DOWN);
					}
				}
				break;
			//方向左
			case KeyEvent.KEYCODE_DPAD_LEFT:
				Log.d(TAG, "[onKeyDown] KEYCODE_DPAD_LEFT ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(directionXSave-directionRSave, directionYSave, 1, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_DPAD_LEFT);
					}
				}
				break;
			//方向右
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				Log.d(TAG, "[onKeyDown] KEYCODE_DPAD_RIGHT ");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(directionXSave+directionRSave, directionYSave, 3, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_DPAD_RIGHT);
					}
				}
				break;
			//X上
			case KeyEvent.KEYCODE_BUTTON_Y:
				Log.d(TAG, "[onKeyDown] KEYCODE_BUTTON_Y 上");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(triangleXSave, triangleYSave, 4, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_BUTTON_Y);
					}
				}
				break;
			//X左
			case KeyEvent.KEYCODE_BUTTON_X:
				Log.d(TAG, "[onKeyDown] KEYCODE_BUTTON_X 左");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(circleXSave, circleYSave, 5, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_BUTTON_X);
					}
				}
				break;
			//X右
			case KeyEvent.KEYCODE_BUTTON_B:
				Log.d(TAG, "[onKeyDown] KEYCODE_BUTTON_B 右");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(recXSave, recYSave, 6, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_BUTTON_B);
					}
				}
				break;
			//X键
			case KeyEvent.KEYCODE_DPAD_CENTER:
				Log.d(TAG, "[onKeyDown] KEYCODE_DPAD_CENTER 下");
				if(GAME_KEY_STATE_ON == mGameKeyState){
					doKeyDown(XXSave, XYSave, 7, mDevice);
				}else{
					if(mDevice != null && mDevice.adapter() != null){
						mDevice.adapter().keyDown(mDevice, KeyEvent.KEYCODE_DPAD_CENTER);
					}
				}
				break;
			default:
				isHandled = false;
				break;
		}

		return isHandled;
	}
	
	
	/**
	 * Empty until getGameKeySetting receives a non-empty name; save and clear do nothing while it
	 * is empty.
	 */
	private String mTVCurrentPackageName = "";
	/**
	 * True while the layout panel is open for editing; the gameControlBtn click handler reads and
	 * flips it.
	 */
	private boolean mIsConfigKey = false;
	
}

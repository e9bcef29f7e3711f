/*
 * Provides the "my files" screen with video and photo entries, a local-media bar at the bottom and
 * a device chooser. The video and photo entries open their lists only while STBManager has a
 * current device; otherwise they, like the link area, open the device chooser popup. Any key press
 * while the popup is visible hides it.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.view.ChangeDeviceView;

/**
 * 我的文件页面
 */
public class SelfFileActivity extends BaseActivity implements View.OnClickListener {

	private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
	private FrameLayout mFlTitleBar;
	private TextView mVideo;
	private TextView mPhoto;
	private FrameLayout mRlLink;
	/**
	 * Created lazily on the first popup request and reused after that.
	 */
	private ChangeDeviceView mChangeDeviceView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_self_file);
		super.onCreate(savedInstanceState);
		//init mLocalMediaBottomBtnView after set content view
		mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
		// mRlLink is assigned only in initView, so this line relies on super.onCreate having
		// already run initView.
		mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
		mLocalMediaBottomBtnView.show("","","");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The bottom bar is refreshed with empty arguments on every start and pause.
		mLocalMediaBottomBtnView.refreshView("","");
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLocalMediaBottomBtnView.refreshView("","");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalMediaBottomBtnView.hide();
	}

	@Override
	protected void initView() throws Exception {
		mFlTitleBar = (FrameLayout) this.findViewById(R.id.file_fl_titlebar);
		mVideo = (TextView) this.findViewById(R.id.info_video);
		mPhoto = (TextView) this.findViewById(R.id.info_photo);
		mRlLink = (FrameLayout) this.findViewById(R.id.dlna_rl_link);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitleBar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.self_file));
	}

	@Override
	protected void initData() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		mFlBack.setOnClickListener(this);
		mVideo.setOnClickListener(this);
		mPhoto.setOnClickListener(this);
		mRlLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (mFlBack.getId() == v.getId()) {
			finish();
		} else if (mVideo.getId() == v.getId()) {
			onVideoClick();
		} else if (mPhoto.getId() == v.getId()) {
			onPhotoClick();
		} else if (mRlLink.getId() == v.getId()) {
			pupUpDeviceList();
		}
	}
	
	private void pupUpDeviceList(){
		// The chooser is attached once to the root layout; later calls only show it again.
		if(mChangeDeviceView == null){
			RelativeLayout root = (RelativeLayout) findViewById(R.id.file_activity);
			mChangeDeviceView = new ChangeDeviceView(this, root);
		}
		mChangeDeviceView.show("","","");
	}

	private void onVideoClick() {
		// With no current device, the user gets the device chooser instead of the video list.
		if(STBManager.getInstance().getCurrentDevice() == null){
			pupUpDeviceList();
		}else{
			Intent intent = new Intent(mActivity, SelfVideoActivity.class);
			mActivity.startActivity(intent);
		}
	}

	private void onPhotoClick() {
		if(STBManager.getInstance().getCurrentDevice() == null){
			pupUpDeviceList();
		}else{
			Intent intent = new Intent(mActivity, LocalPhotoActivity.class);
			mActivity.startActivity(intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed;
		// Any key while the chooser is visible only hides it and counts as consumed; otherwise the
		// base class handles the key.
		if(mChangeDeviceView != null && mChangeDeviceView.isVisible()){
			mChangeDeviceView.hide();
			consumed = true;
		}else{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}
}

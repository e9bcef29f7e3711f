/*
 * Drives the bottom playback control bar: play/pause, next, orientation toggle, source change,
 * share and look-back buttons, plus a seek bar with played-time and duration labels. The
 * constructor only inflates the layout; every view lookup happens in setMediaControl, so that
 * method must run before any method that touches the buttons, labels or seek bar. Button clicks
 * are forwarded to the AbsBaseVideoPlayer or posted as EventAction codes on the application event
 * bus. Seek-bar drags are capped at the secondary progress for DELAY and VOB playback and end in
 * player.stopTrackingTouch. The isLand flag, set by the two orientation methods, combines with the
 * application's version type to decide whether the look-back button shows.
 */
package com.belnelia.ffk.player.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.belnelia.enums.PlayType;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.player.AbsBaseVideoPlayer;
import com.belnelia.ffk.player.IMediaControl;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.iepg.dto.ChannelInfo;

public class ProgressCtrlPanel implements View.OnClickListener {

	private static final String TAG = "ProgressCtrlPanel";
	private Activity mContext;
	private View baseView;
	private ChannelInfo channelInfo;
	private SeekBar progressBar;
	private ImageButton pauseButtonPortrait;
	private ImageButton nextButton;
	private ImageButton mLayoutChangPortrait;
	private TextView playedTime;
	private TextView durationTextView;
	private AbsBaseVideoPlayer player;

	private boolean isTracking = false;
	private PlayType playType;
	private final static int TIMING_FOR_HIDEN = 1;
	/**
	 * Stays false until changViewLandscape runs; showProgressCtrlPanel reads it, so the look-back
	 * button can only appear after switching to landscape.
	 */
	private boolean isLand = false;
	private ImageButton mChangSourceBtn;//切换按钮
	private ImageButton mPlayerSharedBtn;//分享
	
	public ProgressCtrlPanel(Activity context) {
		this.mContext = context;
		initView();
	}

	public void setChannelInfo(ChannelInfo channel) {
		this.channelInfo = channel;
	}

	public void setPlayType(PlayType playType) {
		this.playType = playType;
	}

	/**
	 * 初始化区 
	 */
	protected View initView() {
		// Only the root is created here; all child fields stay null until initProgressBar runs
		// from setMediaControl.
		baseView = View.inflate(mContext, R.layout.player_bottom_controler_layout, null);
		return baseView;
	}

	public View getRootView() {
		return baseView;
	}

	private void initProgressBar() {
		progressBar = (SeekBar) baseView.findViewById(R.id.progress_bar);
		progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);

		pauseButtonPortrait = (ImageButton) baseView.findViewById(R.id.play_button_portrait);
		pauseButtonPortrait.setTag("play");
		pauseButtonPortrait.setOnClickListener(this);

		nextButton = (ImageButton) baseView.findViewById(R.id.next);
		nextButton.setOnClickListener(this);
	
		mLayoutChangPortrait = (ImageButton) baseView.findViewById(R.id.layout_chang_portrait);
		mLayoutChangPortrait.setOnClickListener(this);
		
		mChangSourceBtn = (ImageButton) baseView.findViewById(R.id.chang_source_btn);
		mChangSourceBtn.setOnClickListener(this);
		
		mPlayerSharedBtn = (ImageButton) baseView.findViewById(R.id.player_shared_btn);
		mPlayerSharedBtn.setOnClickListener(this);
		
		playedTime = (TextView) baseView.findViewById(R.id.played_time);
		durationTextView = (TextView) baseView.findViewById(R.id.movie_duration_new);
		
		mBtnLookToBack = (Button)baseView.findViewById(R.id.btn_look_to_back);
		mBtnLookToBack.setOnClickListener(this);
	}

	/**
	 * Only the player is kept, and the view lookups and listeners are set up here, so a panel that
	 * never gets this call has null controls.
	 */
	public void setMediaControl(AbsBaseVideoPlayer player, IMediaControl mediaControler) {
		this.player = player;
		initProgressBar();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.play_button_portrait) {
			// The pause time is recorded only when the press comes while the player is playing and
			// not paused, before the press is handed to pressPause.
			if (player != null && player.mediaControler.isPlaying() && !player.mediaControler.isPause()) {
				player.userPressPauseTime = BaseApplication.getCurrentTimeMills();
			}
			player.pressPause(v);
		}else if (v.getId() == R.id.next) {
			if (player != null) {
				player.playNext();
			}
		} else if (v.getId() == R.id.layout_chang_portrait) {
			if(player != null) {
				player.changeLayoutOrientation();
			}
		} else if(v.getId() == R.id.chang_source_btn){//更换直播源
			if(player != null) {
				player.showChangeSourceView();
			}
		} else if(v.getId() == R.id.player_shared_btn){//分享
			// The share event is posted only after setChannelInfo has supplied a channel.
			if (channelInfo != null) {
				BaseApplication.eventBus.post(new EventAction(3018));
			}
		}else if(v.getId() == R.id.btn_look_to_back){//返回查看历史
			BaseApplication.eventBus.post(new EventAction(3023));
		}
	}

	public boolean isVisible() {
		return baseView.getVisibility() == View.VISIBLE;
	}

	public void showProgressCtrlPanel() {
		// Look-back shows only when the version type matches, the bar is in landscape and the play
		// type is not VOB; for VOB it is also disabled. player.playType is read directly, so
		// setMediaControl must have supplied a player.
		if(versionType.equals(BaseApplication.getInstance().getVersionType())&& isLand){
			if(player.playType == PlayType.VOB){
				mBtnLookToBack.setEnabled(false);
				mBtnLookToBack.setVisibility(View.GONE);
			}else{
				mBtnLookToBack.setEnabled(true);
				mBtnLookToBack.setVisibility(View.VISIBLE);
			}
		}else{
			mBtnLookToBack.setVisibility(View.GONE);
		}
		if (!isVisible()) {
			baseView.setVisibility(View.VISIBLE);
		}
	}

	public void hidenProgressCtrlPanel() {
		if (isVisible()) {
			baseView.setVisibility(View.GONE);
		}
	}

	/**
	 * Portrait shows the orientation toggle with the enlarge icon and hides the source, share and
	 * look-back buttons.
	 */
	public void changViewPortrait() {
		isLand = false;
		nextButton.setVisibility(View.GONE);	
		mLayoutChangPortrait.setVisibility(View.VISIBLE);
		mLayoutChangPortrait.setImageResource(R.mipmap.play_btn_enlarge);
		pauseButtonPortrait.setVisibility(View.VISIBLE);
		mChangSourceBtn.setVisibility(View.GONE);//切换
		mPlayerSharedBtn.setVisibility(View.GONE);
		mBtnLookToBack.setVisibility(View.GONE);//查看历史
	}

	/**
	 * The toggle is hidden in landscape but still gets the shrink icon, so it is correct if
	 * setLayoutChangPortraitBtnVisibility shows it again.
	 */
	public void changViewLandscape() {
		isLand = true;
		nextButton.setVisibility(View.GONE);	
		mLayoutChangPortrait.setVisibility(View.GONE);
		mLayoutChangPortrait.setImageResource(R.mipmap.play_btn_shrink);
		pauseButtonPortrait.setVisibility(View.VISIBLE);
		
		// The source-change button shows only when the version type does not match; when it
		// matches, look-back follows the same VOB rule as showProgressCtrlPanel.
		if(versionType.equals(BaseApplication.getInstance().getVersionType())){
			mChangSourceBtn.setVisibility(View.GONE);
			if(player.playType == PlayType.VOB){
				mBtnLookToBack.setEnabled(false);
				mBtnLookToBack.setVisibility(View.GONE);
			}else{
				mBtnLookToBack.setEnabled(true);
				mBtnLookToBack.setVisibility(View.VISIBLE);
			}
		}else{
			mChangSourceBtn.setVisibility(View.VISIBLE);//切换
			mBtnLookToBack.setVisibility(View.GONE);//查看历史
		}
		mPlayerSharedBtn.setVisibility(View.VISIBLE);
	}

	/** Shows or hides the button that switches between portrait and full screen. */
	public void setLayoutChangPortraitBtnVisibility(int visibility) {
		mLayoutChangPortrait.setVisibility(visibility);
	}

	public void setProgressBarVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}

	public void setPlayedTime(String playedtime) {
		playedTime.setText(playedtime);
	}

	public String getPlayedTime() {
		return playedTime.getText().toString();
	}

	public void setDurationTextView(String durationtime) {
		if(durationtime != null){
			// The text is replaced only when the new value differs from the current one.
			if (!durationtime.equals(durationTextView.getText().toString())) {
				durationTextView.setText(durationtime);
			} 
		}
	}
	
	public String getDurationTextView() {
		return durationTextView.getText().toString();
	}
	


	boolean isSeekBarChange = false;

	/**
	 * Posting to the SeekBar's queue applies the value on the UI thread, so this can be called
	 * from other threads; the change lands later, so getSeekbarProgress called right after may
	 * still return the old value.
	 */
	public void setProgress(final int progress) {
		progressBar.post(new Runnable() {

			@Override
			public void run() {
				progressBar.setProgress(progress);
			}
		});
	}

	/**
	 * 获取当前进度
	 */
	public int getSeekbarProgress() {
		return progressBar.getProgress();
	}

	public SeekBar getProgressBar() {
		return progressBar;
	}

	public void setPauseButtonPortraitBg(int resId) {
		pauseButtonPortrait.setImageResource(resId);
	}

	/**
	 * Reattaches this panel's listener, for example after a caller replaced it through
	 * getProgressBar.
	 */
	public void resetSeekBarChangeListener() {
		progressBar.setOnSeekBarChangeListener(progressSeebarChangeListener);
	}

	private Button mBtnLookToBack;//返回查看历史
	SeekBar.OnSeekBarChangeListener progressSeebarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		// Last progress seen by onProgressChanged; onStopTrackingTouch sends this value rather
		// than reading the bar again.
		int curProgress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			if (player != null) {
				// For DELAY and VOB the thumb cannot pass the secondary progress: with secondary
				// 4000 and a drag to 5000, the bar is set back to 4000. That setProgress call runs
				// this method again with 4000, which no longer exceeds the limit, so the clamp
				// stops there.
				if (player.getPlayType() == PlayType.DELAY || player.getPlayType() == PlayType.VOB) {
					int secondaryProgress = seekBar.getSecondaryProgress();
					if (seekBar.getProgress() > secondaryProgress) {
						seekBar.setProgress(secondaryProgress);

					}
				}
				// 实时刷新时间，使时间变化与进度同步。
				player.updatePlayedTimeView();
			}
			// This stores the value after any clamping above.
			curProgress = seekBar.getProgress();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isTracking = true;
			isSeekBarChange = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// When the bar is already visible, this only re-runs the look-back button checks; its
			// visibility does not change.
			if (isVisible()) {
				showProgressCtrlPanel();
			}
			isTracking = false;
			// When DLNA is not stopped, the progress is divided by 1000 before being passed on,
			// e.g. 125000 becomes 125. The hour, minute and second parts are worked out and not
			// used.
			int seekProgress = curProgress;
			// equals is called on the returned status, so getDlnaStatus must not return null here.
			if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")) {
				seekProgress = curProgress / 1000;
				int tempHour = seekProgress / 3600;
				int tempMin = (seekProgress / 60) - (tempHour * 60);
				int tempSec = seekProgress % 60;
			}

			if (player != null) {
				// 实时刷新时间，使时间变化与进度同步。
				player.updatePlayedTimeView();
				// 回调，通知用户进度变化了
				player.stopTrackingTouch(seekProgress);
			}

		}

	};
	/**
	 * Compared with the application's version type in showProgressCtrlPanel and changViewLandscape
	 * to choose between the look-back and source-change buttons.
	 */
	private VersionType versionType = VersionType.FFK;
}

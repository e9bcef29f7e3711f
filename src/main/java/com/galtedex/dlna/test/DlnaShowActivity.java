/*
 * Test screen that casts a local image, audio or video file to a DLNA renderer and controls
 * playback on it. Each button click becomes a handler message, and the handler on the main thread
 * builds an HTTP link and a title from the entered path, then calls the DLNAManager singleton to
 * play, pause, stop, seek or set volume. A background watcher thread asks the renderer for its
 * state about once a second while it is playing. It stores progress, duration and volume in shared
 * fields and posts an update message so the seek bars are refreshed on the main thread. Destroying
 * the activity ends the polling and tears down DLNA.
 */
package com.galtedex.dlna.test;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.galtedex.dlna.util.RendererActionPoster;
import com.belnelia.ffk.R;
import com.belnelia.transport.framework.util.SKToast;

public class DlnaShowActivity extends FragmentActivity implements
		View.OnClickListener {

	private LinearLayout backBut;
	private Button imageBut;
	private Button musicBut;
	private Button videoBut;
	private Button exitBut;
	private Button playBut;
	private Button pauseBut;
	private Button stopBut;
	private SeekBar proSeekBar;
	private SeekBar volSeekBar;
	private EditText httpUrlImageLocalEdit;
	private EditText httpUrlMusicEdit;
	private EditText httpUrlVideoEdit;

	private final int DLNA_DEFAULT_MAX_VOLUME_UNIT = 100;// 表示0-100的音量单位
	/**
	 * Message codes for mHandler; every click and every watcher tick is mapped to one of these
	 * what values.
	 */
	private final int UI_UPDATE = 100;
	private final int DLNA_PLAY = 101;
	private final int DLNA_PAUSE = 102;
	private final int DLNA_STOP = 103;
	private final int UI_EXIT = 104;
	private final int DLNA_AUDIO = 105;
	private final int DLNA_VIDEO = 106;
	private final int DLNA_IMAGE = 107;
	private final int UI_STEP = 108;

	/** 本地图片 **/
	String httpUrlImageLocal = "/mnt/sdcard/com.belnelia.ffk/test/11.jpg";
	/** 本地音乐 **/
	String httpUrlMusic = "/mnt/sdcard/com.belnelia.ffk/test/南征北战 - 我的天空 [mqms2].mp3";
	/** 本地视频 **/
	String httpUrlVideo = "/mnt/sdcard/com.belnelia.ffk/test/11.mp4";
	/** 根据本地文件路径生成http链接 **/
	String httpUrl;
	/** 根据本地文件路径生成title **/
	String title = "IMG_20140218_153011.jpg";
	/** 是否持续记录dlna状态 **/
	private volatile boolean isWatch = true;
	/** 当前dlna状态 **/
	private String dlnaState = null;
	/** 当前dlna音量大小 **/
	private int dlnaCurrentVol = 0;
	/** 当前dlna进度时间 **/
	private int pastSec = 0;
	/** 当前dlna视频总时间 **/
	private int duration = 600000;

	/** dlna状态观察线程 **/
	private StepWatcher stepThread = new StepWatcher();

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.dlan_test_show);
		// Kept in a field so the handler and the toast listener, which run later, can pass it on
		// to DLNAManager and SKToast.
		context = this;
		initView();
	}

	private void initView() {
		backBut = (LinearLayout) findViewById(R.id.common_title_back);
		backBut.setOnClickListener(this);
		httpUrlImageLocalEdit = (EditText) findViewById(R.id.httpUrlImageLocal);
		httpUrlImageLocalEdit.setOnClickListener(this);
		httpUrlMusicEdit = (EditText) findViewById(R.id.httpUrlMusic);
		httpUrlMusicEdit.setOnClickListener(this);
		httpUrlVideoEdit = (EditText) findViewById(R.id.httpUrlVideo);
		httpUrlVideoEdit.setOnClickListener(this);

		imageBut = (Button) findViewById(R.id.btn_dlna_image);
		imageBut.setOnClickListener(this);
		musicBut = (Button) findViewById(R.id.btn_dlna_music);
		musicBut.setOnClickListener(this);
		videoBut = (Button) findViewById(R.id.btn_dlna_video);
		videoBut.setOnClickListener(this);
		exitBut = (Button) findViewById(R.id.btn_exit);
		exitBut.setOnClickListener(this);
		playBut = (Button) findViewById(R.id.button1);
		playBut.setOnClickListener(this);
		pauseBut = (Button) findViewById(R.id.button2);
		pauseBut.setOnClickListener(this);
		stopBut = (Button) findViewById(R.id.button3);
		stopBut.setOnClickListener(this);

		proSeekBar = (SeekBar) findViewById(R.id.seekBar_pro);
		volSeekBar = (SeekBar) findViewById(R.id.seekBar_vol);
		// SeekBar拖动handle,callback后seek
		proSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Holds only user drags, so setProgress calls made by UI_UPDATE never change
					// the seek target.
					int curProgress;

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Progress is treated as milliseconds and sent as HH:MM:SS, e.g. 3725000
						// gives totalSec 3725, hour 1, minute 62 - 60 = 2 and second 5, so
						// "01:02:05".
						int totalSec = curProgress / 1000;
						int hour = totalSec / 3600;
						int minute = totalSec / 60 - hour * 60;
						int second = totalSec % 60;
						DLNAManager
								.getInstance()
								.seekProgressDLNA(
										String.format("%02d:%02d:%02d", hour,
												minute, second));
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							curProgress = progress;
						}
					}
				});
		// SeekBar拖动handle,callback后set audio
		volSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int curProgress;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							curProgress = progress;
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Volume is sent once, when the drag ends, as the raw seek bar value; the
						// audio and video cases set its max to 100.
						DLNAManager.getInstance().seekVolumeDLNA(
								curProgress);
					}
				});
		// Starts the watcher through the handler; a Thread can be started only once, so UI_STEP
		// must not be sent a second time.
		mHandler.sendEmptyMessage(UI_STEP);// 开始观察
	}

	@Override
	public void onClick(View v) {
		// Clicks only post a message; the DLNA work runs later in mHandler, in the order the
		// clicks arrived.
		switch (v.getId()) {
		case R.id.common_title_back:
			this.onBackPressed();
			break;
		case R.id.btn_dlna_image:
			mHandler.sendEmptyMessage(DLNA_IMAGE);
			break;
		case R.id.btn_dlna_music:
			mHandler.sendEmptyMessage(DLNA_AUDIO);
			break;
		case R.id.btn_dlna_video:
			mHandler.sendEmptyMessage(DLNA_VIDEO);
			break;
		case R.id.btn_exit:
			mHandler.sendEmptyMessage(UI_EXIT);
			break;
		case R.id.button1:
			mHandler.sendEmptyMessage(DLNA_PLAY);
			break;
		case R.id.button2:
			mHandler.sendEmptyMessage(DLNA_PAUSE);
			break;
		case R.id.button3:
			mHandler.sendEmptyMessage(DLNA_STOP);
			break;
		}
	}

	/**
	 * Created on the main thread while the activity is constructed, so messages posted from
	 * StepWatcher are handled here, where views may be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Copies the values last stored by the watcher into both seek bars.
			case UI_UPDATE:
				proSeekBar.setProgress(pastSec);
				volSeekBar.setProgress(dlnaCurrentVol);
				proSeekBar.setMax(duration);
				break;
			case UI_STEP:
				stepThread.start();
				break;
			case DLNA_AUDIO:
				// The path is converted to a link by MediaHandleUtil, and the title is the text
				// after the last "/", e.g. "/x/test/11.mp4" gives "11.mp4"; a path with no "/"
				// gives the whole string, since lastIndexOf returns -1.
				httpUrlMusic = httpUrlMusicEdit.getText().toString();
				proSeekBar.setMax(274000);
				volSeekBar.setMax(100);
				httpUrl = MediaHandleUtil.generateHttp(httpUrlMusic);
				title = httpUrlMusic.substring(httpUrlMusic.lastIndexOf("/") + 1);
				DLNAManager.getInstance().dlna_music_play(context, title,
						httpUrl, listener);
				break;
			case DLNA_VIDEO:
				httpUrlVideo = httpUrlVideoEdit.getText().toString();
				proSeekBar.setMax(1618000);
				volSeekBar.setMax(100);
				httpUrl = MediaHandleUtil.generateHttp(httpUrlVideo);
				title = httpUrlVideo.substring(httpUrlVideo.lastIndexOf("/") + 1);
				DLNAManager.getInstance().dlna_video_play(context, title,
						httpUrl, 0, listener);
				break;
			case DLNA_IMAGE:
				httpUrlImageLocal = httpUrlImageLocalEdit.getText().toString();
				httpUrl = MediaHandleUtil.generateHttp(httpUrlImageLocal);
				title = httpUrlImageLocal.substring(httpUrlImageLocal.lastIndexOf("/") + 1);
				DLNAManager.getInstance().dlna_image_play(context, title, httpUrl, listener);
				break;
			case DLNA_PLAY:
				DLNAManager.getInstance().playDLNA();
				break;
			case DLNA_PAUSE:
				DLNAManager.getInstance().pauseDLNA();
				break;
			case DLNA_STOP:
				DLNAManager.getInstance().stopDLNA();
				// Resets the bars and pastSec locally; the watcher only writes new values again
				// once the renderer reports PLAYING.
				proSeekBar.setProgress(0);
				volSeekBar.setProgress(0);
				pastSec = 0;
				break;
			// Runs the same steps as stop and leaves the activity open.
			case UI_EXIT:
				DLNAManager.getInstance().stopDLNA();
				proSeekBar.setProgress(0);
				volSeekBar.setProgress(0);
				pastSec = 0;
				break;
			}
		}
	};
	
	/**
	 * Receives the result of a posted renderer action and shows its toString in a long toast.
	 */
	RendererActionPoster.ActionFinishedListener listener = new RendererActionPoster.ActionFinishedListener() {

		@Override
		public void onActionDone(Object object) {
			SKToast.makeTextLong(context, "投屏"+object.toString());
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs when the activity is destroyed. Clearing isWatch ends the watcher thread's polling.
		isWatch = false;
		DLNAManager.getInstance().destoryDLNA();
	}

	@Override
	public void onBackPressed() {
		// Stops playback on the renderer before the activity finishes.
		DLNAManager.getInstance().stopDLNA();
		super.onBackPressed();
	}

	/**
	 * 监听进度线程
	 */
	class StepWatcher extends Thread {
		@Override
		public void run() {
			super.run();
			// isWatch is volatile, so this loop sees onDestroy clearing it; because each pass
			// sleeps one second, the exit can lag by up to that long.
			while (isWatch) {
				try {
					System.out.println("=========run:");
					// Values are read only once a media controller exists and copied only in the
					// PLAYING state, so when the renderer is paused or stopped the fields keep
					// their last values.
					if (DLNAManager.getInstance().getMediaController() != null) {
						dlnaState = DLNAManager.getInstance().getCurrentState();
						System.out.println("=========dlnaState:" + dlnaState);
						if ("PLAYING".equals(dlnaState)) {
							pastSec = DLNAManager.getInstance()
									.getCurrentProgress();
							duration = DLNAManager.getInstance().getDuration();
							dlnaCurrentVol = DLNAManager.getInstance()
									.getCurrentVolume();
							// The fields were written on this thread and are read in UI_UPDATE on
							// the main thread.
							mHandler.sendEmptyMessage(UI_UPDATE);
						}
					}
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Assigned in onCreate and null before it runs.
	 */
	Context context;
}

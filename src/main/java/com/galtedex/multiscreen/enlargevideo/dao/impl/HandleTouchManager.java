/*
 * Keeps the zoomed-in region of a playing video in step with touches, seek-bar drags, fling
 * gestures and orientation changes, and mirrors that region to a remote device as a focus
 * rectangle. Screen size, screen status, player type and the Coordinate that holds source,
 * container and enlarge-window geometry are static, so all instances share them and each
 * constructor overwrites them. An enlarge call fills the Coordinate and passes the region on. With
 * the FFmpeg player it goes to the VideoView; otherwise a crop string is built. It then notifies
 * the offset listener and sends a move focus rect. landPlay undoes an enlargement, and a Handler
 * drives the repeating auto-move and receives the special-package list parsed on a background
 * thread.
 */
package com.galtedex.multiscreen.enlargevideo.dao.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.enlargevideo.bean.Coordinate;
import com.galtedex.multiscreen.enlargevideo.bean.TVPackage;
import com.galtedex.multiscreen.enlargevideo.constant.ScreenStatusEnum;
import com.galtedex.multiscreen.enlargevideo.dao.CurrentOffsetLisenter;
import com.galtedex.multiscreen.enlargevideo.dao.HandleTouchDao;
import com.galtedex.multiscreen.enlargevideo.utils.PackagesXMLService;
import com.galtedex.multiscreen.remote.RemoteFocusRect;
import com.galtedex.multiscreen.util.PropertyUtil;
import com.galtedex.multiscreen.widget.VideoView;
import com.belnelia.ffk.R;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

/**
 * @功能: 处理特殊应用的触摸与区域放大操作
 */
public class HandleTouchManager implements HandleTouchDao {

	private String TAG = "HandleTouchInterfaceImpl";
	/** 自动移动消息 **/
	private static final int AUTOMOVE = 90;
	/**
	 * Player-type values stored in whichVideoPlay; only VIDEO_PLAYER_FFMPEG routes the enlarge
	 * region to the VideoView, and any other value falls to the MediaPlayer branch.
	 */
	private static final int VIDEO_PLAYER_SYSTEM = 0;
	private static final int VIDEO_PLAYER_FFMPEG = 3;

	/**
	 * Set by every enlargement and cleared by the setters of a new player or view; landPlay
	 * restores the full picture only while it is true, so a rotation with no prior enlargement
	 * leaves the Coordinate alone.
	 */
	private static boolean landplayFlag = false;
	// 当前屏幕状态,默认横屏全屏状态
	private static ScreenStatusEnum mScreenStatus = ScreenStatusEnum.HORIZONTAL_FULL;
	/**
	 * Shared by all instances and created only by whichever constructor first runs while it is
	 * null; most methods skip their work while it is null.
	 */
	private static Coordinate mCoordinate;// 坐标定义对象
	// 横屏下屏宽度
	private static int mScreenLandWidth;
	// 横屏下屏宽高
	private static int mScreenLandHeight;
	// Activity引用
	private Activity context;
	// 当前使用的播放器类型
	private static int whichVideoPlay;
	private VideoView mVideoView;
	private MediaPlayer mMediaPlayer;
	private List<TVPackage> tvPackages;
	private CurrentOffsetLisenter mCurrentOffsetLisenter;
	/**
	 * Becomes true only when VideoSizeChange sees the size already recorded by initVideoSize; both
	 * setters reset it.
	 */
	private static boolean isVideoSrcReady = false;
	// 播放器关闭
	private Button closeButton;

	private Device mDevice;
	/**
	 * Created lazily in sendSettingFocusRect, and only when a Device was given.
	 */
	private RemoteFocusRect focusRect;
	GestureDetector myGestureDetector;
	protected static final int GET_TVPACAGES = 130;

	/**
	 * 自动移动及特殊应用列表加载完成
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// AUTOMOVE re-enters moveEnlargeWindow, which schedules the next AUTOMOVE, so the
			// messages form a loop repeating every 1500 ms until stopMoveEnlargeWindow removes the
			// pending one.
			switch (msg.what) {
			case AUTOMOVE:
				moveEnlargeWindow(32, 0, true);
				break;
			case GET_TVPACAGES:
				// Runs on the Handler's thread; the loading thread has already assigned the same
				// list, so this sets the same reference again.
				tvPackages = (List<TVPackage>) msg.obj;
				if (tvPackages != null) {

					Log.e(TAG, "tvPackages size " + tvPackages.size());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The thresholds are read when the listener is built, which both constructors do after storing
	 * the screen size; on a 1920x1080 landscape screen the minimum horizontal travel is 768 px and
	 * the vertical limit is 648 px.
	 */
	class MyOnGesture extends GestureDetector.SimpleOnGestureListener {
		// 滑动的距离
		private final int SWIPE_MIN_DISTANCE = mScreenLandWidth * 2 / 5;
		// 滑动的速度
		private final int SWIPE_THRESHOLD_VELOCITY = 100;

		private final int SWIPE_MAX_OFF_PATH = mScreenLandHeight * 3 / 5;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Log.e(TAG, "onFling");

			float x = e1.getX() - e2.getX();
			float y = Math.min(e2.getY(), e2.getY());

			// Passes only for horizontal travel beyond two-fifths of the width, a fling ending
			// lower than three-fifths of the height, and more than 100 px/s sideways. The target
			// is then the bottom two-fifths of the screen, e.g. (0, 648, 1920, 1080), given in
			// container coordinates with isNullAble false so that adapterRecf converts it.
			if ((Math.abs(x) > SWIPE_MIN_DISTANCE)
					&& (Math.abs(y) > SWIPE_MAX_OFF_PATH)
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				Rect rect = new Rect(0, mScreenLandHeight * 3 / 5,
						mScreenLandWidth, mScreenLandHeight);
				enlargerHorizontalArea(rect, false);

				return true;
			}
			return super.onFling(e1, e2, velocityX, velocityY);

		}
	};

	/**
	 * Used with the system player: the player type, the MediaPlayer and the Coordinate are set
	 * only when the "http" property exists; without it the MediaPlayer field stays null and the
	 * static player type keeps whatever an earlier instance left.
	 */
	public HandleTouchManager(Activity context, MediaPlayer mMediaPlayer) {
		this.context = context;

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Resetting the shared status makes a new instance start in landscape full view even if an
		// earlier one was enlarged.
		mScreenStatus = ScreenStatusEnum.HORIZONTAL_FULL;
		mScreenLandWidth = dm.widthPixels;
		mScreenLandHeight = dm.heightPixels;

		if (PropertyUtil.isExistProp("http")) {
			whichVideoPlay = VIDEO_PLAYER_SYSTEM;
			this.mMediaPlayer = mMediaPlayer;
			if (mCoordinate == null) {
				mCoordinate = new Coordinate(mScreenLandWidth, mScreenLandHeight);
			}
		}
		// The hosting Activity receives offset updates automatically when it implements the
		// listener.
		if (context instanceof CurrentOffsetLisenter) {
			this.setmCurrentOffsetLisenter((CurrentOffsetLisenter) context);
		}

		initTVPackages(context);
		myGestureDetector = new GestureDetector(new MyOnGesture());
	}

	/**
	 * Used with the FFmpeg path: always selects VIDEO_PLAYER_FFMPEG and keeps the Device, which
	 * lets focus-rect messages reach it.
	 */
	public HandleTouchManager(Activity context, Device device) {
		this.context = context;
		this.mDevice = device;
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenStatus = ScreenStatusEnum.HORIZONTAL_FULL;
		mScreenLandWidth = dm.widthPixels;
		mScreenLandHeight = dm.heightPixels;

		if (PropertyUtil.isExistProp("http")) {
		}
		whichVideoPlay = VIDEO_PLAYER_FFMPEG;
		if (mCoordinate == null) {
			mCoordinate = new Coordinate(mScreenLandWidth, mScreenLandHeight);
		}
		if (context instanceof CurrentOffsetLisenter) {
			this.setmCurrentOffsetLisenter((CurrentOffsetLisenter) context);
		}
		
		initTVPackages(context);
		myGestureDetector = new GestureDetector(new MyOnGesture());
	}

	/**
	 * @功能: 获取VideoView
	 */
	public VideoView getmVideoView() {
		return mVideoView;
	}

	/**
	 * @功能: 设置VideoView
	 * @param mVideoView
	 */
	public void setmVideoView(VideoView mVideoView) {
		// A new view clears the readiness flag and the enlargement marker, so landPlay does
		// nothing until the next enlarge call.
		isVideoSrcReady = false;
		landplayFlag = false;
		this.mVideoView = null;
		this.mVideoView = mVideoView;
	}

	public MediaPlayer getmMediaPlayer() {
		return mMediaPlayer;
	}

	/**
	 * @功能: 设置MediaPlayer
	 * @param mMediaPlayer
	 */
	public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
		this.mMediaPlayer = null;
		isVideoSrcReady = false;
		landplayFlag = false;
		this.mMediaPlayer = mMediaPlayer;
	}

	public void setmCurrentOffsetLisenter(
			CurrentOffsetLisenter mCurrentOffsetLisenter) {
		this.mCurrentOffsetLisenter = mCurrentOffsetLisenter;
	}

	/**
	 * Parses the raw special-package XML off the UI thread; until it finishes, tvPackages is null
	 * and isSpecialPackage answers false. Parse errors are only printed, which leaves the list
	 * null.
	 */
	private void initTVPackages(final Activity context) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				InputStream inputStream = context.getResources().openRawResource(
						R.raw.special_packages);
				try {
					tvPackages = PackagesXMLService.getTVPackages(inputStream);
					if (mHandler != null) {
						mHandler.sendMessage(mHandler.obtainMessage(GET_TVPACAGES,
								tvPackages));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@SuppressLint("NewApi")
	@Override
	public void enlargerVerticalArea(MotionEvent event, boolean isNullAble) {
		// Runs only in portrait, and only when not already vertically enlarged or when isNullAble
		// forces it; the auto-move, manual-move and size-change paths force it to redraw the
		// current window.
		if ((isNullAble || mScreenStatus != ScreenStatusEnum.VERTICAL_ENLARGE)
				&& this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mScreenStatus = ScreenStatusEnum.VERTICAL_ENLARGE;
			this.controlCloseButton(false);
			// Marks the enlargement for landPlay. The portrait container set next is the landscape
			// height wide and ten-elevenths of the landscape width high: on 1920x1080 that is 1080
			// by 1745 (19200 / 11 rounded down).
			landplayFlag = true;
			// 需要把mcoordinate的宽度高度宽高对换,这样做的目的是记录竖屏状态下的宽和高
			this.setVideoContainerWandH(mScreenLandHeight, mScreenLandWidth
					* 10 / 11);
			// 计算竖屏放大窗口
			this.caculateVerticalEnlargeWindow(
					mScreenLandHeight,
					mScreenLandWidth * 10 / 11);
			// 选择窗口
			this.setCoordinateEntity(event, isNullAble);
			// 保持选择的区域
			if (mVideoView != null && whichVideoPlay == VIDEO_PLAYER_FFMPEG) {
				Log.d(TAG,"fxr choseConcernedArea mVideoView");
				if (mCoordinate != null) {
					this.mVideoView.choseVideoRect(
							mCoordinate.getOriginXOffset(),
							mCoordinate.getOriginYOffset(),
							mCoordinate.getmEnlargeWindowWidth(),
							mCoordinate.getmEnlargeWindowHeight());
					Log.d(TAG,
							"2013 fxr choseConcernedArea mVideoView "
									+ mCoordinate.getOriginXOffset() + " "
									+ mCoordinate.getOriginYOffset() + " "
									+ mCoordinate.getmEnlargeWindowWidth()
									+ " "
									+ mCoordinate.getmEnlargeWindowHeight());
				}			
			}else if (mMediaPlayer != null && mCoordinate != null) {
				// The crop string gives right and bottom edges as origin plus size, e.g. origin
				// 320,0 with a 640x360 window gives 320,0,960,360, whereas the VideoView above
				// takes origin and size.
				StringBuffer sb = new StringBuffer();
				sb.append("GALTEDEX_VIDEO_CROP:");
				sb.append(mCoordinate.getOriginXOffset());
				sb.append(",");
				sb.append(mCoordinate.getOriginYOffset());
				sb.append(",");
				sb.append(mCoordinate.getOriginXOffset()
						+ mCoordinate.getmEnlargeWindowWidth());
				sb.append(",");
				sb.append(mCoordinate.getOriginYOffset()
						+ mCoordinate.getmEnlargeWindowHeight());
				Log.d(TAG, "fxr choseConcernedArea changing mMediaPlayer.addTimedTextSource " + sb.toString());
			}	
			// 通知当前偏移
			if (mCurrentOffsetLisenter != null && mCoordinate != null) {
				// Like the branch above, this line checks mCoordinate for null.
				mCurrentOffsetLisenter.notifyCurrentOffset(mCoordinate.getOriginXOffset());
			}
			// 发送focusRect
			if (mCoordinate != null) {
				// The remote gets origin and size; without a Device this sends nothing.
				this.sendSettingFocusRect("movefocusrect", mCoordinate.getOriginXOffset(),
						mCoordinate.getOriginYOffset(),
						mCoordinate.getmEnlargeWindowWidth(),
						mCoordinate.getmEnlargeWindowHeight());
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void enlargerHorizontalArea(Rect rectF, boolean isNullAble) {

		// A caller's rectangle is applied only when isNullAble is false; with isNullAble true, as
		// on a size change, the stored window is reused unchanged.
		if ((mScreenStatus != ScreenStatusEnum.HORIZONTAL_ENLARGE || isNullAble)
				&& this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The close button is shown in landscape enlargement; portrait enlargement and
			// landPlay hide it.
			this.controlCloseButton(true);
			landplayFlag = true;
			mScreenStatus = ScreenStatusEnum.HORIZONTAL_ENLARGE;
			// 保持选择的区域,竖屏转横屏使用
			if (mCoordinate != null) {
				if (rectF != null && !isNullAble) {
					// Example: with a 1920x1080 container and a 1280x720 source, (0, 648, 1920,
					// 1080) becomes (0, 432, 1280, 720), an enlarge window 1280 wide and 288 high
					// at origin 0,432.
					Rect rect = adapterRecf(rectF);
					// 容器宽高未设置时无法换算
					if (rect != null) {
						mCoordinate.setmEnlargeWindowWidth(rect.width());
						mCoordinate.setmEnlargeWindowHeight(rect.height());
						mCoordinate.setOriginXOffset(rect.left);
						mCoordinate.setOriginYOffset(rect.top);
					}
				}
				
				if (mVideoView != null
						&& whichVideoPlay == VIDEO_PLAYER_FFMPEG) {
					this.mVideoView.choseVideoRect(
							mCoordinate.getOriginXOffset(),
							mCoordinate.getOriginYOffset(),
							mCoordinate.getmEnlargeWindowWidth(),
							mCoordinate.getmEnlargeWindowHeight());
					Log.d(TAG," choseConcernedArea mVideoView "
									+ mCoordinate.getOriginXOffset() + " "
									+ mCoordinate.getOriginYOffset() + " "
									+ mCoordinate.getmEnlargeWindowWidth()
									+ " "
									+ mCoordinate.getmEnlargeWindowHeight());
				}else if (mMediaPlayer != null) {
					/**
					 * 保持选择的区域
					 */
					StringBuffer sb = new StringBuffer();
					sb.append("GALTEDEX_VIDEO_CROP:");
					sb.append(mCoordinate.getOriginXOffset());
					sb.append(",");
					sb.append(mCoordinate.getOriginYOffset());
					sb.append(",");
					sb.append(mCoordinate.getOriginXOffset()
							+ mCoordinate.getmEnlargeWindowWidth());
					sb.append(",");
					sb.append(mCoordinate.getOriginYOffset()
							+ mCoordinate.getmEnlargeWindowHeight());
				}
				// 发送focusRect
				this.sendSettingFocusRect(
						"movefocusrect",
						mCoordinate.getOriginXOffset(),
						mCoordinate.getOriginYOffset(),
						mCoordinate.getmEnlargeWindowWidth(),
						mCoordinate.getmEnlargeWindowHeight());
			}
		}
	}

	public void controlCloseButton(boolean showLandsapeControl) {
		// The button is found once and cached; once releaseResources clears the context, no lookup
		// happens.
		if (this.closeButton == null && this.context != null) {
			this.closeButton = (Button) this.context
					.findViewById(R.id.bt_close_enlarge);
		}
		if (showLandsapeControl) {
			if (closeButton != null && !closeButton.isShown()) {
				closeButton.setVisibility(View.VISIBLE);
			}
		} else {
			if (closeButton != null && closeButton.isShown()) {
				closeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @功能: 坐标适配与转换
	 */
	@Override
	public int[] coordinateAdapter(int x_offset, int extra_offset) {
		// Maps a touch point in the container to video-source pixels and returns {0, 0} when the
		// Coordinate is missing, a container side is zero, or the orientation is neither landscape
		// nor portrait.
		int[] xy = new int[2];
		int currentOratation = context.getResources().getConfiguration().orientation;
		if (currentOratation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mCoordinate != null) {
				// 自动调整
				if (mScreenStatus == ScreenStatusEnum.VERTICAL_ENLARGE) {
					// Returning to landscape from a portrait enlargement drops it and rebuilds the
					// Coordinate from the landscape screen size before mapping.
					mScreenStatus = ScreenStatusEnum.HORIZONTAL_FULL;
					mCoordinate.init(mScreenLandWidth, mScreenLandHeight);
				}
				Log.d(TAG, "mScreenStatus " + mScreenStatus
						+ " getmVideoSourceWidth() "
						+ mCoordinate.getmVideoSourceWidth()
						+ " getmVideoSourceHigth  "
						+ mCoordinate.getmVideoSourceHigth());
				if (mScreenStatus == ScreenStatusEnum.HORIZONTAL_FULL) {
					if (mCoordinate.getmVideoContainerWidth() != 0
							&& mCoordinate.getmVideoContainerHeight() != 0) {
						
						// Full view scales by source over container, multiplying first so that
						// integer division loses little: source 1280, container 1920 and x 960
						// give 1280 * 960 / 1920 = 640.
						xy[0] = mCoordinate.getmVideoSourceWidth()
								* x_offset
								/ mCoordinate.getmVideoContainerWidth();
						xy[1] = mCoordinate.getmVideoSourceHigth()
								* extra_offset
								/ mCoordinate.getmVideoContainerHeight();
					}

				} else if (mScreenStatus == ScreenStatusEnum.HORIZONTAL_ENLARGE) {
					if (mCoordinate.getmVideoContainerWidth() != 0
							&& mCoordinate.getmVideoContainerHeight() != 0) {
						// Enlarged view scales into the window and adds its origin: window width
						// 640, container 1920, x 960 and origin 320 give 640 * 960 / 1920 + 320 =
						// 640.
						xy[0] = mCoordinate.getmEnlargeWindowWidth()
								* x_offset
								/ mCoordinate.getmVideoContainerWidth()
								+ mCoordinate.getOriginXOffset();
						xy[1] = mCoordinate.getmEnlargeWindowHeight()
								* extra_offset
								/ mCoordinate.getmVideoContainerHeight()
								+ mCoordinate.getOriginYOffset();
					}
				}
			}
		} else if (currentOratation == Configuration.ORIENTATION_PORTRAIT) {
			if (mCoordinate != null
					&& mCoordinate.getmVideoContainerWidth() != 0
					&& mCoordinate.getmVideoContainerHeight() != 0) {
				// Portrait always maps through the enlarge window, the same way as landscape
				// enlargement.
				xy[0] = mCoordinate.getmEnlargeWindowWidth() * x_offset
						/ mCoordinate.getmVideoContainerWidth()
						+ mCoordinate.getOriginXOffset();
				xy[1] = mCoordinate.getmEnlargeWindowHeight() * extra_offset
						/ mCoordinate.getmVideoContainerHeight()
						+ mCoordinate.getOriginYOffset();
			}
		}
		return xy;
	}

	@Override
	public void sendCoordinate() {
	}

	/**
	 * @param x_offset
	 *            移动放大窗口后的坐标点
	 * @param y_offset
	 *            移动放大窗口后的坐标点
	 * @功能: 移动窗口
	 */
	@Override
	public void moveEnlargeWindow(int x_offset, int y_offset, boolean isAutoMove) {
		Log.d(TAG, "fxr moveEnlargeWindow "+ x_offset+ " "+y_offset);
		// 自动移动
		if (isAutoMove) {
			int newX_offset = 0;
			if (mCoordinate != null) {
				// Steps by +x_offset while isInRight is false and by -x_offset while it is true.
				if (!mCoordinate.isInRight()) {
					newX_offset = mCoordinate.getOriginXOffset() + x_offset;
				} else if (mCoordinate.isInRight()) {
					newX_offset = mCoordinate.getOriginXOffset() - x_offset;
				}
				int newY_offset = mCoordinate.getOriginYOffset() + y_offset;
				Log.d(TAG, "fxr moveEnlargeWindow newX_offset" + newX_offset);
				mCoordinate.setOriginXOffset(newX_offset);
				mCoordinate.setOriginYOffset(newY_offset);
			}
			// Rescheduling happens even when the Coordinate is null, so only
			// stopMoveEnlargeWindow, landPlay or releaseResources ends the loop.
			mHandler.sendEmptyMessageDelayed(AUTOMOVE, 1500);
		} else {
			if (mCoordinate != null) {
				// Manual moves, such as those from the seek bar, set an absolute origin.
				mCoordinate.setOriginXOffset(x_offset);
				mCoordinate.setOriginYOffset(y_offset);
			}
		}
		// The forced vertical redraw applies the new origin; outside portrait this call does
		// nothing.
		this.enlargerVerticalArea(null, true);
	}

	/**
	 * @param event
	 *            触摸事件,为空时按放大窗口宽度设置原点
	 * @param isNullable
	 *            为true时不修改坐标
	 * @功能: 生成坐标实体
	 */
	@Override
	public void setCoordinateEntity(MotionEvent event, boolean isNullable) {
		// With isNullable true the origin stays as callers set it.
		if (!isNullable && mCoordinate != null) {
			if (event != null) {
				int offset_x = (int) event.getRawX();
				// Centres the window on the touch and clamps it to the source width, using half
				// the enlarge window height. With half_w 300 and source width 1280, raw x 100
				// gives 0, 700 gives 400 and 1100 gives 980; x beyond 1280 passes through
				// unchanged.
				int half_w = mCoordinate.getmEnlargeWindowHeight() / 2;
				if (offset_x >= 0 && offset_x < half_w) {
					offset_x = 0;
				} else if (offset_x >= half_w
						&& offset_x < mCoordinate.getmVideoSourceWidth()
								- half_w) {
					offset_x = offset_x - half_w;
				} else if (offset_x >= mCoordinate.getmVideoSourceWidth()
						- half_w
						&& offset_x <= mCoordinate.getmVideoSourceWidth()) {
					offset_x = mCoordinate.getmVideoSourceWidth() - half_w;
				}
				if (offset_x < 0) {
					offset_x = 0;
				}
				mCoordinate.setOriginXOffset(offset_x);
				// In portrait the vertical origin is pinned to the top, so only the horizontal
				// position follows the touch.
				mCoordinate.setOriginYOffset((int) event.getRawY());
				if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					mCoordinate.setOriginYOffset(0);
				}
			} else {
				if (mCoordinate != null) {
					// Without an event, the origin x is set to the enlarge window width.
					mCoordinate.setOriginXOffset(mCoordinate
							.getmEnlargeWindowWidth());
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						mCoordinate.setOriginYOffset(0);
					}

				}
			}
		}
		// This logs the offsets only when mCoordinate exists.
		if (mCoordinate != null) {
			Log.d(TAG,"2013 OriginXOffset " + mCoordinate.getOriginXOffset() + " OriginYOffset "
							+ mCoordinate.getOriginYOffset());
		}
	}

	@Override
	public Coordinate getCoordinate() {
		return mCoordinate;
	}

	/**
	 * @功能: 响应横屏状态
	 * @param mVideoContainerWidth
	 *            承载视频的窗口宽度
	 * @param mVideoContainerHeight
	 *            承载视频的窗口高度
	 */
	@SuppressLint("NewApi")
	@Override
	public void landPlay(int mVideoContainerWidth, int mVideoContainerHeight) {
		// Auto-move is stopped and the remote told to stop its focus rect even when nothing was
		// enlarged.
		this.stopMoveEnlargeWindow();
		// 停止焦点框
		this.sendSettingFocusRect("stopfocusrect", 0, 0, 0, 0);
		this.controlCloseButton(false);
		if (landplayFlag) {
			// 初始化为横屏状态
			if (mCoordinate != null) {
				// The Coordinate is reinitialised with the container size, then the view is given
				// the whole source as its region.
				mCoordinate.init(mVideoContainerWidth, mVideoContainerHeight);
			}
			// 恢复全屏显示区域
			if (mVideoView != null && mCoordinate != null) {
				mVideoView.choseVideoRect(0, 0,
						mCoordinate.getmVideoSourceWidth(),
						mCoordinate.getmVideoSourceHigth());
			}
			mScreenStatus = ScreenStatusEnum.HORIZONTAL_FULL;
		}
	}

	/**
	 * @功能: 计算竖屏放大窗口
	 * @param mVideoContainerWidth
	 *            承载视频的窗口宽度
	 * @param mVideoContainerHeight
	 *            承载视频的窗口高度
	 */
	private void caculateVerticalEnlargeWindow(int mVideoContainerWidth,
			int mVideoContainerHeight) {
		if (mCoordinate != null) {
			mCoordinate.cucalateVerticalEnlargeWindow(mVideoContainerWidth,
					mVideoContainerHeight);
		}
	}

	/**
	 * @功能: 计算横屏放大窗口
	 * @param rect_height
	 *            放大区域的高度
	 * @param rect_width
	 *            放大区域的宽度
	 */
	private void caculateHorizontalEnlargeWindow(int rect_height, int rect_width) {
		if (mCoordinate != null) {
			mCoordinate.caculateHerizitalEnlargeWindow(rect_height, rect_width);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (mCoordinate != null) {
			// 卡槽设置
			if (progress != mCoordinate.getOriginXOffset()) {
				// Snaps to steps of 32: with max 1000, progress 980 is past 968 and jumps to 1000;
				// progress 70 is cut to 64 and the method returns, leaving the move to the
				// callback that the changed progress raises.
				if (seekBar.getMax() - 32 < progress) {
					progress = seekBar.getMax();
					seekBar.setProgress(progress);
				} else {
					int extra = progress % 32;
					if (extra != 0) {
						progress = progress - extra;
						seekBar.setProgress(progress);
						return;
					}
				}
				this.moveEnlargeWindow(progress, 0, false);
			}
			if (progress >= seekBar.getMax()) {
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * @功能: 停止拉动SeekBar时发送当前的FocusRect的坐标
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mCoordinate != null) {
			// The remote gets one message per drag rather than one per step.
			this.sendSettingFocusRect("movefocusrect",
					mCoordinate.getOriginXOffset(),
					mCoordinate.getOriginYOffset(),
					mCoordinate.getmEnlargeWindowWidth(),
					mCoordinate.getmEnlargeWindowHeight());
		}
	}

	/**
	 * 设置视频容器宽高
	 */
	@Override
	public void setVideoContainerWandH(int mVideoContainerWidth,
			int mVideoContainerHeight) {

		if (mCoordinate != null) {
			mCoordinate.setmVideoContainerWidth(mVideoContainerWidth);
			mCoordinate.setmVideoContainerHeight(mVideoContainerHeight);
		}
	}

	/**
	 * 启动
	 */
	@Override
	public void onResume() {
	}

	/**
	 * 暂停
	 */
	@Override
	public void onPause() {
	}

	/**
	 * @功能: 停止自动移动
	 */
	@Override
	public void stopMoveEnlargeWindow() {
		// Removing the pending AUTOMOVE message breaks the self-rescheduling loop.
		if (mHandler != null && mHandler.hasMessages(AUTOMOVE)) {
			this.mHandler.removeMessages(AUTOMOVE);
		}
	}

	/**
	 * 当前窗口的焦点矩形框
	 * 
	 * @param actionType
	 *            当前操作的类型 可选参数相关值：startfocusrect、movefocusrect、stopfocusrect
	 * @param x
	 *            当前窗口的焦点矩形框的X坐标
	 * @param y
	 *            当前窗口的焦点矩形框的Y坐标
	 * @param width
	 *            当前窗口的焦点矩形框的宽度
	 * @param height
	 *            当前窗口的焦点矩形框的高度
	 */
	@Override
	public void sendSettingFocusRect(String actionType, int x,
			int y, int width, int height) {
		// Instances built with a MediaPlayer have no Device, so every call here does nothing for
		// them.
		if (focusRect == null && mDevice != null) {
			focusRect = new RemoteFocusRect(mDevice.getIp());
		}
		if (focusRect != null) {
			// Only start and move carry coordinates; stop is sent without updating them.
			if ("startfocusrect".equals(actionType)
					|| "movefocusrect".equals(actionType)) {
				focusRect.setActionMoveParams(x, y,
						width, height);
			}
			focusRect.sendFocusRectEvent(actionType);
		}
	}

	@Override
	public void initVideoSize(int mVideoWidth, int mVideoHight) {
		Log.d(TAG,"initVideoSize begin mVideoWidth " + mVideoWidth
                + " mVideoHight " + mVideoHight);
		// Records the source size that VideoSizeChange later compares against.
		if (mCoordinate != null) {

			mCoordinate.setmVideoSourceWidth(mVideoWidth);
			mCoordinate.setmVideoSourceHigth(mVideoHight);
		}
	}

	@Override
	public void VideoSizeChange(int mVideoWidth, int mVideoHight) {
		Log.d(TAG,"VideoSizeChange mVideoWidth " + mVideoWidth
                + " mVideoHight " + mVideoHight);
		if (mCoordinate != null) {
			Log.d(TAG,"VideoSizeChange getmVideoSourceWidth() "
							+ mCoordinate.getmVideoSourceWidth()+" getmVideoSourceHigth() "+mCoordinate.getmVideoSourceHigth());
			// The enlargement is re-applied only when the reported size matches the recorded one,
			// and through the forced path so the stored window is kept.
			if (mVideoWidth == mCoordinate.getmVideoSourceWidth()
					&& mVideoHight == mCoordinate.getmVideoSourceHigth()) {
				isVideoSrcReady = true;
				// 放大状态下重新设置显示区域
				Log.d(TAG," enlargerHorizontalArea()  begin "+ mScreenStatus);
				if (mScreenStatus == ScreenStatusEnum.VERTICAL_ENLARGE) {
					Log.d(TAG,"VideoSizeChange enlargerVerticalArea()");
					enlargerVerticalArea(null, true);
				} else if (mScreenStatus == ScreenStatusEnum.HORIZONTAL_ENLARGE) {
					Log.d(TAG, "VideoSizeChange enlargerHorizontalArea()");
					enlargerHorizontalArea(null, true);
				}
			}
		}
	}

	@Override
	public ScreenStatusEnum getScreenStatus() {
		return mScreenStatus;
	}

	@Override
	public boolean Horizontal2Normal() {
		// Leaves a landscape enlargement through landPlay and returns true; any other state
		// returns false without change.
		if (mScreenStatus == ScreenStatusEnum.HORIZONTAL_ENLARGE) {
			if(mCoordinate==null)
			{
				// After releaseResources a fresh Coordinate is built from the landscape screen
				// size and stored in the shared field.
				mCoordinate = getCoordinateInstance();
			}
			landPlay(mCoordinate.getmVideoContainerWidth(), mCoordinate.getmVideoContainerHeight());
			return true;
		}
		return false;
	}
	private Coordinate  getCoordinateInstance()
	{
		return new Coordinate(mScreenLandWidth, mScreenLandHeight);
	}

	@Override
	public boolean canVerticalEnlarger() {
		// Both kinds of enlargement may start only from the landscape full view.
		return mScreenStatus == ScreenStatusEnum.HORIZONTAL_FULL;
	}

	@Override
	public boolean canHorizontalEnlarger() {
		return mScreenStatus == ScreenStatusEnum.HORIZONTAL_FULL;
	}

	@Override
	public void setLandPlayFlag(boolean flag) {
		landplayFlag = flag;
	}

	@Override
	public void releaseResources() {
		// This clears the static coordinate that other instances share, so their later
		// enlargements skip the coordinate work.
		this.stopMoveEnlargeWindow();
		mCoordinate = null;
		this.context = null;
		this.mVideoView = null;
		this.mMediaPlayer = null;
	}

	@Override
	public boolean isSpecialPackage(String packageName) {
		// Linear search by exact package name; returns false while the list is still loading.
		boolean isSpecial = false;
		Iterator<TVPackage> iterator = null;
		if (tvPackages != null) {
			iterator = tvPackages.iterator();
			while (iterator.hasNext()) {
				TVPackage tvPackage = iterator.next();
				if (tvPackage.getPackageName().equals(packageName)) {
					isSpecial = true;
					break;
				}
			}
		}
		return isSpecial;
	}

	@Override
	public boolean processTouchEvent(MotionEvent event, String packageName) {

		// Only touches in special packages reach the fling detector; all others return false so
		// that the caller handles them.
		if (isSpecialPackage(packageName)) {
			return myGestureDetector != null ? myGestureDetector
					.onTouchEvent(event) : false;
		}
		return false;
	}

	/**
	 * description:rect 焦点框的坐标
	 */
	public Rect adapterRecf(Rect rect) {
		// Maps each edge from container pixels to source pixels; returns null while a container
		// side is zero, and the horizontal enlarge path then keeps the old window.
		if (mCoordinate != null
				&& mCoordinate.getmVideoContainerWidth() != 0
				&& mCoordinate.getmVideoContainerHeight() != 0) {
			int left = rect.left * mCoordinate.getmVideoSourceWidth()
					/ mCoordinate.getmVideoContainerWidth();
			int right = rect.right * mCoordinate.getmVideoSourceWidth()
					/ mCoordinate.getmVideoContainerWidth();
			int top = rect.top * mCoordinate.getmVideoSourceHigth()
					/ mCoordinate.getmVideoContainerHeight();
			int bottom = rect.bottom * mCoordinate.getmVideoSourceHigth()
					/ mCoordinate.getmVideoContainerHeight();
			return new Rect(left, top, right, bottom);
		}
		return null;
	}
}

/*
 * Shows one app's details fetched from the app store service by the appId and packageName in the
 * launching intent, and lets the user install or open it on a connected set-top box and mark it as
 * a favorite. getNetData sends the request, and mListener hands the result to updateData, which
 * fills the views, builds the screenshot pager dots and calls checkStoreState to set the favorite
 * look. Install progress arrives through onEventMainThread, which maps each event map into
 * downloadInfo's status and redraws the button through showDownloadButton. Favorites go to a local
 * database when no user is logged in and to the user-center service when one is, with isFAV and
 * mStoreId shared between those paths. onStop writes a usage report when the stay lasted at least
 * the configured number of minutes.
 */
package com.belnelia.ffk.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.UMengEvent;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.app.adapter.AppDetailImageAdapter;
import com.belnelia.ffk.app.download.bean.DownloadInfo;
import com.belnelia.ffk.app.util.DownLoadUtils;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.SelfLoginActivity;
import com.belnelia.ffk.usercenter.util.PackageUtils;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.utils.UMengEventUtil;
import com.belnelia.ffk.view.downloadbtn.CircularProgressButton;
import com.belnelia.transport.SKAppStoreAgent;
import com.belnelia.transport.SKUserCenterAgent;
import com.belnelia.transport.appstore.dto.AppDetail;
import com.belnelia.transport.appstore.request.AppDetailParameters;
import com.belnelia.transport.appstore.response.AppDetailJson;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.datareport.dto.Content;
import com.belnelia.transport.datareport.dto.DataReport;
import com.belnelia.transport.datareport.dto.Event;
import com.belnelia.transport.datareport.dto.Header;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.transport.framework.enums.TerminalType;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.usercenter.dto.BookMarkAndFavorite;
import com.belnelia.transport.usercenter.dto.User;
import com.belnelia.transport.usercenter.request.UserAddFavoriteParameters;
import com.belnelia.transport.usercenter.request.UserFavoriteWhetherParameters;
import com.belnelia.transport.usercenter.request.UserTopFavoriteParameters;
import com.belnelia.transport.usercenter.response.Favorite;
import com.belnelia.transport.usercenter.response.FavoriteJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnClickListener so initView can register the activity itself on the buttons and
 * arrows; onClick then dispatches by view id.
 */
public class AppDetailActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "AppDetailActivity";
	private CustormImageView mAppIcon;
	private CustormImageView app_poster_bg;
	private TextView mName;
	private TextView mSize;
	private TextView mDetailTxt;
	private TextView mTag1;
	private TextView mTag2;
	private TextView mDetailTip;
	private LinearLayout mStyle;
	private LinearLayout mPageViewLayout;
	private CustormImageView mStoreImg;
	private TextView mStoreTxt;
	private CustormImageView mArrowRight, mArrowLeft;
	private FrameLayout mFlTitlebar;
	/**
	 * Read from the intent in getNetData; the detail request is sent only when it is non-empty.
	 */
	private String appId;
	/**
	 * Starts as the intent extra and is replaced by the detail's package in updateData; onResume,
	 * the 4004 event filter, the appDownloads cleanup and the usage report all use the current
	 * value.
	 */
	private String packageName;
	private AppDetailImageAdapter mAdapter;
	/**
	 * One indicator dot per screenshot, added by initPageViewIndex; position i in this list
	 * matches pager page i.
	 */
	private List<CustormImageView> mListsImage = new ArrayList<CustormImageView>();
	/**
	 * Only its status value is used here; it drives both showDownloadButton and the branch onClick
	 * takes for the install button.
	 */
	private DownloadInfo downloadInfo = new DownloadInfo();
	/**
	 * Stays null until the first successful response, so click handlers and initBtnText check it
	 * before use.
	 */
	private AppDetail mDetail;
	private CircularProgressButton mCircularProgressButton;
	/**
	 * Index of the dot that is currently selected, kept so setListsImageSelect can clear it before
	 * selecting the next one.
	 */
	private int oldIndex = 0;
	/**
	 * Server-side favorite id found by checkStoreState in the logged-in case; deleteFavorite sends
	 * it and resets it to null when the server answers.
	 */
	private String mStoreId = null;
	/**
	 * Written only by toggleStoreState; the title bar button reads it to choose between adding and
	 * removing a favorite.
	 */
	private boolean isFAV = false;

	/**
	 * onCreateTime and onDestoryTime bracket the stay that onStop compares with the configured
	 * duration.
	 */
	private long onCreateTime = 0;
	private long onDestoryTime = 0;
	private ViewPager  mImagePager;
	private ImageView mPullImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_detail);
		super.onCreate(savedInstanceState);
		onCreateTime = System.currentTimeMillis();

		// 判断从通知点击过来；
		String msgid = getIntent().getStringExtra("MSG_ID");
		// A non-empty MSG_ID extra marks a launch from a notification; the stored push message is
		// deleted and the unread count lowered only when the push database helper exists.
		if (!SKTextUtil.isNull(msgid)) {
			SKLog.d("通知被点击了 msgid = " + msgid);

			// 删除推送消息；
			if (BaseApplication.pushMsgDBHelper != null) {
				BaseApplication.pushMsgDBHelper.delete(msgid);
				CommonUtils.decreaseMsgCount();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Posted on every start, paired with postExitInfo in onStop.
		DataReportManager.getmInstance().postStartInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Button visibility is refreshed because the pushed-app state may change while the screen
		// is away; the install status query uses whichever packageName the intent or the last
		// detail set.
		initBtnText();
		STBManager.getInstance().getInstallStatus(packageName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops event delivery while paused; the isRegistered guard keeps a pause without a prior
		// registration from calling unregister.
		if (BaseApplication.eventBus.isRegistered(this))
			BaseApplication.eventBus.unregister(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			onDestoryTime = System.currentTimeMillis();
			// The key holds a number of minutes as a string; without it no usage report is
			// written, though postExitInfo still runs.
			String duration = SKSharePerfance.getInstance().getString("appDuration", null);
			if(!SKTextUtil.isNull(duration)){
				// Example: "5" gives 5*60*1000 = 300000 ms, so a stay of 301000 ms writes the
				// report and one of 299000 ms does not; a non-numeric value throws here and the
				// catch also skips postExitInfo.
				long appDuration = (Integer.valueOf(duration))*60*1000;
				if(onDestoryTime-onCreateTime >= appDuration){
					postAppInfo(onCreateTime, onDestoryTime);
				}
			}
			DataReportManager.getmInstance().postExitInfo();
		}catch (Exception e){
			SKLog.e(TAG,e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化本界面数据
	 *
	 */
	@Override
	protected void initData() throws Exception {
		Log.i(TAG, "initData");
		getNetData();
	}

	/**
	 * 通过packageName获取网络数据
	 */
	private void getNetData() {
		Log.i(TAG, "getNetData");
		Intent intent = getIntent();
		appId = intent.getStringExtra("appId");
		packageName = intent.getStringExtra("packageName");
		SKLog.d(TAG, "packageName=: " + packageName);
		SKLog.d(TAG, "appId=: " + appId);
		// Without an appId no request goes out, mDetail stays null and the views keep their layout
		// defaults.
		if (!TextUtils.isEmpty(appId)) {
			AppDetailParameters parameters = new AppDetailParameters();
			parameters.setPackageName(packageName);
			parameters.setAppId(appId);
			// The detail request is sent as a TV terminal, while the favorite check in
			// checkStoreState uses PHONE.
			parameters.setTerminalType(TerminalType.TV);
			SKAppStoreAgent.getInstance().getDetailBYPackageName(null, parameters, HttpMethod.GET, mListener);
		}
	}

	/**
	 * 网络访问 监听器
	 */
	private RequestListener mListener = new RequestListener() {

		@Override
		public void onComplete(BaseJsonBean jsonBean) {
			// A null bean is ignored; otherwise updateData runs first so initBtnText sees the new
			// mDetail.
			AppDetailJson appDetailJson = (AppDetailJson) jsonBean;
			if (appDetailJson != null) {
				SKLog.d(TAG, "jsonBean=: " + appDetailJson.getResultObject());
				updateData(appDetailJson.getResultObject());
				initBtnText();
			}
		}

		@Override
		public void onError(SKError error) {
			SKLog.d(TAG, "error=: " + error);
		}
	};

	/**
	 * Does nothing before the detail has loaded.
	 */
	private void initBtnText() {
		Log.i(TAG, "initBtnText");
		if (mDetail != null) {
			// When CommonUtils reports this app as pushed, the pull image replaces the install
			// button; otherwise the button shows and the pull image hides.
			if(CommonUtils.isMMKPushedApp(mDetail.getAppId())){
				mCircularProgressButton.setVisibility(View.GONE);
				mPullImageView.setVisibility(View.VISIBLE);
			} else {
				mCircularProgressButton.setVisibility(View.VISIBLE);
				mPullImageView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the button before the base class handles the result, so a return from another
		// screen shows the current pushed state.
		initBtnText();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 初始化View的绑定及基本UI
	 */
	@Override
	protected void initView() {

		mFlTitlebar = (FrameLayout) findViewById(R.id.appdetail_fl_titlebar);

		mTag1 = (TextView) findViewById(R.id.app_detail_tag1);
		mTag2 = (TextView) findViewById(R.id.app_detail_tag2);
		mName = (TextView) findViewById(R.id.app_detail_name);
		mSize = (TextView) findViewById(R.id.app_detail_size);
		mStyle = (LinearLayout) findViewById(R.id.app_detail_style);
		mDetailTxt = (TextView) findViewById(R.id.app_detail_txt);
		mDetailTip = (TextView) findViewById(R.id.app_detail_tip);
		mAppIcon = (CustormImageView) findViewById(R.id.app_detail_iv);
		app_poster_bg = (CustormImageView) findViewById(R.id.app_poster_bg);
		mStoreImg = (CustormImageView) findViewById(R.id.app_detail_store_img);
		mStoreTxt = (TextView) findViewById(R.id.app_detail_store_txt);
		// Both the store text and image route to onClick, which forwards to the title bar's
		// favorite button.
		mStoreTxt.setOnClickListener(this);
		mStoreImg.setOnClickListener(this);
		mImagePager = (ViewPager) findViewById(R.id.app_detail_viewpager);
		// The adapter is empty until updateData passes it the screenshot URLs.
		mAdapter = new AppDetailImageAdapter(this);
		mImagePager.setAdapter(mAdapter);
		mArrowRight = (CustormImageView) findViewById(R.id.app_detail_arrow_right_iv);
		mArrowRight.setOnClickListener(this);
		mArrowLeft = (CustormImageView) findViewById(R.id.app_detail_arrow_left_iv);
		mArrowLeft.setOnClickListener(this);
		mPullImageView= (ImageView) findViewById(R.id.multiscreen_pull);
		mPullImageView.setOnClickListener(this);
		mCircularProgressButton = (CircularProgressButton) findViewById(R.id.app_detail_open_app_ontv);
		mCircularProgressButton.setOnClickListener(this);
		mPageViewLayout = (LinearLayout) findViewById(R.id.app_detail_viewpager_index_layout);

		// In the FFK version the button starts as COMPLETE and stays that way, since
		// showDownloadButton makes no change in that version and onClick opens the app directly.
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources().getString(R.string.app_open_on_tv), null);
		}
		// Keeps the dots in step when the user swipes, not only when the arrows move the pager.
		mImagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrolled(int i, float v, int i1) { }

			@Override public void onPageSelected(int i) {
				setListsImageSelect(mListsImage, i);
			}

			@Override public void onPageScrollStateChanged(int i) { }
		});
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	protected void initTitleBar() throws Exception {

		// mFlBack, mTvTitle and mFlRight are used here only after the holder's root view is placed
		// in the title frame.
		mFlTitlebar.addView(mTitleBarHolder.getRootView());

		/** 添加公共的返回事件 */
		mFlBack.setOnClickListener(this);
		/** 添加标题 */
		mTvTitle.setText("");
		// Starts with the unselected icon; checkStoreState sets the real state once the detail
		// arrives.
		mFlRight.setImageResource(R.mipmap.a02_content_icon_collection_nor);
		mFlRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Not a favorite yet: a guest saves a local record with type "5" and sees the
				// selected look only if the save succeeds, a logged-in user goes through
				// addFavorite, and nothing happens while mDetail is null. Already a favorite:
				// checkStoreState with true confirms the record and then deletes it.
				if (!isFAV) { // 点击收藏
					if (!Session.getInstance().isLogined()) {
						if (mDetail != null) {
							BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mDetail,
									"5");
							boolean isAdded = BaseApplication.bookMarkAndFavoriteDBHelper
									.saveOrUpdateBookmarkOrFavorite(bookMarkAndFavorite);
							if (isAdded) {
								SKToast.makeTextLong(mActivity, R.string.vod_details_collected_tip);
								toggleStoreState(false);
							} else {
								// A failed local save leaves the unselected look.
								toggleStoreState(true);
							}
						}
					} else {
						addFavorite();
					}
				} else {
					// 点击取消收藏
					checkStoreState(mDetail, true);
				}
			}
		});
		// The favorite button is shown only for the FFK version, which also limits the store text
		// and image since they just click it.
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			mFlRight.setVisibility(View.VISIBLE);
		} else {
			mFlRight.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置界面数据监听器
	 *
	 */
	@Override
	protected void setListener() throws Exception {
		// Nothing is registered here; listeners are attached in initView and initTitleBar.
		Log.i(TAG, "setListener");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.holder_com_fl_back:
			finish();
			break;
		case R.id.app_detail_open_app_ontv:
			if (mDetail != null) {
				// Without a current box the user is sent to ConnectDeviceActivity and told no
				// device is connected.
				Device device = STBManager.getInstance().getCurrentDevice();
				if (SKTextUtil.isNull(device)) {
					Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
					mActivity.startActivity(intent);
					SKToast.makeTextShort(mActivity, R.string.is_not_connect_device);
				} else {
				    // FFK version: the app is started on the box at once; on success it is
				    // recorded as a bookmark with type "4", kept as the app opened on TV, and the
				    // remote screen opens.
				    if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
				        boolean isOpenAPP = STBManager.getInstance().startApp(this, mDetail.getAppFilePackage(),
				                mDetail.getName(), mDetail.getCommand());
				        if (isOpenAPP) {
				            BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mDetail,
				                    "4");
				            SKManager.addBookmark(bookMarkAndFavorite);
				            BaseApplication.getInstance().setCurOpendOnTVObj(mDetail);
				            CommonUtils.startTvRemoteActivity(mActivity, mDetail, false);
				        }
				    } else {
				        // Statuses 0 and 100 start an install; the button is disabled and shows
				        // waiting before the request goes out.
				        if (downloadInfo.getStatus() == 0
				                || downloadInfo.getStatus() == 100) {
				            mCircularProgressButton.setState(CircularProgressButton.State.IDLE,
				                    mActivity.getResources().getString(R.string.app_is_waite_download), null);
				            mCircularProgressButton.setEnabled(false);
				            // Status 7 is set before installApp so a repeat tap skips this branch;
				            // with status 7 and an IDLE button the final else does nothing.
				            downloadInfo.setStatus(7);

				            STBManager.getInstance().installApp(mDetail.getApkFileUrl(), mDetail.getAppFilePackage(),
				                    mDetail.getName(), mDetail.getVersionCode());
				            HashMap<String, String> map = new HashMap<String, String>();
				            if (mDetail != null) {
				                map.put("appName:", mDetail.getAppFilePackage());
				            } else {
				                map.put("appName:", "");
				            }
				            UMengEventUtil.registerEvent(mActivity, UMengEvent.APP_DETAIL_ACTIVITY_DOWNLOAD_APP.getValue(), map);
				            if (CommonUtils.isMMKPushedApp()) {
				                mCircularProgressButton.setVisibility(View.GONE);
				                mPullImageView.setVisibility(View.VISIBLE);
				            }
				        } else if (downloadInfo.getStatus() == 3) {
				            STBManager.getInstance().installApp(mDetail.getApkFileUrl(), mDetail.getAppFilePackage(),
				                    mDetail.getName(), mDetail.getVersionCode());

				        } else {
				            // For any other status, only a COMPLETE button with status 6 opens the
				            // app on the box; a WAITING button ignores the tap.
				            if (mCircularProgressButton.getState() == CircularProgressButton.State.WAITING) {
				                // 等待中不响应点击
				            } else if (mCircularProgressButton.getState() == CircularProgressButton.State.COMPLETE) {
				                if (downloadInfo.getStatus() == 6) {
				                    boolean isOpenAPP = STBManager.getInstance().startApp(this, mDetail.getAppFilePackage(),
				                            mDetail.getName(), mDetail.getCommand());
				                    if (isOpenAPP) {
				                        SKToast.makeTextShort(mActivity, R.string.app_open_string);
				                        CommonUtils.startTvRemoteActivity(mActivity, mDetail, false);
				                    }
				                }
				            }
				        }
				    }

				}
			}
			break;
		case R.id.multiscreen_pull:
			// Needs a connected box just like the install button.
			Device device = STBManager.getInstance().getCurrentDevice();
			if (SKTextUtil.isNull(device)) {
				Intent intent = new Intent(mActivity, ConnectDeviceActivity.class);
				mActivity.startActivity(intent);
				SKToast.makeTextShort(mActivity, R.string.is_not_connect_device);
			} else{
				// When the box accepts the control command, the install button returns in place of
				// the pull image.
				boolean bol = STBManager.getInstance().doControl(157);
				if(bol){
					mCircularProgressButton.setVisibility(View.VISIBLE);
					mPullImageView.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.app_detail_arrow_right_iv:

			// Both arrows wrap around at the ends through pageViewMove.
			pageViewMove(true);

			break;
		case R.id.app_detail_arrow_left_iv:

			pageViewMove(false);

			break;
		case R.id.app_detail_store_txt:
		case R.id.app_detail_store_img:
			// The same toggle as the title bar's button, which only the FFK version shows.
			mFlRight.performClick();
			break;
		}
	}

	@Override
	public void onEventMainThread(EventAction action) {
		super.onEventMainThread(action);
		SKLog.d(TAG, "onEventMainThread（）" + action.getAction());
		// Action 4004 carries a map with progress as Double, status as Integer and packageName;
		// events for any other package are ignored.
		if (action.getAction() == 4004) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) action.getObject();
			Double progressDouble = (Double) map.get("progress");
			// Progress is truncated, so 99.7 becomes 99 and still counts as downloading.
			int progress = (int) progressDouble.doubleValue();
			Integer status = (Integer) map.get("status");
			String packageNameT = (String) map.get("packageName");
			// The comparison uses the field, which updateData may have replaced with the detail's
			// package.
			if (packageNameT != null && packageNameT.equals(packageName)) {
				Log.d(TAG, "onEvent : progress:" + progressDouble + ":" + progress + "packageName" + packageNameT + "status:"
						+ status);
				// Status 0 is the download phase: -1 means failed, which resets to 0, below 100
				// means downloading (1), and exactly 100 means downloaded (3).
				if (status == 0) {
					if (progress == -1) {
						downloadInfo.setStatus(0);
						SKToast.makeTextShort(mActivity, R.string.app_download_fail);
					} else if (progress < 100) {
						downloadInfo.setStatus(1);
						SKToast.makeTextShort(mActivity, R.string.app_start_download);
					} else if (progress == 100) {
						downloadInfo.setStatus(3);
						SKToast.makeTextShort(mActivity, R.string.app_download_success);
					}
				}
				else if (status == 1) {
					// Status 1 is the install phase: progress 0 marks the app installed (6) and
					// drops its entry from appDownloads, while -1 only shows a toast and leaves
					// the status as it was.
					if (progress == 0) {
						downloadInfo.setStatus(6);
						if (!SKTextUtil.isNull(BaseApplication.appDownloads) && BaseApplication.appDownloads.get(packageName) != null) {
							BaseApplication.appDownloads.remove(packageName);
						}
					} else if (progress == -1) {
						SKToast.makeTextShort(mActivity, R.string.app_install_fail);
					}
				}
				// The button is redrawn for every event of this package, even when no branch
				// changed the status.
				showDownloadButton(downloadInfo);
			}
		} else if (action.getAction() == 4003) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) action.getObject();
			// Action 4003 reports a box call by methodName; the local packageName shadows the
			// field and is used only to look up appDownloads.
			Boolean status = (Boolean) map.get("status");
			String methodName = (String) map.get("methodName");
			String packageName = (String) map.get("packageName");
			// A successful uninstall resets to 0 and redraws; a failed one changes nothing. Any
			// other method sets 6 on success, and on failure takes the status saved in
			// appDownloads, or 0 when there is none.
			if ("unInstallApp".equals(methodName)) {
				if (status) {
					downloadInfo.setStatus(0);
					showDownloadButton(downloadInfo);
				}
			} else{
				if (status) {
					downloadInfo.setStatus(6);
				}else{
					if (!SKTextUtil.isNull(BaseApplication.appDownloads)) {
						if (BaseApplication.appDownloads.get(packageName)!= null) {
							downloadInfo.setStatus(BaseApplication.appDownloads.get(packageName).getStatus());
						}else{
							downloadInfo.setStatus(0);
						}
					}else{
						downloadInfo.setStatus(0);
					}
				}
				showDownloadButton(downloadInfo);
			}
		}
	}

	/**
	 * The flag reads inverted: true shows the unselected look and clears isFAV, false shows the
	 * selected look and sets it.
	 */
	private void toggleStoreState(boolean isStore) {
		if (isStore) {
			mFlRight.setImageResource(R.mipmap.a02_content_icon_collection_nor);
			isFAV = false;
		} else {
			mFlRight.setImageResource(R.mipmap.a02_content_icon_collection_sel);
			isFAV = true;
		}
		// The store text and image are updated only when both views exist.
		if (mStoreImg != null && mStoreTxt != null) {
			if (isStore) {
				mStoreTxt.setText(R.string.tv_details_activity_collect_false);
				mStoreTxt.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_normal));
				mStoreImg.setImageResource(R.mipmap.a02_content_icon_collection_nor);
			} else {
				mStoreTxt.setText(R.string.vod_details_collected_tip);
				mStoreImg.setImageResource(R.mipmap.a02_content_icon_collection_sel);
				mStoreTxt.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_selected));
			}
		}
	}

	/**
	 * A null detail is ignored and leaves the previous content in place.
	 */
	private void updateData(AppDetail detail) {
		if (detail != null) {
			mDetail = detail;
			// From here on, event filtering and reports use the server's package name rather than
			// the intent's.
			packageName = mDetail.getAppFilePackage();
			mTvTitle.setText(detail.getName());
			// 标题
			mName.setText(detail.getName());
			String str = "";
			// 大小，版本字段
			float size = detail.getSize() / 1024f;
			DecimalFormat decimalFormat = new DecimalFormat(".0");
			if (size > 1024) {
				size = size / 1024;
				str = decimalFormat.format(size) + "M";
			} else {
				str = decimalFormat.format(size) + "KB";
			}

			// A version is appended after a bar, for example "3.0M | V1.2".
			if (detail.getVersion() != null) {
				str = str + " | V" + detail.getVersion();
			}
			mSize.setText(str);
			// 标签字段
			if (!TextUtils.isEmpty(detail.getTags())) {
				String[] arr = detail.getTags().split(",");
				for (int i = 0; i < arr.length; i++) {
					TextView tv = new TextView(this);
					tv.setText(arr[i]);
					tv.setTextSize(12);
					tv.setTextColor(getResources().getColor(R.color.program_empty_view_text_color));
					tv.setBackgroundResource(R.drawable.app_detail_button_down_shape);
					mStyle.addView(tv);

					TextView button_tv = new TextView(this);
					button_tv.setText(" ");
					mStyle.addView(button_tv);

				}
			} else if (detail.getAppType() != null) {

			}

			// 描述字段是否显示
			if (mDetailTip.getVisibility() != View.VISIBLE) {
				mDetailTip.setVisibility(View.VISIBLE);
			}

			mDetailTxt.setText("    " + detail.getDescription());
			// 显示圆角图标
			if (detail != null) {

				if (!SKTextUtil.isNull(detail.getAppLogos()))
					mAppIcon.setImageRoundHttpUrl(this, detail.getAppLogos()[0], 5, R.mipmap.default_img_small);
			}
		    app_poster_bg.setImageHttpUrl(this, mDetail.getSubjectPoster());
			// 本界面的轮播 图片
			String[] images = detail.getAppImages();
			// The adapter's count decides how many dots initPageViewIndex appends.
			mAdapter.setImages(images);
			int nCount = mAdapter.getCount();
			initPageViewIndex(mPageViewLayout, nCount, mListsImage);

			// 提取应用的标签作为在应用右上角显示的标签
			String[] ss = detail.getTags() != null ? detail.getTags().split(",") : new String[0];
			if (ss.length >= 2) {
				mTag1.setVisibility(View.VISIBLE);
				mTag2.setVisibility(View.VISIBLE);
				mTag1.setText(ss[0]);
				mTag2.setText(ss[1]);
			} else if (ss.length == 1) {
				mTag1.setVisibility(View.VISIBLE);
				mTag1.setText(ss[0]);
			}

			// Passing false only syncs the favorite look and never deletes.
			checkStoreState(detail, false);

		}
	}

	/**
	 * Guests are checked against the local database synchronously; for a logged-in user the server
	 * answers later, so the icon keeps its old look until the callback. With toggleStoreState
	 * true, a guest's record is deleted only when found, while the logged-in callback calls
	 * deleteFavorite whenever the flag is set.
	 */
	private void checkStoreState(AppDetail detail, final boolean toggleStoreState) {
		if (!Session.getInstance().isLogined()) {
			// 未登录
			BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(detail,
					"5");
			// 根据ID查找一条书签或收藏的信息
			BookMarkAndFavorite bookmarkOrFavorite = BaseApplication.bookMarkAndFavoriteDBHelper
					.findBookmarkOrFavorite(bookMarkAndFavorite);
			if (bookmarkOrFavorite != null) { // 已经收藏：
				toggleStoreState(false);
				if (toggleStoreState) {
					deleteFavorite(); // 点击删除:
				}
			} else { // 还没收藏:
				toggleStoreState(true);
			}
		} else {
			// 已登录
			UserFavoriteWhetherParameters parameters = new UserFavoriteWhetherParameters();
			// The ticket comes from the session user and is null when no user info is present.
			parameters.setTicket(getTicket());
			parameters.setObjId(detail.getAppId());
			parameters.setTerminalType(TerminalType.PHONE);
			SKUserCenterAgent.getInstance().userFrvoriteGet(null, parameters, HttpMethod.GET, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					FavoriteJson json = (FavoriteJson) jsonBean;
					SKLog.d(TAG, "json=: " + json);
					// A non-null result means the app is a favorite; its id is kept so
					// deleteFavorite can name it.
					Favorite mark = json.getResult();
					if (mark != null) {
						mStoreId = mark.getId();
						toggleStoreState(false);
					} else {
						toggleStoreState(true);
					}
					if (toggleStoreState) { // 点击取消收藏：
						deleteFavorite(); // 删除收藏
					}
				}
			});
		}
	}

	/**
	 * The toast shows even when mDetail is null, and the selected look is set before the request;
	 * a success sets it again, and a null or failed response leaves it as it is.
	 */
	private void addFavorite() {
		SKToast.makeTextLong(mActivity, R.string.vod_details_collected_tip);
		if (mDetail != null) {
			// Setting the look before the request means a repeat tap goes to the remove path,
			// since isFAV is already true.
			toggleStoreState(false);
			UserAddFavoriteParameters parameters = new UserAddFavoriteParameters();
			parameters.setName(mDetail.getName());
			parameters.setObjId(mDetail.getAppId());
			// The logo falls back to an empty string and the description to getDescription when
			// there is no app description; the icon URL is set only when one exists.
			if (!SKTextUtil.isNull(mDetail.getAppLogos()))
				parameters.setLogoUrl(mDetail.getAppLogos()[0]);
			else
				parameters.setLogoUrl("");
			parameters.setTicket(getTicket());
			// The fallback is chosen when getAppDesc is empty per SKTextUtil.isNull.
			if (SKTextUtil.isNull(mDetail.getAppDesc())) {
				parameters.setObjDesc(mDetail.getDescription());
			} else {
				parameters.setObjDesc(mDetail.getAppDesc());
			}
			parameters.setCommand(mDetail.getCommand());
			parameters.setType("app");
			if (!SKTextUtil.isNull(mDetail.getAppIcons()))
				parameters.setIconUrl(mDetail.getAppIcons()[0]);
			SKUserCenterAgent.getInstance().addFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
				@Override
				public void onComplete(BaseJsonBean jsonBean) {
					SKLog.d(TAG, "addFavorite jsonBean=: " + jsonBean);
					if (jsonBean != null) {
						boolean bol = BaseJsonBean.checkResult(jsonBean);
						SKLog.d(TAG, "addFavorite   bol==" + bol);
						if (bol) {
							toggleStoreState(false);
						}
					}
				}
			});
		}
	}

	/**
	 * Guests delete the local type "5" record and the look follows the result; for a logged-in
	 * user the look is cleared before the request is answered.
	 */
	private void deleteFavorite() {
		if (mDetail != null) {
			if (!Session.getInstance().isLogined()) {
				BookMarkAndFavorite bookMarkAndFavorite = new BookMarkAndFavorite(mDetail,
						"5");
				boolean isDeleted = BaseApplication.bookMarkAndFavoriteDBHelper.deleteBookmarkOrFavorite(bookMarkAndFavorite);
				if (isDeleted) {
					SKToast.makeTextLong(mActivity, R.string.tv_details_activity_uncollected_tip);
					toggleStoreState(true);
				} else {
					toggleStoreState(false);
				}
			} else {
				// The request sends mStoreId, which checkStoreState fills when it finds the server
				// favorite.
				toggleStoreState(true);
				UserTopFavoriteParameters parameters = new UserTopFavoriteParameters();
				parameters.setId(mStoreId);
				parameters.setTicket(getTicket());
				SKUserCenterAgent.getInstance().delFavorite(null, parameters, HttpMethod.GET, new RequestListener() {
					@Override
					public void onComplete(BaseJsonBean jsonBean) {
						SKLog.d(TAG, "deleteFavorite jsonBean=: " + jsonBean);
						// Any response, null included, clears the id and shows the removed toast.
						mStoreId = null;
						toggleStoreState(true);
						SKToast.makeTextShort(mActivity, R.string.tv_details_activity_uncollected_tip);
					}
				});
			}
		}
	}

	/**
	 * Returns null when the session has no user info.
	 */
	private String getTicket() {
		String ticket = null;
		User user = Session.getInstance().getUserInfo();
		if (user != null) {
			ticket = user.getTicket();
		}
		return ticket;
	}

	/**
	 * Builds a report with a start event and an exit event stamped with the two times, plus a
	 * header naming the device and the user, then stores it; any exception is logged and nothing
	 * is stored.
	 */
	private void postAppInfo(long startTime, long endTime){
		try{
			DataReport report = new DataReport();
			Event event1 = new Event();
			Event event2 = new Event();
			event1.setTime(SKTimeUtils.getDateSS(new Date(startTime)));
			event1.setTag("start");
			event2.setTime(SKTimeUtils.getDateSS(new Date(endTime)));
			event2.setTag("exit");
			Content content1 = new Content();
			Content content2 = new Content();
			content1.setPackageName(packageName);
			// The stay in minutes, rounded: only the first event is stored, and the exit is
			// reported as its time plus this duration.
			content1.setDurationTime((long) ((endTime - startTime) / (1000 * 60F) + 0.50F));
			content2.setPackageName(packageName);
			event1.setContent(content1);
			event2.setContent(content2);
			ArrayList<Event> events = new ArrayList<Event>();
			events.add(event1);
			events.add(event2);
			report.setEvent(events);

			Header header = new Header();
			header.setAppkey("app");
			header.setTerminalType("3");
			// The device id is the Wi-Fi MAC from PackageUtils; the user id is empty for a guest.
			header.setDev_id(PackageUtils.getWifiMac(this));
			header.setYuser_id("");
			header.setSmartCardID("");

			User user = Session.getInstance().getUserInfo();
			if (SKTextUtil.isNull(user)) {
				header.setUser_id("");
			} else {
				header.setUser_id(user.getId());
			}
			report.setHeader(header);

			// The report is written to the local report database here, not sent.
			DataReportManager.getmInstance().write2DB(report);
		}catch (Exception e){
			SKLog.e(TAG,e.toString());
		}
	}

	/**
	 * Opens a local APK path with the package installer view intent, in a new task.
	 */
	public void startAPP(String file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + file), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Precondition: mDetail must be set; returns whether the APK for its URL exists at the path
	 * DownLoadUtils derives from that URL.
	 */
	public boolean urlfileIsExit() {
		boolean mRet = false;
		String apkUrl = mDetail.getApkFileUrl();
		String filePath = DownLoadUtils.getApkPath(apkUrl);
		File file = new File(filePath);
		if (file.exists()) {
			mRet = true;
		}
		return mRet;
	}

	// 判断是否登录了，如果没有登录自动跳转到登录，并返回true其他返回false;
	public boolean startSelfLoginActivity() {
		boolean mRet = false;
		if (!Session.getInstance().isLogined()) {
			Intent intent = new Intent(this, SelfLoginActivity.class);
			startActivity(intent);
			mRet = true;
		}

		return mRet;
	}

	/**
	 * Moves the pager one page with wrap-around; with no images it returns early, which also keeps
	 * the modulo from dividing by zero.
	 */
	private void pageViewMove(boolean mIsRight) {
		int nCurrentIndex = mImagePager.getCurrentItem();
		int nCount = mAdapter.getCount();
		if (nCount <= 0) {
			return;
		}
		if (mIsRight) {
			// Adding nCount keeps a left move non-negative. Example with 4 pages: right from 3
			// gives (4+3+1)%4 = 0, left from 0 gives (4+0-1)%4 = 3.
			nCurrentIndex = (nCount + nCurrentIndex + 1) % nCount;
		} else {
			nCurrentIndex = (nCount + nCurrentIndex - 1) % nCount;
		}
		mImagePager.setCurrentItem(nCurrentIndex);
	}

	/**
	 * Nothing is added for a zero count; otherwise the new dots are appended and the one at
	 * oldIndex is selected.
	 */
	private void initPageViewIndex(LinearLayout view, int count, List<CustormImageView> images) {
		CustormImageView mImageView;
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				mImageView = new CustormImageView(this);
				mImageView.setBackgroundResource(R.drawable.app_detial_cycle_shape_selector);
				view.addView(mImageView);
				images.add(mImageView);
			}
			setListsImageSelect(images, oldIndex);
		}
	}

	/**
	 * Both indexes must be inside the list; otherwise no dot changes and oldIndex stays. Example:
	 * with 3 dots, index 2 selects the last one, while index 5 is ignored.
	 */
	private void setListsImageSelect(List<CustormImageView> images, int index) {
		if (index < images.size() && oldIndex < images.size()) {
			images.get(oldIndex).setSelected(false);
			images.get(index).setSelected(true);
			oldIndex = index;
		}
	}

	/**
	 * Makes no change in the FFK version. 0, 100 and unknown statuses show an enabled download
	 * button, 1 and 7 a disabled one, 3 an enabled downloaded one, and 6 a COMPLETE button that
	 * opens the app.
	 */
	private void showDownloadButton(DownloadInfo loadInfo) {
		if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			int status = loadInfo.getStatus();
			SKLog.i(TAG, "showDownloadButton:" + status);
			switch (status) {
			// 初始状态显示
			case 0:
				mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(R.string.app_download_tv), null);
				mCircularProgressButton.setEnabled(true);
				break;
			// 正在下载中...
			case 1:
				mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(R.string.app_is_downloading), null);
				mCircularProgressButton.setEnabled(false);
				break;
			// 下载成功状态，安装前状态
			case 3:
				mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(R.string.app_is_downloaded), null);
				mCircularProgressButton.setEnabled(true);
				break;
			// 打开状态
			case 6:
				mCircularProgressButton.setState(CircularProgressButton.State.COMPLETE, getResources().getString(R.string.app_open_on_tv), null);
				mCircularProgressButton.setEnabled(true);
				break;
			// 等待下载中...
			case 7:
				mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(R.string.app_is_waite_download), null);
				mCircularProgressButton.setEnabled(false);
				break;
			// 100 (a failed download) shows the same as 0.
			case 100:
				mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(R.string.app_download_tv), null);
				mCircularProgressButton.setEnabled(true);
				break;

			default:
				mCircularProgressButton.setState(CircularProgressButton.State.IDLE, getResources().getString(R.string.app_download_tv), null);
				mCircularProgressButton.setEnabled(true);
				break;
			}
		}
	}
}

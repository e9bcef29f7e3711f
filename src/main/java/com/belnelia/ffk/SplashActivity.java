/*
 * Shows a splash screen whose image comes from the home-page request, then opens the guide screen
 * on first use or the main screen otherwise, and finishes. onCreate starts the request and posts a
 * delayed DISMISS_PAGE message. The request callback may post that message again, and the handler
 * calls redirectTo when the message arrives. onCreate also starts the reminder service. Unless the
 * version type is FFK, it reconnects to a saved device and starts a device search.
 */
package com.belnelia.ffk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.service.SKReminderService;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.NetworkUtil;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.transport.iepg.dto.HomePage;
import com.belnelia.transport.iepg.request.GetHomePageContentParameters;
import com.belnelia.transport.iepg.response.HomePageJson;
import com.belnelia.transport.usercenter.response.UsertJson;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.umeng.analytics.MobclickAgent;
import com.weikan.plugin.ShareManager;

public class SplashActivity extends Activity {

	private static final String TAG = SplashActivity.class.getSimpleName();

	private Context mActivity;

	/**
	 * Message code shared by the delayed post in onCreate, the reply handling in updateHomePageUI
	 * and the cleanup in onDestroy.
	 */
	private final int DISMISS_PAGE = 0X101;

	private static final int WAIT_TIME = 500;

	/**
	 * Set just before the home-page request so updateHomePageUI can measure how long the reply
	 * took.
	 */
	private long startTime = 0;

	/**
	 * Set true by message 1201 when the login result has ret 0, and reset by message 1203.
	 */
	private boolean isLogin = false;

	private CustormImageView launchImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A MAIN/LAUNCHER start on a task whose root is another activity means the app is already
		// running, so this copy finishes before any layout, request or service is started.
		if (!isTaskRoot()) {
			final Intent mainIntent = getIntent();
			final String action = mainIntent.getAction();
			if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.launch_layout);
		MobclickAgent.setDebugMode(false);
		mActivity = this;
		findView();
		startPage();
		// Acts as the latest redirect time if the request never answers, because the redirect does
		// not wait for the callback.
		mHandler.sendEmptyMessageDelayed(DISMISS_PAGE, WAIT_TIME);
		startService(new Intent(this, SKReminderService.class));
		// Device steps are skipped for the FFK version type; a saved device, if present, is
		// connected before a fresh search begins.
		if (!VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			Device device = new Device().getSaveHistoryDevice();
			if (!SKTextUtil.isNull(device)) {
				STBManager.getInstance().connectDevice(device);
			}
			STBManager.getInstance().searchDevice(8000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requests the home page content and updates the launch image
	 */
	private void startPage() {
		startTime = System.currentTimeMillis();
		GetHomePageContentParameters parameters = new GetHomePageContentParameters();
		parameters.setHomePageVersion("0");
		SKIepgAgent.getInstance().getHomePageContent(parameters, new RequestListener() {

			@Override
			public void onComplete(BaseJsonBean baseJsonBean) {
				HomePageJson homePageJson = (HomePageJson) baseJsonBean;
				updateHomePageUI(homePageJson);
			}
		});

	}

	private void updateHomePageUI(Object json) {
		HomePageJson homePageJson = (HomePageJson) json;
		// Only ret 0 with non-null data changes the image. A null reply, a failure code or empty
		// data skips straight to the dismiss timing.
		if (homePageJson != null && homePageJson.getRet() == 0) {
			HomePage homePage = homePageJson.getData();
			if (homePage != null) {
				String homePageUrl = homePage.getPicURL();

				if (launchImage != null) {
					launchImage.setImageHttpUrl(this, homePageUrl);
				}
			}
		}
		// While the first dismiss is still pending: if the request took longer than WAIT_TIME the
		// page is dismissed at once, otherwise after another full WAIT_TIME; e.g. a 200 ms reply
		// dismisses at about 700 ms.
		if (!mHandler.hasMessages(DISMISS_PAGE)) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		if (currentTime - startTime > WAIT_TIME) {
			mHandler.sendEmptyMessage(DISMISS_PAGE);
		} else {
			mHandler.sendEmptyMessageDelayed(DISMISS_PAGE, WAIT_TIME);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		/**
		 * detect current network is available
		 */
		Integer type = NetworkUtil.getNetworkType(this);
		// A null network type is treated as no connection, so a long toast warns the user; the
		// splash still proceeds to redirect.
		if (type == null) {
			SKToast.makeTextLong(this, getString(R.string.net_state_disable));
		} else {
			if (type.intValue() == 0) {
			}
		}

	}

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Guards against a null message before reading what.
			if (SKTextUtil.isNull(msg)) {
				return;
			}
			switch (msg.what) {
			case 1201:
				// Message 1201 must carry a UsertJson in obj, otherwise the cast fails.
				UsertJson result = (UsertJson) msg.obj;
				if (result.getRet() == 0) {
					SKToast.makeTextLong(getApplicationContext(), "用户自动登录成功");
					isLogin = true;
				}
				break;
			case DISMISS_PAGE:
				// Removing every pending DISMISS_PAGE means whichever one arrives first redirects,
				// and no later one can start a second redirect.
				mHandler.removeMessages(DISMISS_PAGE);
				redirectTo();
				break;
			case 1203:
				isLogin = false;
				break;
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops any pending dismiss so the handler cannot start another activity after this one is
		// destroyed.
		mHandler.removeMessages(DISMISS_PAGE);
		super.onDestroy();
	}

	private void redirectTo() {
		Intent intent = new Intent(mActivity, MainActivity.class);
		/**
		 * 判断是否是首次加载应用
		 */
		boolean isFirstUse = SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE", true);
		if (isFirstUse) {

			intent.setClass(mActivity, GuideActivity.class);
		} else {
			intent.putExtra("checkVersionUpdate", "true");
			intent.setClass(mActivity, MainActivity.class);
		}
		startActivity(intent);
		// Finishing keeps the splash out of the back stack.
		finish();
	}

	protected void findView() {
		launchImage = (CustormImageView) findViewById(R.id.launch_image);
	}

	private void initShortcut() {
		// A null "Shortcut" value means no request was made; writing "1" before the broadcast
		// makes this a one-time attempt.
		String isRead = SKSharePerfance.getInstance().getString("Shortcut", null);
		if (isRead == null) {
			SKSharePerfance.getInstance().putString("Shortcut", "1");
			ComponentName comp = new ComponentName(SplashActivity.this.getPackageName(), "com.belnelia.ffk.SplashActivity");
			createShortcut(R.string.app_name, R.mipmap.ic_logo, new Intent(Intent.ACTION_MAIN).setComponent(comp));
		}
	}

	/** 请求桌面创建快捷方式 */
	private void createShortcut(int name, int icon, Intent startIntent) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(name));
		// The launcher category plus ACTION_MAIN makes a shortcut launch match the duplicate-start
		// check in onCreate.
		startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		// 快捷方式启动的Intent
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);
		// 快捷方式的图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(this, icon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
		sendBroadcast(shortcut);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs when the base context is attached, before onCreate, so the callbacks are registered
		// before any UI work.
		ShareManager.registerCallbacks(getApplicationContext());
	}

}

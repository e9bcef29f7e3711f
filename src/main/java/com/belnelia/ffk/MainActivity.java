/*
 * Hosts the main screen as a tab host whose five tabs each run their own activity, switched by a
 * radio group instead of the tab indicators. onCreate posts startup reports, builds the tabs and
 * wires the radio group, registers network receivers depending on the DLNA setting and build
 * variant, shows a first-use disclaimer and starts push registration when enabled. onDestroy
 * undoes the receiver, search service and event bus registrations. Events from the shared
 * application event bus arrive in onEventMainThread, which shows a binding dialog, shows or queues
 * guide covers, or starts background push alias and tag tasks.
 */
package com.belnelia.ffk;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.service.DlnaBroadcastReceiver;
import com.galtedex.multiscreen.devicelist.WifiBroadcastReceiver;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.app.activity.AppMainActivity;
import com.belnelia.ffk.discover.activity.DiscoveryActivity;
import com.belnelia.ffk.live.activity.LiveActivity;
import com.belnelia.ffk.live.panel.ShowTipsBuilder;
import com.belnelia.ffk.live.panel.ShowTipsView;
import com.belnelia.ffk.service.MyPushIntentService;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.usercenter.activity.SelfActivity;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.ManifestUtil;
import com.belnelia.ffk.vod.activity.VodActivity;
import com.belnelia.transport.datareport.DataReportManager;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.tvengine.STBHelperManager;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.message.UmengMessageDeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.tag.TagManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the cover-dismiss callback so that closing one guide cover can bring up the next
 * queued one.
 */
public class MainActivity extends TabActivity implements ShowTipsView.CoverDismissListener{

	/**
	 * Tab tags, also used as the tab indicators; TabCheckedListener maps radio button ids to them,
	 * so they only need to be distinct and need not match the order in which tabs are added.
	 */
	private static final String CONTROLLER_LIVE = "0";
	private static final String CONTROLLER_VOD = "1";
	private static final String CONTROLLER_DISCOVERY = "2";
	private static final String CONTROLLER_SELF = "3";
	private static final String CONTROLLER_PROGRAM = "4";

	public static final int MMK_ACTIVITY_RESULT = 16;

	private final static String TAG = "MainActivity";

	private TabHost mTh;
	
	/** 首页上5个按钮切换组 **/
	private RadioGroup mRadioGroup;
	
	protected FrameLayout mFlBack;
	protected TextView mTvTitle;
	
	/** 手机遥控器模拟广播 */
    private WifiBroadcastReceiver wifiBroadcastReceiver;
    
    /**
     * Created only when the DLNA setting is on and null otherwise, which is why onDestroy checks
     * it before unregistering.
     */
    private DlnaBroadcastReceiver dlnaBroadcastReceiver;
    
    /**
     * The guide cover on screen, or null when none is; showCover treats non-null as busy and
     * queues, and coverDismissed clears it.
     */
    private ShowTipsView mView;
    

    /**
     * First-in, first-out queue of cast cover requests, each a bundle with cover name and x/y,
     * created on the first enqueue.
     */
    private List<Bundle> showCoverList;
    
    /**
     * Set only when push messages are enabled; updateStatus reads it from the registration
     * callback, which is handed over in the same method after this is assigned.
     */
    private PushAgent mPushAgent;

    /**
     * Gates the tab setup in onCreate; if false, no tabs exist and no radio listener is set.
     */
    private boolean defExeOrder = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		try{
			// Report failures are logged and swallowed so they cannot stop the main screen from
			// being built.
			DataReportManager.getmInstance().postStartInfo();
		}catch(Exception e){
			SKLog.e(TAG, e.toString());
		}
		
		mTh = getTabHost();
        mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);

        try
        {
            // addTab must run before setListener, because setListener checks the VOD button and
            // the listener at once selects a tab by tag.
            if(defExeOrder) {
            	addTab();
                initData();
                setListener();
            }
        } catch (Exception e) {
            e.getStackTrace();
			SKLog.e(e.getStackTrace());
        }
        /** 启动友盟升级测试 */
        String checkVersionUpdate = getIntent().getStringExtra("checkVersionUpdate");
        // The update check runs only when the launching intent carries the string extra "true";
        // the manifest's channel metadata is passed along with it.
        if("true".equals(checkVersionUpdate)){
        	String channel = ManifestUtil.getAppMetaData(this, "UMENG_CHANNEL");
        	UpdateAgent.getInstance(MainActivity.this).checkVersionUpdate(false,channel);
        }
        
        SKManager.getPram(this, "terminalConfig");
        /** 启动上报 **/
        DataReportManager.getmInstance().postData2System();
        SKLog.e("==========UpdateAgent.getInstance(this).checkVersionUpdate()=========");
        // Registration is what lets onEventMainThread receive events; it is undone in onDestroy
        // and in exitApp.
        BaseApplication.eventBus.register(this);

		SKToast.getInstance(this);
	
		initWifiBroadCast();
		
		/** 首次进入显示自定义的对话框 */
		boolean isFirstUse = SKSharePerfance.getInstance().getBoolean("IS_FIRST_USE", true);
		// The flag defaults to true and is cleared only when the disclaimer is accepted, so the
		// dialog comes back on each launch until then.
		if(isFirstUse){
			showDialog();
		}
		
		openUmengMsgPushService();
		
	}

	/**
	 * Registers for push messages unless the stored msg_on preference is false, which defaults to
	 * true; event 8003 also calls this so registration can start later.
	 */
	private void openUmengMsgPushService() {

		// 判断友盟推送设置是否开启，
		boolean isMsgOn = SKSharePerfance.getInstance().getBoolean("msg_on", true);
		if(isMsgOn){
			/** 友盟推送注册 **/
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
			mPushAgent.enable(mRegisterCallback);
			mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
			String device_token = UmengRegistrar.getRegistrationId(this);
			Log.e("", "11111  device_token === " + device_token);
		}
	
	}

	/** 自定义免费使用声明 */
	private void showDialog() {
		// Not cancelable, so back presses and outside taps cannot close it; the user must accept,
		// or decline and leave the app.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_disclaimer);
		dialog.setCancelable(false);
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		LayoutParams p = dialogWindow.getAttributes();
		// Sized from the default display: on a 1080x1920 screen the window becomes 972 wide and
		// 1632 tall.
		p.height = (int) (d.getHeight() * 0.85); // 高度设置为屏幕的0.85
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
		dialog.show();
		TextView tvOk = (TextView) dialog.findViewById(R.id.disclaimer_sure_btn);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.disclaimer_native_btn);
		
		TextView tvAboutUsDes_1 = (TextView) dialog.findViewById(R.id.about_us_1_des);
		TextView tvAboutUsDes_2 = (TextView) dialog.findViewById(R.id.about_us_2_des);
		
		// FFK and WKL share the live wording, WK gets the control wording, and any other version
		// type keeps the layout's own text.
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
			tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_live));
			tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_live));
		} else if(VersionType.WKL.equals(BaseApplication.getInstance().getVersionType())){
			tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_live));
			tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_live));
		} else if(VersionType.WK.equals(BaseApplication.getInstance().getVersionType())){
			tvAboutUsDes_1.setText(getString(R.string.about_us_1_des_control));
			tvAboutUsDes_2.setText(getString(R.string.about_us_2_des_control));
		}
		
		tvCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				exitApp();
			}
		});
		
		tvOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only acceptance stores the flag; declining leaves it set, so the disclaimer
				// shows again next time.
				SKSharePerfance.getInstance().putBoolean("IS_FIRST_USE", false);
				dialog.dismiss();
			}
		});
	}

    /** 手机遥控器模拟广播 */
	private void initWifiBroadCast() {
		
		/** dlna 协议开关 */
		IntentFilter intFilter = new IntentFilter();
        // Both receivers listen for the same three network-change actions, each with its own
        // filter.
        intFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        
        // Falls back to a resource default when the switch was never stored; onDestroy reads the
        // same key to decide whether to stop the search service.
        boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean("dlna_enabled", getResources().getBoolean(R.bool.default_dlna_enabled));
		if(dlnaProtocolbox){
			
			DLNAManager.getInstance().startSearchService(MainActivity.this);
			
			dlnaBroadcastReceiver = new DlnaBroadcastReceiver();
	        registerReceiver(dlnaBroadcastReceiver, intFilter);
		}

		/** 只有FFK版本才进行手机模拟遥控器的广播 */
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
		
			wifiBroadcastReceiver = new WifiBroadcastReceiver();
			registerReceiver(wifiBroadcastReceiver, intentFilter);
			
		}
	}

	/**
	 * Each tab hosts an activity through an intent; the order of addition fixes the tab indices,
	 * but switching goes by tag, so the listener does not depend on that order.
	 */
	public void addTab() {

		// 点播
		TabSpec tsVod = mTh.newTabSpec(CONTROLLER_VOD).setIndicator(CONTROLLER_VOD);
		Intent intentVod = new Intent(this, VodActivity.class);
		tsVod.setContent(intentVod);
		mTh.addTab(tsVod);

		// 直播
		TabSpec tsLive = mTh.newTabSpec(CONTROLLER_LIVE).setIndicator(CONTROLLER_LIVE);
		Intent intentLive = new Intent(this, LiveActivity.class);
		tsLive.setContent(intentLive);
		mTh.addTab(tsLive);

		// 节目单
		TabSpec tsProgram = mTh.newTabSpec(CONTROLLER_PROGRAM).setIndicator(CONTROLLER_PROGRAM);
		Intent intentProgram = new Intent(this, AppMainActivity.class);
		tsProgram.setContent(intentProgram);
		mTh.addTab(tsProgram);

		// 发现
		TabSpec tsDiscovery = mTh.newTabSpec(CONTROLLER_DISCOVERY).setIndicator(CONTROLLER_DISCOVERY);
		Intent intentDiscovery = new Intent(this, DiscoveryActivity.class);
		tsDiscovery.setContent(intentDiscovery);
		mTh.addTab(tsDiscovery);

		// 我的
		TabSpec tsSelf = mTh.newTabSpec(CONTROLLER_SELF).setIndicator(CONTROLLER_SELF);
		Intent intentSelf = new Intent(this, SelfActivity.class);
		tsSelf.setContent(intentSelf);
		mTh.addTab(tsSelf);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A status extra of 1 returns the user to the VOD tab; any other value, or a missing extra
		// read as 0, keeps the current tab.
		int state = intent.getIntExtra("status", 0);
		if(state == 1){
			mRadioGroup.check(R.id.main_rb_vod);
		}
	}

	private void initData() {
	
	}

	private void setListener() throws Exception {
		// The listener is set before the check so the check triggers it and opens the VOD tab.
		mRadioGroup.setOnCheckedChangeListener(new TabCheckedListener());
		mRadioGroup.check(R.id.main_rb_vod);
	}

	@Override
	public void onPause() {
	    super.onPause();
	}
	/** 当切换tab时需要更改界面 */
	private class TabCheckedListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any id not listed falls back to the VOD tab.
			switch (checkedId) {
			
			case R.id.main_rb_vod:
				mTh.setCurrentTabByTag(CONTROLLER_VOD);
				break;
			case R.id.main_rb_live:
				mTh.setCurrentTabByTag(CONTROLLER_LIVE);
				break;	
			case R.id.main_rb_program:
				mTh.setCurrentTabByTag(CONTROLLER_PROGRAM);
				break;
			case R.id.main_rb_discovery:
				mTh.setCurrentTabByTag(CONTROLLER_DISCOVERY);
				break;
			case R.id.main_rb_self:
				mTh.setCurrentTabByTag(CONTROLLER_SELF);
				break;
			default:
				mTh.setCurrentTabByTag(CONTROLLER_VOD);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		
		// Unregistered only if registered, since the field stays null otherwise.
		if(dlnaBroadcastReceiver!=null){
			unregisterReceiver(dlnaBroadcastReceiver);
		}
		
		boolean dlnaProtocolbox = SKSharePerfance.getInstance().getBoolean("dlna_enabled", getResources().getBoolean(R.bool.default_dlna_enabled));
		if(dlnaProtocolbox){
			/** 退出时停止dlna搜索服务 */
			DLNAManager.getInstance().stopSearchService(MainActivity.this);
		}
		try {
			DataReportManager.getmInstance().postExitInfo();
		} catch (Exception e) {
			SKLog.e(TAG, e.toString());
		}
		/** 非FFK版本退出时释放机顶盒连接 */
		if (BaseApplication.getVersionType() != VersionType.FFK) {
			STBHelperManager.getInstance(this).release();
		}
		
		if(wifiBroadcastReceiver!=null){
			unregisterReceiver(wifiBroadcastReceiver);
		}
		
		BaseApplication.eventBus.unregister(this);
		
		super.onDestroy();
	}

	/**
	 * Runs on the main thread for each event posted to the shared bus and dispatches on the action
	 * code; null events and unknown codes are ignored.
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			
			/** 显示第三方账号绑定成功的弹框 */
			if (eventAction.getAction() == 1001) {
				// Action 1001 carries a map with the account number and login type; if either is
				// missing nothing is shown. WX, SW and QQ are replaced with localized names, and
				// other types are shown as sent.
				Map<String, String> map = (Map<String, String>) eventAction.getObject();
				String ffkNum = map.get("ffk_num");
				String loginType = map.get("user_type");
				if (SKTextUtil.isNull(ffkNum) || SKTextUtil.isNull(loginType)) {
					return;
				}
				if ("WX".equals(loginType)) {
					loginType = getString(R.string.type_wx);
				} else if ("SW".equals(loginType)) {
					loginType = getString(R.string.type_sina);
				} else if ("QQ".equals(loginType)) {
					loginType = getString(R.string.type_qq);
				}
				String des = ffkNum + getString(R.string.already_and_you) + loginType
						+ getString(R.string.account_link_success_and_you) + loginType
						+ getString(R.string.account_already_login);
				showDialog(des);
			}
			// 显示当前调用的Activity的引导蒙版。
			else if (eventAction.getAction() == 3016) {
				// Action 3016 carries a bundle with the cover name and position; the live cover
				// shows only while the live button is checked, the delete-app cover only on the
				// program tab, and other names on any tab.
				Bundle bundle = (Bundle) eventAction.getObject();
				String coverName = bundle.getString("SHOW_CAST_COVER");
				if (SKTextUtil.isNull(coverName)) {
					return;
				}// 当前页面指的是“直播”页面。如果调用的不是这个页面，则没有效果。
				else if (("HAS_SHOW_CAST_COVER".equals(coverName)) && (R.id.main_rb_live != mRadioGroup.getCheckedRadioButtonId())) {
					return;
				}// 当前页面指的是“节目单”页面。如果调用的不是这个页面，则没有效果。
				else if (("HAS_SHOW_DELETE_APP_COVER".equals(coverName))&&(R.id.main_rb_program!=mRadioGroup.getCheckedRadioButtonId())) {
					return;
				} else {
					int x = bundle.getInt("CHANNEL_ACTIVITY_X");
					int y = bundle.getInt("CHANNEL_ACTIVITY_Y");
					showCover(coverName, x, y);
				}
			}
			// 添加alias
			else if(eventAction.getAction() == 6002){
				// Alias and tag tasks run only once push registration has finished; otherwise only
				// a warning is logged.
				if(!PushAgent.getInstance(this).isRegistered()){
					SKLog.w("", "Umeng PushAgent Unregister");
				}else{
					// Adds the logged-in user's name as an alias of type FFK_ID, off the main
					// thread.
					new AddAliasTask(Session.getInstance().getUserInfo().getName(), "FFK_ID").execute();
				}
			} 
			// 添加tags
			else if(eventAction.getAction() == 8001){
				if(!PushAgent.getInstance(this).isRegistered()){
					SKLog.w("", "Umeng PushAgent Unregister");
				}else{
					// Tags also need a non-empty registration id; AddTagTask splits the city code
					// on commas into separate tags.
					if (!SKTextUtil.isNull(UmengRegistrar.getRegistrationId(this))) {
						SKServiceAgentConfig config = SKServiceAgentConfig.getInstance();
						String cityCode = config.getCityCode();
						SKLog.e("", "City Code == " + cityCode);
						new AddTagTask(cityCode).execute();
					}
				}
			} 
			// 添加注册
			else if (eventAction.getAction() == 8003) {
				openUmengMsgPushService();
			}

		}
	}

	
	/** 显示第三方账号绑定成功的弹框 */
	private void showDialog(String des) {
		// Not cancelable; only the OK button closes it.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.bind_success_dialog);
		dialog.setCancelable(false);
		dialog.show();
		TextView tvOk = (TextView) dialog.findViewById(R.id.bind_success_ok);
		TextView tvDes = (TextView) dialog.findViewById(R.id.bind_success_des);
		tvDes.setText(des);
		tvOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 means there has been none yet.
	 */
	private long exitTime = 0;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0))
		{
			// A press more than 2000 ms after the last hint shows the hint again and restarts the
			// window; a press within it exits. Presses at 5000 and 6500 ms exit, while presses at
			// 5000 and 7100 ms only show the hint twice.
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				SKToast.makeTextShort(MainActivity.this, R.string.cube_mints_exit_tip);
				exitTime = System.currentTimeMillis();
			}
			else
			{
				exitApp();
			}
			// Consumed so the default back handling does not finish the activity; repeats from a
			// held key are ignored by the repeat-count check.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出应用 */
	private void exitApp() {
		BaseApplication.eventBus.unregister(this);
        // Lets the analytics agent save its session before the process may be ended below.
        MobclickAgent.onKillProcess(this);
		finish();
		/** 用于当软件更新时不结束软件 */
		if(!BaseApplication.isUpdating){
			System.exit(0);
		}
	}
	
	/** 显示某一个按钮的覆盖物，传入两个坐标，用于提示指示点，x表示横坐标，y表示纵坐标。 需要坐标必须放入一个Bundle，再进行传输。 */
	private void showCover(String coverName,int x,int y) {
		// 正在显示其他覆盖物或频道覆盖物尚未显示时，先放入队列等待显示
		if(("HAS_SHOW_CAST_COVER".equals(coverName))&&(!SKTextUtil.isNull(mView)||!SKSharePerfance.getInstance().getBoolean("HAS_SHOW_CHANNEL_COVER",false))){
			Bundle bundle = new Bundle();
			bundle.putString("SHOW_CAST_COVER", coverName);
			bundle.putInt("CHANNEL_ACTIVITY_X", x);
			bundle.putInt("CHANNEL_ACTIVITY_Y", y);
			if (SKTextUtil.isNull(showCoverList)) {
				showCoverList = new ArrayList<Bundle>();
				showCoverList.add(bundle);
			} else {
				showCoverList.add(bundle);
			}
		}else{
			// Setting this activity as listener makes coverDismissed run when the cover closes.
			mView = new ShowTipsBuilder(this).build();
			mView.setListener(this);
			mView.show(this, coverName,x, y);
		}
        
	}
	
	/** 覆盖物关闭后，显示队列中的下一个覆盖物 */
	@Override
	public void coverDismissed() {
		// The reference is cleared first so showCover sees no cover on screen; the head entry is
		// then passed to showCover and removed, and if showCover queues it again the copy goes to
		// the end.
		mView.setListener(null);
        mView = null;
        if(!SKTextUtil.isNull(showCoverList)){
        	if(showCoverList.size()>0){
        		Bundle bundle = showCoverList.get(0);
        		showCover(bundle.getString("SHOW_CAST_COVER"), bundle.getInt("CHANNEL_ACTIVITY_X"), bundle.getInt("CHANNEL_ACTIVITY_Y"));
        		showCoverList.remove(0);
        	}
        }
        
	}
	
	/**
	 * Adds a push alias on a background thread; any exception gives false, and only success is
	 * logged.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {

		String alias;
		String aliasType;

		public AddAliasTask(String aliasString, String aliasTypeString) {
			alias = aliasString;
			aliasType = aliasTypeString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				return PushAgent.getInstance(MainActivity.this).addAlias(alias,
						aliasType);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result)) {
				Log.i(TAG, "alias was set successfully.");
			}
		}
	}

	class AddTagTask extends AsyncTask<Void, Void, String> {

		String tagString;
		String[] tags;

		public AddTagTask(String tag) {
			tagString = tag;
			// Each comma-separated part becomes its own tag, so "a,b" gives two tags.
			tags = tagString.split(",");
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "Fail";
			try {
				// Clears the current tags before adding the new set; on any exception the result
				// stays "Fail".
				PushAgent.getInstance(MainActivity.this).getTagManager()
						.reset();
				TagManager.Result addResult = PushAgent
						.getInstance(MainActivity.this).getTagManager()
						.add(tags);
				Log.d(TAG, addResult.toString());
				result = addResult.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

		}
	}	
	
	/**
	 * Passed to enable; onRegistered posts its work through a new Handler, which then logs the
	 * token and the push status.
	 */
	public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
		@Override
		public void onRegistered(final String registrationId) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {

					String device_token = registrationId;
					Log.i(TAG, "device_token    " + device_token);
					updateStatus();
				}
			});
			
		}
	};
	/** 显示Umeng Message的注册信息。 */
	private void updateStatus() {
		// Builds one log line from the push agent's enabled and registered state, its token and
		// the app's version data; it needs mPushAgent, which is set before enable is called.
		String info = String.format("enabled:%s\nisRegistered:%s\nDeviceToken:%s\n"
				+ "SdkVersion:%s\nAppVersionCode:%s\nAppVersionName:%s", 
				mPushAgent.isEnabled(), mPushAgent.isRegistered(),
				mPushAgent.getRegistrationId(), "2.8.1",
				UmengMessageDeviceConfig.getAppVersionCode(this), UmengMessageDeviceConfig.getAppVersionName(this)); 
		Log.i(TAG, "mRegisterCallback    " + info);
	}

}

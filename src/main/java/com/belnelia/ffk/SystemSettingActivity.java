/*
 * Provides a settings screen that loads stored preferences into its widgets, lets the user edit
 * them, and writes most of them back when the OK button is pressed. initViews fills the widgets
 * from SKSharePerfance, IrUtil, BaseApplication and the manifest, and registers the activity as
 * the click listener. onClick then dispatches by view id to an update check, infrared test sends,
 * cache clearing, opening other screens, or setService. setService stores the checkboxes, the
 * server choice, the version type and the typed addresses, then closes the screen. The two
 * log-level spinners apply and store their level as soon as an item is selected, without waiting
 * for OK.
 */
package com.belnelia.ffk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bumptech.glide.Glide;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.test.DlnaDeviceListActivity;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.activity.TvRemoterActivity;
import com.belnelia.ffk.remotecontrol.ir.IrNec;
import com.belnelia.ffk.remotecontrol.ir.IrTopWay_1;
import com.belnelia.ffk.remotecontrol.ir.IrTopWay_2;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.search.activity.SearchMainActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.test.TestActivity;
import com.belnelia.ffk.usercenter.util.UpdateAgent;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.utils.FileUtils;
import com.belnelia.ffk.utils.ManifestUtil;
import com.belnelia.ffk.vod.activity.HistoryRecordActivity;
import com.belnelia.ffk.vod.activity.NetworkVideoActivity;
import com.belnelia.transport.appstore.dto.MessageEnterTime;
import com.belnelia.transport.framework.SKServiceAgentConfig;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.ILog;
import com.belnelia.util.SKSerializable;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.Session;
import com.belnelia.util.log.SKLog;

/**
 * Acts as the one OnClickListener for most buttons; onClick's switch has no default, so a button
 * registered in initViews without a matching case does nothing when clicked.
 */
public class SystemSettingActivity extends BaseActivity implements View.OnClickListener{

	private RadioGroup serviceRadioGroup;
	private RadioButton innerRadio;
	private RadioButton outerRadio;
	private RadioButton feiduRadio;
	
	private RadioGroup versionRadioGroup;
	private RadioButton ffkRadio;
	private RadioButton weikanRadio;
	private RadioButton weikanLiveRadio;
	private Button 		mSaveBtn;
	
	private EditText iepgServerEditText;
	private EditText outerEditText;
	private EditText feiduEditText;
	private EditText testUrlEdit;
	private EditText citycodeEditText;
	/**
	 * Index order matters: the spinners map index i to level i+2, so VERBOSE at index 0 becomes 2
	 * and ASSERT at index 5 becomes 7, matching android.util.Log's level constants.
	 */
	private String[] loglv={"VERBOSE","DEBUG","INFO","WARN","ERROR","ASSERT"};
	private Spinner logspinner1,logspinner2; 
	//带名字的列表选择适配器  （用于选择日志等级）
	private ArrayAdapter<String> adapter;  
	private Button mStartUpdateBtn;
	private Button mDlnaBtn;
	private Button mTestBtn;
	private Button mTvRemoterBtn;
	private Button mNetworkVideoBtn;
	private Button mInputHistoryBtn;
	private Button mSearchBtn;
	private CheckBox mDlnaProtocolbox;
	private CheckBox mIrProtocolBox;
	private Device mCurrentDevice;

	private EditText mStartUpdateText;
	private EditText mKeyCodeEditText;
	private EditText mUserIdEdit;
	private Button mSendKeyCodeButton ;
	private EditText mKeyCode1EditText;
	private EditText mUserId1Edit;
	private Button mSendKeyCode1Button ;
	
	private EditText mKeyCode2EditText;
	private EditText mUserId2Edit;
	private Button mSendKeyCode2Button ;

	private EditText mKeyCode22EditText;
	private EditText mUserId22Edit;
	private Button mSendKeyCode22Button ;
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		setContentView(R.layout.system_setting_layout);
		super.onCreate(savedInstanceState);
		// mActivity must be set before initViews, which passes it to ManifestUtil for the channel
		// lookup; the image-cache thread in onClick reads it too.
		mActivity = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
    
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mDlnaProtocolbox = (CheckBox)findViewById(R.id.dlnaProtocol);
		mIrProtocolBox = (CheckBox)findViewById(R.id.irProtocol);
		// The checkbox shows the stored flag, or the resource default when nothing has been stored
		// yet.
		boolean ipgState = SKSharePerfance.getInstance().getBoolean("dlna_enabled", getResources().getBoolean(R.bool.default_dlna_enabled));
		mDlnaProtocolbox.setChecked(ipgState);
		
		
		
		int irType= IrUtil.getCurrentIrType();
		// Any stored IR type other than Type_NONE checks the box, but setService writes
		// Type_TopWay_2 for a checked box, so saving replaces any other stored type.
		if (irType!= KeyValue.Type_NONE) {
			mIrProtocolBox.setChecked(true);
		}else {
			mIrProtocolBox.setChecked(false);
		}
		
		mStartUpdateText = (EditText)findViewById(R.id.startUpdateTex);
		// The update field starts with the UMENG_CHANNEL manifest meta-data and can be edited
		// before the check runs.
		String channel = ManifestUtil.getAppMetaData(mActivity, "UMENG_CHANNEL");
		mStartUpdateText.setText(channel);
		mStartUpdateBtn = (Button)findViewById(R.id.startUpdateBut);
		mStartUpdateBtn.setOnClickListener(this);
		
		mKeyCodeEditText= (EditText)findViewById(R.id.keyCodeEdit);
		mUserIdEdit=(EditText)findViewById(R.id.userIdEdit);
		mSendKeyCodeButton = (Button)findViewById(R.id.sendKeyCode);
		
		mKeyCode1EditText = (EditText)findViewById(R.id.keyCodeEdit1);
		mUserId1Edit = (EditText)findViewById(R.id.userIdEdit1);
		mSendKeyCode1Button = (Button)findViewById(R.id.sendKeyCode1);
		
		mKeyCode2EditText = (EditText)findViewById(R.id.keyCodeEdit2);
		mUserId2Edit = (EditText)findViewById(R.id.userIdEdit2);
		mSendKeyCode2Button = (Button)findViewById(R.id.sendKeyCode2);
		
		mKeyCode22EditText = (EditText)findViewById(R.id.keyCodeEdit22);
		mUserId22Edit = (EditText)findViewById(R.id.userIdEdit22);
		mSendKeyCode22Button = (Button)findViewById(R.id.sendKeyCode22);
		
		mInputHistoryBtn = (Button)findViewById(R.id.system_history_record);
		//查询修复数据
		mSearchBtn = (Button)findViewById(R.id.search_fix);
		
		serviceRadioGroup = (RadioGroup)findViewById(R.id.service_radiogroup);
		innerRadio = (RadioButton)findViewById(R.id.inner);
		outerRadio = (RadioButton)findViewById(R.id.outer);
		feiduRadio = (RadioButton)findViewById(R.id.feidu);
		
		versionRadioGroup = (RadioGroup)findViewById(R.id.version_radiogroup);
		ffkRadio = (RadioButton)findViewById(R.id.ffk);
		weikanRadio = (RadioButton)findViewById(R.id.weikan);
		weikanLiveRadio = (RadioButton)findViewById(R.id.weikanlive);
		// SERVER_CONFIG holds the address as setService normalized it through setAddr, which is
		// why the stored addresses are normalized before comparing.
		String serverConfig = SKSharePerfance.getInstance().getString(ServiceType.SERVER_CONFIG.getValue(), "");
		String testServerAddr=SKSharePerfance.getInstance().getString("testServerConfig", getString(R.string.test_server_config));
		String operationServerAddr =SKSharePerfance.getInstance().getString("operationServerConfig", getString(R.string.operation_server_config));
		String feiduServerAddr =SKSharePerfance.getInstance().getString("feiduServerConfig", getString(R.string.feidu_server_config));
		
		// The saved server is matched against the three stored addresses, normalized as setAddr
		// saves it, in this order, so if two of them hold the same text, the earlier branch wins.
		// If none matches, no radio is checked, and saving then leaves SERVER_CONFIG as it was.
		if(getAddr(operationServerAddr).equals(serverConfig)){
			outerRadio.setChecked(true);
		}else if(getAddr(testServerAddr).equals(serverConfig)){
			innerRadio.setChecked(true);
		}else if(getAddr(feiduServerAddr).equals(serverConfig)){
			feiduRadio.setChecked(true);
		}
		
		// Any version type that is neither FFK nor WK, null included, checks the third radio.
		VersionType versionValue = BaseApplication.getVersionType();
		if (versionValue == VersionType.FFK) {
			ffkRadio.setChecked(true);
		}else if (versionValue == VersionType.WK) {
			weikanRadio.setChecked(true);
		} else {
			weikanLiveRadio.setChecked(true);
		}
		
		mSaveBtn = (Button)findViewById(R.id.button_ok);
		
		iepgServerEditText=(EditText)findViewById(R.id.editText1);
		outerEditText=(EditText)findViewById(R.id.editText2);
		feiduEditText=(EditText)findViewById(R.id.editText3);
		testUrlEdit = (EditText)findViewById(R.id.testUrlEdit);
		citycodeEditText = (EditText)findViewById(R.id.citycode);
		
		String iepgServerValue=SKSharePerfance.getInstance().getString("testServerConfig", getString(R.string.test_server_config));
		String ffkServerValue=SKSharePerfance.getInstance().getString("operationServerConfig", getString(R.string.operation_server_config));
		String feiduServerValue=SKSharePerfance.getInstance().getString("feiduServerConfig", getString(R.string.feidu_server_config));
		String testUrl = SKSharePerfance.getInstance().getString("testUrlConfig","");
		String citycode = SKSharePerfance.getInstance().getString("citycodeConfig","");
		
		iepgServerEditText.setText(iepgServerValue);
		outerEditText.setText(ffkServerValue);
		feiduEditText.setText(feiduServerValue);
		testUrlEdit.setText(testUrl);
		citycodeEditText.setText(citycode);
		// The hint only shows while the field is empty: FFK builds use a fixed code, other builds
		// the stored city_code, which falls back to "0".
		String citycode2 = null;
		if(VersionType.FFK.equals(BaseApplication.getVersionType())){
			citycode2 = "0755999";
		}else{
			citycode2 = SKSharePerfance.getInstance().getString("city_code", "0");
		}
		citycodeEditText.setHint(citycode2);
		// Each spinner's starting index is its stored level minus 2, so a level of 4 selects index
		// 2, INFO.
		logspinner1=(Spinner) findViewById(R.id.loglevel1_spinner);
		logspinner2=(Spinner) findViewById(R.id.loglevel2_spinner);
	     //将可选内容与ArrayAdapter连接起来
        adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,loglv);
        
        //设置下拉列表的风格  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      //将adapter 添加到spinner中  
        logspinner1.setAdapter(adapter);  
        //添加Spinner事件监听    
        logspinner1.setOnItemSelectedListener(new SpinnerSelectedListener1());
        //设置默认值  
        logspinner1.setSelection(BaseApplication.getInstance().ILOGLEVEL - 2);
        
        // Both spinners share one adapter because they list the same levels. A Spinner reports its
        // first selection to its listener, so opening the screen writes the current levels back
        // and reconfigures logging.
        logspinner2.setAdapter(adapter);  
        //添加Spinner事件监听    
        logspinner2.setOnItemSelectedListener(new SpinnerSelectedListener2());
        //设置默认值  
        logspinner2.setSelection(BaseApplication.getInstance().SKLOGLEVEL - 2);
		
		mDlnaBtn = (Button)findViewById(R.id.dlna_btn);
		mTestBtn = (Button)findViewById(R.id.test);
		mTvRemoterBtn = (Button)findViewById(R.id.tvremoter);
		mNetworkVideoBtn = (Button)findViewById(R.id.networkVideo);
		
		mDlnaBtn.setOnClickListener(this);
		mTestBtn.setOnClickListener(this);
		mTvRemoterBtn.setOnClickListener(this);
		mNetworkVideoBtn.setOnClickListener(this);
		// The two cache buttons are registered without fields, as onClick only needs their ids.
		findViewById(R.id.start_clear_cache_btn).setOnClickListener(this);
		findViewById(R.id.clear_imageloader_cache_btn).setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
		mSendKeyCodeButton.setOnClickListener(this);
		mSendKeyCode1Button.setOnClickListener(this);
		mSendKeyCode2Button.setOnClickListener(this);
		mSendKeyCode22Button.setOnClickListener(this);
		
		mInputHistoryBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
	}
	

	@Override
	protected void initData() throws Exception {
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.startUpdateBut:
			String channel = mStartUpdateText.getText().toString();
			// An empty channel only shows a toast; otherwise the update check runs with the typed
			// channel and false as its first argument.
			if (SKTextUtil.isNull(channel)) {
				SKToast.makeTextShort(SystemSettingActivity.this, "渠道号不能为空");
			} else {
				UpdateAgent.getInstance(SystemSettingActivity.this).checkVersionUpdate(false, channel);
			}
			break;
			
		case R.id.sendKeyCode:{
			if (!IrUtil.hasIrEmitter()) {
				SKToast.makeTextShort(SystemSettingActivity.this,getString(R.string.has_ir_emitter));
			}else {
				String keyCode = mKeyCodeEditText.getText().toString();
				String userId = mUserIdEdit.getText().toString();
				// This NEC send is refused only when both fields are empty; if just one is empty,
				// irSend still runs with that empty string.
				if (SKTextUtil.isNull(keyCode)&&SKTextUtil.isNull(userId)) {
					SKToast.makeTextShort(SystemSettingActivity.this, "数据码和用户码不能为空");
				}else {
					IrNec.irSend(userId, keyCode);
				}
			}
			break;
		}
		case R.id.sendKeyCode1:{
			if (!IrUtil.hasIrEmitter()) {
				SKToast.makeTextShort(SystemSettingActivity.this,getString(R.string.has_ir_emitter));
			}else {
				String userId = mUserId1Edit.getText().toString();
				// The first TopWay form needs exactly 8 characters of user code and a non-empty
				// key code; the length is checked before the key code is read.
				if (SKTextUtil.isNull(userId)|| userId.length()!=8 ) {
					SKToast.makeTextShort(SystemSettingActivity.this, "用户码 必须为8为");
				}else {
					String keyCode = mKeyCode1EditText.getText().toString();
					if (SKTextUtil.isNull(keyCode)) {
						SKToast.makeTextShort(SystemSettingActivity.this, "数据码 不能为空");
					} else {
						IrTopWay_1.irSend(userId, keyCode);
					}
				}
			}
			break;
		}
		case R.id.sendKeyCode2:{
			
			if (!IrUtil.hasIrEmitter()) {
				SKToast.makeTextShort(SystemSettingActivity.this,getString(R.string.has_ir_emitter));
			}else {
				String userId = mUserId2Edit.getText().toString();
				// Same checks as the first TopWay form, but the user code must be exactly 6
				// characters.
				if (SKTextUtil.isNull(userId)|| userId.length()!=6 ) {
					SKToast.makeTextShort(SystemSettingActivity.this, "用户码 必须为6为");
				}else {
					String keyCode = mKeyCode2EditText.getText().toString();
					if (SKTextUtil.isNull(keyCode)) {
						SKToast.makeTextShort(SystemSettingActivity.this, "数据码 不能为空");
					} else {
						IrTopWay_2.irSend(userId, keyCode);
					}
				}
			}
			
			break;
		}
		case R.id.sendKeyCode22:{
			EditText keyTypeEdit22 = (EditText) findViewById(R.id.keyTypeEdit22);
			int irType;
			// The type is parsed before the emitter check, so empty or non-numeric input, for
			// example "abc", shows its toast even without an emitter. The break in the catch
			// leaves the switch, so irType is assigned on every path that uses it.
			try {
				irType=Integer.valueOf(keyTypeEdit22.getText().toString());
			} catch (NumberFormatException e) {
				SKToast.makeTextShort(SystemSettingActivity.this, "类型 必须为数字");
				break;
			}
			
			if (!IrUtil.hasIrEmitter()) {
				SKToast.makeTextShort(SystemSettingActivity.this,getString(R.string.has_ir_emitter));
			}else {
				String userId = mUserId22Edit.getText().toString();
				if (SKTextUtil.isNull(userId)|| userId.length()!=6 ) {
					SKToast.makeTextShort(SystemSettingActivity.this, "用户码 必须为6为");
				}else {
					String keyCode = mKeyCode22EditText.getText().toString();
					if (SKTextUtil.isNull(keyCode)) {
						SKToast.makeTextShort(SystemSettingActivity.this, "数据码 不能为空");
					} else {
						// Unlike the other forms, this passes the typed type to
						// IrUtil.changeChannels instead of calling one fixed protocol class.
						IrUtil.changeChannels(irType, userId, keyCode);
					}
				}
			}
			
			break;
		}
		case R.id.button_ok:{
			// OK goes straight to setService, which saves and then closes the screen.
			setService();
			break;
		}
		case R.id.dlna_btn:
			Intent intent = new Intent(this,DlnaDeviceListActivity.class);
			startActivity(intent);
			break;
		
		case R.id.clear_imageloader_cache_btn:
			// Glide requires clearDiskCache to run off the main thread and clearMemory to run on
			// it, hence a worker thread for the disk and a direct call for memory.
			new Thread() {
				@Override
				public void run() {
					Glide.get(mActivity).clearDiskCache();
				}
			}.start();
			Glide.get(this).clearMemory();
			break;
		
		case R.id.start_clear_cache_btn:
			if(Session.getInstance().isLogined()){
				// The file name joins the disk cache path, the logged-in user's name and a fixed
				// suffix, so each user has a separate file.
				String path = FileUtils.getDiskCachePath(this)+Session.getInstance().getUserInfo().getName()+"_save time";
				MessageEnterTime messageEnterTime = (MessageEnterTime)SKSerializable.readObject(path);
				SKLog.d("ClearCacheActivity", "messageEnterTime=: "+messageEnterTime+" path=: "+path);
				// The object is read only to be logged; writing null to the same path replaces
				// whatever enter time was stored there.
				messageEnterTime = null;
				SKSerializable.writeObject(messageEnterTime, path);
			}else{
				SKToast.makeTextShort(this, "亲还未登录哦!");
			}
			break;
		case R.id.test:
			Intent intentTest = new Intent(this,TestActivity.class);
			startActivity(intentTest);
			break;
		case R.id.tvremoter:
			Intent tvRemoterIntent = new Intent(this,TvRemoterActivity.class);
			startActivity( tvRemoterIntent );
			break;
		case R.id.networkVideo:
			Intent networkVideoIntent = new Intent(this,NetworkVideoActivity.class);
			startActivity( networkVideoIntent );
			break;
		case R.id.system_history_record:
			Intent  historyRecordIntent= new Intent(this,HistoryRecordActivity.class);
			startActivity(historyRecordIntent);
			break;
		case R.id.search_fix:
			Intent searchIntent  = new Intent(this,SearchMainActivity.class);
			startActivity(searchIntent);
			break;
		}
	}

	private void showUpdateDialog(){
		AlertDialog.Builder bulider=new AlertDialog.Builder(mActivity);
		// Back presses and outside touches cannot close the dialog, so the user must pick a
		// button; the positive one dismisses before setService closes the activity.
		bulider.setCancelable(false);
		bulider.setTitle("保存数据");
		bulider.setMessage("因有些设置得重新登录才能生效，建议设置后重新登录");
		bulider.setPositiveButton("保存并退出应用", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				setService();
			}
		});
		bulider.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		bulider.show();
	}
	
	/**
	 * Stores the value under key only after getAddr has normalized it.
	 */
	private void setAddr(String key,String value){
		SKSharePerfance.getInstance().putString(key, getAddr(value));
	}

	private String getAddr(String value){
		if(value.startsWith("http://")){
			if(value.endsWith("/")){
				return value;
			}else{
				return value+"/";
			}
		}else{
			if(value.endsWith("/")){
				return "http://"+value;
			}else{
				return "http://"+value+"/";
			}
		}
	}
	
	
	/**
	 * Applies the chosen level to ILog at once: choosing index 3, WARN, puts 5 in ILOGLEVEL both
	 * in BaseApplication and in storage, sends ILog output to Log/cbb/ on external storage, then
	 * has BaseApplication rerun its log setup.
	 */
	class SpinnerSelectedListener1 implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 保存log级别，并将log级别应用到工程中
			BaseApplication.getInstance().ILOGLEVEL=arg2+2;
			//log保存到sharepf中
			SKSharePerfance.getInstance().putInt("ILOGLEVEL", arg2+2);
			ILog.configure(true, arg2+2,FileUtils.getExternalStoragePath() + "Log/cbb/",30);
			BaseApplication.getInstance().initLogConfigure();	
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	}
	/**
	 * Works like the first listener but for SKLog and SKLOGLEVEL, logging under Log/ on external
	 * storage, and it does not call initLogConfigure.
	 */
	class SpinnerSelectedListener2 implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// 保存log级别，并将log级别应用到工程中
			BaseApplication.getInstance().SKLOGLEVEL=arg2+2;
			//log保存到sharepf中
			SKSharePerfance.getInstance().putInt("SKLOGLEVEL", arg2+2);
			SKLog.configure(true, arg2+2, FileUtils.getExternalStoragePath() + "Log/", 30);	
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		
	}

	@Override
	protected void initView() throws Exception {
		
	}

	@Override
	protected void setListener() throws Exception {
		
	}

	@Override
	protected void initTitleBar() throws Exception {
	
	}
	
	/**
	 * Saves the settings in a fixed order: the DLNA flag, the IR type, the city code followed by
	 * an EventAction, the chosen server, the version type and channel id, then the typed test URL
	 * and three addresses. It ends with SKManager.getPram for serverConfig and onBackPressed, so
	 * every save also closes the screen.
	 */
	private void setService(){
			//dlna 协议入口
			if (mDlnaProtocolbox.isChecked()) {
				SKSharePerfance.getInstance().putBoolean("dlna_enabled", true);
			}else {
				SKSharePerfance.getInstance().putBoolean("dlna_enabled", false);
			}
			
			//ir入口
			if (mIrProtocolBox.isChecked()) {
				IrUtil.setCurrentIrType(KeyValue.Type_TopWay_2);
			}else {
				IrUtil.setCurrentIrType(KeyValue.Type_NONE);
			}
			
			final String iepgServerAddr = iepgServerEditText.getText().toString();
			final String operationServerAddr = outerEditText.getText().toString();
			final String feiduServerAddr = feiduEditText.getText().toString();
			final String testUrlAddr = testUrlEdit.getText().toString();
			final String citycode = citycodeEditText.getText().toString();
			SKSharePerfance.getInstance().putString("citycodeConfig", citycode);
			BaseApplication.eventBus.post(new EventAction(8001));
			if(innerRadio.isChecked()){
				// SERVER_CONFIG receives the normalized address, while the three address keys
				// below keep the raw text. The radio match in initViews normalizes them the same
				// way.
				setAddr(ServiceType.SERVER_CONFIG.getValue(), iepgServerAddr);
			}else if(outerRadio.isChecked()){
				setAddr(ServiceType.SERVER_CONFIG.getValue(), operationServerAddr);
			}else if(feiduRadio.isChecked()){
				setAddr(ServiceType.SERVER_CONFIG.getValue(), feiduServerAddr);
			}
			
			
			// Each version radio sets the SKServiceAgentConfig custom type and stores the type's
			// integer value under VersionType.
			SKServiceAgentConfig config = SKServiceAgentConfig.getInstance();
			
			
			// FFK always sets channelId to "yaha". The other two types only replace "yaha" with
			// "belnelia" and keep any other channel unchanged.
			if (ffkRadio.isChecked()) {
				config.setCustomType(VersionType.FFK);
				SKSharePerfance.getInstance().putInt("VersionType", VersionType.FFK.getValue());
				BaseApplication.channelId = "yaha";
			}else if(weikanRadio.isChecked()) {
				config.setCustomType(VersionType.WK);
				SKSharePerfance.getInstance().putInt("VersionType", VersionType.WK.getValue());
				if ("yaha".equals(BaseApplication.channelId)) {
					BaseApplication.channelId = "belnelia";
				}
			} else {
				config.setCustomType(VersionType.WKL);
				SKSharePerfance.getInstance().putInt("VersionType", VersionType.WKL.getValue());
				if ("yaha".equals(BaseApplication.channelId)) {
					BaseApplication.channelId = "belnelia";
				}
			}
			
			// The test URL is stored as typed, with no normalization.
			SKSharePerfance.getInstance().putString("testUrlConfig", testUrlAddr);
			
			SKSharePerfance.getInstance().putString("testServerConfig", iepgServerAddr);
			SKSharePerfance.getInstance().putString("operationServerConfig",operationServerAddr);
			SKSharePerfance.getInstance().putString("feiduServerConfig",feiduServerAddr);
			
			SKManager.getPram(this, "serverConfig");
			// Leaving the screen means the widgets are rebuilt from storage the next time it
			// opens.
			onBackPressed();
	}

}

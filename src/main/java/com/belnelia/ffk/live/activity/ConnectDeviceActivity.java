/*
 * Screen for finding devices on the local network through STBManager and choosing one to connect
 * to. Each onStart refreshes the Wi-Fi banner and, unless the wave is already running, posts
 * message 504. That message starts a search, shows the loading wave and schedules timeout message
 * 5 after 8000 ms. Results arrive as events 4001, 7001 and 4005 and go through refreshData as
 * message 501 into the adapter, but only while Wi-Fi is connected. Whenever loading stops, the
 * current device is disconnected if its IP is not in STBManager's device list. Tapping a row
 * connects to that device, and cancel returns result 4608.
 */
package com.belnelia.ffk.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.devicelist.DeviceUtils;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.ffk.view.WaveView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectDeviceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mIvConnectLink;
	private TextView mTvLinkState;
	private WaveView mWaveView;

	private LinearLayout mLlLinkContainer;
	private NoScrollListView mListView;

	private LinearLayout mLlLoading;
	private TextView mTvRetry;
	private TextView mTvHelpFeedback;
	public TextView mTvConnectState;
	private TextView mTvDeviceEmpty;

	private DeviceAdapter mAdapter;
	private TextView mTvlinkResult;
	/**
	 * A Handler built with no arguments binds to the looper of the thread constructing the
	 * activity, the main thread, so handleMessage may update views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 5:// 搜索8秒超时，判断数据是否为空，为空说明没有搜索到设备
				// The timeout judges by mDeviceList, which only the event handlers update and
				// which starts empty. With a non-empty list the wave stops and the list shows;
				// otherwise state 3 applies.
				if (SKTextUtil.isNull(mDeviceList)) {

					showViewWithState(3);
				} else {

					switchLoadingRetry(false);
					switchListViewEmpty(false);
				}
				break;
			case 501:// 搜索成功，取得数据，刷新一下
				// msg.obj must be a List<Device>; setDeviceList copies it and ignores a null or
				// empty list, keeping the previous rows.
				mAdapter.setDeviceList((List<Device>) msg.obj);
				mAdapter.notifyDataSetChanged();
				showViewWithState(1);
				break;
			case 504:
				// The 8000 passed here matches the delay of timeout message 5, which state 4
				// schedules.
				STBManager.getInstance().searchDevice(8000);// 搜索8秒
				showViewWithState(4);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * 根据消息显示listview 控件的状态
	 * 
	 * @param state
	 *            1 设备列表 3 搜索设备失败 4 正在搜索
	 */
	private void showViewWithState(int state) {
		// State 1 only shows the list and leaves the loading wave as it is; any value other than
		// 1, 3 and 4 does nothing.
		switch (state) {
		case 1:
			switchListViewEmpty(false);
			break;
		case 3:
			switchLoadingRetry(false);
			switchListViewEmpty(true);
			break;

		case 4:
			switchLoadingRetry(true);
			mTvDeviceEmpty.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			// Dropping a pending timeout first keeps a single timer, counted from the latest
			// search.
			handler.removeMessages(5);
			handler.sendEmptyMessageDelayed(5, 8000);// 8秒后还没有搜索成功就发5的消息
			break;
		}
	}

	/**
	 * 是否显示listview
	 * 
	 * @param isEmpty
	 */
	private void switchListViewEmpty(boolean isEmpty) {
		if (isEmpty) {
			mListView.setVisibility(View.GONE);
			// The empty text appears only with Wi-Fi connected; without Wi-Fi both the list and
			// the empty text are hidden, leaving only the Wi-Fi status visible.
			boolean hasConnect = DeviceUtils.hasConnectWifi(this);

			if (hasConnect) {
				mTvDeviceEmpty.setVisibility(View.VISIBLE);
			} else {
				mTvDeviceEmpty.setVisibility(View.GONE);
			}
		} else {
			// An already visible list is redrawn from the adapter; a hidden one is only made
			// visible.
			if (mListView.getVisibility() == View.VISIBLE) {

				mAdapter.notifyDataSetChanged();
			} else {

				mListView.setVisibility(View.VISIBLE);
			}
			mTvDeviceEmpty.setVisibility(View.GONE);
		}
	}

	/**
	 * 正在加载设备信息
	 * 
	 * @param isLoading
	 */
	private void switchLoadingRetry(boolean isLoading) {
		if (isLoading) {
			mLlLoading.setVisibility(View.VISIBLE);
			mTvRetry.setVisibility(View.GONE);
			mWaveView.start();
		} else {
			mLlLoading.setVisibility(View.GONE);
			mTvRetry.setVisibility(View.VISIBLE);
			mWaveView.stop();

			// 当前设备不在搜索到的设备列表中时断开连接
			Device curDevice = STBManager.getInstance().getCurrentDevice();
			List<Device> deviceList = STBManager.getInstance().getDeviceList();
			if (curDevice == null || SKTextUtil.isNull(deviceList)) {
				STBManager.getInstance().disconnectDevice();
			} else {
				boolean desconnectDevice = true;
				for (Device device : deviceList) {
					if (curDevice.getIp().equals(device.getIp())) {
						desconnectDevice = false;
					}
				}
				if (desconnectDevice) {
					STBManager.getInstance().disconnectDevice();
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mListView is used right after super.onCreate, so initView must have run by then; setting
		// the layout first lets its findViewById calls find the views.
		setContentView(R.layout.activity_connect_device);
		super.onCreate(savedInstanceState);
		mAdapter = new DeviceAdapter(this);
		mListView.setAdapter(mAdapter);

	}

	/**
	 * Event handlers later replace this reference with whatever list they receive, which may be
	 * null.
	 */
	private List<Device> mDeviceList = new CopyOnWriteArrayList<Device>();

	@Override
	protected void onStart() {
		super.onStart();
		switchLinkState();
	}

	private void switchLinkState() {
		showWiFiToastState();
		onRefreshClick();
	}

	/**
	 * 重试
	 */
	private void onRefreshClick() {
		// A running wave means a search is in progress, so repeated taps or onStart calls do not
		// restart it.
		boolean isRunning = mWaveView.getIsRunning();
		if (!isRunning) {
			switchLinkLogo(false);
			// Posting 504 defers the search to handleMessage on a later pass of the main loop.
			handler.sendEmptyMessage(504);
			Device device = STBManager.getInstance().getCurrentDevice();
			if (device != null) {
				showChoiceDevice(device);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The search stops while the screen is hidden; the next onStart starts a new one.
		STBManager.getInstance().stopSearchDevice();// 停止搜索设备
	}

	/**
	 * 显示WiFi状态
	 */
	private void showWiFiToastState() {
		// A null or empty Wi-Fi name counts as not connected, and the result text then becomes a
		// clickable link to network settings.
		String wifiName = DeviceUtils.getConnectWifi(this);
		if (!SKTextUtil.isNull(wifiName)) {
			mTvLinkState.setText(getString(R.string.connect_device_link_wifi));
			mTvlinkResult.setText(wifiName);
			mTvlinkResult.setTextColor(getResources().getColor(R.color.color_white));
			mTvlinkResult.setClickable(false);
		} else {
			mTvLinkState.setText(getString(R.string.connect_device_unlink_wifi));
			mTvlinkResult.setText(getString(R.string.connect_device_net_setting));
			 mTvlinkResult.setTextColor(getResources().getColor(R.color.live_details_collect_textColor_selected));
			mTvlinkResult.setClickable(true);
		}
		mLlLinkContainer.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initView() throws Exception {
		mWaveView = (WaveView) findViewById(R.id.connect_wave_view);
		mTvConnectState = (TextView) findViewById(R.id.connect_device_state);
		mIvConnectLink = (ImageView) findViewById(R.id.connect_device_link);
		mLlLinkContainer = (LinearLayout) findViewById(R.id.connect_device_link_container);
		mTvLinkState = (TextView) findViewById(R.id.connect_device_link_state);
		mTvlinkResult = (TextView) findViewById(R.id.connect_device_link_result);
		mListView = (NoScrollListView) findViewById(R.id.device_listview);
		mTvDeviceEmpty = (TextView) findViewById(R.id.device_tv_empty);
		mLlLoading = (LinearLayout) findViewById(R.id.device_loading);
		mTvRetry = (TextView) findViewById(R.id.device_tv_retry);
		mTvHelpFeedback = (TextView) findViewById(R.id.device_tv_help_feedback);
		mIvConnectLink.setImageResource(R.mipmap.connect_device_logo);

	}

	@Override
	protected void initTitleBar() throws Exception {
	}

	@Override
	protected void initData() throws Exception {
		// 确定WaveView扩散初始半径
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mIvConnectLink.measure(w, h);
		int radius = mIvConnectLink.getMeasuredWidth() / 2;
		if (mWaveView.getInitialRadius() < radius) {
			mWaveView.setInitialRadius(radius);
		}
		// wave相关属性设置
		mWaveView.setDuration(1000);
		mWaveView.setStyle(Paint.Style.STROKE);
		mWaveView.setSpeed(300);
		mWaveView.setInterval(500);
		mWaveView.setCount(3);
		mWaveView.setColor(Color.parseColor("#ffffff"));
	}

	@Override
	protected void setListener() throws Exception {
		mTvHelpFeedback.setOnClickListener(this);
		mTvConnectState.setOnClickListener(this);
		mTvRetry.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		mTvlinkResult.setOnClickListener(this);
		mIvConnectLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Views are matched by id, so each listened view needs a distinct id.
		if (v.getId() == mTvHelpFeedback.getId()) {
			// 帮助与反馈
			onHelpClick();
		} else if (v.getId() == mTvConnectState.getId()) {
			// 取消
			setResult(4608, getIntent());
			finish();
		} else if (mTvRetry.getId() == v.getId()) {
			// 重试
			onRefreshClick();
		} else if (mTvlinkResult.getId() == v.getId()) {
			startActivity(new Intent("android.settings.WIFI_SETTINGS"));// 跳转网络设置
		} else if (mIvConnectLink.getId() == v.getId()) {
			onRefreshClick();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes the adapter's own copy, which matches the rows on screen.
		Device device = mAdapter.getDeviceList().get(position);
		if (device != null) {

			// The logo spins and loading stops before connecting; stopping loading can disconnect
			// a current device that is missing from the searched list.
			switchLinkLogo(true);
			switchLoadingRetry(false);

			// Only the FFK version checks the connect result and updates the rows and state text
			// here; in other versions the result is ignored and nothing else updates in this
			// method.
			if (VersionType.FFK.equals(BaseApplication.getInstance().getVersionType())) {
				boolean conectDeviceResult = STBManager.getInstance()
						.connectDevice(device);
				if (conectDeviceResult) {
					mAdapter.notifyDataSetChanged();
					showChoiceDevice(device);
				}
			} else {
				// 普通版
				STBManager.getInstance().connectDevice(device);
			}

		}

	}

	/**
	 * Shows the device name only when its IP matches STBManager's current device; a null argument
	 * gives the unlinked text.
	 */
	private void showChoiceDevice(Device currentDevice) {
		boolean hasChoice = hasChoiceDevice(currentDevice);
		if (hasChoice) {
			mTvConnectState.setText(getString(R.string.self_already_link,
					currentDevice.getName()));
		} else {
			mTvConnectState.setText(getString(R.string.self_unlink_device));
		}
	}

	@Override
	public void onEventMainThread(EventAction event) {
		if (event == null) {
			return;
		}
		super.onEventMainThread(event);
		int action = event.getAction();
		if (7001 == action) {
			// 刷新设备列表
			refreshDeviceListView();
		} else if (action == 4001) {
			mDeviceList = (List<Device>) event.getObject();
			refreshData(mDeviceList);
		} else if (action == 4005) {
			Device device = STBManager.getInstance().getCurrentDevice();
			if (!SKTextUtil.isNull(device)) {
				setResult(4608);
				switchLinkLogo(false);
				finish();
			} else {
				mDeviceList = STBManager.getInstance().getDeviceList();
				refreshData(mDeviceList);
				Device currentDevice = STBManager.getInstance()
						.getCurrentDevice();
				showChoiceDevice(currentDevice);
			}
		} else if (3021 == action) {
			int curNetState = (Integer) event.getObject();

			// The event object must be a non-null Integer. The stored value defaults to -1, so the
			// first event differs from it unless its state is -1.
			int lastNet = SKSharePerfance.getInstance().getInt(
					"net_state", -1);
			// 网络没有改变，不用进行刷新界面
			if (curNetState == lastNet) {
				return;
			} else {
				SKSharePerfance.getInstance().putInt(
						"net_state", curNetState);
				switchLinkState();
			}
		} else if (8002 == action) {
			// The returned name is discarded; switchLinkState reads it again.
			DeviceUtils.getConnectWifi(this);
			switchLinkState();
		}
	}

	/**
	 * iv 显示动画
	 * 
	 * @param isNeedAnimation
	 */
	public void switchLinkLogo(boolean isNeedAnimation) {
		// 360 * 40 = 14400 degrees over the 30000 ms duration is 40 turns, one every 750 ms,
		// around the view centre.
		Animation anim_rotata = new RotateAnimation(0, 360 * 40,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		if (isNeedAnimation) {
			mTvConnectState.setText(getString(R.string.linking_weikan_tv));
			mIvConnectLink.setImageResource(R.mipmap.refresh_link_device);
			anim_rotata.setDuration(30000);// 30秒
			mIvConnectLink.setAnimation(anim_rotata);
			anim_rotata.startNow();
		} else {
			mIvConnectLink.clearAnimation();
			mIvConnectLink.setImageResource(R.mipmap.connect_device_logo);
		}

	}

	/**
	 * Caches row views in the convertView tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView tvName;
		private TextView tvIP;
		private ImageView ivSelected;
		private ImageView iconSelected;
	}

	/**
	 * 刷新安卓设备界面
	 */
	private void refreshDeviceListView() {

		// 取得设备数据，如果有改变那么进行更新UI
		mDeviceList = STBManager.getInstance().getDeviceList();
		if (!SKTextUtil.isNull(mDeviceList)) {
			refreshData(mDeviceList);
			Device device = STBManager.getInstance().getCurrentDevice();
			if (device != null) {
				showChoiceDevice(device);
			}
		}
	}

	/**
	 * <根据搜索设备，刷新界面>
	 * 
	 * @param mDeviceList
	 */
	private void refreshData(List<Device> mDeviceList) {
		// The parameter shadows the field. Results go through message 501 so the adapter changes
		// in handleMessage; without Wi-Fi they are dropped.
		if (!SKTextUtil.isNull(mDeviceList)) {
			// 验证是否连接WiFi
			boolean hasConnect = DeviceUtils.hasConnectWifi(mActivity);
			if (hasConnect) {
				handler.obtainMessage(501, mDeviceList).sendToTarget();
			}
		}
	}

	/**
	 * 帮助与反馈
	 */
	private void onHelpClick() {
		Intent intent = new Intent(this, HelpFeedbackActivity.class);
		startActivity(intent);
	}

	private class DeviceAdapter extends BaseAdapter {

		private List<Device> deviceList = new ArrayList<Device>();
		private Context context;

		public DeviceAdapter(Context context) {
			this.context = context;
		}

		public List<Device> getDeviceList() {
			return deviceList;
		}

		/**
		 * Copies into the adapter's own list, so later changes to the caller's list show only
		 * after the next call.
		 */
		public void setDeviceList(List<Device> deviceList) {
			if (SKTextUtil.isNull(deviceList)) {
				return;
			}
			this.deviceList.clear();
			this.deviceList.addAll(deviceList);
		}

		@Override
		public int getCount() {
			return !SKTextUtil.isNull(deviceList) ? deviceList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return !SKTextUtil.isNull(deviceList) ? deviceList.get(position)
					: null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a new row; otherwise the cached holder is reused.
			if (SKTextUtil.isNull(convertView)) {
				holder = new ViewHolder();
				convertView = View.inflate(mActivity,
						R.layout.holder_connect_device, null);
				convertView.setTag(holder);

				holder.tvName = (TextView) convertView
						.findViewById(R.id.holder_connect_device_name);
				holder.tvIP = (TextView) convertView
						.findViewById(R.id.holder_connect_device_ip);
				holder.ivSelected = (ImageView) convertView
						.findViewById(R.id.holder_connect_device_selected);
				holder.iconSelected = (ImageView) convertView
						.findViewById(R.id.holder_connect_device_icon);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!SKTextUtil.isNull(deviceList)) {
				Device device = deviceList.get(position);

				holder.tvName.setText(device.getName());
				holder.tvIP.setText(getString(R.string.connect_device_ip,
						device.getIp()));

				boolean hasChoice = hasChoiceDevice(device);
				holder.ivSelected.setVisibility(hasChoice ? View.VISIBLE
						: View.GONE);
				// For the row matching the current device, STBManager's current device takes this
				// row's name and type, so drawing the list also updates that shared state.
				if (hasChoice) {
					holder.iconSelected.setSelected(true);
					// 同步当前设备的名字和类型
					STBManager.getInstance().getCurrentDevice()
							.setName(device.getName());
					STBManager.getInstance().getCurrentDevice()
							.setSkDeviceType(device.getSkDeviceType());
				} else {
					holder.iconSelected.setSelected(false);
				}
			}

			return convertView;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 是否选中某设备（电视）
	 * 
	 * @return
	 */
	private boolean hasChoiceDevice(Device device) {
		Device choiceDevice = STBManager.getInstance().getCurrentDevice();
		boolean hasChoice = false;
		// Matching is by IP only; a null on either side, or a null current IP, means not chosen.
		if (choiceDevice != null && device != null) {
			String ip = choiceDevice.getIp();
			if (ip != null && ip.equals(device.getIp())) {// 验证是否有选择设备
				hasChoice = true;
			}
		}
		return hasChoice;
	}

	/**
	 * Runs the same spin as switchLinkLogo(true) with the install-start text; it ends after 30
	 * seconds or when switchLinkLogo(false) clears it.
	 */
	public void installing2TV() {
		Animation anim_rotata = new RotateAnimation(0, 360 * 40,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);

		mTvConnectState.setText(getString(R.string.startInstall));
		mIvConnectLink.setImageResource(R.mipmap.refresh_link_device);
		anim_rotata.setDuration(30000);// 30秒
		mIvConnectLink.setAnimation(anim_rotata);
		anim_rotata.startNow();
	}

}

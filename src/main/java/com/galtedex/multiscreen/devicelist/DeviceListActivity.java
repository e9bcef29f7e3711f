/*
 * Shows a swipeable list of devices and lets the user connect to, rename, delete or disconnect
 * from them, or add one by scanning a QR code. The rows are rebuilt by getAllDevice from
 * DeviceManager's mDNS and history lists, and each row is marked against DeviceManager's chosen
 * and connecting devices. Worker threads (mRunnable for device polling, SearchWifiRunnable for
 * finding a Wi-Fi network) never touch views; they post integer codes to mHandler, which logs,
 * shows toasts, starts threads or redraws on the main thread. The flags startScanWifiFlag,
 * isScanDeviceRunning and startConnectFlag are shared between these threads and refreshData, which
 * does nothing while either of the first two is set. Event-bus actions arrive in onEventMainThread
 * between the register call in onCreate and the unregister call in onDestroy.
 */
package com.galtedex.multiscreen.devicelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtedex.STBManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.multiscreen.devicelist.dlnadevice.DlnaSearchManager;
import com.galtedex.multiscreen.devicelist.log.DeviceLog;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsSearchManager;
import com.galtedex.multiscreen.devicelist.paircode.PaircodeInfo;
import com.galtedex.multiscreen.devicelist.utils.DeviceUtils;
import com.galtedex.multiscreen.devicelist.utils.WifiUtil;
import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.pulltorefresh.swipemenu.SwipeMenu;
import com.pulltorefresh.swipemenu.SwipeMenuCreator;
import com.pulltorefresh.swipemenu.SwipeMenuItem;
import com.pulltorefresh.swipemenu.SwipeMenuListView;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.holder.ComTitleBarHolder;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.enums.FFKDeviceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceListActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener,WifiConnectListener {

	/**
	 * Delete-confirmation dialog; it is reused while it exists and set back to null in its dismiss
	 * listener, so the next showDialog call builds a new one.
	 */
	private Dialog mDialog;
	protected static final String TAG = DeviceListActivity.class.getName();
	private MyAdapter mAdapter;
	private ComTitleBarHolder mTitleBarHolder;
	private LinearLayout btAddNewDevice;
	private Context mContext;
	private WifiUtil wifiUtil;

	public static final String NOTIFY_ADAPTER = "notify_device_list";
	private static final String delete_device_dialog_tittle = "确认删除该设备吗？";
	/**
	 * Set true by doingAfterConnectWifi once a network join has been requested, and cleared when
	 * event 7002 reports CONNECTED; while it is true, refreshData does not post 502 for a
	 * DISCONNECTED state.
	 */
	private boolean startConnectFlag = false;
	/**
	 * True from the start of SearchWifiRunnable until handler code 518 or wifiConnectError clears
	 * it; refreshData returns early while it is set.
	 */
	private boolean startScanWifiFlag = false;
	private Thread scanThread;
	/**
	 * Written by mRunnable on its worker thread and read by refreshData and handler code 504, so
	 * that only one polling thread is started at a time.
	 */
	public boolean isScanDeviceRunning;
	/**
	 * Read from the "intent_devicelist_type" extra, default 0; the value 1 passes true as the last
	 * argument of getDeviceList in refreshData and mRunnable, and any other value passes false.
	 */
	private int mType = 0;
	private FrameLayout mFlTitleBar;
	private SwipeMenuListView lv_list;

	/**
	 * Used by refreshData and mRunnable for the mDNS/DLNA lookups; the rest of the class calls
	 * DeviceManager.newInstance() directly.
	 */
	private DeviceManager mDeviceManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list type is read before the layout is inflated, because initView and the lookups
		// depend on it.
		mType = getIntent().getIntExtra("intent_devicelist_type",
				0);
		setContentView(R.layout.activiy_devicelist);
		mContext = this;
		mDeviceManager = DeviceManager.newInstance();

		wifiUtil = new WifiUtil(mContext);
		// Wi-Fi is switched on at creation because every connect path below (same-network connect,
		// hotspot join, router join) goes through the phone's Wi-Fi.
		wifiUtil.openWifi();

		initView();
		// Registration makes this activity receive EventAction posts in onEventMainThread; the
		// matching unregister call is in onDestroy.
		BaseApplication.eventBus.register(this);
	}

	private void initView() {

		// The add-device row opens the QR scanner through onClick.
		btAddNewDevice = (LinearLayout) findViewById(R.id.add_new_device_layout);
		btAddNewDevice.setOnClickListener(this);

		mTitleBarHolder = new ComTitleBarHolder(this);
		mFlTitleBar = (FrameLayout) findViewById(R.id.devicelist_fl_titlebar);
		mFlTitleBar.addView(mTitleBarHolder.getRootView());
		mTitleBarHolder.getTvTitle().setText(
				getString(R.string.device_list_title_back));
		mTitleBarHolder.getFlBack().setOnClickListener(this);

		lv_list = (SwipeMenuListView) findViewById(R.id.lv_list);

		// The swipe menu creator is installed before the adapter is set; the adapter starts empty
		// and is filled in onResume.
		initSwipeMenu();
		mAdapter = new MyAdapter(mContext);
		lv_list.setAdapter(mAdapter);
		lv_list.setOnItemClickListener(this);
	}

	/**
	 * 滑动删除实现
	 */
	private void initSwipeMenu() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Builds three items in a fixed order: rename at index 0, delete at 1 and disconnect
			// at 2, each 220 wide. onSwipeStart hides and shows items by index 1 and 2, so
			// changing this order changes which button those calls affect.
			@Override
			public void create(SwipeMenu menu) {
					// create "rename" item
					SwipeMenuItem rename = new SwipeMenuItem(mContext);
					TextView tvRename = new TextView(mContext);
					tvRename.setBackgroundColor(getResources().getColor(
							R.color.common_text_selected));
					tvRename.setText(R.string.device_rename_str);
					tvRename.setGravity(Gravity.CENTER);
					tvRename.setTextSize(18);
					tvRename.setTextColor(Color.rgb(255, 255, 255));
					rename.setId(R.id.btn_rename_device);
					rename.setView(tvRename);
					rename.setWidth(220);
					rename.setTitle("rename");
					menu.addMenuItem(rename);
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
					TextView tvDelete = new TextView(mContext);
					tvDelete.setBackgroundColor(getResources().getColor(
							R.color.delete_bg));
					tvDelete.setText(R.string.remote_delete_name);
					tvDelete.setTextSize(18);
					tvDelete.setTextColor(Color.rgb(255, 255, 255));
					tvDelete.setGravity(Gravity.CENTER);
					deleteItem.setView(tvDelete);
					deleteItem.setWidth(220);
					deleteItem.setTitle("delete");
					deleteItem.setId(R.id.btn_delete_device);
					menu.addMenuItem(deleteItem);
					// create "disconnect" item
					SwipeMenuItem connectItem = new SwipeMenuItem(mContext);
					TextView tvConnect = new TextView(mContext);
					tvConnect.setBackgroundColor(getResources().getColor(
							R.color.delete_bg));
					tvConnect.setText(R.string.device_deisconnect_str);
					tvConnect.setTextSize(18);
					tvConnect.setTextColor(Color.rgb(255, 255, 255));
					tvConnect.setGravity(Gravity.CENTER);
					connectItem.setView(tvConnect);
					connectItem.setWidth(220);
					connectItem.setTitle("disconnect");
					connectItem.setId(R.id.btn_disconnect_device);
					menu.addMenuItem(connectItem);
				
			}
		};
		// set creator
		lv_list.setMenuCreator(creator);

		// step 2. listener item click event
		// 侧滑开始
		lv_list.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			// Decides which of delete or disconnect a row offers. When the chosen device has the
			// same type and a non-null MAC equal to the row's MAC, delete is hidden and disconnect
			// shown; in every other case, including a chosen device without a MAC, delete is shown
			// and disconnect hidden.
			@Override
			public void onSwipeStart(int position) {
				if (DeviceManager.newInstance().getChoiceDevice() != null
						&& DeviceManager
								.newInstance()
								.getChoiceDevice()
								.getDevType()
								.equals(mAdapter.getDeviceList().get(
										position).getDevType())
						&& DeviceManager
								.newInstance()
								.getChoiceDevice()
								.getMac() != null
						&& DeviceManager
								.newInstance()
								.getChoiceDevice()
								.getMac()
								.equals(mAdapter.getDeviceList().get(
										position).getMac())) {
					// 已连接的设备：隐藏删除、显示断开连接
					lv_list.setMenuItemVisiblity(1, View.GONE);
					// Index 2 is the disconnect item added last in create.
					lv_list.setMenuItemVisiblity(2, View.VISIBLE);
				} else {
					// 显示删除、隐藏断开连接
					lv_list.setMenuItemVisiblity(1, View.VISIBLE);
					lv_list.setMenuItemVisiblity(2, View.GONE);
				}

			}

			// 侧滑结束
			@Override
			public void onSwipeEnd(int position) {
			}
		});

		// Clicks are dispatched by the item's resource id rather than by index, so hiding delete
		// or disconnect in onSwipeStart does not change which handler runs.
		lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// 根据item的ID来控制不同项目的点击事件的不同处理，这样就可以在一个地方控制，同时处理不同项目的点击事件
				int id = menu.getMenuItem(index).getId();
				// position indexes the adapter's current list, which onResume, handler code 501,
				// onActivityResult and deleteDevice replace.
				Device device = mAdapter.getDeviceList().get(position);
				if (device != null) {
					switch (id) {
					// The rename screen gets the name, MAC, remark name and numeric type; the
					// changed name shows up when onResume reloads the list on return.
					case R.id.btn_rename_device:
						// 重命名
						Intent intent = new Intent();
						intent.putExtra("DEVICE_NAME", device.getName());
						intent.putExtra("DEVICE_MAC", device.getMac());
						intent.putExtra("DEVICE_REMARK_NAME",
								device.getRemarkName());
						intent.putExtra("DEVICE_TYPE", device.getDevType()
								.getValue());
						intent.setClass(mContext, DeviceRenameActivity.class);
						startActivity(intent);
						break;
					case R.id.btn_delete_device:
						// Only asks for confirmation; the device is removed in deleteDevice when
						// the sure button is pressed.
						showDialog(delete_device_dialog_tittle, device);
						break;
					case R.id.btn_disconnect_device:
						// 断开连接
						STBManager.getInstance().disconnectDevice();
						// Redrawing makes getView re-read the chosen device, so the row's status
						// text reflects the disconnect call.
						mAdapter.notifyDataSetChanged();
						break;
					}
					// 关闭菜单
					lv_list.smoothCloseMenu();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 根据事件重新设置給适配器
		mAdapter.setDeviceList(getAllDevice());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so events stop reaching a destroyed activity.
		BaseApplication.eventBus.unregister(this);
	}

	boolean isPullDownRefreshing = false;

	/**
	 * Does nothing while a Wi-Fi search or a device poll is running. With Wi-Fi connected it asks
	 * DeviceManager for the merged mDNS/DLNA list; an empty or null result posts 504, which starts
	 * the mRunnable poll, and a non-empty one posts 501, which rebuilds the rows from
	 * getAllDevice. Without Wi-Fi, a DISCONNECTED state with no join in progress posts 502, and
	 * anything else posts 505; both of those codes only log.
	 */
	public void refreshData() {
		DeviceLog.showLog(TAG, "refreshData", "startScanWifiFlag = "
				+ startScanWifiFlag + "& isPullDownRefreshing = "
				+ isPullDownRefreshing + "& isScanDeviceRunning = "
				+ isScanDeviceRunning);

		if (startScanWifiFlag || isPullDownRefreshing || isScanDeviceRunning) {
			return;
		}

		final boolean hasConnect = DeviceUtils.hasConnectWifi(mContext);
		if (hasConnect) {
			// 检测当前连接的wifi下所有的设备
			ArrayList<Device> deviceList = null;
			if (mType == 1) {
				deviceList = mDeviceManager.getDeviceList(
						mDeviceManager.getMdnsList(),
						mDeviceManager.getDlnaList(), true);
			} else {
				deviceList = mDeviceManager.getDeviceList(
						mDeviceManager.getMdnsList(),
						mDeviceManager.getDlnaList(), false);
			}
			if (deviceList == null || deviceList.isEmpty()) {
				mHandler.sendEmptyMessage(504);
			} else {
				sendMessage(501,
						deviceList);
			}

		} else if (BaseApplication.wifiState == NetworkInfo.DetailedState.DISCONNECTED
				&& !startConnectFlag) {
			mHandler.sendEmptyMessage(502);
		} else {
			mHandler.sendEmptyMessage(505);
		}
	}

	/**
	 * 7001 runs refreshData. 7002 posts 505 for any Wi-Fi state that is neither DISCONNECTED nor
	 * CONNECTED, and clears startConnectFlag on CONNECTED. 7003 redraws and closes the screen once
	 * DeviceManager has a chosen device.
	 */
	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			int action = eventAction.getAction();

			if (7001 == action) {
				// 刷新设备列表
				refreshData();
			} else if (7002 == action) {
				// wifi状态变化
				if (BaseApplication.wifiState != NetworkInfo.DetailedState.DISCONNECTED
						&& BaseApplication.wifiState != NetworkInfo.DetailedState.CONNECTED) {
					mHandler.sendEmptyMessage(505);
				} else if (BaseApplication.wifiState == NetworkInfo.DetailedState.CONNECTED) {
					startConnectFlag = false;
				}

			} else if (7003 == action) {
				mAdapter.notifyDataSetChanged();
				if (DeviceManager.newInstance().getChoiceDevice() != null) {
					// 如果不为空则已经连接上box，此时推出本界面
					DeviceManager.newInstance().setConnecttingDevice(null);
					finish();
				}
			}
		}
	}

	/**
	 * Created while the activity is constructed, so the handler is bound to the main thread's
	 * looper; worker threads post here so that toasts, thread starts and adapter changes happen on
	 * the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			String functionName = "handleMessage";
			switch (msg.what) {
			case 502:

				DeviceLog.showLog(TAG, functionName, "HANDLER_DEVICE_NO_WIFI");
				break;

			case 503:
				DeviceLog
						.showLog(TAG, functionName, "HANDLER_DEVICE_NO_DEVICE");
				break;

			case 504:
				DeviceLog.showLog(TAG, functionName,
						"HANDLER_DEVICE_SCANING_DEVICE");

				// Guard against starting a second polling thread while one is already running
				// mRunnable.
				if (!isScanDeviceRunning) {
					scanThread = new Thread(mRunnable);
					scanThread.start();
				}
				break;
			case 501:
				DeviceLog.showLog(TAG, functionName,
						"HANDLER_DEVICE_LIST_REFRESH");
				if (mAdapter == null) {
					mAdapter = new MyAdapter(mContext);
				}
				// The rows are rebuilt from getAllDevice; the list carried in msg.obj by
				// refreshData and mRunnable is not read here.
				mAdapter.setDeviceList(getAllDevice());
				mAdapter.notifyDataSetChanged();
				break;
			case 505:
				DeviceLog.showLog(TAG, functionName,
						"HANDLER_DEVICE_CONNECTING_WIFI");
				break;
			case 506:
				DeviceLog.showLog(TAG, functionName,
						"HANDLER_LISTVIEW_REFRESH_STOP");
				break;
			case 508:
				Toast.makeText(mContext,
						R.string.erweima_boxnowifi_noroute_tips,
						Toast.LENGTH_LONG).show();
				break;
			case 509:
				Toast.makeText(mContext,
						R.string.erweima_boxnowifi_routenoexist_tips,
						Toast.LENGTH_LONG).show();
				break;
			case 510:
				Toast.makeText(mContext, R.string.erweima_error_nodevicename,
						Toast.LENGTH_LONG).show();
				break;

			case 511:
				Toast.makeText(mContext, R.string.erweima_error_nodeviceip,
						Toast.LENGTH_LONG).show();
				break;
			case 513:

				// Posted by SearchWifiRunnable once the target network is found; connectWifi runs
				// on the main thread with this activity as listener, so the outcome comes back
				// through doingAfterConnectWifi or wifiConnectError.
				WifiDevice wifidevice = (WifiDevice) msg.obj;
				if (null != wifidevice) {
					wifidevice.connectWifi(wifiUtil, DeviceListActivity.this);
				} else {
					DeviceLog.showLog(TAG, functionName,
							"wifidevice is null");
				}

				break;
			case 514:
				Toast.makeText(mContext, R.string.erweima_wifi_dissupported,
						Toast.LENGTH_LONG).show();
				break;
			case 515:
				Toast.makeText(mContext, R.string.erweima_wifi_dataerror,
						Toast.LENGTH_LONG).show();
				break;
			case 516:
				// msg.obj is the chosen device's name, posted by connectDeviceWithErweima when the
				// QR code names the device already chosen.
				String devname = (String) msg.obj;
				Toast.makeText(
						mContext,
						String.format(
								getString(R.string.connected_device_tips),
								devname), Toast.LENGTH_LONG).show();
				break;
			case 517:
				DeviceLog.showLog(TAG, functionName,
						"HANDLER_DEVICE_SCAN_WIFI");

				break;
			case 518:
				DeviceLog.showLog(TAG, functionName,
						"HANDLER_DEVICE_SCAN_WIFI_STOP");
				// Ends the Wi-Fi search phase so refreshData can run again, and redraws so the
				// connecting label is updated.
				startScanWifiFlag = false;
				mAdapter.notifyDataSetChanged();
				break;
			case 519:

				// msg.obj is the network name from wifiConnectError; an empty name is only logged.
				String wifiname = (String) msg.obj;
				if (!TextUtils.isEmpty(wifiname)) {
					Toast.makeText(
							mContext,
							String.format(
									getString(R.string.erweima_wifi_connect_error),
									wifiname), Toast.LENGTH_LONG).show();
				} else {
					DeviceLog.showLog(TAG,
							"HANDLE_ERWEIMAMSG_WIFI_CONNECT_ERROR",
							"wifiname is null");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wraps what and obj into a Message and queues it on mHandler; because the handler belongs to
	 * the main thread, it can be called from worker threads.
	 */
	public void sendMessage(int what, Object obj) {

		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	/**
	 * Polls for devices on a worker thread for at most maxScanDeviceNumber / 2 = 4 rounds,
	 * sleeping rate * 2 = 2000 ms before each round, about 8 s in all. An empty round counts and
	 * asks the mDNS and DLNA search managers to refresh. A non-empty list posts 501, loss of Wi-Fi
	 * posts 502, and four empty rounds post 503; each of these exits clears isScanDeviceRunning
	 * first.
	 */
	public Runnable mRunnable = new Runnable() {

		@Override
		public void run() {

			String functionName = "runnable";
			DeviceLog.showLog(TAG, functionName, "run");
			// Set on the worker thread itself, so the guard in handler code 504 only takes effect
			// once this line has run.
			isScanDeviceRunning = true;
			final int rate = 1000; // 间隔1s
			final int maxScanDeviceNumber = 8;
			int ix = 0;
			while (ix < maxScanDeviceNumber / 2) {
				try {
					Thread.sleep(rate * 2);
					final boolean hasConnect = DeviceUtils
							.hasConnectWifi(mContext);
					if (hasConnect) {
						// 检测当前连接的wifi下所有的设备
						ArrayList<Device> deviceList = null;
						if (mType == 1) {
							deviceList = mDeviceManager.getDeviceList(
									mDeviceManager.getMdnsList(),
									mDeviceManager.getDlnaList(), true);
						} else {
							deviceList = mDeviceManager.getDeviceList(
									mDeviceManager.getMdnsList(),
									mDeviceManager.getDlnaList(), false);
						}
						if (deviceList == null || deviceList.isEmpty()) {
							// Only empty rounds count toward the limit; an exception skips this
							// increment, so a failing round is retried without using up an
							// attempt.
							++ix;
							MdnsSearchManager.newInstance(mContext).refresh();
							DlnaSearchManager.newInstance(mContext).refresh();
						} else {
							 sendMessage(501,deviceList);
							isScanDeviceRunning = false;
							return;
						}
					} else {
						mHandler.sendEmptyMessage(502);
						isScanDeviceRunning = false;
						return;
					}
				} catch (Exception e) {
					// 出错后不计次数，继续下一轮扫描
					e.printStackTrace();
					DeviceLog.showLog(TAG, functionName, e.getMessage());
				}
			}

			// 超过预期了说明没有设备可以搜索到
			isScanDeviceRunning = false;
			mHandler.sendEmptyMessage(503);
		}
	};

	/**
	 * Holds the three text views of a row; it is stored as the row view's tag so that recycled
	 * rows skip findViewById.
	 */
	static class ViewHolder {
		public TextView deviceName;
		public TextView deviceStatus;
		public TextView wifiName;
	}

	/**
	 * The clicked row is compared with the chosen device, or the connecting device if none is
	 * chosen. If that device has no MAC, it matches on name plus Wi-Fi name; otherwise it matches
	 * on MAC, name and numeric type. A match returns without doing anything. Otherwise the row
	 * becomes the connecting device. A row with no Wi-Fi name, or with the phone's current SSID,
	 * is connected directly (FFK version only); any other row starts SearchWifiRunnable for its
	 * network. Example: row Wi-Fi "A", phone on "B", leads to a search for "A".
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Device device = mAdapter.getDeviceList().get(position);
		// 如果選中的和連接上的設備一樣，則不做任何操作
		Device choiceDevice = DeviceManager.newInstance().getChoiceDevice();
		if (null == choiceDevice) {
			choiceDevice = DeviceManager.newInstance().getConnecttingDevice();
		}
		if (choiceDevice != null) {
			String name = choiceDevice.getName();
			String mac = choiceDevice.getMac();
			String wifiname = choiceDevice.getWifiName();
			int dtype = choiceDevice.getDevType().getValue();
			if (SKTextUtil.isNull(mac)) {
				if (name != null && wifiname != null && name.equals(device.getName()) && wifiname.equals(device.getWifiName())) {
					return;
				}
			}else{
				if (mac.equals(device.getMac()) && name != null && name.equals(device.getName()) && dtype == device.getDevType().getValue()) {
					return;
				}
			}
			
		}
		// Set before any connect attempt so the redraw at the end of this method shows the row's
		// connecting label through getView.
		DeviceManager.newInstance().setConnecttingDevice(device);
		if (SKTextUtil.isNull(device.getWifiName()) || device.getWifiName().equals(
				DeviceUtils.getConnectWifiName(mContext))) {
			if(BaseApplication.getVersionType() == VersionType.FFK){
				// 在同一WIFI下点击自动连接
				STBManager.getInstance().connectDevice(device);	
			}
		} else {
			SKToast.makeTextShort(
					mContext,
					String.format(getString(R.string.device_connecting),
							device.getName()));
			new Thread(new SearchWifiRunnable(device.getWifiName(),
					device.getWifiPwd())).start();
		}
		// Runs for both branches so the connecting label appears right away.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Row adapter over a list that starts empty and non-null; the item id is the row position.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<Device> deviceList = new ArrayList<Device>();
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		/**
		 * A null list is replaced by an empty one so that getCount never sees null.
		 */
		public MyAdapter(ArrayList<Device> deviceList, Context context) {
			this.deviceList = (deviceList == null ? new ArrayList<Device>()
					: deviceList);
			this.context = context;
		}

		public List<Device> getDeviceList() {
			return deviceList;
		}

		/**
		 * Keeps the passed list itself; callers follow this with notifyDataSetChanged for the view
		 * to redraw.
		 */
		public synchronized void setDeviceList(List<Device> deviceList) {
			this.deviceList = deviceList;
		}

		@Override
		public int getCount() {

			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return deviceList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.devicelist_item,
						null);

				viewHolder = new ViewHolder();
				viewHolder.deviceName = (TextView) convertView
						.findViewById(R.id.device_name);
				viewHolder.deviceStatus = (TextView) convertView
						.findViewById(R.id.device_status);
				viewHolder.wifiName = (TextView) convertView
						.findViewById(R.id.wifi_name);
				convertView.setTag(viewHolder);
			} else {
				// Recycled rows are blanked first so that stale text from another device cannot
				// remain if a setter below is skipped.
				viewHolder = (ViewHolder) convertView.getTag();
				viewHolder.deviceName.setText("");
				viewHolder.deviceStatus.setText("");
				viewHolder.wifiName.setText("");
			}

			Device item = deviceList.get(position);
			// The user's remark name, when set, takes priority over the device's own name.
			String name = SKTextUtil.isNull(item.getRemarkName()) ? item
					.getName() : item.getRemarkName();
			String wifiName = "";
			// The second label is the Wi-Fi name in brackets, unless it is empty or the literal
			// text "null"; otherwise it is the MAC in brackets, or empty. Example: Wi-Fi "Home"
			// gives "(Home)"; Wi-Fi "null" with a MAC gives "(<mac>)".
			if (!SKTextUtil.isNull(item.getWifiName())
					&& !item.getWifiName().equals("null")) {
				wifiName = "(" + item.getWifiName() + ")";
			} else if (!SKTextUtil.isNull(item.getMac())) {
				wifiName = "(" + item.getMac() + ")";
			}
			viewHolder.deviceName.setText(name);
			viewHolder.wifiName.setText(wifiName);

			// 标识现有设备是否处于连接或未连接状态 0 初始状态 1 已连接 2 连接中
			int flag = 0;
			Device choiceDevice = DeviceManager.newInstance().getChoiceDevice();
			Device connettingDevice = DeviceManager.newInstance().getConnecttingDevice();
			if (choiceDevice != null) {
				String devName = choiceDevice.getName();
				String devMac = choiceDevice.getMac();
				int dtype = choiceDevice.getDevType().getValue();
				if (devName != null && devMac != null
						&& devName.equals(item.getName())
						&& devMac.equals(item.getMac())
						&& dtype == item.getDevType().getValue()) {
					flag = 1;
				}
			}
			// This check runs after the chosen-device check, so a row matching both the chosen and
			// the connecting device shows the connecting label (2).
			if(connettingDevice != null && connettingDevice.getName() != null && connettingDevice.getMac() != null 
					&& connettingDevice.getName().equals(item.getName()) 
					&& connettingDevice.getMac().equals(item.getMac()) 
					&& connettingDevice.getDevType().equals(item.getDevType())){
				flag = 2;
			}
			if (flag == 1) {
				// 已连接
				viewHolder.deviceStatus.setText(getString(R.string.device_choiced));
			} else if (flag == 0) {
				viewHolder.deviceStatus.setText("");
			}else{
				viewHolder.deviceStatus.setText(getString(R.string.device_connectting));
			}

			return convertView;
		}
	}

	/**
	 * Reuses mDialog if it still exists, then sets the no-title feature, background, layout and
	 * buttons again on every call. The sure button deletes the device captured in tDevice and
	 * dismisses; the dismiss listener clears mDialog.
	 */
	private void showDialog(String title, Device device) {
		if (mDialog == null) {
			mDialog = new Dialog(DeviceListActivity.this);
		}
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialog_bg);
		mDialog.setCancelable(true);
		mDialog.setContentView(R.layout.app_sure_delete_dialog);
		// A final copy lets the click listener below capture the device.
		final Device tDevice = device;
		TextView titleView = (TextView) mDialog.findViewById(R.id.dialog_txt);
		titleView.setText(title);
		View cancelBtn = mDialog.findViewById(R.id.app_native_btn);
		View sureBtn = mDialog.findViewById(R.id.app_sure_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDevice(tDevice);
				mDialog.dismiss();
			}
		});
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mDialog = null;
			}
		});
		mDialog.show();
	}

	/**
	 * The add-device row opens the QR scanner with request code 3; onActivityResult handles the
	 * result by checking resultCode 4, not the request code.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add_new_device_layout:
			Intent intent = new Intent(mContext, CaptureActivity.class);
			startActivityForResult(intent, 3);

			break;
		case R.id.holder_com_fl_back:
			finishWithAnim();
			break;
		default:
			break;
		}

	}

	/**
	 * On resultCode 4, a null Intent means the scan data sits in BaseApplication's fields;
	 * otherwise the "PaircodeInfos" list extra is used. In every case the rows are then rebuilt,
	 * and the screen closes when SKTextUtil.isNull holds for the history device list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String functionName = "onActivityResult";
		DeviceLog.showLog(TAG, functionName, "resultCode = " + resultCode);

		if (4 == resultCode) {// 处理扫描结果（在界面上显示）

			if (null == data) {
				connectDeviceWithErweima(mContext);
			} else {
				ArrayList<PaircodeInfo> infos = (ArrayList<PaircodeInfo>) data
						.getExtras().get("PaircodeInfos");
				connectDeviceWithErweima(mContext, infos);
			}

		}
		mAdapter.setDeviceList(getAllDevice());
		mAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
		if(SKTextUtil.isNull(DeviceManager.newInstance().getHistoryDeviceList())){
			finish();
		}
	}

	/**
	 * Callback from WifiDevice.connectWifi. It ends the search phase, marks a join in progress and
	 * sets the shared Wi-Fi state to SCANNING, so refreshData takes the 505 branch rather than 502
	 * until event 7002 reports a new state.
	 */
	@Override
	public void doingAfterConnectWifi(WifiDevice wifidevice) {
		startScanWifiFlag = false;
		startConnectFlag = true;
		BaseApplication.wifiState = NetworkInfo.DetailedState.SCANNING;
		mHandler.sendEmptyMessage(505);
	}

	/**
	 * Ends the search phase, then queues 518 to redraw and 519 to show the failing network's name,
	 * in that order.
	 */
	@Override
	public void wifiConnectError(int errorcode, WifiDevice wifidevice) {
		DeviceLog.showLog(TAG,"wifiConnectError",wifidevice.toString());
		startScanWifiFlag = false;
		mHandler.sendEmptyMessage(518);
		sendMessage(519, wifidevice.getName());
	}

	/**
	 * 返回键抬起时关闭本界面
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Closes the screen when the back key is released.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithAnim();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only calls finish.
	 */
	private void finishWithAnim() {
		finish();
	}

	/**
	 * 根据扫描二维码返回的信息，与WIFI管理器上的ScanResult列表结合，连接指定的设备
	 * 
	 * @param context
	 *            上下文
	 */
	private void connectDeviceWithErweima(Context context,
			ArrayList<PaircodeInfo> infos) {
		// Files each pairing entry into one of four slots by role ("AP" or "Client") and band
		// ("2.4" or "5.8"); a later entry for the same slot overwrites an earlier one, and other
		// values are ignored. A phone without dual band takes AP 2.4, then Client 2.4; if only 5.8
		// entries exist it posts 514, and if there are none it posts 515. A dual-band phone
		// prefers any AP entry over Client, and 5.8 over 2.4 within a role. Example: AP 2.4 plus
		// Client 5.8 on a dual-band phone picks AP 2.4.
		if (infos == null || infos.size() <= 0)
			return;
		DeviceLog.showLog(TAG, "connectDeviceWithErweima", "infos : "
				+ infos.get(0).toString());
		String deviceName = "";
		String deviceIP = "";
		String networkName = "";
		String networkPassword = "";
		String deviceMac = "";
		int deviceType = 2;
		String networkFreq = "";
		String networkRote = "";
		String key_ap_2 = "key_ap_2";
		String key_ap_5 = "key_ap_5";
		String key_client_2 = "key_client_2";
		String key_client_5 = "key_client_5";
		boolean flag_ap_2 = false;
		boolean flag_ap_5 = false;
		boolean flag_client_2 = false;
		boolean flag_client_5 = false;
		HashMap<String, PaircodeInfo> infoMap = new HashMap<String, PaircodeInfo>();
		for (int i = 0; i < infos.size(); i++) {
			PaircodeInfo info = infos.get(i);
			networkRote = info.getNetworkRote();
			networkFreq = info.getNetworkFreq();
			if ("AP".equals(networkRote)) {

				if ("2.4".equals(networkFreq)) {
					infoMap.put(key_ap_2, info);
					flag_ap_2 = true;
				} else if ("5.8".equals(networkFreq)) {
					infoMap.put(key_ap_5, info);
					flag_ap_5 = true;
				}

			} else if ("Client".equals(networkRote)) {
				if ("2.4".equals(networkFreq)) {
					infoMap.put(key_client_2, info);
					flag_client_2 = true;
				} else if ("5.8".equals(networkFreq)) {
					infoMap.put(key_client_5, info);
					flag_client_5 = true;
				}

			}
		}

		PaircodeInfo paircodeInfo = null;
		// Decides which band table below applies.
		boolean isDualBand = wifiUtil.IsDualBandSupported();
		if (!isDualBand) {// 单频
			if (flag_ap_2) {
				paircodeInfo = infoMap.get(key_ap_2);
			} else if (flag_client_2) {
				paircodeInfo = infoMap.get(key_client_2);
			} else {
				if (flag_ap_5 || flag_client_5) {
					// 手机不支持5G频段
					mHandler.sendEmptyMessage(514);
					return;
				}

				// 解析的数据有异常,发送错误提示，并返回
				mHandler.sendEmptyMessage(515);
				return;
			}
		} else {// 双频
			if (flag_ap_2 || flag_ap_5) {
				if (flag_ap_5) {
					paircodeInfo = infoMap.get(key_ap_5);
				} else if (flag_ap_2) {
					paircodeInfo = infoMap.get(key_ap_2);
				}
			} else if (flag_client_2 || flag_client_5) {
				if (flag_client_5) {
					paircodeInfo = infoMap.get(key_client_5);
				} else if (flag_client_2) {
					paircodeInfo = infoMap.get(key_client_2);
				}
			} else {
				// 解析的数据有异常,发送错误提示，并返回
				mHandler.sendEmptyMessage(515);
				return;
			}

		}

		if (paircodeInfo != null) {
			deviceName = paircodeInfo.getDevName();
			deviceIP = paircodeInfo.getDevIp();
			networkName = paircodeInfo.getNetworkName();
			networkPassword = paircodeInfo.getNetworkPwd();
			deviceMac = paircodeInfo.getDeviceMac();
			deviceType = paircodeInfo.getDeviceType();
			networkRote = paircodeInfo.getNetworkRote();
			networkFreq = paircodeInfo.getNetworkFreq();

			// The chosen entry must have a device name, IP and network name; if any is missing,
			// 515 shows the data-error toast.
			if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(deviceIP)
					|| TextUtils.isEmpty(networkName)) {
				// 解析的数据有异常,发送错误提示，并返回
				mHandler.sendEmptyMessage(515);
				return;
			}

			// 如果想要连接的设备就是当前连接的设备，则给出强提示，连接的设备已经连接
			Device choiceDev = DeviceManager.newInstance().getChoiceDevice();
			// Matches the chosen device by exact name and case-insensitive Wi-Fi name; on a match
			// only 516 is posted and nothing reconnects.
			if (choiceDev != null && deviceName.equals(choiceDev.getName())
					&& (null != networkName && networkName.equalsIgnoreCase(choiceDev.getWifiName()))) {
				sendMessage(516,choiceDev.getName());

			} else {
				String currentWifiName = wifiUtil.getmWifiInfo().getSSID();
				// Android reports a UTF-8 SSID wrapped in double quotes, so the first and last
				// characters are removed before comparing; for example "\"Home\"" becomes "Home".
				if (null != currentWifiName && currentWifiName.contains("\"")) {
					currentWifiName = currentWifiName.substring(1,
							currentWifiName.length() - 1);
				}
				// A non-zero IP address is taken to mean the phone is on some Wi-Fi network.
				if (wifiUtil.getIPAddress() != 0) {// 当前wifi网络连接
					if (networkName.equals(currentWifiName)) {
						SKLog.d("", "手机已经在networkname这个网络下了 == " + networkName);
						// 在历史设备中查找该盒子
						ArrayList<Device> mdnslist = DeviceManager
								.newInstance().getHistoryDeviceList();
						boolean isfromHistory = false;
						if (mdnslist != null && mdnslist.size() > 0) {
							// The first history device with the same name as the QR code's device
							// is used, and the search stops there; with no match, nothing is
							// connected.
							for (Device mdnsDevice : mdnslist) {
								// 二维码里的设备名称与历史设备相同
								if (deviceName.equals(mdnsDevice.getName())) {
									if(BaseApplication.getVersionType() == VersionType.FFK){
										// 在同一WIFI下点击自动连接
										STBManager.getInstance().connectDevice(mdnsDevice);	
									}
									// 刷新设备列表
									mAdapter.notifyDataSetChanged();
									isfromHistory = true;
									break;
								}
							}
						}
						//如果使用的事历史设备，连接结束之后，赋值为新的mdnsdevice
						if (isfromHistory) {
							// The stored temporary device takes its name and IP from the QR data,
							// with an empty third argument and type MMKBOX.
							Device mdnsDevice = new Device(deviceName,deviceIP,"", FFKDeviceType.MMKBOX);
							DeviceManager.newInstance().setTempDevice(mdnsDevice);
						}
					} else {
						// 手机在其他网络上，要连接这个新的网络 networkName：
						SKToast.makeTextShort(
								mContext,
								String.format(
										getString(R.string.device_connecting),
										deviceName));
						// 将新的二维码上清登记的deviceName添加到设备列表中
						Device tmpdevice = new Device();
						tmpdevice.setName(deviceName);
						tmpdevice.setWifiName(networkName);
						tmpdevice.setWifiPwd(networkPassword);
						tmpdevice.setIp(deviceIP);
						tmpdevice.setDevType(FFKDeviceType
								.getDeviceType(deviceType));
						tmpdevice.setMac(deviceMac);
						// 连接中，更新界面
						DeviceManager.newInstance().setConnecttingDevice(
								tmpdevice);
						mAdapter.notifyDataSetChanged();

						// Joining the network happens off the main thread; SearchWifiRunnable
						// reports back through mHandler codes 513 or 518.
						new Thread(new SearchWifiRunnable(networkName,networkPassword)).start();
					}
				} else {
					// 连接网络
					SKToast.makeTextShort(
							mContext,
							String.format(
									getString(R.string.device_connecting),
									deviceName));

					// 将新的二维码上清登记的deviceName添加到设备列表中
					Device tmpdevice = new Device();
					tmpdevice.setName(deviceName);
					tmpdevice.setWifiName(networkName);
					tmpdevice.setWifiPwd(networkPassword);
					tmpdevice.setIp(deviceIP);
					tmpdevice
							.setDevType(FFKDeviceType.getDeviceType(deviceType));
					tmpdevice.setMac(deviceMac);
					// 连接中，更新界面
					DeviceManager.newInstance().setConnecttingDevice(tmpdevice);
					mAdapter.notifyDataSetChanged();

					new Thread(new SearchWifiRunnable(networkName,
							networkPassword)).start();
				}
			}
		}
	}

	/**
	 * 根据BaseApplication中保存的二维码数据连接设备
	 * 
	 * @param context
	 *            上下文
	 */
	private void connectDeviceWithErweima(Context context) {
		// Works from the scan data held in BaseApplication's fields. With no device SSID it posts
		// 510 and stops. If the box reports "1" for hasDeviceWifi, the phone joins the box's own
		// hotspot using deviceSSID and its password. Otherwise it needs a router SSID (posting 508
		// if there is none); if the phone is already on that router, it connects to the history
		// device with the same name, and if not, it starts a search to join the router.
		String haswifi = BaseApplication.hasDeviceWifi;// 盒子是否开启wifi
		String deviceIP = BaseApplication.deviceIP;// 当前box的ip地址
		String deviceSSID = BaseApplication.deviceSSID;// 当前box名称
		String deviceWifiPassword = BaseApplication.deviceWifiPwd;// 当前box热点密码
		String routerPassword = BaseApplication.routePwd;// 当前路由器密码
		String routerSSID = BaseApplication.routeSSID;// 当前路由器SSID

		// Marked as the connecting device in both join branches below, so its row shows the
		// connecting label while SearchWifiRunnable runs.
		Device tmpdevice = new Device();
		tmpdevice.setName(deviceSSID);
		tmpdevice.setWifiName(routerSSID);
		tmpdevice.setWifiPwd(routerPassword);// 路由器密码
		tmpdevice.setIp(deviceIP);

		// 如果无此盒子id，直接返回
		if (TextUtils.isEmpty(deviceSSID)) {
			DeviceLog.showLog(TAG, "connectDeviceWithErweima",
					"deviceSSID is null,could not connect device...");
			mHandler.sendEmptyMessage(510);
			return; // 返回
		} else {
			// 确保手机wifi打开
			wifiUtil.openWifi();

			// 盒子有无线模块
			if (null != haswifi && haswifi.equals("1")) {
				DeviceLog.showLog(TAG, "connectDeviceWithErweima",
						"device has open wifi...");
				if (TextUtils.isEmpty(deviceWifiPassword)) {
					// A missing hotspot password becomes an empty string so that the isEmpty log
					// below and the search thread receive a non-null value.
					deviceWifiPassword = "";// 连接盒子的wifi热点密码为空
				}
				DeviceLog.showLog(TAG, "connectDeviceWithErweima",
						"deviceWifiPwd is empty = " + deviceWifiPassword.isEmpty());

				SKToast.makeTextShort(mContext,
						String.format(getString(R.string.device_connecting),
								deviceSSID));
				// 连接中，更新界面
				DeviceManager.newInstance().setConnecttingDevice(tmpdevice);
				mAdapter.notifyDataSetChanged();

				// The hotspot is searched for by the box's SSID, not by the router SSID stored in
				// tmpdevice.
				new Thread(new SearchWifiRunnable(deviceSSID,
						deviceWifiPassword)).start();

			} else {
				// 盒子没有无线模块

				DeviceLog.showLog(TAG, "connectDeviceWithErweima",
						"box did not open wifi...");

				if (!TextUtils.isEmpty(routerSSID)) {
					DeviceLog.showLog(TAG, "connectDeviceWithErweima",
							"routeSSID = " + routerSSID);
					// 判断手机当前网络和此网络相同
					String phoneConnectWifiName = DeviceUtils
							.getConnectWifiName(context);
					if (routerSSID.equals(phoneConnectWifiName)) {// 手机已在此网络下
						DeviceLog.showLog(TAG, "connectDeviceWithErweima",
								"phone has connect wifi:" + routerSSID);
						if (!TextUtils.isEmpty(BaseApplication.deviceSSID)
								&& !TextUtils
										.isEmpty(BaseApplication.deviceIP)) {
							// 在历史设备中查找该盒子
							ArrayList<Device> mdnslist = DeviceManager
									.newInstance().getHistoryDeviceList();
							boolean isfromHistory = false;
							if (mdnslist != null && mdnslist.size() > 0) {
								for (Device mdnsDevice : mdnslist) {
									// 二维码里的盒子名称与历史设备相同
									if (BaseApplication.deviceSSID
											.equals(mdnsDevice.getName())) {
										if(BaseApplication.getVersionType() == VersionType.FFK){
											// 在同一WIFI下点击自动连接
											STBManager.getInstance().connectDevice(mdnsDevice);	
										}
										// 刷新设备列表
										mAdapter.notifyDataSetChanged();
										isfromHistory = true;
										break;
									}
								}
							}
							if (isfromHistory) {
								Device mdnsDevice = new Device(
										BaseApplication.deviceSSID,
										BaseApplication.deviceIP, "",
										FFKDeviceType.MMKBOX);
								// Same temporary device as in the list-based path, built from
								// BaseApplication's device name and IP.
								DeviceManager.newInstance().setTempDevice(mdnsDevice);
							}
						} else {
							// 此routerSSID网络下无此盒子信息
							if (TextUtils.isEmpty(BaseApplication.deviceSSID)) {
								DeviceLog.showLog(TAG,
										"connectDeviceWithErweima",
										"deviceSSID is null");
								mHandler.sendEmptyMessage(510);
							} else if (TextUtils
									.isEmpty(BaseApplication.deviceIP)) {
								DeviceLog.showLog(TAG,
										"connectDeviceWithErweima",
										"deviceIP is null");
								mHandler.sendEmptyMessage(511);
							}
						}

					} else {
						// 连接路由器

						SKToast.makeTextShort(
								mContext,
								String.format(
										getString(R.string.device_connecting),
										deviceSSID));
						DeviceLog.showLog(TAG, "connectDeviceWithErweima",
								"phone did not connect wifi : " + routerSSID);

						// 将新的二维码上清登记的deviceName添加到设备列表中
						DeviceManager.newInstance().setConnecttingDevice(
								tmpdevice);
						mAdapter.notifyDataSetChanged();

						// Joins the router with the password from the scan data.
						new Thread(new SearchWifiRunnable(routerSSID,
								routerPassword)).start();
					}
				} else {
					DeviceLog.showLog(TAG, "connectDeviceWithErweima",
							"routeSSID is null");
					// Without a router SSID there is no network to join, so only the toast for 508
					// is shown.
					mHandler.sendEmptyMessage(508);
					return; // 返回
				}
			}

		}

	}

	/**
	 * 建立线程连接wifi
	 * 
	 */
	private class SearchWifiRunnable implements Runnable {
		private String networkName;
		private String networkPwd;

		public SearchWifiRunnable(String networkName, String networkPwd) {
			this.networkName = networkName;
			this.networkPwd = networkPwd;
		}

		@Override
		public void run() {
			WifiUtil wfUtil = new WifiUtil(mContext);

			// Blocks refreshData for the whole search; the flag is cleared by handler code 518 or
			// by the connect callbacks.
			startScanWifiFlag = true;
			mHandler.sendEmptyMessage(517);
			// 查找二维码扫描获得的wifi名称
			ScanResult sr = null;
			// 按照间隔获取一定次数的扫描列表
			int maxScanTime = 1000 * 4;// 扫描最大的时间
			int rate = 1000; // 1000毫秒
			int cnt = 0;
			// Runs maxScanTime / rate = 4000 / 1000 = 4 rounds, each followed by a 1000 ms sleep,
			// about 4 s. sr keeps whatever the last round's lookup returned, so earlier hits are
			// overwritten.
			while (cnt < maxScanTime / rate) {

				wfUtil.startScan();
				// 通过wifi名称查找手机扫描到的wifi资源
				sr = wfUtil.getScanResultBySsid(networkName);

				++cnt;

				try {
					Thread.sleep(rate);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (null != sr) {
				// 找到相应的wifiDevice
				WifiDevice device = DeviceManager.createWifiDevice(sr);
				// The found network's WifiDevice gets the password from the QR data or the device
				// row, and connectWifi uses it later.
				device.setPwd(networkPwd);

				// 找到对应的wifi以后，连接目标wifi，如果当前已经在这个目标wifi下就不执行连接
				String currentwifiname = DeviceUtils
						.getConnectWifiName(mContext);
				// When the phone is already on the target SSID, no connect is posted and 518
				// simply ends the search phase.
				if (!networkName.equals(currentwifiname)) {
					sendMessage(
							513,
							device);
				} else {
					mHandler.sendEmptyMessage(518);
				}
			} else {
				// 没有找到要搜索网络的相关信息
				DeviceLog.showLog(TAG, "SearchWifiRunnable",
						"didnot find device from current environment");
				SKToast.makeTextShort(mContext,
						getString(R.string.device_not_online));
				// Clears the connecting mark so the row no longer shows the connecting label once
				// 518 redraws.
				DeviceManager.newInstance().setConnecttingDevice(null);
				mHandler.sendEmptyMessage(518);
			}
		}

	}

	/**
	 * Deletes by MAC and numeric type. On success it rebuilds the rows and, when the deleted
	 * device is the chosen one (same non-null MAC and same type), disconnects it before redrawing.
	 * On failure it shows a short toast and leaves the list unchanged.
	 */
	private void deleteDevice(Device device) {
		boolean flag = DeviceManager.newInstance().deleteDevice(
				device.getMac(), device.getDevType().getValue());
		if (flag) {
			// The rows are rebuilt before the disconnect check so that the redraw below shows the
			// list without the deleted device.
			mAdapter.setDeviceList(getAllDevice());//根据事件重新设置給适配器
			if (DeviceManager.newInstance().getChoiceDevice() != null && DeviceManager.newInstance().getChoiceDevice().getMac() != null && DeviceManager
					.newInstance().getChoiceDevice().getMac()
					.equals(device.getMac()) 
					&& DeviceManager
					.newInstance().getChoiceDevice().getDevType().equals(device.getDevType())) {
				STBManager.getInstance().disconnectDevice();
			}
			mAdapter.notifyDataSetChanged();
		} else {
			SKToast.makeTextShort(mContext, "删除失败！");
		}
	}

	/**
	 * 取设备列表和依赖设备列表整合的结果
	 * 
	 */
	private List<Device> getAllDevice() {
		List<Device> mdnslist = DeviceManager.newInstance().getMdnsList();
		List<Device> devlist = DeviceManager.newInstance()
				.getHistoryDeviceList();
		List<Device> deviceList = new ArrayList<Device>();
		if (mdnslist != null && mdnslist.size() > 0) {// 添加mdns设备
			for (Device device : mdnslist) {
				Device tempdevice = DeviceManager.createDevice(device);
				if (tempdevice != null) {
					deviceList.add(tempdevice);
				}
			}
		}
		if (devlist != null && devlist.size() > 0) {// 添加历史设备
			for (Device device : devlist) {
				boolean isExit = false;
				if (deviceList != null && deviceList.size() > 0) {
					// History entries are compared with the raw mDNS list, not with the converted
					// devices, and this loop only runs when at least one mDNS device was added.
					for (Device historyDevice : mdnslist) {
						// 名称和ip都相同的设备不重复添加
						if (device != null
								&& historyDevice != null
								&& device.getName().equals(
										historyDevice.getName())
								&& device.getIp().equals(
										historyDevice.getIp())) {
							isExit = true;
							break;
						}
					}
				}
				if (!isExit) {
					deviceList.add(device);
				}
			}
		}
		return deviceList;
	}
}

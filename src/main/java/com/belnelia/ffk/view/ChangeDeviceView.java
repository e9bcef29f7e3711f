/*
 * Overlay for choosing a box to connect to from the devices STBManager knows about, optionally
 * carrying a DLNA item to cast once connected. show fills the list and registers this object on
 * the application event bus, and hide unregisters it, so events arrive only while the overlay is
 * in use. Tapping a row asks STBManager to connect unless that device's IP matches the current
 * device's IP. When action 4005 arrives, the current device is copied into DLNAManager and the
 * list is redrawn. The stored item is then played according to its DLNA class, and the overlay
 * closes.
 */
package com.belnelia.ffk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.STBManager;
import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeDeviceView implements View.OnClickListener {

	private Context context;
	private ViewGroup mLayout;
	private View view;
	/**
	 * Stays empty until show is called with arguments; if the type is empty or matches none of the
	 * three item classes, nothing is played after connecting.
	 */
	private String dlnaType = "";
	private ListView mDeviceListView;
	private TextView mCannotConnectBtn;
	private ChangeDeviceListAdapter adapter;
	private Button cancel_btn;
	private List<Device> deviceLists;
	
	/**
	 * Handles no messages.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	private TextView no_device_tip;
	private String dlnaUrl;
	private String dlnaTitle;
	
	public ChangeDeviceView(Context context, ViewGroup layout) {
		this.context = context;
		mLayout = layout;
		init();
	}

	private void init() {
		view = LayoutInflater.from(context).inflate(R.layout.dlna_change_device_layout, null);
		mLayout.addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		mCannotConnectBtn = (TextView) view.findViewById(R.id.cannot_connect_btn);
		mCannotConnectBtn.setOnClickListener(this);
		cancel_btn = (Button) view.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(this);

		no_device_tip = (TextView) view.findViewById(R.id.no_device_tip);
		mDeviceListView = (ListView) view.findViewById(R.id.change_device_listview);
		
		mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
				// Tapping the device already in use (same IP, as its row is marked) just closes the
				// overlay instead of reconnecting.
				if (adapter.getDevices().get(pos) != null) {
					if (STBManager.getInstance().getCurrentDevice() != null) {
						if (STBManager.getInstance().getCurrentDevice().getIp().equals(adapter.getDevices().get(pos).getIp()) ) {
							hide();
							return;
						}
					}
					// The overlay stays open here; it closes in onEventMainThread when action 4005
					// arrives, or when the user dismisses it.
					STBManager.getInstance().connectDevice(adapter.getDevices().get(pos));
				}
			}
		});

	}

	/**
	 * These values persist across later plain show calls until they are replaced.
	 */
	public void show(String dlnaType, String dlnaTitle, String dlnaUrl) {
		this.dlnaType = dlnaType;
		this.dlnaTitle = dlnaTitle;
		this.dlnaUrl = dlnaUrl;
		show();
	}

	/**
	 * Each call reloads the device list, so reopening shows devices found since the last time.
	 */
	public void show() {
		if (!isVisible()) {
			view.setVisibility(View.VISIBLE);
		}
		refreshData();
		BaseApplication.eventBus.register(this);
	}

	public void hide() {
		if (isVisible()) {
			view.setVisibility(View.GONE);
		}
		// Runs even when the view is already hidden, so hide also detaches from the bus after a
		// show.
		BaseApplication.eventBus.unregister(this);
	}

	public boolean isVisible() {
		if (view.getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.cannot_connect_btn:
			Intent intent = new Intent(context, ConnectDeviceActivity.class);
			context.startActivity(intent);
			hide();
			break;

		case R.id.cancel_btn:
			hide();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Delivered by the event bus on the main thread while this object is registered. Action 2001
	 * reloads the device list, and action 4005 completes the switch to the current device.
	 */
	public void onEventMainThread(EventAction eventAction) {
		if (eventAction != null) {
			int action = eventAction.getAction();
			if (action == 2001) {
				refreshData();
			} else if (action == 4005) {
				Device device = STBManager.getInstance().getCurrentDevice();
				// Points DLNAManager at STBManager's current device before any media is sent.
				DLNAManager.getInstance().setCurrentDevice(device);
				adapter.notifyDataSetChanged();
				
				// 3014 is posted before playback, and 5001 after starting any of the three media
				// types. The overlay hides on every 4005 event, even when nothing is played.
				BaseApplication.eventBus.post(new EventAction(3014));
				
				//播放
				if ("object.item.videoItem".equals(dlnaType)) {
					DLNAManager.getInstance().dlna_video_play(context, dlnaTitle, dlnaUrl, 0, DLNAManager.getInstance().actionFinishedlistener);
					BaseApplication.eventBus.post(new EventAction(5001));
				} else if ("object.item.imageItem".equals(dlnaType)) {
					// Only the image branch sets the DLNA type explicitly, to 3, before playing.
					DLNAManager.getInstance().setDlnaType(3);
					DLNAManager.getInstance().dlna_image_play(context, dlnaTitle, dlnaUrl, DLNAManager.getInstance().actionFinishedlistener);
					BaseApplication.eventBus.post(new EventAction(5001));
				} else if ("object.item.audioItem".equals(dlnaType)) {
					DLNAManager.getInstance().dlna_music_play(context, dlnaTitle, dlnaUrl, null);
					BaseApplication.eventBus.post(new EventAction(5001));
				}
				hide();
			}
		}
	}
	
	/**
	 * deviceLists may be null. The no-device tip replaces the list whenever SKTextUtil.isNull
	 * reports it missing.
	 */
	private void refreshData() {
		deviceLists = STBManager.getInstance().getDeviceList();
		if (SKTextUtil.isNull(deviceLists)) {
			no_device_tip.setVisibility(View.VISIBLE);
			mDeviceListView.setVisibility(View.GONE);
		} else {
			no_device_tip.setVisibility(View.GONE);
			mDeviceListView.setVisibility(View.VISIBLE);
		}
		// The adapter is built on the first refresh; later refreshes swap its list and redraw
		// instead of creating a new adapter.
		if (adapter == null) {
			adapter = new ChangeDeviceListAdapter(deviceLists, context);
			mDeviceListView.setAdapter(adapter);
		} else {
			// Replaces a null list with an empty list, like the constructor.
			adapter.setDevices(deviceLists == null ? new ArrayList<Device>() : deviceLists);
			adapter.notifyDataSetChanged();
		}
	}

	public class ChangeDeviceListAdapter extends BaseAdapter {

		private List<Device> devices = new ArrayList<Device>();
		private Context context;

		public ChangeDeviceListAdapter(Context context) {
			this.context = context;
		}

		public ChangeDeviceListAdapter(List<Device> devices, Context context) {
			// Keeps devices non-null, so getCount can call size without a check.
			this.devices = devices == null ? new ArrayList<Device>() : devices;
			this.context = context;
		}

		public List<Device> getDevices() {
			return devices;
		}

		/**
		 * Stores the list as given; refreshData substitutes an empty list for null before calling
		 * this.
		 */
		public synchronized void setDevices(List<Device> devices) {
			this.devices = devices;
		}

		@Override
		public int getCount() {
			return devices.size();
		}

		@Override
		public Object getItem(int pos) {
			return devices.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The row position doubles as the item id.
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows get a fixed height from player_change_source_item_land_height and cache
			// their child views in a ViewHolder tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.devicelist_dialog_view_item, null);
				convertView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.player_change_source_item_land_height)));
			
				holder.mDeviceName = (TextView) convertView.findViewById(R.id.device_name);
				holder.mConnectedBtn = (ImageView) convertView.findViewById(R.id.connected_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Device device = devices.get(pos);
			// When the device entry is missing, a recycled row keeps its previous name and marker.
			if (!SKTextUtil.isNull(device)) {
				holder.mDeviceName.setText(device.getName());
				
				// A row is marked connected when its IP matches the current device's IP.
				if (STBManager.getInstance().getCurrentDevice() != null && STBManager.getInstance().getCurrentDevice().getIp() != null
						&& STBManager.getInstance().getCurrentDevice().getIp().equals(device.getIp())) {
					holder.mConnectedBtn.setVisibility(View.VISIBLE);
				} else {
					holder.mConnectedBtn.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	class ViewHolder {
		TextView mDeviceName;
		ImageView mConnectedBtn;
	}

	public View getRootView() {
		return view;
	}
	
}

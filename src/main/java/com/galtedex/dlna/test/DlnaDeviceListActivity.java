/*
 * Shows the DLNA devices known to DLNAManager and lets the user choose one as the current device.
 * A main-thread Handler turns message codes into one of four view states: list, no wifi, no
 * device, or scanning. refreshData reads the manager's device list into MyAdapter whenever event
 * 2001 arrives while the screen is resumed. mRunnable polls for devices up to three times and
 * reports the outcome through the Handler. MyAdapter marks the row that matches the current
 * device.
 */
package com.galtedex.dlna.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.devicelist.DeviceUtils;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.ILog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DlnaDeviceListActivity extends Activity implements OnItemClickListener, OnClickListener
{
  public static final int DEVICE_BASE = 500;
  /**
   * Each of these message codes is mapped by handleMessage to one SHOW_ state below, with the
   * scanning code also starting a search.
   */
  private static final int HANDLER_DEVICE_LIST_REFRESH = 501;
  private static final int HANDLER_DEVICE_NO_WIFI = 502;
  private static final int HANDLER_DEVICE_NO_DEVICE = 503;
  private static final int HANDLER_DEVICE_SCANING_DEVICE = 504;
  /**
   * Arguments to showViewWithState; each state picks which of the list, result panel and progress
   * panel is visible.
   */
  private static final int SHOW_LIST = 1;
  private static final int SHOW_NO_WIFI = 2;
  private static final int SHOW_NO_DEVICE = 3;
  private static final int SHOW_DEVICE_SCAN = 4;
  protected static final String TAG = DlnaDeviceListActivity.class.getName();

  private LinearLayout llBackLayout;
  
  private Button deviceListBut;
  private Button erweimaBut;
  private Button gotowifiBut;

  private Context mContext;
  
  private ListView lvList;
  
  private MyAdapter mAdapter;
  
  private RelativeLayout rlSearchResult;
  
  private RelativeLayout rlSearchDeviceProgress;
  
  private TextView tvSearchDeviceResult;
  
  /**
   * While true, refreshData does not switch to the no-wifi view. refreshData sets it back to false
   * whenever wifi is connected.
   */
  private boolean startConnectFlag = false;
  
  /**
   * The no-argument Handler binds to the looper of the thread that builds the activity, which is
   * the main thread. Messages sent from the background runnable therefore update views safely.
   */
  private Handler mHandler = new Handler()
  {
    public void handleMessage(Message msg)
    {
    	switch (msg.what) {
	    	case HANDLER_DEVICE_LIST_REFRESH:
	    		ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_LIST_REFRESH");
				showViewWithState(SHOW_LIST);
				break;
			case HANDLER_DEVICE_NO_WIFI:
				ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_NO_WIFI");
				showViewWithState(SHOW_NO_WIFI);
				break;
			case HANDLER_DEVICE_NO_DEVICE:
				ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_NO_DEVICE");
				showViewWithState(SHOW_NO_DEVICE);
				break;
			// The scanning view is shown before the search is started, so the progress panel is
			// visible while results arrive.
			case HANDLER_DEVICE_SCANING_DEVICE:
				ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_SCANING_DEVICE");
				showViewWithState(SHOW_DEVICE_SCAN);
				DLNAManager.getInstance().searchDevice();
				break;
			default:
				break;
	    	}
    }
  };
  /**
   * True while mRunnable is polling; it is set false on each return and when the loop ends.
   */
  public boolean isRunning;
  
  /**
   * Starts one search, then waits 3s and reads the list, up to three counted rounds. An empty list
   * counts the round and starts a new search. For example, three empty rounds raise number to 3
   * and the loop ends without sending any message, leaving the view unchanged. A non-empty list
   * goes to the adapter and shows the list. With no wifi, it sends the no-wifi message and stops
   * at once.
   */
  public Runnable mRunnable = new Runnable()
  {
    public void run()
    {
      ILog.d(TAG, "[runnable] run");
      DLNAManager.getInstance().searchDevice();
      int number = 0;
      // an exception retries the current attempt without counting it
      while (number < 3) {
	      try {
	        	isRunning = true;
	        	if (DLNAManager.getInstance().hasWifi(DlnaDeviceListActivity.this.mContext)) {
		          // The pause gives the search time to report devices before the list is read.
		          Thread.sleep(3000L);

		          List<Device> devices = DLNAManager.getInstance().getDLNADeviceList();
		          if ((devices == null) || (devices.isEmpty()))
		          {
		            number++;
		            DLNAManager.getInstance().searchDevice();
		          }
		          else
		          {
		            // The adapter is created here if missing so that the list can be handed over
		            // before the refresh message is sent.
		            if (mAdapter == null) {
		            	mAdapter = new MyAdapter(mContext);
		            }
		            mAdapter.setDeviceList(devices);
		            mHandler.sendEmptyMessage(HANDLER_DEVICE_LIST_REFRESH);
		            isRunning = false; 
		            return;
		          }
	        	} else {
		            mHandler.sendEmptyMessage(HANDLER_DEVICE_NO_WIFI);
		            isRunning = false;
		            return;
        	}
	      } catch (Exception e) {
	        ILog.e(TAG, "[runnable] " + e.toString());
	      }
      }
      isRunning = false;
    }
  };

  /**
   * The layout must be set before initView, because findViewById returns views only from the
   * inflated layout.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    setContentView(R.layout.dlna_test_devicelist);
    mContext = this;
    initView();
    super.onCreate(savedInstanceState);
  }
  
  private void initView() {
	  deviceListBut = (Button) findViewById(R.id.deviceBtn);
	  deviceListBut.setOnClickListener(this);
	  
	  llBackLayout = (LinearLayout)findViewById(R.id.ll_back);
	  llBackLayout.setOnClickListener(this);
	  
	  erweimaBut = (Button) findViewById(R.id.bt_erweima);
	  erweimaBut.setOnClickListener(this);
	  
	  lvList = (ListView) findViewById(R.id.lv_list);
	  // The adapter starts with an empty list until a refresh supplies the devices.
	  mAdapter = new MyAdapter(mContext);
	  lvList.setAdapter(mAdapter);
	  lvList.setOnItemClickListener(this);
	  
	  rlSearchResult = (RelativeLayout) findViewById(R.id.rl_search_result);
	  tvSearchDeviceResult = (TextView) findViewById(R.id.tv_search_device_result);
	  gotowifiBut = (Button) findViewById(R.id.bt_gotowifi);
	  gotowifiBut.setOnClickListener(this);
	  
	  rlSearchDeviceProgress = (RelativeLayout) findViewById(R.id.rl_search_device_progress);
  }
  
  /**
   * SHOW_LIST notifies the adapter so that rows are redrawn from the current list. The no-wifi and
   * no-device states share one result panel and differ only in the tip text and the button label.
   * Any other value leaves the views as they are.
   */
  private void showViewWithState(int state) {
	  switch (state) {
	  case SHOW_LIST:
		  mAdapter.notifyDataSetChanged();
		  lvList.setVisibility(View.VISIBLE);
		  rlSearchResult.setVisibility(View.GONE);
		  rlSearchDeviceProgress.setVisibility(View.GONE);
		  break;
	  case SHOW_NO_WIFI:
		  rlSearchResult.setVisibility(View.VISIBLE);
		  lvList.setVisibility(View.GONE);
		  rlSearchDeviceProgress.setVisibility(View.GONE);
		  gotowifiBut.setText(R.string.device_connectwifi);
		  tvSearchDeviceResult.setText(R.string.device_no_wifi_tips);
		  break;
	  case SHOW_NO_DEVICE:
		  rlSearchResult.setVisibility(View.VISIBLE);
		  lvList.setVisibility(View.GONE);
		  rlSearchDeviceProgress.setVisibility(View.GONE);
		  gotowifiBut.setText(R.string.device_changewifi);
		  tvSearchDeviceResult.setText(R.string.device_no_device_tips);
		  break;
	  case SHOW_DEVICE_SCAN:
		  rlSearchDeviceProgress.setVisibility(View.VISIBLE);
		  rlSearchResult.setVisibility(View.GONE);
		  lvList.setVisibility(View.GONE);
		  break;
	  } 
  }
  
  /**
   * The screen is registered only while resumed, so 2001 events refresh it only when it is in the
   * foreground.
   */
  protected void onResume()
  {
	BaseApplication.eventBus.register(this);
    
    super.onResume();
  }
  
  protected void onPause()
  {
	BaseApplication.eventBus.unregister(this);
    super.onPause();
  }
  
  public void refreshData() {
	  // Wifi is checked through DeviceUtils here, while mRunnable asks DLNAManager.
	  boolean hasConnect = DeviceUtils.hasConnectWifi(mContext);
	  if (hasConnect) {
		  startConnectFlag = false;
	      List<Device> devices = DLNAManager.getInstance().getDLNADeviceList();
	      if (this.mAdapter == null)
	    	  mAdapter = new MyAdapter(mContext);
	      // The adapter keeps the reference it is given; the rows change only when the SHOW_LIST
	      // message reaches the handler.
	      mAdapter.setDeviceList(devices);
	      mHandler.sendEmptyMessage(HANDLER_DEVICE_LIST_REFRESH);
	    }
	    else if (!startConnectFlag) {
	    	mHandler.sendEmptyMessage(HANDLER_DEVICE_NO_WIFI);
	    }
  }

  public void onEventMainThread(EventAction eventAction) {
	if (eventAction != null) {
		int action = eventAction.getAction();
		// Event 2001 is posted when a renderer is added and after a wifi teardown.
		if(action == 2001) {
			refreshData();
		}
	}
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes the adapter's current list, which is the same list the rows were drawn
    // from.
    Device device = mAdapter.getDeviceList().get(position);
    DLNAManager.getInstance().setCurrentDevice(device);
    
    // Refreshing redraws the rows so that the current-device marker moves to the tapped device.
    refreshData();
  }
  
  static class ViewHolder
  {
    public TextView deviceIp;
    public TextView deviceName;
    public ImageView iv_device;
    
    ViewHolder() {}
  }
  
  /**
   * Starts with an empty CopyOnWriteArrayList, so getCount works before any list is set. The
   * second constructor swaps a null list for an empty one.
   */
  public class MyAdapter extends BaseAdapter
  {
    private Context context;
    private List<Device> deviceList = new CopyOnWriteArrayList();
    /**
     * A single holder field is reused: each getView call overwrites it, either with a new holder
     * or with the one tagged on the reused row.
     */
    DlnaDeviceListActivity.ViewHolder viewHolder = null;
    
	public MyAdapter(Context context) {
		this.context = context;
	}
    
    public MyAdapter(ArrayList<Device> deviceList, Context context)
    {
      this.deviceList = (deviceList == null ? new ArrayList() : deviceList);
      this.context = context;
    }
    
    public List<Device> getDeviceList()
    {
      return deviceList;
    }
    
    public void setDeviceList(List<Device> deviceList)
    {
      this.deviceList = deviceList;
    }
    
    public int getCount()
    {
      return this.deviceList.size();
    }
    
    public Object getItem(int position)
    {
      return this.deviceList.get(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    /**
     * A recycled row carries its holder in its tag, so its child views are not looked up again.
     * Any exception is logged and the row is returned as it stands.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
      try
      {
        if (convertView == null) {
          convertView = View.inflate(this.context, R.layout.dlna_test_devicelist_item, null);
          viewHolder = new DlnaDeviceListActivity.ViewHolder();
          viewHolder.deviceName = ((TextView)convertView.findViewById(R.id.tv_name));
          viewHolder.deviceIp = ((TextView)convertView.findViewById(R.id.tv_ip));
          convertView.setTag(viewHolder);
        } else {
          viewHolder = (DlnaDeviceListActivity.ViewHolder)convertView.getTag();
        }
        Device device = deviceList.get(position);
        viewHolder.deviceName.setText(device.getName());
        boolean isChioce = false;
        Device choicedDevice = DLNAManager.getInstance().getCurrentDevice();
        if (choicedDevice != null)
        {
            String choicedDeviceName = null;
            String choicedDeviceIp = null;
            String choicedDeviceMac = null;
            choicedDeviceName = choicedDevice.getName();
            choicedDeviceIp = choicedDevice.getIp();
            choicedDeviceMac = choicedDevice.getMac();
            // With no MAC on the current device, both name and IP must match; otherwise MAC alone
            // decides. For example, a current device with an empty MAC, name "TV" and some IP
            // marks only the row with that same name and IP.
            if (TextUtils.isEmpty(choicedDeviceMac)) {
              if ((choicedDeviceName != null) && (choicedDeviceIp != null) && (choicedDeviceName.equals(device.getName())) && (choicedDeviceIp.equals(device.getIp()))) {
                isChioce = true;
              }
            } else if (choicedDeviceMac.equals(device.getMac())) {
              isChioce = true;
            }
        }
        if (isChioce)
        {
          // The chosen row shows its IP through the device_ip_choice format string instead of the
          // plain IP.
          viewHolder.deviceIp.setText(String.format(mContext.getString(R.string.device_ip_choice), new Object[] { device.getIp() }));
        }
        else {
          viewHolder.deviceIp.setText(device.getIp());
        }
      }
      catch (Exception e) {
        ILog.e(e);
      }
      return convertView;
    }
  }
  
  public void onClick(View view) {
	int viewid = view.getId();
	switch (viewid) {
	case R.id.ll_back:
		DlnaDeviceListActivity.this.finish();
		break;
	// A rescan goes through the handler so that the scanning view is shown before the search
	// starts.
	case R.id.deviceBtn://重新扫描
		mHandler.sendEmptyMessage(HANDLER_DEVICE_SCANING_DEVICE);
		break;
	case R.id.bt_erweima:
		// DlnaShowActivity opens only once a current device is set; otherwise a short toast asks
		// the user to connect a device first.
		if(DLNAManager.getInstance().getCurrentDevice() == null) {
			SKToast.makeTextShort(DlnaDeviceListActivity.this, "请先连接DLNA设备");
			return;
		}
		Intent mIntent = new Intent(DlnaDeviceListActivity.this, DlnaShowActivity.class);
		startActivity(mIntent);
		break;
	case R.id.bt_gotowifi:
		// Opens the system wifi settings; this button serves both the no-wifi and the no-device
		// panels.
		startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		break;
	}

}
}

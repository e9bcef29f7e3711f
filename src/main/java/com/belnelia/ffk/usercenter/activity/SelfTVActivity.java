/*
 * Shows the DLNA devices known to DLNAManager and lets the user pick one as the current device. On
 * resume the screen shows a loading state and, one second later, asks the manager to search. Event
 * 2001 runs refreshData, which checks Wi-Fi, hands the manager's list to the adapter and posts
 * message 501 to show it. Handler messages 501 to 504 map to display states 1 to 4 in
 * showViewWithState. Tapping a row stores that device in DLNAManager, and the adapter marks the
 * stored device with a check icon.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.devicelist.DeviceUtils;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.NoScrollListView;
import com.belnelia.util.ILog;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class SelfTVActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = SelfTVActivity.class.getName();

    private DLNADeviceAdapter mAdapter;

    private FrameLayout mFlTitleBar;
    private NoScrollListView mListView;
    private LinearLayout mLlLoading;

    private TextView mTvRetry;
    /**
     * Read in refreshData: while false, a missing Wi-Fi connection posts message 502. The shown
     * code only ever sets it to false.
     */
    private boolean startConnectFlag = false;

    /**
     * Built with no Looper argument, this Handler uses the looper of the thread that creates the
     * activity, so handleMessage and the posted timers touch views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 501:
                    ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_LIST_REFRESH");
                    showViewWithState(1);
                    break;
                case 502:
                    ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_NO_WIFI");
                    showViewWithState(2);
                    break;
                case 503:
                    ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_NO_DEVICE");
                    showViewWithState(3);
                    break;
                case 504:
                    Log.e("", "SelfTVActivity handler HANDLER_DEVICE_SCANING_DEVICE");
                    ILog.d(TAG, "[handleMessage] HANDLER_DEVICE_SCANING_DEVICE");
                    showViewWithState(4);
                    // Message 504 both shows the loading state and starts a search. The results
                    // are read later, by refreshData or by the ten-second timer that state 4
                    // posts.
                    DLNAManager.getInstance().searchDevice();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mListView is assigned only in initView, so the setAdapter call below needs
        // super.onCreate to have run initView by then; otherwise mListView is still null.
        setContentView(R.layout.activity_self_tv);

        super.onCreate(savedInstanceState);

        mAdapter = new DLNADeviceAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        showViewWithState(4);
        // Each resume shows loading at once, posts a search one second later, and also gets the
        // ten-second timer that state 4 posts.
        mHandler.sendEmptyMessageDelayed(504, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(com.belnelia.ffk.R.id.tv_fl_titlebar);
        mListView = (NoScrollListView) findViewById(R.id.tv_listview);
        mLlLoading = (LinearLayout) findViewById(R.id.tv_device_loading);
        mTvRetry = (TextView) findViewById(R.id.tv_device_tv_retry);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(com.belnelia.ffk.R.string.send_tv));
        mFlRight.setImageResource(R.mipmap.dlna_device_refresh);
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mTvRetry.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
    }

    /**
     * State 1 shows the list, 2 asks the user to connect Wi-Fi, 3 asks them to switch Wi-Fi, and 4
     * shows loading with the refresh button hidden. Any other value changes nothing.
     */
    private void showViewWithState(int state) {
        switch (state) {
            case 1:
                // State 1 leaves the loading view and the refresh button as they are, so after a
                // search they stay until the ten-second timer hides them.
                mAdapter.notifyDataSetChanged();
                mListView.setVisibility(View.VISIBLE);
                mTvRetry.setVisibility(View.GONE);
                break;
            case 2:
                mListView.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mFlRight.setVisibility(View.VISIBLE);
                mTvRetry.setVisibility(View.VISIBLE);
                mTvRetry.setText(getString(com.belnelia.ffk.R.string.please_link_wifi));
                break;
            case 3:
                mListView.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.GONE);
                mFlRight.setVisibility(View.VISIBLE);
                mTvRetry.setVisibility(View.VISIBLE);
                mTvRetry.setText(getString(com.belnelia.ffk.R.string.please_switch_wifi));
                break;
            case 4:
                mListView.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.VISIBLE);
                mFlRight.setVisibility(View.GONE);
                // Ten seconds after state 4, the loading view is hidden and the refresh button
                // returns. If SKTextUtil.isNull reports the manager's list, message 503 also
                // switches to the "switch Wi-Fi" prompt; otherwise the list is left as it is.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<Device> deviceList = DLNAManager.getInstance().getDLNADeviceList();
                        if (SKTextUtil.isNull(deviceList)) {
                            mHandler.sendEmptyMessage(503);
                        }
                        mLlLoading.setVisibility(View.GONE);
                        mFlRight.setVisibility(View.VISIBLE);
                    }
                }, 10 * 1000);
                mTvRetry.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id, so each listener branch depends on these views having distinct
        // ids.
        if (mFlBack.getId() == view.getId()) {
            finish();
        } else if (mTvRetry.getId() == view.getId()) {
            // The retry text sends the user to the system Wi-Fi settings; it does not start a new
            // scan.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } else if (mFlRight.getId() == view.getId()) {
            mHandler.sendEmptyMessage(504);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current list, which refreshData may have replaced
        // since the row was drawn.
        Device device = mAdapter.getDeviceList().get(position);
        DLNAManager.getInstance().setCurrentDevice(device);

        // Redrawing every row moves the check icon to the newly chosen device, because getView
        // compares each row with DLNAManager's current device.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Cached in each row view's tag, so a recycled row reuses its looked-up views without calling
     * findViewById again.
     */
    class ViewHolder {
        private TextView tvName;
        private ImageView ivSelected;
    }

    private class DLNADeviceAdapter extends BaseAdapter {

        /**
         * Starts empty, so getCount returns 0 until refreshData supplies a list.
         */
        private List<Device> deviceList = new ArrayList<>();
        private Context context;

        public DLNADeviceAdapter(Context context) {
            this.context = context;
        }

        public DLNADeviceAdapter(List<Device> deviceList, Context context) {
            // A null list becomes an empty one here; setDeviceList has no such guard, so
            // refreshData replaces null itself before calling it.
            this.deviceList = deviceList == null ? new ArrayList<Device>() : deviceList;
            this.context = context;
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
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

            ViewHolder holder;
            // A new row view is inflated only when the list gives no recycled view.
            if (SKTextUtil.isNull(convertView)) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, com.belnelia.ffk.R.layout.holder_dlna_device, null);
                convertView.setTag(holder);

                holder.tvName = (TextView) convertView.findViewById(com.belnelia.ffk.R.id.holder_dlna_device_name);
                holder.ivSelected = (ImageView) convertView.findViewById(com.belnelia.ffk.R.id.holder_dlna_device_selected);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Device device = deviceList.get(position);
            holder.tvName.setText(device.getName());

            // 显示选中对勾
            Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();
            boolean hasChoice = false;

            if (null != choiceDevice) {

                String name = choiceDevice.getName();
                String ip = choiceDevice.getIp();
                String mac = choiceDevice.getMac();

                // When the chosen device has a MAC, only the MACs are compared. Without one, the
                // name and the IP must both match and both be non-null. For example, a chosen
                // device with no MAC and a null IP never gets a check icon.
                if (TextUtils.isEmpty(mac)) {
                    if (null != name && null != ip) {
                        if (name.equals(device.getName()) && ip.equals(device.getIp())) {
                            hasChoice = true;
                        }
                    }
                } else {
                    // If this row's MAC is null, equals returns false and the row stays unchecked.
                    if (mac.equals(device.getMac())) {
                        hasChoice = true;
                    }
                }
            }
            holder.ivSelected.setVisibility(hasChoice ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    private void refreshData() {
        // Without Wi-Fi, the adapter's list is left unchanged and only the prompt changes.
        boolean hasConnect = DeviceUtils.hasConnectWifi(this);
        if (hasConnect) {
            startConnectFlag = false;
            List<Device> deviceList = DLNAManager.getInstance().getDLNADeviceList();
            if (null == mAdapter) {
                mAdapter = new DLNADeviceAdapter(this);
            }
            // The adapter keeps the list object that the manager returns. Null becomes an empty
            // list so that getCount and getView cannot fail.
            mAdapter.setDeviceList(deviceList == null ? new ArrayList<Device>() : deviceList);
            mHandler.sendEmptyMessage(501);
        } else {
            if (!startConnectFlag) {
                mHandler.sendEmptyMessage(502);
            }
        }
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        super.onEventMainThread(eventAction);

        if (eventAction != null) {
            int action = eventAction.getAction();
            switch (action) {

                // Only action 2001 is handled here; every other action goes to the base class
                // alone.
                case 2001:
                    ILog.d(TAG, "[onEvent] action = DlnaDeviceConstants." + action);
                    refreshData();
                    break;
            }
        }
    }
}

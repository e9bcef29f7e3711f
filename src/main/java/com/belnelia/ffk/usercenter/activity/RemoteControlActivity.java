/*
 * Lists the saved remote-control devices from remoteDeviceDBHelper in a swipe-menu list with
 * pull-to-refresh turned off. Swiping a row offers rename and delete; each writes to the database,
 * then clears and refills the same mDatas list the adapter reads and notifies the adapter. Tapping
 * a row toggles IrUtil's current IR type between that device's type and -1, and the check mark on
 * each row follows that value. The add button hands off to CommonUtils.startRemoteSelect.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshSwipeListView;
import com.pulltorefresh.swipemenu.SwipeMenu;
import com.pulltorefresh.swipemenu.SwipeMenuCreator;
import com.pulltorefresh.swipemenu.SwipeMenuItem;
import com.pulltorefresh.swipemenu.SwipeMenuListView;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.utils.CommonUtils;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.remote.RemoteDevice;

import java.util.List;

/**
 * 遥控设备管理列表
 */
public class RemoteControlActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout mFlTitleBar;
    private PullToRefreshSwipeListView mListView;
    private RemoteControlAdapter mAdapter;
    private SwipeMenuListView mSwipeMenuListView;
    private TextView mTvAdd;
    /**
     * Shared by the adapter and the rename and delete paths; reloads change this list in place
     * rather than replacing it, so the adapter keeps reading the current rows.
     */
    private List<RemoteDevice> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the view lookups in initView find their views in this
        // layout.
        setContentView(R.layout.activity_remote_control);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.remote_control_fl_titlebar);
        mListView = (PullToRefreshSwipeListView) findViewById(R.id.remote_control_listview);
        mTvAdd = (TextView) findViewById(R.id.remote_control_add);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.remote_manage));
    }

    @Override
    protected void initData() throws Exception {
        mDatas = BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList();
        mAdapter = new RemoteControlAdapter();
        // Pull-to-refresh is disabled; the wrapper is used only for its inner SwipeMenuListView,
        // which gets the adapter and the swipe menus.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mSwipeMenuListView = mListView.getRefreshableView();
        mSwipeMenuListView.setAdapter(mAdapter);

        initSwipeMenu();
    }

    private void initSwipeMenu() {
        // The creator builds two items per menu, edit (200 wide, top_bg colour) then delete (130
        // wide, delete_bg colour); the click handler matches them by id, not by index, so their
        // order can change without breaking dispatch.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem editItem = new SwipeMenuItem(
                        mActivity);
                TextView editButton = new TextView(mActivity);
                editButton.setBackgroundColor(getResources().getColor(R.color.top_bg));
                editButton.setText(getString(R.string.remote_edit_name));
                editButton.setGravity(Gravity.CENTER);
                editButton.setTextSize(16F);
                editButton.setTextColor(Color.rgb(255, 255, 255));
                editItem.setId(R.id.btn_remote_edit);
                editItem.setView(editButton);
                editItem.setWidth(200);
                editItem.setTitle(getString(R.string.remote_edit));
                menu.addMenuItem(editItem);
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mActivity);
                TextView deleteButton = new TextView(mActivity);
                deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_bg));
                deleteButton.setText(getString(R.string.remote_delete_name));
                deleteButton.setTextSize(16F);
                deleteButton.setTextColor(Color.rgb(255, 255, 255));
                deleteButton.setGravity(Gravity.CENTER);
                deleteItem.setView(deleteButton);
                deleteItem.setWidth(130);
                deleteItem.setTitle(getString(R.string.remote_delete));
                deleteItem.setId(R.id.btn_remote_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.
                OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index picks the tapped menu item and its id chooses the action; an unknown id
                // does nothing, and the menu is closed after every tap either way.
                SwipeMenuItem item = menu.getMenuItem(index);
                switch (item.getId()) {
                    case R.id.btn_remote_delete://删除
                        delete(position);
                        break;
                    case R.id.btn_remote_edit://重命名
                        editName(position);
                        break;
                }
                mSwipeMenuListView.smoothCloseMenu();
            }
        });

    }

    /**
     * 重命名
     */
    private void editName(int position) {
        // Only the list itself is checked, not the position, so position must be a valid row of
        // mDatas.
        if (!SKTextUtil.isNull(mDatas)) {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_remote_add_rename);
            // The dialog is not cancelable, so it closes only through its cancel or OK button.
            dialog.setCancelable(false);
            dialog.show();


            TextView tvOk = (TextView) dialog.findViewById(R.id.sure_btn);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.native_btn);
            final EditText editNameText = (EditText) dialog.findViewById(R.id.dialog_remote_add_edit_name);

            // Captured as final so the OK handler renames this exact object.
            final RemoteDevice remoteDevice = mDatas.get(position);
            if (!SKTextUtil.isNull(remoteDevice)) {
                editNameText.setText(remoteDevice.getName());
                editNameText.setSelection(remoteDevice.getName().length());
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed text is stored without further checks, then the whole list is
                    // re-queried so the row shows the name as stored.
                    dialog.dismiss();
                    if (!SKTextUtil.isNull(remoteDevice)) {
                        remoteDevice.setName(editNameText.getText().toString().trim());
                        BaseApplication.remoteDeviceDBHelper.updateRemoteDevice(remoteDevice);
                        mDatas.clear();
                        mDatas.addAll(BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 删除
     */
    private void delete(int position) {
        if (!SKTextUtil.isNull(mDatas)) {
            // The device is removed from the database first and the list rebuilt from a fresh
            // query, so the rows shown match the database; when the query returns no rows the list
            // view is hidden.
            RemoteDevice remoteDevice = mDatas.get(position);
            BaseApplication.remoteDeviceDBHelper.delete(remoteDevice);
            mDatas.clear();
            mDatas.addAll(BaseApplication.remoteDeviceDBHelper.queryRemoteDeviceList());
            mAdapter.notifyDataSetChanged();
            SKToast.makeTextShort(mActivity, getString(R.string.remote_delete_name_success));
            if (mDatas.size() <= 0) {
                mListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);

        mSwipeMenuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back closes the screen; add opens the remote selection flow started by
        // CommonUtils.startRemoteSelect with this activity.
        if (mFlBack.getId() == view.getId()) {
            finish();
        }else if (mTvAdd.getId() == view.getId()) {
            addRemoteControl();
        }
    }

    /**
     * 添加遥控设备
     */
    private void addRemoteControl() {
        CommonUtils.startRemoteSelect(this);
    }

    /**
     * Reads mDatas directly; a null list counts as zero rows, and item ids are simply the row
     * positions.
     */
    private class RemoteControlAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return !SKTextUtil.isNull(mDatas) ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return !SKTextUtil.isNull(mDatas) ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; the ViewHolder is stored
            // as its tag so recycled rows skip the findViewById lookups.
            if (SKTextUtil.isNull(convertView)) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.holder_remote_device, null);
                convertView.setTag(holder);

                holder.tvName = (TextView) convertView.findViewById(R.id.holder_remote_device_name);
                holder.ivSelected = (ImageView) convertView.findViewById(R.id.holder_remote_device_selected);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!SKTextUtil.isNull(mDatas)) {

                final RemoteDevice remoteDevice = mDatas.get(position);
                if (!SKTextUtil.isNull(remoteDevice)) {
                    holder.tvName.setText(remoteDevice.getName());
                    // The mark depends on type, not on the row: with current type 3, every device
                    // whose type is 3 shows as selected.
                    holder.ivSelected.setSelected(IrUtil.getCurrentIrType() == remoteDevice.getType());
                    // One list-wide click listener is set again on every getView call; it acts on
                    // the clicked row's device and then rebinds every row's mark.
                    mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            RemoteDevice clicked = (RemoteDevice) parent.getItemAtPosition(position);
                            boolean selected = IrUtil.getCurrentIrType() == clicked.getType();
                            // Tapping a row whose type is current clears it to -1, so no row is
                            // marked; tapping any other row makes its type current, e.g. current 3
                            // and tapped type 5 gives 5, and notifyDataSetChanged then redraws all
                            // marks.
                            if (selected) {
                                IrUtil.setCurrentIrType(-1);
                            } else {
                                IrUtil.setCurrentIrType(clicked.getType());

                            }
                            notifyDataSetChanged();

                        }
                    });

                }
            }
            return convertView;
        }
    }

    /**
     * Per-row cache of the name text and the selection mark image, kept in the row view's tag.
     */
    class ViewHolder {
        private TextView tvName;
        private ImageView ivSelected;
    }
}

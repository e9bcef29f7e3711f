/*
 * Lists every image in the external media store in a grid, newest first, and lets the user narrow
 * the grid to one folder through a drop-down under the title. getImages, called from initData,
 * starts a background thread that queries MediaStore. It fills mDatas with all paths and mGruopMap
 * with paths keyed by parent folder name, then posts SCAN_OK or SCAN_NULL to mHandler, which
 * closes the loading dialog and either attaches the adapter or shows the empty view. Each title
 * click rebuilds the folder list from mGruopMap into a popup, and picking an entry rewrites mDatas
 * in place and refreshes the grid. Tapping a cell hands the current mDatas and the tapped position
 * to LocalPhotoShowActivity, and the "is_arrow_down" preference records whether the popup is
 * closed.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.usercenter.adapter.ImageGroupAdapter;
import com.belnelia.ffk.usercenter.bean.LocalImageBean;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户中心，本地文件，本地图片
 * 
 */
public class LocalPhotoActivity extends BaseActivity implements View.OnClickListener {
    /*
     * handle的静态标志判断
     */
    private static final int SCAN_NULL = 0;
    /**
     * Sent once the cursor has been read into mDatas and mGruopMap; SCAN_NULL covers both a null
     * cursor and a cursor with no rows.
     */
    private static final int SCAN_OK = 1;
    /** 标题栏 */
    private FrameLayout mFlTitleBar;
    /** 底部按钮 */
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
    /** 照片展示GridView */
    private GridView mGridView;
    /** 照片展示GridViewAdapter */
    private PhotoAdapter mAdapter;
    /** 链接View */
    private FrameLayout mRlLink;
    /** 弹出ListView */
    private ListView mListView;
    /** pupUpWindow */
    private PopupWindow mPopupWindow;
    /** 视频数据为空 */
    private LinearLayout mLlVedioEmpty;
    /** 视频数据为空提示 */
    private TextView mTvVedioEmpty;
    /** 等待的Dialog */
    private Dialog mDialog;
    /*
     * 分组的HashMap图片
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
    /*
     * 储存分好组的图片缩略信息
     */
    private List<LocalImageBean> mList = new ArrayList<LocalImageBean>();
    /*
     * 装载当前文件下面全部图片和当前popwindow弹出来的listview选中项的list
     */
    private List<String> mDatas = new ArrayList<String>();
    /** DeviceView */
    private ChangeDeviceView mChangeDeviceView = null;
    /*
     * 利用Handler更新UI
     */
    private Handler mHandler = new Handler() {
        // The handler is built on the activity's thread, so the scan thread reaches the UI only
        // through these messages; the dialog is dismissed for every message, whatever result it
        // carries.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!SKTextUtil.isNull(mDialog)) {
                mDialog.dismiss();
            }
            switch (msg.what) {
                case SCAN_NULL:
                    mLlVedioEmpty.setVisibility(View.VISIBLE);
                    break;
                case SCAN_OK:
                    // mAdapter is assigned only here, so it stays null until a scan has found at
                    // least one image.
                    mAdapter = new PhotoAdapter();
                    mGridView.setAdapter(mAdapter);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Stored on each grid cell with setTag, so a recycled cell reuses its image view without
     * another findViewById.
     */
    private class ViewHolder {
        CustormImageView mIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and mRlLink, which is assigned only in
        // initView, is used right after it, so initView must already have run by the next line;
        // keep this order.
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        // This screen has no selected item, so the bottom bar gets an empty type, title and URL.
        mLocalMediaBottomBtnView.show("", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the bar each time the screen becomes visible, again with no title or URL.
        mLocalMediaBottomBtnView.refreshView("", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.self_photo_fl_titlebar);
        mGridView = (GridView) findViewById(R.id.self_photo_gridview);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
        mLlVedioEmpty = (LinearLayout) findViewById(R.id.self_photo_ll_null);
        mTvVedioEmpty = (TextView) findViewById(R.id.self_photo_tv_null);
        // The dialog is created here so getImages can show it while the scan runs.
        createDialog();
    }

    /**
     * 创建Dialog
     * */
    private void createDialog() {
        mDialog = new Dialog(this, R.style.Loading_Dialog);
        mDialog.setContentView(R.layout.view_progress);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // The title bar views used here are inherited fields, not declared in this class.
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.local_photo));
        mTvVedioEmpty.setText(getString(R.string.current_have_no_local_image));
        mIvArrow.setImageResource(R.mipmap.main_down_gray_arrow);
        mIvArrow.setVisibility(View.VISIBLE);
        // True means the folder popup is closed; onTitleClick opens the popup only while this flag
        // is true.
        SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
        mLlTitle.setOnClickListener(this);
    }

    @Override
    protected void initData() throws Exception {
        // Resets the stored popup choice to 0, the position whose click handler shows the images
        // of every folder.
        SKSharePerfance.getInstance().putInt("local_photo_toast_style", 0);
        getImages();
    }

    /**
     * 遍历所有图片,负责将所有的图片进行遍历,完成后利用handler更新UI
     */
    private void getImages() {
        // 判断sd卡是否存在
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted storage no scan starts and the dialog is not shown, so the grid
            // keeps no adapter.
            SKToast.makeTextShort(mActivity, getString(R.string.local_photo_no_external_storage));
            return;
        }
        // 显示进度条
        if (!SKTextUtil.isNull(mDialog)) {
            mDialog.show();
        }
        // 开启一个子线程,遍历所有图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query asks for only the id and file path columns, sorted newest first by
                // modification date.
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = LocalPhotoActivity.this.getContentResolver();
                // 按修改时间倒序检索全部图片
                Cursor mCursor = mContentResolver.query(mImageUri, new String[] {
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                // A null cursor needs no close; the handler shows the empty view.
                if (mCursor == null) {
                    mHandler.sendEmptyMessage(SCAN_NULL);
                } else if (mCursor.getCount() == 0) {
                    mHandler.sendEmptyMessage(SCAN_NULL);
                    mCursor.close();
                } else {
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // Paths are appended in query order, so the first grid shows every image,
                        // newest first.
                        mDatas.add(path);
                        // 获取该图片的父路径名
                        String parentName = new File(path).getParentFile().getName();
                        // A new list is created holding its first path, so no group list is ever
                        // empty, and each list keeps the newest-first order.
                        if (!mGruopMap.containsKey(parentName)) {
                            List<String> childList = new ArrayList<String>();
                            childList.add(path);
                            mGruopMap.put(parentName, childList);
                        } else {
                            mGruopMap.get(parentName).add(path);
                        }
                    }
                    mCursor.close();
                    // Posted after the cursor is closed, so the UI is updated only once the data
                    // is complete.
                    mHandler.sendEmptyMessage(SCAN_OK);
                }
            }
        }).start();
    }

    /**
     * 内部类加载照片,负责进行图片展示 由用户控制
     */
    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter reads mDatas directly, so any change to that list shows after
            // notifyDataSetChanged.
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                // A new cell gets its holder and image view; a recycled cell reuses the holder
                // from its tag below.
                convertView = View.inflate(mActivity, R.layout.holder_photo_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.mIcon = (CustormImageView) convertView.findViewById(R.id.holder_photo_item_icon);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = mDatas.get(position);
            File file = new File(path);
            // A path whose file no longer exists shows a placeholder instead of the image.
            if (file.exists()) {
                holder.mIcon.setImageLocalUrl(mActivity, path);
            } else {
                holder.mIcon.setImageResource(R.mipmap.local_photo_top);
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            // Screen width minus five times the dimension, split four ways; with width 1080 and
            // dimension 10, integer division gives (1080 - 50) / 4 = 257, plus 0.5 gives 257.5,
            // which casts to 257.
            int itemWidth = (int) (((width - getResources()
                    .getDimensionPixelOffset(R.dimen.local_photo_classify_listview_item_width) * 5)
                    / 4) + 0.5f);
            // Height equals the computed width, so cells are square.
            int
                    itemHeight = itemWidth;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    itemHeight);
            convertView.setLayoutParams(params);
            return convertView;
        }
    }

    @Override
    protected void setListener() throws Exception {
        mRlLink.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The shown list and the tapped position go together, so the viewer indexes the
                // same list the grid showed; the cast holds because mDatas is created as an
                // ArrayList and never reassigned.
                Intent intent = new Intent(LocalPhotoActivity.this, LocalPhotoShowActivity.class);
                intent.putExtra("local_photo_position", position);
                intent.putStringArrayListExtra("local_photo_photos", (ArrayList<String>) mDatas);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mFlBack.getId()) {
            finish();
        } else if (v.getId() == mLlTitle.getId()) {
            // A visible empty view means the scan found no images, so a toast replaces the folder
            // popup.
            if (mLlVedioEmpty.getVisibility() == View.VISIBLE) {
                SKToast.makeTextShort(this, getString(R.string.current_have_no_local_image));
            } else {
                onTitleClick();
            }
        } else if (mRlLink.getId() == v.getId()) {
            // Opens the device picker.
            pupUpDeviceList();
        }
    }

    private void pupUpDeviceList() {
        // The device view is built on first use and reused after that.
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.self_photo_activity);
            mChangeDeviceView = new ChangeDeviceView(LocalPhotoActivity.this, view);
        }
        mChangeDeviceView.show("", "", "");
    }

    /**
     * 标题点击事件
     */
    private void onTitleClick() {
        // Defaults to true, so the first title click opens the popup.
        boolean isArrowDown = SKSharePerfance.getInstance().getBoolean("is_arrow_down", true);
        if (isArrowDown) {
            onArrowUpClick();
        }
    }

    /**
     * 箭头向上，弹出PupUpWindow
     */
    private void onArrowUpClick() {
        // The popup and its list are rebuilt on every open from the current mGruopMap.
        initPopupWindow();
        showPupUpWindow();
    }

    /**
     * 初始化弹出层
     * */
    private void initPopupWindow() {
        View contentView = View.inflate(this, R.layout.dialog_local_photo, null);
        mListView = (ListView) contentView.findViewById(R.id.dialog_listview);
        // mList can be null here, in which case the list keeps its layout sizes and gets a null
        // list.
        mList = subGroupOfImage(mGruopMap);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        if (!SKTextUtil.isNull(mList)) {
            // Four or more folders get a fixed height so the list scrolls; three folders wrap
            // their content.
            if (mList.size() >= 4) {
                params.height = getResources()
                        .getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(params);
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(params);
            }
        }

        mListView.setAdapter(new ImageGroupAdapter(this, mList));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 某一个文件、媒体数据
                // Stores the chosen position, which initData resets to 0 on entry.
                SKSharePerfance.getInstance().putInt("local_photo_toast_style", position);

                // Position 0 rebuilds mDatas from every folder in mList order, which follows the
                // HashMap's iteration order rather than the scan's date order; position p shows
                // folder mList.get(p - 1), so position 1 is the first folder.
                if (position == 0) {
                    mDatas.clear();
                    for (int i = 0; i < mGruopMap.size(); i++) {
                        mDatas.addAll(mGruopMap.get(mList.get(i).getFolderName()));
                    }
                } else {
                    mDatas.clear();
                    mDatas.addAll(mGruopMap.get(mList.get(position - 1)
                            .getFolderName()));
                }
                // The grid redraws from the rewritten mDatas, and dismissing the popup runs its
                // dismiss listener.
                mAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus and outside touches together let a tap outside the popup close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // 这句是为了防止弹出菜单获取焦点之后，点击activity的其他组件没有响应
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    /**
     * 显示PopupWindow
     */
    public void showPupUpWindow() {
        // The up arrow and a false flag block further title clicks until the popup closes;
        // onDismiss restores both.
        mIvArrow.setImageResource(R.mipmap.main_up_gray_arrow);
        SKSharePerfance.getInstance().putBoolean("is_arrow_down", false);
        // Horizontal offset from the title bar: title X minus the dimension, rounded; with X 300.0
        // and dimension 120, 180.5 becomes 180.
        int x = (int) ((mLlTitle.getX() - getResources().getDimensionPixelOffset(
                R.dimen.local_photo_classify_pupupwindow_x)) + 0.5);
        int y = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_y);
        mPopupWindow.showAsDropDown(mFlTitleBar, x, y);
        // Fires both after a folder is picked, since the item handler calls dismiss, and after a
        // tap outside.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {// 当某一个图片分组被选中后，或者PopWindow消失时
                mIvArrow.setImageResource(R.mipmap.main_down_gray_arrow);
                SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
            }
        });
    }

    /**
     * 获取分组图片
     */
    private List<LocalImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        // Returning null leaves the popup list without a size change and with no entries.
        if (SKTextUtil.isNull(mGruopMap)) {
            return null;
        }
        List<LocalImageBean> list = new ArrayList<LocalImageBean>();
        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
        /*
         * 进行文件和媒体数据存储
         */
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            LocalImageBean mImageBean = new LocalImageBean();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            mImageBean.setFolderName(key);
            mImageBean.setImageCounts(value.size());
            // Each list holds at least one path in newest-first order, so the top image is the
            // folder's newest one.
            mImageBean.setTopImagePath(value.get(0));
            list.add(mImageBean);
        }
        return list;
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back first closes an open device view and consumes the key; otherwise normal handling
        // runs.
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}

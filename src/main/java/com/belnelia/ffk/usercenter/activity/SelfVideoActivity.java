/*
 * Lists the device's videos from MediaStore as a grid of thumbnails with durations, and lets the
 * user filter them by folder or open one for playback. getVideos queries on a worker thread, fills
 * mDatas and groups the same beans by parent folder name in mGruopMap, then posts SCAN_OK or
 * SCAN_NULL to mHandler, which builds the adapter or shows the empty view. Tapping the title opens
 * a popup of folder groups built from mGruopMap; picking one refills mDatas and refreshes the
 * grid. The "is_arrow_down" preference records whether that popup may open, and a bottom panel and
 * device list handle linking to another device.
 */
package com.belnelia.ffk.usercenter.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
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
import com.belnelia.ffk.usercenter.adapter.VideoGroupAdapter;
import com.belnelia.ffk.usercenter.bean.LocalVideoBean;
import com.belnelia.ffk.usercenter.bean.VideoThumbnailBean;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.utils.SKTimeUtils;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 本地视频
 *
 */
public class SelfVideoActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SelfVideoActivity";
    private FrameLayout mFlTitleBar;
    private GridView mGridView;
    private FrameLayout mRlLink;
    private LinearLayout mLlVedioEmpty;
    private TextView mTvVedioEmpty;
    /**
     * Message codes posted to mHandler by the scan thread and by initPopupWindow.
     */
    private static final int SCAN_NULL = 0;
    private static final int SCAN_OK = 1;
    /**
     * Videos keyed by the name of their parent folder only, so two folders with the same name on
     * different paths share one group.
     */
    private HashMap<String, List<VideoThumbnailBean>> mGruopMap = new HashMap<String, List<VideoThumbnailBean>>();
    /**
     * One entry per folder group, rebuilt from mGruopMap each time the popup is prepared; the
     * popup's click handler indexes it.
     */
    private List<LocalVideoBean> mList = new ArrayList<LocalVideoBean>();
    private PopupWindow mPopupWindow;
    private ListView mListView;
    /**
     * Videos currently shown by the grid: the whole scan at first, then the chosen folder's
     * videos; the grid's click handler indexes it too.
     */
    private List<VideoThumbnailBean> mDatas = new ArrayList<VideoThumbnailBean>();
    private VideoAdapter mAdapter;
    private Dialog mDialog;
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;//底部按钮视图
    //显示选择设备列表视图
    private ChangeDeviceView mChangeDeviceView = null;
    /**
     * Created while the activity is constructed, so it runs on the main thread and lets the scan
     * thread touch views safely. It dismisses the loading dialog on every message before acting on
     * the code.
     */
    private Handler mHandler = new Handler() {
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
                    mAdapter = new VideoAdapter();
                    mGridView.setAdapter(mAdapter);
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set before super.onCreate so the base class can find the views.
        setContentView(R.layout.activity_self_photo);
        super.onCreate(savedInstanceState);
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        // mRlLink is only assigned in initView, so this line relies on initView having run inside
        // super.onCreate.
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        mLocalMediaBottomBtnView.show("", "", "");
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLocalMediaBottomBtnView.refreshView("","");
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
        createDialog();
    }

    private void createDialog() {
        mDialog = new Dialog(this, R.style.Loading_Dialog);
        mDialog.setContentView(R.layout.view_progress);
    }
    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.local_vedio));
        mTvVedioEmpty.setText(getString(R.string.current_have_no_local_vedio));
        mIvArrow.setImageResource(R.mipmap.main_down_gray_arrow);
        mIvArrow.setVisibility(View.VISIBLE);
        // Reset on every creation so the first title tap can open the folder popup.
        SKSharePerfance.getInstance().putBoolean("is_arrow_down", true);
        mLlTitle.setOnClickListener(this);
    }

    @Override
    protected void initData() throws Exception {
        // The last chosen folder row is kept under this key; 0 means the all-folders row.
        SKSharePerfance.getInstance().putInt("local_photo_toast_style", 0);
        getVideos();
    }

    private void getVideos() {
        // Without mounted external storage nothing is scanned and the loading dialog is never
        // shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SKToast.makeTextShort(mActivity, getString(R.string.local_photo_no_external_storage));
            return;
        }

        if(mDialog != null && !mDialog.isShowing()){
             mDialog.show();
        }
        // The query and thumbnail loading run off the main thread; results reach the UI only
        // through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    Uri mVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver mContentResolver = SelfVideoActivity.this.getContentResolver();
                    // Newest-modified first, so each folder's list, and mDatas, keep that order.
                    Cursor mCursor = mContentResolver.query(mVideoUri, new String[]{
                                    MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,
                                    MediaStore.Video.Media.DURATION,
                                    MediaStore.Video.Media.TITLE},
                            null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                    if (mCursor == null) {
                        mHandler.sendEmptyMessage(SCAN_NULL);
                    } else if (mCursor.getCount() == 0) {
                        mHandler.sendEmptyMessage(SCAN_NULL);
                        mCursor.close();
                    } else {
                        while (mCursor.moveToNext()) {
                            String path = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Video.Media.DATA));// 路径
                            Long time = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));// 时长
                            // Duration in milliseconds rounded to whole seconds: 61400 gives 61.4
                            // + 0.5 = 61.9, cast to 61; 61600 gives 62.1, cast to 62.
                            int vTime = (int) (time/1000.0f + 0.5f);
                            String videoTime = SKTimeUtils.convertTime(vTime);
                            String title = mCursor.getString(mCursor
                                    .getColumnIndex(MediaStore.Video.Media.TITLE));// 标题

                            VideoThumbnailBean bean = new VideoThumbnailBean();
                            // Must run while the cursor is still on this row, because the
                            // thumbnail is looked up by the row's _ID.
                            bean.setIcon(getVideoThumbnails(mContentResolver,mCursor));
                            bean.setTime(videoTime);
                            bean.setFile(path);
                            bean.setTitle(title);
                            // The same bean object goes into both mDatas and its folder list, so a
                            // later folder filter reuses these instances.
                            mDatas.add(bean);

                            File file = new File(path);
                            String parentName = file.getParentFile().getName();
                            if (!mGruopMap.containsKey(parentName)) {
                                List<VideoThumbnailBean> childList = new ArrayList<VideoThumbnailBean>();
                                childList.add(bean);
                                mGruopMap.put(parentName, childList);
                            } else {
                                mGruopMap.get(parentName).add(bean);
                            }
                        }
                        mCursor.close();
                        mHandler.sendEmptyMessage(SCAN_OK);
                    }
                }catch(Exception e){
                    SKLog.e(TAG,e.toString());
                }
            }
        }).start();
    }

    /**
     * Reads _ID from the cursor's current row and asks MediaStore for the small MICRO_KIND
     * thumbnail. It returns null when the id is missing or any step throws, and the grid then
     * shows a placeholder.
     */
    public Bitmap getVideoThumbnails(ContentResolver contentResolver,Cursor cursor) {
        Bitmap bitmap = null;
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));// 用于获取视频截取图
            if(videoId == null){
                bitmap = null;
            }else {
                long vid = Long.parseLong(videoId);
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, vid,
                        MediaStore.Video.Thumbnails.MICRO_KIND, options);
            }
        }catch(Exception e){
            SKLog.e(TAG,e.toString());
        }
        return bitmap;
    }

    @Override
    protected void setListener() throws Exception {
        mRlLink.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match mDatas indexes because the adapter reads the same list.
                VideoThumbnailBean bean = mDatas.get(position);
                Intent intent = new Intent(SelfVideoActivity.this,LocalVideoShowActivity.class);
                intent.putExtra("local_selected_video", bean);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == mFlBack.getId()){
            this.finish();
        }else if(v.getId() == mLlTitle.getId()){
            // The empty view is visible only after a SCAN_NULL, so the popup is blocked when there
            // is nothing to group.
            if(mLlVedioEmpty.getVisibility() == View.VISIBLE){
                SKToast.makeTextShort(this, getString(R.string.current_have_no_local_vedio));
            }else {
                onTitleClick();
            }
        }else if(mRlLink.getId() == v.getId()){
            pupUpDeviceList();
        }
    }

    private void pupUpDeviceList(){
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.self_photo_activity);
            mChangeDeviceView = new ChangeDeviceView(this, view);
        }
        mChangeDeviceView.show("", "", "");
    }

    /**
     * The flag is false while the popup is showing and is set back to true on dismiss, so a tap
     * only opens it when it is closed.
     */
    private void onTitleClick() {
        boolean isArrowDown = SKSharePerfance.getInstance().getBoolean("is_arrow_down",true);
        //点击向下箭头
        if (isArrowDown) {
            onArrowUpClick();
        }
    }

    private void onArrowUpClick() {
        initPopupWindow();
        showPupUpWindow();
    }

    /**
     * Builds a new popup and list each time. Four or more groups get a fixed height, which lets
     * the list scroll; fewer wrap their content.
     */
    private void initPopupWindow() {
        View contentView = View.inflate(mActivity, R.layout.dialog_local_photo, null);
        mListView = (ListView) contentView.findViewById(R.id.dialog_listview);
        mList = subGroupOfVideo(mGruopMap);
        ViewGroup.LayoutParams params = mListView.getLayoutParams();
        if(!SKTextUtil.isNull(mList)){
            if(mList.size()>=4){
                params.height = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_height);
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(params);
            }else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_width);
                mListView.setLayoutParams(params);
            }
        }
        if(!SKTextUtil.isNull(mList)){
            mListView.setAdapter(new VideoGroupAdapter(this,mList));
        }else {
            // With no usable group list, the empty view is shown through the same handler path as
            // an empty scan.
            mHandler.sendEmptyMessage(SCAN_NULL);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SKSharePerfance.getInstance().putInt("local_photo_toast_style", position);
                // Row 0 means all folders; row n maps to mList entry n - 1. Three groups therefore
                // give rows 0 to 3.
                if(position == 0){
                    mDatas.clear();
                    // mList was built from this same map, so the sizes match. The combined order
                    // follows HashMap iteration, not the newest-first scan order.
                    for (int i = 0; i < mGruopMap.size(); i++) {
                        mDatas.addAll(mGruopMap.get(mList.get(i).getFolderName()));
                    }
                }else {
                    mDatas.clear();
                    mDatas.addAll(mGruopMap.get(mList.get(position - 1).getFolderName()));
                }
                mAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();
            }
        });

        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        mPopupWindow = new PopupWindow(contentView, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    public void showPupUpWindow() {
        mIvArrow.setImageResource(R.mipmap.main_up_gray_arrow);
        SKSharePerfance.getInstance().putBoolean("is_arrow_down",false);
        // Offsets the popup left of the title by a dimension; the + 0.5 rounds before the int
        // cast.
        int x = (int) (mLlTitle.getX() - getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_x) + 0.5);
        int y = getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_pupupwindow_y);
        mPopupWindow.showAsDropDown(mFlTitleBar, x, y);
        // Restores the down arrow and re-enables opening whenever the popup closes, including an
        // outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setImageResource(R.mipmap.main_down_gray_arrow);
                SKSharePerfance.getInstance().putBoolean("is_arrow_down",true);
            }
        });
    }


    /**
     * Turns each folder group into a summary bean holding its name, video count and cover icon. It
     * returns null when the map is judged null.
     */
    private List<LocalVideoBean> subGroupOfVideo(HashMap<String, List<VideoThumbnailBean>> gruopMap) {
        List<LocalVideoBean> list = null;
        if (!SKTextUtil.isNull(gruopMap)) {
            list = new ArrayList<LocalVideoBean>();
            Iterator<Map.Entry<String, List<VideoThumbnailBean>>> it = gruopMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<VideoThumbnailBean>> entry = it.next();
                LocalVideoBean bean = new LocalVideoBean();
                String key = entry.getKey();
                List<VideoThumbnailBean> value = entry.getValue();
                bean.setFolderName(key);
                bean.setImageCounts(value.size());
                // Each list holds at least one bean from its creation in the scan. Index 0 is the
                // folder's most recently modified video, given the query's sort order.
                bean.setIcon(value.get(0).getIcon());
                list.add(bean);
            }
        }
        return list;
    }

    private class VideoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Reads mDatas live, so notifyDataSetChanged after refilling the list is enough to
            // refresh the grid.
            return (!SKTextUtil.isNull(mDatas))?mDatas.size():0;
        }

        @Override
        public Object getItem(int position) {
            return (!SKTextUtil.isNull(mDatas))?mDatas.get(position):null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row through the ViewHolder stored in its tag, so findViewById runs
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.holder_video_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.mIcon = (CustormImageView) convertView.findViewById(R.id.vedio_item_icon);
                holder.mTime = (TextView) convertView.findViewById(R.id.vedio_item_time);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            VideoThumbnailBean bean = mDatas.get(position);
            if(!SKTextUtil.isNull(bean)){
                if(SKTextUtil.isNull(bean.getIcon())){
                    holder.mIcon.setImageResource(R.mipmap.local_photo_top);
                }else {
                    holder.mIcon.setImageBitmap(bean.getIcon());
                }
                holder.mTime.setText(bean.getTime());
            }

            int width = getResources().getDisplayMetrics().widthPixels;
            // Square cells sized for four columns with five gaps. Integer division comes before
            // the + 0.5: width 1080 and gap 10 give (1080 - 50) / 4 = 257, then 257.5 is cast to
            // 257.
            int itemWidth = (int) ((width - getResources().getDimensionPixelOffset(R.dimen.local_photo_classify_listview_item_width) * 5) / 4 + 0.5);
            int itemHeight = itemWidth;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            convertView.setLayoutParams(params);
            return convertView;
        }
    }

    private class ViewHolder{
        CustormImageView mIcon;
        TextView mTime;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the device list is visible, any key just hides it and is consumed.
        if (mChangeDeviceView != null && mChangeDeviceView.isVisible()) {
            mChangeDeviceView.hide();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

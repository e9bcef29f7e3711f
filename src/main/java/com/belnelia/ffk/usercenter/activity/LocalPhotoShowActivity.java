/*
 * Shows one image at a time in a pager over the paths and start position passed from
 * LocalPhotoActivity, and pushes the current image to a DLNA device. For the current path it
 * builds an HTTP URL with MediaHandleUtil and takes the title from the URL's last segment, then
 * gives both to the bottom bar. send() hands them to DLNAManager for the selected device, or opens
 * the device list when no device is chosen. A page change updates the "n/total" title and the URL,
 * and pushes again while DLNA status is not stopped; event 3015 also opens the device list.
 */
package com.belnelia.ffk.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtedex.dlna.DLNAManager;
import com.galtedex.dlna.device.Device;
import com.galtedex.dlna.util.MediaHandleUtil;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.image.HackyViewPager;
import com.belnelia.ffk.usercenter.panel.LocalMediaBottomBtnView;
import com.belnelia.ffk.utils.EventAction;
import com.belnelia.ffk.view.ChangeDeviceView;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;

/**
 * 用户中心，本地文件，本地图片，本地图片的逐张展示
 * 
 */
public class LocalPhotoShowActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFlTitleBar;
    /**
     * 本地图片展示viewpager
     */
    private HackyViewPager mViewPager;
    /**
     * Both are filled from the intent in initTitleBar.
     */
    private int curPosition;
    private ArrayList<String> mDatas;
    /** 链接View */
    private FrameLayout mRlLink;
    /** 底部按钮 */
    private LocalMediaBottomBtnView mLocalMediaBottomBtnView;
    /** DeviceView */
    private ChangeDeviceView mChangeDeviceView = null;
    /*
     * 单文件相关接口所必须的属性
     */
    private String httpUrl;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mRlLink, mDatas and curPosition are set in initView and initTitleBar yet read right
        // after super.onCreate, so those must already have run; keep this order.
        setContentView(R.layout.activity_local_photo_show);
        super.onCreate(savedInstanceState);
        mLocalMediaBottomBtnView = new LocalMediaBottomBtnView(this);
        mRlLink.addView(mLocalMediaBottomBtnView.getRootView());
        String imageUrl = mDatas.get(curPosition);
        httpUrl = MediaHandleUtil.generateHttp(imageUrl);
        // Takes the text after the last slash, so a URL ending in /IMG_1.jpg gives IMG_1.jpg; with
        // no slash the whole URL is the title.
        title = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
        mLocalMediaBottomBtnView.show("object.item.imageItem", title, httpUrl);
        // Opening the screen pushes the starting image at once, or opens the device list when no
        // device is selected.
        if (send()) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends the current title and URL to the bar each time the screen resumes.
        mLocalMediaBottomBtnView.refreshView(title, httpUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalMediaBottomBtnView.hide();
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.local_photo_fl_titlebar);
        mViewPager = (HackyViewPager) findViewById(R.id.local_photo_viewpager);
        mRlLink = (FrameLayout) findViewById(R.id.dlna_rl_link);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mFlBack.setOnClickListener(this);
        Intent intent = getIntent();
        // A missing position starts at the first image.
        curPosition = intent.getIntExtra("local_photo_position", 0);
        mDatas = intent.getStringArrayListExtra("local_photo_photos");
        showImageSort();
        // The adapter holds the same list object, so pager pages and mDatas indexes match.
        mViewPager.setAdapter(new LocalPhotoShowAdapter(mDatas));
        mViewPager.setCurrentItem(curPosition);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {// 当你选中其中某一个时
                // Title, URL and bar all follow the newly selected page.
                curPosition = position;
                showImageSort();
                String imageUrl = mDatas.get(curPosition);
                httpUrl = MediaHandleUtil.generateHttp(imageUrl);
                title = httpUrl.substring(httpUrl.lastIndexOf("/") + 1);
                mLocalMediaBottomBtnView.refreshView(title, httpUrl);
                // Pushes again only while DLNA is not stopped, so browsing without a session does
                // not open the device list on each swipe.
                if (!DLNAManager.getInstance().getDlnaStatus().equals("DLNA_STATUS_STOP")) {
                    send();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// 正在滑动时

            }

            @Override
            public void onPageScrollStateChanged(int state) {// 滑动状态发生变化时

            }
        });
    }

    private void showImageSort() {
        if (!SKTextUtil.isNull(mDatas)) {
            // Shows a one-based counter: curPosition 2 in a list of 10 reads "3/10".
            mTvTitle.setText((curPosition + 1) + "/" + mDatas.size());
        }
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        mRlLink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mFlBack.getId() == v.getId()) {
            finish();
        } else if (mRlLink.getId() == v.getId()) {
            pupUpDeviceList();
        }
    }

    private void pupUpDeviceList() {
        if (mChangeDeviceView == null) {
            RelativeLayout view = (RelativeLayout) findViewById(R.id.local_photo_activity);
            mChangeDeviceView = new ChangeDeviceView(LocalPhotoShowActivity.this, view);
        }
        // The device view gets this image's type, title and URL; DLNAManager's stored bean and
        // play info are then cleared and its type set to 3, the same setup send() uses before
        // pushing.
        mChangeDeviceView.show("object.item.imageItem", title, httpUrl);
        DLNAManager.getInstance().setmBean(null);
        DLNAManager.getInstance().setCurPushedPlayInfo(null);
        DLNAManager.getInstance().setDlnaType(3);
    }

    /**
     * 内部类，遍历图片
     */
    private class LocalPhotoShowAdapter extends PagerAdapter {
        private ArrayList<String> datas;
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return !SKTextUtil.isNull(datas) ? datas.size() : 0;
        }

        LocalPhotoShowAdapter(ArrayList<String> images) {
            this.datas = images;
            inflater = getLayoutInflater();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, then added at index 0; the returned view is the key
            // isViewFromObject compares against.
            View imageLayout = inflater.inflate(R.layout.local_image_pager_item, view, false);
            CustormImageView imageView = (CustormImageView) imageLayout.findViewById(R.id.image);
            imageView.setImageLocalUrl(mActivity, datas.get(position));
            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * 单设备推送
     */
    private boolean send() {
        boolean result = false;
        // With no current device the user is sent to pick one, and the result stays false.
        Device choiceDevice = DLNAManager.getInstance().getCurrentDevice();
        if (SKTextUtil.isNull(choiceDevice)) {
            // 未选择设备时弹出设备列表
            pupUpDeviceList();
        } else {
            if (!SKTextUtil.isNull(mDatas)) {
                DLNAManager.getInstance().setmBean(null);
                DLNAManager.getInstance().setCurPushedPlayInfo(null);
                DLNAManager.getInstance().setDlnaType(3);
                // Pushes the title and URL derived for curPosition, with DLNAManager's own
                // listener for completion.
                DLNAManager.getInstance().dlna_image_play(LocalPhotoShowActivity.this, title, httpUrl,
                        DLNAManager.getInstance().actionFinishedlistener);
                result = true;
            }
        }
        return result;
    }

    /**
     * 接收通知事件
     * 
     * @param eventAction 接收事件对象
     */
    @Override
    public void onEventMainThread(EventAction eventAction) {
        if (eventAction == null) {
            return;
        }
        int action = eventAction.getAction();
        // Action 3015 reopens the device list; every other action is ignored.
        if (action == 3015) {
            pupUpDeviceList();
        }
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

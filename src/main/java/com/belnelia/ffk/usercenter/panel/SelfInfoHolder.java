/*
 * Builds the user-centre menu panel from holder_self_info and turns taps on its entries into
 * screen launches. initView inflates the layout, caches the entry views, sets their visibility and
 * registers the holder itself as the click listener. onClick then compares the tapped view's id
 * with each cached view and calls a small method that starts one activity through an explicit
 * Intent. initData is empty, so the panel holds no data of its own and looks the same on every
 * bind.
 */
package com.belnelia.ffk.usercenter.panel;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtedex.dlna.device.Device;
import com.belnelia.enums.VersionType;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.live.activity.ConnectDeviceActivity;
import com.belnelia.ffk.usercenter.activity.SelfCollectActivity;
import com.belnelia.ffk.usercenter.activity.SelfFileActivity;
import com.belnelia.ffk.usercenter.activity.SelfProgramActivity;
import com.belnelia.ffk.usercenter.activity.SelfSettingActivity;

public class SelfInfoHolder extends BaseHolder<Void> implements View.OnClickListener {
    private TextView        mInfoTv;

    private FrameLayout     mInfoAppointmentLine;

    private TextView        mInfoCollect;

    private TextView        mInfoAppointment;

    private TextView        mInfoFile;

    private TextView        mInfoSetting;

    private Device          mCurrentDevice;

    public SelfInfoHolder(BaseActivity mBaseActivity) {
        super(mBaseActivity);
    }

    @Override
    protected View initView() {
        View view = View.inflate(mContext, R.layout.holder_self_info, null);
        mInfoCollect = (TextView) view.findViewById(R.id.info_collect);
        mInfoAppointmentLine = (FrameLayout) view.findViewById(R.id.info_appointment_line);
        mInfoAppointment = (TextView) view.findViewById(R.id.info_appointment);
        mInfoFile = (TextView) view.findViewById(R.id.info_file);
        // The file entry shows for every version type except FFK. equals is called on the result
        // of getVersionType(), so that result must not be null.
        if (BaseApplication.getVersionType().equals(VersionType.FFK)) {
            mInfoFile.setVisibility(View.GONE);
        } else {
            mInfoFile.setVisibility(View.VISIBLE);
        }
        mInfoTv = (TextView) view.findViewById(R.id.info_tv);
        mInfoSetting = (TextView) view.findViewById(R.id.info_setting);
        // The TV entry is hidden, and unlike the other entries it gets no click listener in this
        // method.
        mInfoTv.setVisibility(View.GONE);
        mInfoFile.setOnClickListener(this);
        mInfoAppointment.setOnClickListener(this);
        mInfoSetting.setOnClickListener(this);
        mInfoAppointmentLine.setVisibility(View.VISIBLE);
        mInfoCollect.setVisibility(View.VISIBLE);
        mInfoCollect.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData(Void mData) {
    }

    /**
     * 点击监听
     * 
     */
    @Override
    public void onClick(View mView) {
        // Dispatch goes by view id, so every entry in holder_self_info needs a distinct id. The
        // branches are tested in order and the first match wins.
        if (mInfoTv.getId() == mView.getId()) {
            BaseApplication.getInstance();
            // 停止后2秒内不响应电视点击
            if (BaseApplication.getCurrentTimeMills() - BaseApplication.stopMomokanTime > 2000L) {
                onTvClick();
            }
        } else if (mInfoFile.getId() == mView.getId()) {
            onFileClick();
        } else if (mInfoCollect.getId() == mView.getId()) {
            onCollectClick();
        } else if (mInfoAppointment.getId() == mView.getId()) {
            onAppointmentClick();
        } else if (mInfoSetting.getId() == mView.getId()) {
            onSettingClick();
        }
    }

    /**
     * 电视点击效果
     * 
     */
    private void onTvClick() {
        gotoSelfTVActivity();
    }

    /**
     * 界面跳转
     * 
     */
    private void gotoSelfTVActivity() {
        // The entry methods all follow the same pattern: an explicit Intent for one activity
        // class, started from the holder's mContext with no extras.
        Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
        mContext.startActivity(intent);
    }

    private void gotoDeviceListActivity() {
    }

    /**
     * 小飞机点击效果
     * 
     */
    private void onFileClick() {
        Intent intent = new Intent(mContext, SelfFileActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 我的收藏界面
     * 
     */
    private void onCollectClick() {
        Intent intent = new Intent(mContext, SelfCollectActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 直播预约
     * 
     */
    private void onAppointmentClick() {
        Intent intent = new Intent(mContext, SelfProgramActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 设置界面
     * 
     */
    private void onSettingClick() {
        Intent intent = new Intent(mContext, SelfSettingActivity.class);
        mContext.startActivity(intent);
    }
}

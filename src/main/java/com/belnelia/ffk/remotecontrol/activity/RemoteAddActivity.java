/*
 * Screen where the user adds a remote. It puts a RemoteAddHolder panel under the shared title bar
 * and, as soon as the views are built, shows a tip dialog that cannot be cancelled. Confirming
 * that tip starts the holder's help at step 1. The holder's back button opens a confirmation that
 * clears the stored login info through SKManager and closes the screen.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.panel.RemoteAddHolder;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.util.SKToast;

public class RemoteAddActivity extends BaseActivity {
    private FrameLayout mFlTitle;              //标题栏
    private FrameLayout mFlSetting;            //主页面
    private RemoteAddHolder mRemoteAddHolder;
    /**
     * The layout is set before super.onCreate, so the views exist for any lookup the base class
     * does during its own onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_remote_select);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        mFlTitle=(FrameLayout) findViewById(R.id.activity_set_fl_title);
        mFlSetting=(FrameLayout) findViewById(R.id.activity_set_fl_setting);
        // The holder's root view is added into the main frame, and the holder's buttons are wired
        // later in initData.
        mRemoteAddHolder=new RemoteAddHolder(this);
        mFlSetting.addView(mRemoteAddHolder.getRootView());
        String des="使用时，请将手机对准机顶盒！";
        // Shown from initView, so the tip appears while the screen is first being built.
        showDialog(des);
    }

    /**
     * mTitleBarHolder and mTvTitle come from BaseActivity; the holder's root view is attached to
     * this screen's title frame.
     */
    @Override
    protected void initTitleBar() throws Exception {
        mFlTitle.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText("当前城市");
    }

    /**
     * The title-bar back only finishes, but the holder's back button goes through the logout
     * confirmation in onBackClick.
     */
    @Override
    protected void initData() {
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRemoteAddHolder.getBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();//退出登录
            }
        });
    }

    @Override
    protected void setListener() throws Exception {

    }

    /**
     * Cancel only dismisses. OK removes the login info, dismisses, shows a short toast and
     * finishes, in that order.
     */
    private void onBackClick(){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
        // Not cancelable, so back or an outside tap cannot close it, and the user must pick one of
        // its two buttons.
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk=(TextView)dialog.findViewById(R.id.common_sure_btn);
        TextView tvCancel=(TextView)dialog.findViewById(R.id.common_native_btn);
        TextView tvTitle=(TextView)dialog.findViewById(R.id.common_title_tv);
        tvTitle.setText("确认退出登录吗？");
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKManager.removeUserLoginInfo(RemoteAddActivity.this);
                dialog.dismiss();
                SKToast.makeTextShort(RemoteAddActivity.this,"成功退出登录");
                finish();
            }
        });
    }
    /**
     * Uses mActivity from BaseActivity as the dialog's context and puts des into the dialog's
     * description view.
     */
    private void showDialog(String des) {
        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.remote_add_tip_dialog);
        dialog.setCancelable(false);
        dialog.show();
        TextView tvOk = (TextView) dialog.findViewById(R.id.bind_success_ok);
        TextView tvDes = (TextView) dialog.findViewById(R.id.bind_success_des);
        tvDes.setText(des);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The help sequence starts only after the user dismisses the tip, so closing the
                // dialog is what begins step 1.
                mRemoteAddHolder.showHelpStep(1);
            }
        });
    }
}

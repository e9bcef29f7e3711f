/*
 * Screen where the user selects a remote. It places a RemoteSelectHolder panel under the shared
 * title bar, and the title-bar back simply finishes. The holder's back button instead opens a
 * confirmation that clears the stored login info through SKManager before closing.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.panel.RemoteSelectHolder;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.transport.framework.util.SKToast;

public class RemoteSelectActivity extends BaseActivity {
    private FrameLayout mFlTitle;              //标题栏
    private FrameLayout mFlSetting;            //主页面
    private RemoteSelectHolder remoteSelectHolder;
    /**
     * Holds the activity itself and is assigned only after super.onCreate returns, so it is null
     * during the base class's onCreate.
     */
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the frames looked up in initView are present
        // if the base class triggers it.
        setContentView(R.layout.activity_remote_select);
        super.onCreate(savedInstanceState);
        mContext=this;

    }

    @Override
    protected void initView() {
        mFlTitle=(FrameLayout) findViewById(R.id.activity_set_fl_title);
        mFlSetting=(FrameLayout) findViewById(R.id.activity_set_fl_setting);
        // The holder is created here and its back button is wired in initData, so the order keeps
        // it non-null when the listener is attached.
        remoteSelectHolder=new RemoteSelectHolder(this);
        mFlSetting.addView(remoteSelectHolder.getRootView());
    }

    @Override
    protected void initTitleBar() throws Exception {
        // mTitleBarHolder and mTvTitle are inherited from BaseActivity and are placed into this
        // screen's title frame.
        mFlTitle.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText("当前城市");
    }

    @Override
    protected void initData() {
        mFlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        remoteSelectHolder.getBtnBack().setOnClickListener(new View.OnClickListener() {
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
     * The dialog cannot be cancelled. Its cancel button only dismisses it, and its OK button
     * clears the login info, shows a toast and finishes the activity.
     */
    private void onBackClick(){
        final Dialog dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_common);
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
                // The login info is removed before the dialog and activity close, so it is cleared
                // even though the screen is already going away.
                SKManager.removeUserLoginInfo(RemoteSelectActivity.this);
                dialog.dismiss();
                SKToast.makeTextShort(RemoteSelectActivity.this,"成功退出登录");
                finish();
            }
        });
    }
}

/*
 * Builds the screen for adding an IR remote of one fixed key type. Its buttons and five-way pad
 * send infrared codes looked up in a key-name map, so the user can check that the device responds.
 * The OK button opens a rename dialog; confirming it records the remote through the application's
 * remote device database helper and returns to MainActivity. A help image with a step counter can
 * be shown over the screen, and tapping it either hides it or leaves for MainActivity. initView
 * must run before showHelpStep, because initView is where the help image is found.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.MainActivity;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseHolder;
import com.belnelia.ffk.remotecontrol.common.RcCommon;
import com.belnelia.ffk.remotecontrol.ir.IrTopWay_2;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.keycode.KeyValue;
import com.belnelia.ffk.remotecontrol.view.RcFivewayImg;
import com.belnelia.util.remote.RemoteDevice;

import java.util.Map;

/**
 * 添加遥控器Holder
 */
public class RemoteAddHolder extends BaseHolder<Void> implements View.OnClickListener{

    private static final String TAG = "RemoteAddHolder";

    private View view;
    private Button mBtnBack;
    private Button remoteAddVolUp, remoteAddVolDown;
    private TextView remoteDeviceMute,remoteDeviceBack ;
    private Button remoteAddChannelUp,remoteAddChannelDown ;
    private RcFivewayImg rcFivewayImg;
    private Button btnOK;
    private ImageView helpImageView;
    /**
     * Help step: with 1, a tap on the help image only hides it and moves the step to 2; with any
     * other value the tap opens MainActivity.
     */
    private int status = 1;//指引状态

    /**
     * Maps key names such as KEYCODE_UP to the codes passed to IrTopWay_2.irSend; it is filled
     * once in the constructor for the fixed key type.
     */
    private Map<String, Integer> mKeyValueMap;//按键值


    public Button getBtnBack() {
        return mBtnBack;
    }

    public RemoteAddHolder(Context activity) {
        super(activity);
        mKeyValueMap = KeyValue.getKeyValue(KeyValue.Type_TopWay_2);
    }

    @Override
    protected View initView() {
        view = View.inflate(mContext, R.layout.holder_self_remote_add, null);
        mBtnBack = (Button) view.findViewById(R.id.setting_btn_back);
        remoteAddVolUp = (Button) view.findViewById(R.id.remote_add_vol_up);
        remoteAddVolDown = (Button) view.findViewById(R.id.remote_add_vol_down);
        remoteDeviceMute = (TextView) view.findViewById(R.id.remote_add_mute);
        remoteDeviceBack = (TextView) view.findViewById(R.id.remote_add_back);
        remoteAddChannelUp = (Button) view.findViewById(R.id.remote_add_channel_up);
        remoteAddChannelDown = (Button) view.findViewById(R.id.remote_add_channel_down);
        rcFivewayImg = (RcFivewayImg) view.findViewById(R.id.rc_keypad_fiveway);
        btnOK = (Button) view.findViewById(R.id.remote_add_ok);
        helpImageView = (ImageView)view.findViewById(R.id.remote_add_help_iv);

        remoteAddVolUp.setOnClickListener(this);
        remoteAddVolDown.setOnClickListener(this);
        remoteDeviceMute.setOnClickListener(this);
        remoteDeviceBack.setOnClickListener(this);
        remoteAddChannelUp.setOnClickListener(this);
        remoteAddChannelDown.setOnClickListener(this);
        // Only key-down events send a code, so each press of a direction sends one IR code.
        rcFivewayImg.setKeyEventListener(new RcCommon.IRcKeyEventListener() {
            @Override
            public void onKeyClick(int key) {

            }

            @Override
            public void onKeyDown(int key) {
                String keycode ="";
                switch (key){
                    case R.attr.state_5way_pressed_up:
                        keycode = "KEYCODE_UP";
                        break;
                    case R.attr.state_5way_pressed_down:
                        keycode = "KEYCODE_DOWN";
                        break;
                    case R.attr.state_5way_pressed_left:
                        keycode = "KEYCODE_LEFT";
                        break;
                    case R.attr.state_5way_pressed_right:
                        keycode = "KEYCODE_RIGHT";
                        break;
                }

                // A key the map lacks, a direction not listed above, or a null map sends nothing.
                if (mKeyValueMap != null && mKeyValueMap.containsKey(keycode)) {
                    IrTopWay_2.irSend(mKeyValueMap.get(keycode));
                }
            }

            @Override
            public void onKeyUp(int key) {

            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        helpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With status 1 the first tap only hides the image and advances to 2; the image is
                // then gone, so the next step has to come through showHelpStep. For example, after
                // showHelpStep(2) a tap opens MainActivity.
                if(status==1){
                    v.setVisibility(View.GONE);
                    status++;
                }else{
                    startMainActivity();
                }
            }
        });

        return view;
    }



    @Override
    protected void initData(Void data) {

    }


    /**
     * 通过状态码显示新手指引页
     */
    public void showHelpStep(int nStepNumber) {
        // Any step number is accepted; only 1 gets special handling in the tap handler.
        status = nStepNumber;
        helpImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String keycode ="";
        switch (id){
            case R.id.remote_add_vol_up:
                keycode = "KEYCODE_VOLUME_UP";
                break;
            case R.id.remote_add_vol_down:
                keycode = "KEYCODE_VOLUME_DOWN";
                break;
            case R.id.remote_add_mute:
                keycode = "KEYCODE_MUTE";
                break;
            case R.id.remote_add_back:
                keycode = "KEYCODE_BACK";
                break;
            // Channel up and down send the same codes as the five-way pad's up and down.
            case R.id.remote_add_channel_up:
                keycode = "KEYCODE_UP";
                break;
            case R.id.remote_add_channel_down:
                keycode = "KEYCODE_DOWN";
                break;
        }

        // Same lookup as the pad listener: ids not listed and names missing from the map send
        // nothing.
        if (mKeyValueMap != null && mKeyValueMap.containsKey(keycode)) {
            IrTopWay_2.irSend(mKeyValueMap.get(keycode));
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog(){
        final Dialog dialog = new Dialog(mContext);
        // The title feature has to be requested before setContentView; the dialog cannot be
        // cancelled by back or by outside taps, only closed by its two buttons.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remote_add_rename);
        dialog.setCancelable(false);
        dialog.show();
        // The buttons are looked up inside the dialog's own content, which exists once
        // setContentView has run.
        TextView tvOk = (TextView)dialog.findViewById(R.id.sure_btn);
        TextView tvCancel = (TextView)dialog.findViewById(R.id.native_btn);
        final EditText editNameText = (EditText)dialog.findViewById(R.id.dialog_remote_add_edit_name);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               dialog.dismiss();

                // The name is stored exactly as entered, with no length check.
                String name = editNameText.getText().toString();
                // Records the fixed key type as the current IR type before the remote is saved.
                IrUtil.setCurrentIrType(KeyValue.Type_TopWay_2);

                if (IrUtil.getCurrentIrType() == -1) { // 没有有效类型
                }
                //将添加的遥控器写入数据库

                RemoteDevice remoteDevice = new RemoteDevice(KeyValue.Type_TopWay_2,"",true,"天威视讯",name);
                // The insert runs on the click's thread before the screen switches to
                // MainActivity.
                BaseApplication.remoteDeviceDBHelper.insert(remoteDevice);
                //然后回到主界面
                startMainActivity();
            }
        });
    }

    public void startMainActivity(){
        Intent intent = new Intent(mContext,MainActivity.class);
        // MainActivity gets status 1 in its extras, both after a save and from the help image.
        intent.putExtra("status",1);
        mContext.startActivity(intent);
    }


}

/*
 * Hosts the TV remote and swaps one control panel at a time into a shared content container: keys,
 * number pad, touch pad or joystick. Each panel is created on first use and reused afterwards.
 * switchPad also sets the screen orientation and title for the chosen panel and hides the
 * touch-select dropdown, which the title text toggles. Every exit path (back key, the title-bar
 * buttons, or a matching event) uses the same slide-to-top exit animation.
 */
package com.belnelia.ffk.remotecontrol.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.remotecontrol.ir.IrUtil;
import com.belnelia.ffk.remotecontrol.panel.JoyRemoterFragment;
import com.belnelia.ffk.remotecontrol.panel.KeyRemoterFragment;
import com.belnelia.ffk.remotecontrol.panel.NumRemoterFragment;
import com.belnelia.ffk.remotecontrol.panel.TouchRemoterFragment;
import com.belnelia.ffk.remotecontrol.panel.TouchSelectFragment;
import com.belnelia.ffk.utils.EventAction;

public class TvRemoterActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Frame that receives the inherited title bar's root view in initTitleBar.
     */
    private FrameLayout mFlTitleBar;
    /**
     * Panels are kept after first creation, so switching back reuses the same instance instead of
     * building a new one.
     */
    private KeyRemoterFragment keyRemoterFragment;
    private NumRemoterFragment numRemoterFragment;
    private TouchRemoterFragment touchRemoterFragment;
    private JoyRemoterFragment joyRemoterFragment;
    private TouchSelectFragment touchSelectFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rc_layout);
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so it sets the enter and exit animations for opening this
        // activity.
        overridePendingTransition(R.anim.in_from_top,R.anim.out_to_bottom);
    }

    @Override
    protected void initView() {
        mFlTitleBar= (FrameLayout) findViewById(R.id.tvremoter_fl_titlebar);
    }

    @Override
    protected void initTitleBar() throws Exception {
        // The back frame is hidden here, so leaving goes through the right-hand image, tapping the
        // title, or the back key.
        mFlBack.setVisibility(View.GONE);
        mFlRight.setImageDrawable(getResources().getDrawable(R.drawable.tv_remote_delete_selector));
        mFlRight.setVisibility(View.VISIBLE);
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        Drawable dwCompoundRight=getResources().getDrawable(R.mipmap.ic_titlebar_arrow_down);
        // setCompoundDrawables needs explicit bounds, so the arrow is sized to its minimum width
        // and height before it is attached to the right of the title.
        dwCompoundRight.setBounds(0,0,dwCompoundRight.getMinimumWidth(),dwCompoundRight.getMinimumHeight());
        mTvTitle.setCompoundDrawables(null, null, dwCompoundRight, null);
        mTvTitle.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.rc_title_compound_drawable_padding));
        mTvTitle.setOnClickListener(this);
        mFlRight.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Opens with the key panel, which also forces portrait orientation and sets the key-remote
        // title.
        switchPad(R.id.touchpad_change_key);
        IrUtil.hasIrEmitter();
    }

    @Override
    protected void setListener() throws Exception {

    }
    /**
     * The key, number and touch panels need portrait and the joystick needs landscape. Orientation
     * is requested only when it differs from the current request. An unknown id changes nothing.
     */
    public void switchPad(int id) {
        switch (id) {
            case R.id.touchpad_change_key:
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (keyRemoterFragment == null) {
                    keyRemoterFragment = new KeyRemoterFragment();
                }
                // Skips the replace when the panel is already on screen, so a repeated switch does
                // not remove and re-add the same fragment.
                if (!keyRemoterFragment.isVisible())
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,keyRemoterFragment).commit();
                hideTouchSelect();
                mTvTitle.setText("按键遥控");
                break;
            case R.id.touchpad_change_num:
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (numRemoterFragment == null) {
                    numRemoterFragment = new NumRemoterFragment();
                }
                if (!numRemoterFragment.isVisible())
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,numRemoterFragment).commit();
                hideTouchSelect();
                mTvTitle.setText("数字遥控");
                break;
            case R.id.touchpad_change_touch:
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (touchRemoterFragment == null) {
                    touchRemoterFragment = new TouchRemoterFragment();
                }
                if (!touchRemoterFragment.isVisible()) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,touchRemoterFragment).commit();
                }
                hideTouchSelect();
                mTvTitle.setText("触屏遥控");
                break;
            case R.id.touchpad_change_joy:
                // The joystick is the only panel shown in landscape, so switching from it back to
                // any other panel requests portrait again.
                if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                if (joyRemoterFragment == null) {
                    joyRemoterFragment = new JoyRemoterFragment();
                }
                if (!joyRemoterFragment.isVisible())
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content,joyRemoterFragment).commit();
                hideTouchSelect();
                mTvTitle.setText("游戏遥控");
                break;
            default:
                break;
        }
    }
    //显示隐藏触屏下拉
    public void hideOrShowTouchSelect(){
        if(touchSelectFragment==null){
            touchSelectFragment=new TouchSelectFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_select,touchSelectFragment).commit();
        }else {
            if(touchSelectFragment.isHidden()){
                getSupportFragmentManager().beginTransaction().show(touchSelectFragment).commit();
            }else if(!touchSelectFragment.isHidden()){
                getSupportFragmentManager().beginTransaction().hide(touchSelectFragment).commit();
            }
        }

    }
    /**
     * Does nothing if the dropdown has never been created or is already hidden.
     */
    public void hideTouchSelect(){
        if(touchSelectFragment!=null){
            if(!touchSelectFragment.isHidden()){
                getSupportFragmentManager().beginTransaction().hide(touchSelectFragment).commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back id and the edit id both finish with no enter animation and the slide-to-top
        // exit; a tap on the title only toggles the dropdown.
        switch (v.getId()){
            case R.id.holder_com_fl_back:
                finish();
                overridePendingTransition(0,R.anim.out_to_top);
                break;
            case R.id.holder_com_tv_title:
                hideOrShowTouchSelect();
                break;
            case R.id.holder_com_iv_edit:
                finish();
                overridePendingTransition(0,R.anim.out_to_top);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the exit animation below overrides the default transition of the
        // finishing activity.
        super.onBackPressed();
        overridePendingTransition(0,R.anim.out_to_top);
    }

    @Override
    public void onEventMainThread(EventAction event) {
        // A null event is dropped without reaching super. Action 7013 closes the screen with the
        // usual exit animation, and all other actions are handled only by super.
        if(event!=null){
            super.onEventMainThread(event);
            int action=event.getAction();
            switch (action){
                case 7013:
                    finish();
                    overridePendingTransition(0,R.anim.out_to_top);
                    break;
            }
        }
    }
}

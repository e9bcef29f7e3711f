/*
 * Shows the solution menu: four setting rows that each open their own activity through an explicit
 * Intent, plus the inherited back button, which closes the screen. initView looks up the rows,
 * initTitleBar mounts the shared title bar and sets its title, and setListener routes all five
 * clicks to onClick, which picks the target by comparing view ids.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.view.SettingItemView;

/**
 * @Title: 解决方案
 */
public class HelpMethodActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFlTitleBar;
    private SettingItemView mSivBox;
    private SettingItemView mSivThird;
    private SettingItemView mSivMarket;
    private SettingItemView mSivU;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that lookups made during the base class's
        // creation find these views.
        setContentView(R.layout.activity_help_method);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.help_method_fl_titlebar);
        mSivBox = (SettingItemView) findViewById(R.id.help_method_siv_box);
        mSivThird = (SettingItemView) findViewById(R.id.help_method_siv_third);
        mSivMarket = (SettingItemView) findViewById(R.id.help_method_siv_market);
        mSivU = (SettingItemView) findViewById(R.id.help_method_siv_u);
    }

    @Override
    protected void initTitleBar() throws Exception {
        //添加TitleBar布局
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        //设置TitleBar标题
        mTvTitle.setText(getString(R.string.help_method));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        //返回监听
        mFlBack.setOnClickListener(this);
        // Every row uses this activity as its listener, so a new row needs both a registration
        // here and a matching branch in onClick.
        mSivBox.setOnClickListener(this);
        mSivThird.setOnClickListener(this);
        mSivMarket.setOnClickListener(this);
        mSivU.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared in order; a click from a view with none of these ids falls through
        // every branch and does nothing.
        if (v != null) {
            if (v.getId() == mFlBack.getId()) {
                finish();
            } else if (v.getId() == mSivBox.getId()) {
                //机顶盒
                onBoxClick();
            } else if (v.getId() == mSivThird.getId()) {
                //第三方应用
                onThirdClick();
            } else if (v.getId() == mSivMarket.getId()) {
                //FFK应用市场
                onMarketClick();
            } else if (v.getId() == mSivU.getId()) {
                //U淘app
                onUClick();
            }
        }
    }

    /**
     * 机顶盒
     */
    private void onBoxClick() {
        // Each handler starts its target with no extras, so the target screen receives no data
        // from this one.
        Intent intent = new Intent(this, MethodBoxActivity.class);
        startActivity(intent);
    }

    /**
     * 第三方应用
     */
    private void onThirdClick() {
        Intent intent = new Intent(this, MethodThirdActivity.class);
        startActivity(intent);
    }

    /**
     * FFK应用市场
     */
    private void onMarketClick() {
        Intent intent = new Intent(this, MethodMarketActivity.class);
        startActivity(intent);
    }

    /**
     * U淘app
     */
    private void onUClick() {
        Intent intent = new Intent(this, MethodUActivity.class);
        startActivity(intent);
    }
}

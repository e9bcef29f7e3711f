/*
 * Shows the static about-us screen: it inflates its layout, puts the shared title bar in its frame
 * with the about-us title, loads no data, and closes when the back button is tapped.
 */
package com.belnelia.ffk.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;

public class SelfAboutUsActivity extends BaseActivity {
    private FrameLayout mFlTitlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so initView can find the title-bar frame in it.
        setContentView(R.layout.activity_about_us);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mFlTitlebar = (FrameLayout) findViewById(R.id.about_us_fl_titlebar);
    }

    @Override
    protected void initTitleBar() throws Exception
    {
        mFlTitlebar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.about_us));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }


}

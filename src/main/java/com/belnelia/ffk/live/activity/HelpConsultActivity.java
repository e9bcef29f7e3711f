package com.belnelia.ffk.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;

/**
 * @Title: 人工咨询 (the "consult" entry of HelpFeedbackActivity): how to reach a person for help.
 */
public class HelpConsultActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFlTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate so that initView finds its views.
        setContentView(R.layout.activity_help_consult);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.help_consult_fl_titlebar);
    }

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        mTvTitle.setText(getString(R.string.help_consult));
    }

    @Override
    protected void initData() throws Exception {
    }

    @Override
    protected void setListener() throws Exception {
        mFlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == mFlBack.getId()) {
            finish();
        }
    }
}

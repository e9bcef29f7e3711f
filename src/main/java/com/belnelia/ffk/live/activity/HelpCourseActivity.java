/*
 * Web view screen for the usage tutorial: the URL comes from shared preferences under a
 * ServiceType key, and the title is the help_course string.
 */
package com.belnelia.ffk.live.activity;

import com.belnelia.ffk.R;
import com.belnelia.ffk.WebViewActivity;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;

/**
 * <手机助手使用教程>
 * <手机助手使用教程界面>
 * 
 */
public class HelpCourseActivity extends WebViewActivity {
    @Override
    protected void initUrl() throws Exception {
        // A missing entry yields an empty string, which goes to loadUrl unchanged.
        String url = SKSharePerfance.getInstance().getString(ServiceType.belnelia_fd_use.getValue(), "");
        loadUrl(url);
    }

    @Override
    protected void initTitleTextView() throws Exception {
        mTvTitle.setText(getString(R.string.help_course));
    }
}

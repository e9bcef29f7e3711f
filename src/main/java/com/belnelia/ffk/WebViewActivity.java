/*
 * Base screen for pages shown in a progress-bar WebView. It inflates one shared layout, configures
 * the WebView through SKManager and exposes a script bridge named "android". Subclasses supply the
 * title text through initTitleTextView and the first URL through initUrl. initView must run before
 * initTitleBar, because the title bar frame is looked up in initView.
 */
package com.belnelia.ffk;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.ProgressBarWebView;

public abstract class WebViewActivity extends BaseActivity implements View.OnClickListener {
    protected ProgressBarWebView mMethodBoxWebView;
    private FrameLayout mFlTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate; every init hook below calls findViewById
        // on it.
        setContentView(R.layout.activity_help_course);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout)findViewById(R.id.help_course_fl_titlebar);
        mMethodBoxWebView = (ProgressBarWebView) findViewById(R.id.help_course_webView);
        WebSettings webSettings = mMethodBoxWebView.getSettings();
        // The initial scale is given in percent, so 5 starts the page at 5% zoom.
        mMethodBoxWebView.setInitialScale(5);
        SKManager.initWebView(this,webSettings);
        // Page scripts can call android.finish() to close this activity through the bridge below.
        mMethodBoxWebView.addJavascriptInterface(new JavaScriptinterface(this), "android");

        // Subclasses choose the URL only after the WebView and the bridge are set up.
        initUrl();
    }


    public void loadUrl(String url){
        mMethodBoxWebView.loadUrl(url);
        mMethodBoxWebView.reload();
    }


    protected abstract void initTitleTextView() throws Exception;

    protected abstract void initUrl() throws Exception;

    @Override
    protected void initTitleBar() throws Exception {
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        initTitleTextView();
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
        if (v.getId() == mFlBack.getId()){
            finish();
        }
    }

    public class JavaScriptinterface{
        private BaseActivity mActivity;
        public JavaScriptinterface(BaseActivity activity){
            this.mActivity = activity;
        }

        /**
         * The annotation is what exposes this method to page scripts on newer platform levels;
         * without it the script call has no effect.
         */
        @JavascriptInterface
        public void finish(){
            mActivity.finish();
        }


    }
}

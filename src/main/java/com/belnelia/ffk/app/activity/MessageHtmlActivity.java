/*
 * Shows one article page in a WebView. The "id" extra is URL-encoded and appended to a base
 * address that ends in "id=". The "BookMarkName" extra becomes the title. A loading spinner is
 * shown until the WebViewClient reports that the page has finished. initView must run first, since
 * both initData and initTitleBar use the views it finds.
 */
package com.belnelia.ffk.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.util.log.SKLog;

public class MessageHtmlActivity extends BaseActivity implements View.OnClickListener {
	private final static String TAG = "MessageHtmlActivity";

	private WebView mWebView;
	private LinearLayout mProgress;
	/**
	 * Base URL ending in "id="; initData appends the encoded article id to it.
	 */
	private String mPath = "http://203.0.113.10:38080/store/article.html?id=";
	private FrameLayout mFlTitlebar;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_html);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() throws Exception {
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				SKLog.d(TAG, "onPageFinished!");
				// mProgress is assigned in initData, so this callback relies on initData having
				// run.
				mProgress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void initData() throws Exception {

		String id  = getIntent().getStringExtra("id");
		// Uri.encode escapes characters such as & or spaces so the id stays one query value. A
		// null id encodes to null, and concatenation then appends the text "null".
		mPath += Uri.encode(id);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		// The page cannot read local files through file: URLs.
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// The page is always fetched from the network, never from the WebView cache.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.requestFocus();
		SKLog.d(TAG, "mPath=: " + mPath);
		mWebView.loadUrl(mPath);

		// The spinner is started after loadUrl is issued; onPageFinished hides it again.
		mProgress = (LinearLayout) findViewById(R.id.search_ll_loading);
		ImageView loading = (ImageView) findViewById(R.id.search_iv_loading);
		final Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.loading_animation);
		loading.startAnimation(animation);
		mProgress.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initView() throws Exception {
		mFlTitlebar = (FrameLayout)findViewById(R.id.appdetail_fl_titlebar);
		mWebView = (WebView) findViewById(R.id.activity_message_webview);
	}

	@Override
	protected void initTitleBar() throws Exception {
		mFlTitlebar.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getIntent().getStringExtra("BookMarkName"));
		mFlBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Compares against the holder_com_fl_back resource id, the title bar's back frame.
		if (v.getId() == R.id.holder_com_fl_back) {
			finish();
		}
	}

}

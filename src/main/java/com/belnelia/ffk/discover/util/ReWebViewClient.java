package com.belnelia.ffk.discover.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面内的链接在本WebView中打开，而不是交给系统浏览器
 */
public class ReWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

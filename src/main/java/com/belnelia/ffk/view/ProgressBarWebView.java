package com.belnelia.ffk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge that shows while a page loads. The bar
 * follows the page through the WebView's own chrome client; a page that sets another chrome
 * client drives the bar with {@link #setLoadProgress(int)}.
 */
public class ProgressBarWebView extends WebView {

	private final ProgressBar mProgressBar;

	public ProgressBarWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
		mProgressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		mProgressBar.setMax(100);
		addView(mProgressBar);
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				setLoadProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/** Shows the bar at the given percentage; at 100 the bar is hidden. */
	public void setLoadProgress(int progress) {
		if (progress >= 100) {
			mProgressBar.setVisibility(GONE);
		} else {
			if (mProgressBar.getVisibility() != VISIBLE) {
				mProgressBar.setVisibility(VISIBLE);
			}
			mProgressBar.setProgress(progress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		mProgressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}

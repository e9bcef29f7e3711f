/*
 * Hosts a WebView page with three JavaScript bridges. One stores a share title, one exposes only a
 * name string, and one forwards key codes to STBManager. onCreate configures the WebView and loads
 * either the "url" intent extra or a URL saved in preferences. A loading dialog stays up until
 * onPageFinished, which then injects a script that reports the shareTitle element back through the
 * readTitle bridge. When the page asks for a file, the callback is stored and the user picks
 * gallery or camera; the cancel and non-OK paths answer it with null and clear it. share() builds
 * share content from the captured title and a preference URL.
 */
package com.belnelia.ffk.discover.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtedex.STBManager;
import com.belnelia.ffk.BaseApplication;
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.util.ImageUtil;
import com.belnelia.ffk.discover.util.ReWebChomeClient;
import com.belnelia.ffk.discover.util.ReWebViewClient;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class TvRemoteBrowserActivity extends BaseActivity implements
		ReWebChomeClient.OpenFileChooserCallBack, View.OnClickListener,
		ReWebChomeClient.ReceiveTitle {

	private static final String TAG = "BrowserActivity";
	private WebView mWebView;
	private Intent mSourceIntent;
	/**
	 * Pending file-upload callback from the page. It is set by openFileChooserCallBack and
	 * answered in onActivityResult or on cancel.
	 */
	private ValueCallback<Uri> mUploadMsg;
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	private String url;
	private FrameLayout mHeadContainer;
	private String title;
	private ShareListPopUpWindow mShareListPopUpWindow;
	private Dialog mDialog = null;

	/**
	 * The dialog must exist before loadUrl, which shows it, and before onPageFinished, which
	 * dismisses it.
	 */
	private void createDialog(Activity activity) {
		mDialog = new Dialog(activity, R.style.Loading_Dialog);
		mDialog.setContentView(R.layout.view_progress);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_browser);
		super.onCreate(savedInstanceState);
		createDialog(this);
		mWebView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// Starts at 5 percent scale, with zoom support enabled below.
		mWebView.setInitialScale(5);
		SKManager.initWebView(this, webSettings);
		webSettings.setSupportZoom(true);
		// Each object is reachable from page scripts as window.<name>, for example
		// window.readTitle.read(...).
		mWebView.addJavascriptInterface(new ReadTitle(), "readTitle");
		mWebView.addJavascriptInterface(new JsObject(), "setImagePreview");
		mWebView.addJavascriptInterface(new KeyEventAction(), "keyEventAction");
		ReWebChomeClient webChromeClient = new ReWebChomeClient(this);
		mWebView.setWebChromeClient(webChromeClient);
		mWebView.setWebViewClient(new ReWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				mDialog.dismiss();
				// Runs after every page load. If the page has no element with id shareTitle, the
				// script fails before read is called and title keeps its old value.
				view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");
			}
		});
		fixDirPath();
		// A non-empty "url" extra wins and also sets the title text. Otherwise the URL comes from
		// preferences under the BROWER_URL key, with null as the default.
		if (!SKTextUtil.isNull(getIntent().getExtras())
				&& !SKTextUtil.isNull(getIntent().getExtras().getString("url"))) {
			loadUrl(getIntent().getExtras().getString("url"));
			mTvTitle.setText("遥控器");
		} else {
			url = SKSharePerfance.getInstance().getString(
					ServiceType.BROWER_URL.getValue(), null);
			loadUrl(url);
		}
	}

	private void loadUrl(String url) {
		mWebView.loadUrl(url);
		mDialog.show();
		mWebView.reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, including backing out of the picker, answers the page with null so
		// its file input is not left waiting.
		if (resultCode != RESULT_OK) {
			if (null != mUploadMsg) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE:
		// Both request codes share one path. ImageUtil resolves the file path from the intent that
		// was launched and the returned data.
		case REQUEST_CODE_IMAGE_CAPTURE:
			try {
				if (null != mUploadMsg) {
					String sourcePath = ImageUtil.retrievePath(this,
							mSourceIntent, data);
					if (TextUtils.isEmpty(sourcePath)
							|| !new File(sourcePath).exists()) {
						Log.w(TAG, "sourcePath empty or not exists.");
						break;
					}
					Uri uri = Uri.fromFile(new File(sourcePath));
					mUploadMsg.onReceiveValue(uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
			String acceptType) {
		mUploadMsg = uploadMsg;
		showOptions();
	}

	/**
	 * Item 0 opens the picture chooser and any other item opens the camera. The launched intent is
	 * kept in mSourceIntent for path resolution in onActivityResult.
	 */
	public void showOptions() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle(R.string.option);
		alertDialog.setItems(R.array.options,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							mSourceIntent = ImageUtil.choosePicture();
							startActivityForResult(mSourceIntent,
									REQUEST_CODE_PICK_IMAGE);
						} else {
							mSourceIntent = ImageUtil.takeBigPicture();
							startActivityForResult(mSourceIntent,
									REQUEST_CODE_IMAGE_CAPTURE);
						}
					}
				});
		alertDialog.show();
	}

	/**
	 * Dismissing the options dialog without a choice answers the pending upload with null.
	 */
	private class ReOnCancelListener implements
			DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			if (null != mUploadMsg) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
		}
	}

	/**
	 * Makes sure the directory from ImageUtil.getDirPath exists before any capture; the mkdirs
	 * result is not checked.
	 */
	private void fixDirPath() {
		String path = ImageUtil.getDirPath();
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		SKLog.d("BrowserActivity", "页面title" + ":" + title);
	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void initTitleBar() throws Exception {
		// The shared title bar view is added into this layout's container. The right button gets
		// the share icon but starts hidden.
		mHeadContainer = (FrameLayout) findViewById(R.id.title_bar_container);
		mHeadContainer.addView(mTitleBarHolder.getRootView());
		mTvTitle.setText(getString(R.string.discov_main_interaction_text));
		mFlRight.setImageResource(R.mipmap.program_share);
		mFlRight.setVisibility(View.GONE);
		mFlBack.setVisibility(View.VISIBLE);

		mFlBack.setOnClickListener(this);
		mFlRight.setOnClickListener(this);
	}

	@Override
	protected void initData() throws Exception {

	}

	@Override
	protected void setListener() throws Exception {

	}

	@Override
	protected void onDestroy() {
		mWebView.reload();
		super.onDestroy();
	}

	/**
	 * Called from page script on the WebView's bridge thread. It stores the value that share()
	 * later puts into the share title.
	 */
	class ReadTitle {
		@JavascriptInterface
		public void read(String data) {
			title = data;
		}
	}

	/**
	 * Exposes only toString to the page, which returns the bridge name.
	 */
	class JsObject {

		@Override
		@JavascriptInterface
		public String toString() {
			return "setImagePreview";
		}

	}

	private class KeyEventAction {
		@JavascriptInterface
		public void call(int keyValue) {
			// Every key value from the page is forwarded to the set-top box control, including the
			// one that then closes the page.
			STBManager.getInstance().doControl(keyValue);
			// this key also closes the page and forgets what is open on the TV
			if (keyValue == 157) {
				BaseApplication.getInstance().setCurOpendOnTVObj(null);
				TvRemoteBrowserActivity.this.finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both ids belong to the title bar holder. Ids not listed fall through with no action.
		switch (v.getId()) {
		case R.id.holder_com_fl_back:
			finish();
			break;

		case R.id.holder_com_iv_edit:
			share();
			break;
		}
	}

	public void share() {
		// The popup is created once on first share and reused afterwards.
		if (mShareListPopUpWindow == null) {
			RelativeLayout contentView = (RelativeLayout) findViewById(R.id.content);
			mShareListPopUpWindow = new ShareListPopUpWindow(this, contentView);
		}

		ShareContent shareContent = new ShareContent();
		shareContent.mText = getString(R.string.third_share_des_small);
		// A missing title is formatted as an empty string rather than "null".
		shareContent.mTitle = String.format(
				getString(R.string.third_share_hudong),
				SKTextUtil.isNull(title) ? "" : title);

		shareContent.mTargetUrl = SKSharePerfance.getInstance().getString(
				ServiceType.belnelia_share_wiesee.getValue(), "");
		// Both parts are trimmed before joining. For example, a target of "A/ " and a resource of
		// " b.png" give "A/b.png".
		String imgUrl = shareContent.mTargetUrl.trim()
				+ getResources().getString(R.string.share_umimage_url).trim();
		SKLog.i(TAG, imgUrl);
		UMImage mMedia = new UMImage(this, imgUrl);
		shareContent.mMedia = mMedia;
		mShareListPopUpWindow.show(shareContent);
	}
}

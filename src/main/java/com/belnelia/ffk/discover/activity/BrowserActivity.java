/*
 * Hosts a web page in a progress-bar WebView and links it to the app three ways: script objects
 * let the page send remote-control key values to STBManager and report a share title, the chrome
 * client asks this activity for a photo when the page opens a file input, and a title-bar button
 * shares the page. The start address comes from the intent's "url" extra or else from a stored
 * preference. Photo upload is a two-step exchange: openFileChooserCallBack stores the page's
 * callback, the chosen picker intent is kept in mSourceIntent, and onActivityResult resolves a
 * file from both and answers the callback.
 */
package com.belnelia.ffk.discover.activity;

import android.app.AlertDialog;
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
import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;
import com.belnelia.ffk.discover.util.ImageUtil;
import com.belnelia.ffk.discover.util.ReWebChomeClient;
import com.belnelia.ffk.discover.util.ReWebViewClient;
import com.belnelia.ffk.skmanager.SKManager;
import com.belnelia.ffk.view.ProgressBarWebView;
import com.belnelia.ffk.view.ShareListPopUpWindow;
import com.belnelia.transport.framework.enums.ServiceType;
import com.belnelia.transport.framework.util.SKToast;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class BrowserActivity extends BaseActivity implements ReWebChomeClient.OpenFileChooserCallBack, View.OnClickListener, ReWebChomeClient.ReceiveTitle {
	private static final String TAG = "BrowserActivity";
	private ProgressBarWebView mWebView;
	private static final int REQUEST_CODE_PICK_IMAGE = 0;
	private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
	/**
	 * Pending answer for the page's file input; each path that ends the picker passes it a value
	 * or null.
	 */
	private ValueCallback<Uri> mUploadMsg;
	/**
	 * Picker intent last launched; onActivityResult hands it to ImageUtil.retrievePath together
	 * with the returned data.
	 */
	private Intent mSourceIntent;
	/**
	 * Share title written by ReadTitle.read after each page load; null until the page reports one.
	 */
	private String title;
	private String url;
	private ShareListPopUpWindow mShareListPopUpWindow;
	
	private FrameLayout mHeadContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_browser);
		super.onCreate(savedInstanceState);
		
		mWebView = (ProgressBarWebView) findViewById(R.id.webView);
		WebSettings webSettings = mWebView.getSettings();
		// 页面自适应屏幕
		mWebView.setInitialScale(5);
		SKManager.initWebView(this, webSettings);
		mWebView.addJavascriptInterface(new ReadTitle(), "readTitle");
		mWebView.addJavascriptInterface(new JsObject(), "setImagePreview");
		//遥控器键值回调
		mWebView.addJavascriptInterface(new KeyEventAction(), "keyEventAction");
		ReWebChomeClient webChomeClient = new ReWebChomeClient(this);
		webChomeClient.setReceiveTitle(this);
		mWebView.setWebChromeClient(webChomeClient);
		mWebView.setWebViewClient(new ReWebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// After every load, reads the value of the page element with id shareTitle and
				// passes it to the readTitle bridge, which stores it in title for share().
				view.loadUrl("javascript:window.readTitle.read(document.getElementById(\"shareTitle\").value);");
			};
		});

		// Creates the image directory before any photo can be captured.
		fixDirPath();
		// An intent carrying a non-empty "url" extra opens that page and replaces the title text;
		// otherwise the address comes from preferences under the BROWER_URL key and mTvTitle is
		// left unchanged here.
		if (!SKTextUtil.isNull(getIntent().getExtras()) && !SKTextUtil.isNull(getIntent().getExtras().getString("url"))) {
			loadUrl(getIntent().getExtras().getString("url"));
			mTvTitle.setText(getString(R.string.discov_brower));
		} else {
			url = SKSharePerfance.getInstance().getString(ServiceType.BROWER_URL.getValue(), null);
			loadUrl(url);
		}
	}

	private class KeyEventAction{

		@JavascriptInterface
		public void call(String keyValue){
			SKToast.makeTextShort(BrowserActivity.this, "遥控器键值:"+keyValue);
            STBManager.getInstance().doControl(keyValue);
		
		}
	}

	private void loadUrl(String url) {
		mWebView.loadUrl(url);
		mWebView.reload();
	}

	/**
	 * 上传照片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancelled picker, answers the page with null
		// and clears the callback so the file input can be used again.
		if (resultCode - RESULT_OK != 0) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
			return;
		}
		Uri result = null;
		switch (requestCode) {
		// Camera and gallery results share one path: the file path is resolved from the launch
		// intent and the returned data, and only a non-empty path to an existing file is sent to
		// the page as a file Uri.
		case REQUEST_CODE_IMAGE_CAPTURE:
		case REQUEST_CODE_PICK_IMAGE:
			try {
				if (mUploadMsg != null) {
					String sourcePath = ImageUtil.retrievePath(BrowserActivity.this, mSourceIntent, data);
					if (!TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
						result = Uri.fromFile(new File(sourcePath));
						mUploadMsg.onReceiveValue(result);
					} else
						Log.w(TAG, "sourcePath empty or not exists.");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
		mUploadMsg = uploadMsg;
		showOptions();
	}

	public void showOptions() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setOnCancelListener(new ReOnCancelListener());
		alertDialog.setTitle(R.string.option);
		alertDialog.setItems(R.array.options,

				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 picks an existing picture; any other item takes a new photo.
						if (which == 0) {
							mSourceIntent = ImageUtil.choosePicture();
							startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
						} else {
							mSourceIntent = ImageUtil.takeBigPicture();
							startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
						}
					}
				}

		);
		alertDialog.show();
	}

	/**
	 * Dismissing the options dialog without a choice answers the page with null, releasing the
	 * pending upload.
	 */
	private class ReOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialogInterface) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}

		}
	}

	private void fixDirPath() {
		String path = ImageUtil.getDirPath();
		File file = new File(path);
		if (!file.exists()) {// 判断文件夹是否存在
			file.mkdirs();// 创建文件夹
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		SKLog.d(TAG, "页面title:" + title);
	}

	@Override
	protected void initView() throws Exception {

	}

	@Override
	protected void initTitleBar() throws Exception {
		mHeadContainer = (FrameLayout) findViewById(R.id.title_bar_container);
		mHeadContainer.addView(mTitleBarHolder.getRootView());

		mTvTitle.setText(getString(R.string.discov_main_interaction_text));
		mFlRight.setImageResource(R.mipmap.program_share);
		mFlRight.setVisibility(View.VISIBLE);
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

	class JsObject {
		/**
		 * Exposed to pages as setImagePreview; its only bridged method is toString, which returns
		 * that same name.
		 */
		@Override
		@JavascriptInterface
		public String toString() {
			return "setImagePreview";
		}
	}

	class ReadTitle {
		@JavascriptInterface
		public void read(String data) {
			title = data;
		}
	}

	@Override
	protected void onDestroy() {
		mWebView.reload();
		super.onDestroy();
	}

	/**
	 * The popup is built once against the content layout and reused. The page title fills the
	 * share format string, or an empty string if none was reported. The image address is the
	 * stored share URL plus the share image path, both trimmed; with no stored URL, the "" default
	 * leaves just the image path.
	 */
	public void share() {
		if (mShareListPopUpWindow == null) {
			RelativeLayout mContainer = (RelativeLayout) findViewById(R.id.content);
			mShareListPopUpWindow = new ShareListPopUpWindow(this, mContainer);
		}
		ShareContent mShareContent = new ShareContent();
		mShareContent.mText = getString(R.string.third_share_des_small);
		mShareContent.mTitle = String.format(getString(R.string.third_share_hudong), SKTextUtil.isNull(title) ? "" : title);
		mShareContent.mTargetUrl = SKSharePerfance.getInstance().getString(ServiceType.belnelia_share_wiesee.getValue(), "");
		String targetUrl = mShareContent.mTargetUrl.trim()+getResources().getString(R.string.share_umimage_url).trim();
		SKLog.i(TAG, targetUrl);
		mShareContent.mMedia = new UMImage(this, targetUrl);
		mShareListPopUpWindow.show(mShareContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.holder_com_fl_back:
			finish();
			break;
		case R.id.holder_com_iv_edit:
			share();
			break;
		default:
			break;
		}

	}
}

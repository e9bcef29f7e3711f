/*
 * Runs JavaScript snippets from JavaScriptCode inside a WebView to find, play, replay, stop and
 * touping a page's videos, and exposes an HTML5VideoListener to page scripts. Each public method
 * picks a snippet and passes it to excetueHTML on the main thread, posting through a main-looper
 * Handler when called from another thread. All public methods lock on the class, but posted
 * scripts run later, outside that lock.
 */
package com.belnelia.ffk.vod.panel;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belnelia.ffk.utils.HTML5VideoListener;

public class WebManager {

	public final static String TAG="websdk";


	/**
	 * Compares the thread ids of the main looper's thread and the caller, because WebView calls
	 * must happen on the main thread.
	 */
	private static boolean isInMainThread(){
		long mainTread = Looper.getMainLooper().getThread().getId();
		long currentThread = Thread.currentThread().getId();
		return mainTread==currentThread;
	}
	/**
	 * 根据sdk版本选择执行方法体
	 * @param web
	 * @param htmlCode
	 */
	private static void excetueHTML(WebView web, String htmlCode) {
		// Stays 0 if reading the SDK level throws, which sends execution down the loadUrl branch.
		int sdk = 0;
		try {
			sdk = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Below API 19 WebView has no evaluateJavascript, so the code string goes to loadUrl
		// instead.
		if (sdk < 19) {// 19为4.4.2对应的api
			web.loadUrl(htmlCode);
		} else {
			// The callback only logs the script's result; nothing is returned to the caller.
			web.evaluateJavascript(htmlCode, new ValueCallback<String>() {

				@Override
				public void onReceiveValue(String values) {
					Log.i(TAG, "values == " + values);
				}
			});
		}
	}
	
	public final synchronized static void registerHTML5Listener(final WebView webView,HTML5VideoListener listener){
		if(webView!=null&&listener!=null){
			// Page scripts reach the listener's exposed methods through the global name local_obj;
			// a null webView or listener is ignored.
			webView.addJavascriptInterface(listener,"local_obj");
		}
	}

	/**
	 * A null webView or an empty url returns without running anything; the url only selects the
	 * script and is never loaded.
	 */
	public final synchronized static void getVideo(final WebView webView,String url) {
		if (webView == null){
			return;
		}
		if (TextUtils.isEmpty(url)){
			return;
		}
		String htmlCode="";
		// Two Baidu address prefixes get a dedicated script, and any other url gets the generic
		// HTML5 one; matching is exact, so https forms take the generic branch.
		if (url.startsWith("http://pan.baidu.com/wap/")
				|| url.startsWith("http://d.pcs.baidu.com")) {
			htmlCode=JavaScriptCode.getBaiduVideoUrl();
		}else{
			htmlCode=JavaScriptCode.getHTML5WebVideoUrl();
		}
		if (!isInMainThread()) {
			// Copied to a final local so the posted Runnable can capture it.
			final String finalCode=htmlCode;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					excetueHTML(webView, finalCode);
				}
			});
		} else {
			excetueHTML(webView, htmlCode);
		}
	}

	/**
	 * place goes unchanged to JavaScriptCode; this and the following methods use getVideo's
	 * post-or-run pattern without its null checks.
	 */
	public final synchronized static void playVideo(final WebView webView,int place) {
		final String htmlCode = JavaScriptCode.getPlayVideoCode(place);
		if(!isInMainThread()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					excetueHTML(webView, htmlCode);
				}
			});
		}else{
			excetueHTML(webView, htmlCode);
		}
	}

	public final synchronized static void rePlayVideo(final WebView webView,int place) {
		final String htmlCode = JavaScriptCode.getRePlayVideoCode(place);
		if(!isInMainThread()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					excetueHTML(webView, htmlCode);
				}
			});
		}else{
			excetueHTML(webView, htmlCode);
		}
	}

	public final synchronized static void stopVideo(final WebView webView,int place) {
		final String htmlCode = JavaScriptCode.getStopVideoCode(place);
		if(!isInMainThread()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					excetueHTML(webView, htmlCode);
				}
			});
		}else{
			excetueHTML(webView, htmlCode);
		}
	}

	public final synchronized static void pauseVideo(final WebView webView,int place) {
		final String htmlCode = JavaScriptCode.getStopVideoCode(place);
		if(!isInMainThread()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					excetueHTML(webView, htmlCode);
				}
			});
		}else{
			excetueHTML(webView, htmlCode);
		}
	}

	public final synchronized static void touping(final WebView webView,int place) {
		final String htmlCode = JavaScriptCode.getVideoToTV(place);
		if(!isInMainThread()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					excetueHTML(webView, htmlCode);
				}
			});
		}else{
			excetueHTML(webView, htmlCode);
		}
	}
}

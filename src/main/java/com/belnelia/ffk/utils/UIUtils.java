/*
 * Static helpers for an Android app: screen and root-view sizes, resource lookups through the
 * application context, dp/px conversion, full-screen window flags, and posting work to the
 * application's handler. A static initializer caches the display metrics and density once, when
 * the class is first used. The dp/px helpers therefore use the density seen at that moment, and
 * the application context must already be available then.
 */
package com.belnelia.ffk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.belnelia.ffk.BaseApplication;

public class UIUtils {

	/**
	 * Filled once in the static block and not refreshed afterwards.
	 */
	private static DisplayMetrics metrics;
	private static int dpi;

	/**
	 * 获得屏幕宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		// Fills a fresh metrics object from the default display on each call, so the width follows
		// the current orientation rather than the cached metrics field.
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		return width;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @return
	 */
	public static int getScreenHeight(Activity context) {
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int hight = metric.heightPixels; // 屏幕高度（像素）
		return hight;
	}
	
	/**
	 * Reports the decor view's laid-out size, so it returns 0 until layout has happened.
	 */
	public static int getRootViewHeight(Activity context){
		return context.getWindow().getDecorView().getRootView().getHeight();
	}
	public static int getRootViewWidth(Activity context){
		return context.getWindow().getDecorView().getRootView().getWidth();
	}
	static {
		// Runs on first use of the class and goes through BaseApplication.getContext; if that
		// context is not set yet, class initialisation fails.
		metrics = getResources().getDisplayMetrics();
		dpi = metrics.densityDpi;
	}

	/**
	 * 获得上下文
	 */
	@Deprecated
	public static Context getContext() {
		return BaseApplication.getContext();
	}

	/**
	 * 获得Resource对象
	 */
	@Deprecated
	public static Resources getResources() {
		return getContext().getResources();
	}

	/**
	 * 获得String
	 */
	@Deprecated
	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * 获得String格式化
	 */
	@Deprecated
	public static String getString(int resId, Object... formatArgs) {
		return getResources().getString(resId, formatArgs);
	}

	/**
	 * 获得String []
	 */
	@Deprecated
	public static String[] getStringArray(int resId) {
		return getResources().getStringArray(resId);
	}

	/**
	 * 获得颜色
	 */
	@Deprecated
	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}

	/**
	 * 像素 px 转换成 dp
	 */
	@Deprecated
	public static int px2dp(int px) {
		// 160 is the baseline density, and adding 0.5 before the int cast rounds to nearest.
		// Example: 100 px at 320 dpi gives 50 + 0.5 = 50.5, which becomes 50 dp.
		return (int) ((px * 160f / dpi) + .5f);
	}

	/**
	 * 像素 dp 转换成 px
	 */
	@Deprecated
	public static int dp2px(int dp) {
		// Example: 10 dp at 480 dpi gives 10 * 3.0 + 0.5 = 30.5, which becomes 30 px.
		return (int) ((dp * (dpi / 160f)) + .5f);
	}
	

	/**
	 * 退出全屏模式
	 * @param activity
	 */
	public static void quitFullScreen(Activity activity) {
		final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
		// Clears only the full-screen bit and leaves the other flags as they were, then writes the
		// attributes back.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.getWindow().setAttributes(attrs);
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}  
	/**
	 * 进入全屏模式
	 * @param activity
	 */
	public static void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}  

	/**
	 * 获取主线程的handler
	 */
	@Deprecated
	public static Handler getMainHandler() {
		return BaseApplication.getHandler();
	}

	/**
	 * 在主线程执行runnable
	 */
	@Deprecated
	public static void post(Runnable task) {
		getMainHandler().post(task);
	}


}

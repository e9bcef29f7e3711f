package com.belnelia.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belnelia.ffk.R;
import com.belnelia.util.imageload.GlideCircleTransform;
import com.belnelia.util.imageload.GlideRoundTransform;

/**
 * ImageView that loads images through Glide while guarding against finishing or destroyed
 * activities.
 */
public class CustormImageView extends ImageView {

	private static final String TAG = "CustormImageView";

	public CustormImageView(Context context) {
		super(context);
	}

	public CustormImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 
	 * @param context
	 * @param url
	 * @param durl 备用url
	 */
	public synchronized void setImageHttpUrl(Context context, String url, String durl) {
		// Loading into a finishing or destroyed Activity makes Glide fail, so the call is dropped.
		// isDestroyed exists only from API 17 onward.
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					       Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				// Glide loads into a view only on the main thread, so the call is made again there.
				new Handler(Looper.getMainLooper()).post(() -> setImageHttpUrl(context, url, durl));
				return;
			}
			if (url != null && !url.equals("")) {
				Glide.with(context).load(url).fitCenter().placeholder(R.mipmap.default_img_small).into(this);
			} else {
				// The backup url durl is loaded without checking it, even if it is null or empty.
				Glide.with(context).load(durl).thumbnail(0.1f).fitCenter().into(this);
			}
		}
	}
	
	public synchronized void setImageHttpUrl(Context context, String url) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					       Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageHttpUrl(context, url));
				return;
			}
			if (url != null && !url.equals("")) {
				Glide.with(context).load(url).fitCenter().placeholder(R.mipmap.default_img_small).into(this);
			} else {
				// An empty url shows the default placeholder image instead.
				Glide.with(context).load(R.mipmap.default_img_small).fitCenter().thumbnail(0.1f).into(this);
			}
		}
	}
	
	/**
	 * 设置本地图片
	 * @param context
	 * @param url
	 */
	public synchronized void setImageLocalUrl(Context context, String url) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					       Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageLocalUrl(context, url));
				return;
			}
			if(!SKTextUtil.isNull(url)){
				
				String fileUri="file://"+url;
				if(url.contains("file://")){
					fileUri = url;
				}
				Glide.with(context).load(fileUri).fitCenter().thumbnail(0.1f).into(this);
			}else{
				Glide.with(context).load(R.mipmap.default_img_small).fitCenter().into(this);
			}
		}
	}
	
	public synchronized void setImageHttpUrlNoDefaultImg(Context context, String url) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					       Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageHttpUrlNoDefaultImg(context, url));
				return;
			}
			if (url != null && !url.equals("")) {
				Glide.with(context).load(url).fitCenter().into(this);
			} else {
				// Clears the view so an image from an earlier load does not remain.
				setImageDrawable(null);
			}
		}
	}

	public synchronized void setImageHttpUrl(Context context, String url, int errImg) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					      Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageHttpUrl(context, url, errImg));
				return;
			}
			if (url != null && !url.equals("")) {
				// dontAnimate avoids a cross-fade that can distort images when the view is reused.
				Glide.with(context).load(url).fitCenter().placeholder(errImg).error(errImg).dontAnimate().into(this);
			} else {
				// An empty url shows errImg directly, without going through Glide.
				setImageResource(errImg);
			}
		}
	}
	
	public synchronized void setImageHttpUrlWithCenterCrop(Context context, String url, int errImg) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					      Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageHttpUrlWithCenterCrop(context, url, errImg));
				return;
			}
			if (url != null && !url.equals("")) {
				// Same as the errImg variant, but crops to fill the view instead of fitting it.
				Glide.with(context).load(url).centerCrop().placeholder(errImg).error(errImg).into(this);
			} else {
				setImageResource(errImg);
			}
		}
	}

	public synchronized void setAnimateImageHttpUrl(Context context, String url, int errImg) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					      Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setAnimateImageHttpUrl(context, url, errImg));
				return;
			}
			if (url != null && !url.equals("")) {
				Glide.with(context).load(url).fitCenter().placeholder(errImg).error(errImg).into(this);
			} else {
				setImageResource(errImg);
			}
		}
	}
	
	public synchronized void setImageCircleHttpUrl(Context context, String url) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					      Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageCircleHttpUrl(context, url));
				return;
			}
			if (url != null && !url.equals("")) {
				Glide.with(context).load(url).fitCenter().transform(new GlideCircleTransform(context)).thumbnail(0.1f).into(this);
			} else {
				Glide.with(context).load(R.mipmap.default_img_small).fitCenter().transform(new GlideCircleTransform(context)).thumbnail(0.1f).into(this);
			}
		}
	}
	
	public synchronized void setImageRoundHttpUrl(Context context, String url) {
		// Defaults to a 4 dp corner radius and the standard placeholder.
		setImageRoundHttpUrl(context, url, 4, R.mipmap.default_img_small);
	}
	
	public synchronized void setImageRoundHttpUrl(Context context, String url, int dp, int errImg) {
		if (context == null || context instanceof Activity && ((Activity) context).isFinishing() || 
					      Build.VERSION.SDK_INT >= 17 && context instanceof Activity && ((Activity) context).isDestroyed()) {
			return;
		} else {
			if (Thread.currentThread() != Looper.getMainLooper().getThread()) { // 判断是否是UI线程
				new Handler(Looper.getMainLooper()).post(() -> setImageRoundHttpUrl(context, url, dp, errImg));
				return;
			}
			if (url != null && !url.equals("")) {
				Glide.with(context).load(url).fitCenter().placeholder(errImg).error(errImg).transform(new GlideRoundTransform(context, dp)).thumbnail(0.1f).dontAnimate().into(this);
			} else {
				int dp_thumbnail = dp;
				// A zero radius is replaced by 4 dp only for the placeholder, so the default image
				// always gets rounded corners.
				if(dp==0){
					dp_thumbnail = 4;
				}
				Glide.with(context).load(R.mipmap.default_img_small).fitCenter().transform(new GlideRoundTransform(context, dp_thumbnail)).thumbnail(0.1f).into(this);
			}
		}
	}

}

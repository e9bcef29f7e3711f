package com.belnelia.ffk.vod.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页顶部的轮播图：图片按 delayTime 自动轮换，点击回调的位置从1开始
 */
public class Banner extends FrameLayout {

	/** Banner style with one dot per image. */
	public static final int CIRCLE_INDICATOR = 1;

	public interface OnBannerClickListener {
		void OnBannerClick(View view, int position);
	}

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final List<String> mImageUrls = new ArrayList<String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mDelayTime = 2000;
	private OnBannerClickListener mListener;

	private final Runnable mTurnTask = new Runnable() {
		@Override
		public void run() {
			int count = mImageUrls.size();
			if (count > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count);
				mHandler.postDelayed(this, mDelayTime);
			}
		}
	};

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		mIndicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		params.bottomMargin = dp(8);
		addView(mIndicator, params);
		mViewPager.setAdapter(new BannerPagerAdapter());
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});
	}

	public void setBannerStyle(int bannerStyle) {
		mIndicator.setVisibility(bannerStyle == CIRCLE_INDICATOR ? View.VISIBLE : View.GONE);
	}

	public void setDelayTime(int delayTime) {
		mDelayTime = delayTime;
	}

	public void setOnBannerClickListener(OnBannerClickListener listener) {
		mListener = listener;
	}

	/** Shows the given image URLs, in order, from the first one. */
	public void setImages(List<String> imageUrls) {
		mImageUrls.clear();
		if (imageUrls != null) {
			mImageUrls.addAll(imageUrls);
		}
		mViewPager.getAdapter().notifyDataSetChanged();
		mIndicator.removeAllViews();
		for (int i = 0; i < mImageUrls.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.banner_indicator_selector);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.leftMargin = dp(3);
			params.rightMargin = dp(3);
			mIndicator.addView(dot, params);
		}
		mViewPager.setCurrentItem(0, false);
		selectIndicator(0);
		startAutoPlay();
	}

	private void startAutoPlay() {
		mHandler.removeCallbacks(mTurnTask);
		if (mImageUrls.size() > 1) {
			mHandler.postDelayed(mTurnTask, mDelayTime);
		}
	}

	private void selectIndicator(int position) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			mIndicator.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mTurnTask);
		super.onDetachedFromWindow();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(mImageUrls.get(position)).into(imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnBannerClick(v, position + 1);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}

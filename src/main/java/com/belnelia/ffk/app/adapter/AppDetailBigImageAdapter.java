package com.belnelia.ffk.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of the full-screen screenshot dialog: one page per view that AppDetailImageAdapter built,
 * one view for each screenshot URL.
 */
public class AppDetailBigImageAdapter extends PagerAdapter {

	private final List<View> views;

	public AppDetailBigImageAdapter(List<View> views) {
		this.views = views == null ? new ArrayList<View>() : views;
	}

	public void setImages(List<String> images) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		if (view.getParent() == null) {
			container.addView(view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

package com.pulltorefresh.swipemenu;

import android.content.Context;
import android.view.View;

/**
 * One button of a row's swipe menu: an id that the click listener tells items apart by, a title,
 * the view that shows it and its width in pixels.
 */
public class SwipeMenuItem {

	private int id;
	private String title;
	private View view;
	private int width;

	public SwipeMenuItem(Context context) {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}

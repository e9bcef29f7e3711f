/*
 * A FrameLayout that adds no behaviour of its own: each constructor runs the superclass
 * constructor and then an empty initialiser, and finishing inflation does only what FrameLayout
 * does.
 */
package com.belnelia.ffk.remotecontrol.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belnelia.ffk.remotecontrol.util.LogEx;

public class PageLayout extends FrameLayout {

	public PageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		constructor();
	}

	public PageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructor();
	}

	public PageLayout(Context context) {
		super(context);
		constructor();
	}

	private void constructor() {

	}

	private String tag() {
		return LogEx.tag(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

}

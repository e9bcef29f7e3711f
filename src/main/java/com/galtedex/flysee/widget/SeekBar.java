package com.galtedex.flysee.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The play progress bar of the fly-see player panel (flysee_control_player's progress_bar);
 * FlyControlPlayerFragment drives it as an android.widget.SeekBar.
 */
public class SeekBar extends android.widget.SeekBar {

	public SeekBar(Context context) {
		super(context);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

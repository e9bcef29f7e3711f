package com.galtedex.flysee.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The seek bar of the fly-see player panel (flysee_control_player's progress_bar, which
 * FlyControlPlayerFragment drives as an android.widget.SeekBar). Its own listener type takes this
 * class, as FlyControlPlayerFragment's volume bar listener is written.
 */
public class SeekBar extends android.widget.SeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

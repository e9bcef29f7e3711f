package com.belnelia.ffk.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The bar of the player's volume and brightness panels: a SeekBar that the panels fill and read.
 */
public class MediaPlayerBrightSeekBar extends SeekBar {

  public MediaPlayerBrightSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}

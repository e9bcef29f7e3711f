package com.galtedex.multiscreen.enlargevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the enlarge-window view (CropImageView): an ImageView over the mirrored picture on
 * which the highlight frames are drawn and touched.
 */
public class ImageViewTouchBase extends ImageView {

	public ImageViewTouchBase(Context context) {
		super(context);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
